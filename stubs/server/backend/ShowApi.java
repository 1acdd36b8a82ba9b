// Stand-in backend: show-off posts of won rounds (multipart uploads), share links and the share callback (api.md §2.17, §2.18).
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.MallApi.all;
import static backend.MallApi.find;
import static backend.MallApi.mine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ShowApi {
    static void register(Backend b) {
        try {
            routes(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void routes(Backend b) throws Exception {
        State st = b.state;
        JSONArray posts = st.seed.getJSONArray("shows");
        b.on("share/showSharedPriceAll.action", r -> ok(MallApi.page(passed(st, posts, null), r, "pageNo", 1)));
        b.on("share/showSharedPrice.action", r -> {
            State.User u = r.p("memId").matches("[1-9]\\d*") ? st.byId(Integer.parseInt(r.p("memId"))) : r.user();
            return ok(u == null ? new JSONArray() : MallApi.page(passed(st, posts, u), r, "pageNo", 1));
        });
        b.on("share/showWaitSharePrice.action", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject w : wins(st, r.user())) {
                JSONObject p = post(posts, r.user(), w.getString("Id")), g = goods(st, w);
                l.add(0, MallApi.copy(w, "Id", "GoodsId", "IssueLuckNo", "IssuePrizeTime").put("IssueStatus", "2")
                        .put("GoodsIcon", g.getString("GoodsIcon")).put("GoodsTitle", g.getString("GoodsTitle"))
                        .put("ShareId", p == null ? "" : p.get("Id").toString())
                        .put("ShareStatus", p == null ? "" : p.getString("ShareStatus"))
                        .put("ShareAuditMsg", p == null ? "" : p.getString("ShareAuditMsg")));
            }
            return ok(MallApi.page(l, r, "pageNo", 1));
        });
        b.on("share/sharedPriceForModify.action", r -> {
            JSONObject p = post(posts, r.user(), r.p("issueId"));
            if (p == null) return fail("晒单不存在");
            return ok(null).put("shareTitle", p.getString("ShareTitle")).put("shareContent", p.getString("ShareContent"))
                    .put("shareImages", p.getString("ShareImages"));
        });
        Backend.Handler upload = r -> {
            State.User u = r.user();
            if (u == null) return fail("请先登录");
            boolean again = r.path.startsWith("share/re");
            JSONObject w = null, p = again ? MallApi.own(posts, u, r.p("shareId")) : post(posts, u, r.p("issueId"));
            if (again && p == null) p = post(posts, u, "");
            String issue = p != null ? p.get("IssueId").toString() : r.p("issueId");
            for (JSONObject x : wins(st, u)) if (x.get("Id").toString().equals(issue)) w = x;
            if (w == null || again && p == null) return fail("只能晒自己中奖的商品");
            if (p != null && !p.getString("ShareStatus").equals("2") && !(again && p.getString("ShareStatus").equals("0")))
                return fail("该晒单不能再提交");
            if (r.p("shareTitle").trim().isEmpty() || r.p("shareContent").trim().isEmpty()) return fail("标题和内容不能为空");
            if (p == null) {
                p = new JSONObject().put("Id", MallApi.nextId(posts, "Id")).put("user", u.id).put("IssueId", w.getInt("Id"))
                        .put("GoodsId", w.getInt("GoodsId")).put("ShareImages", "");
                posts.put(p);
            }
            String[] img = (again ? r.p("shareImages") : "").split(",", -1), slots = new String[3];
            for (int i = 0; i < 3; i++) {
                byte[] f = r.files.get("shareImg" + (i + 1));
                slots[i] = i < img.length ? img[i] : "";
                if (f != null && f.length > 0) {
                    String path = "/img/show/" + p.get("Id") + "-" + (i + 1) + "-" + System.currentTimeMillis() + ".jpg";
                    st.files.put(path, f);
                    slots[i] = Backend.HOST + path;
                }
            }
            String list = String.join(",", slots).replaceAll(",+", ",").replaceAll("^,|,$", "");
            p.put("ShareTitle", r.p("shareTitle").trim()).put("ShareContent", r.p("shareContent").trim())
                    .put("ShareImages", list).put("detail", list).put("ShareStatus", "0").put("ShareAuditMsg", "")
                    .put("ShareAddTime", MallApi.time(System.currentTimeMillis()));
            return ok(new JSONObject().put("shareId", p.getInt("Id")));
        };
        b.on("share/sharePrice.action", upload);
        b.on("share/reSharePrice.action", upload);
        b.on("80001.do", r -> {
            State.User u = r.user();
            String type = r.p("type"), id = r.p("id"), title;
            JSONObject x = find(type.equals("goods") ? st.seed.getJSONArray("prizes") : st.seed.getJSONArray("games"),
                    type.equals("goods") ? "id" : "gameNumber", id);
            if (type.equals("goods") && x == null) return fail("分享内容不存在");
            title = x == null ? "一起来赢好礼" : type.equals("goods") ? "我兑换了" + x.getString("goodsTitle")
                    : "一起来玩" + x.getString("gameName");
            return ok(new JSONObject().put("title", title).put("content", "邀请码" + (u == null ? "" : u.inviteCode) + "，注册即送金币")
                    .put("url", Backend.HOST + "/share/shareLink.action?type=" + type + "&id=" + id
                            + "&code=" + (u == null ? "" : u.inviteCode)));
        });
        b.on("/share/shareLink.action", r -> "<html><head><meta charset=\"utf-8\"><title>一起来赢好礼</title></head><body>注册时填写邀请码"
                + r.p("code") + "即送金币</body></html>");
        JSONObject shorts = new JSONObject();
        b.on("80002.do", r -> {
            String url = r.p("url").trim();
            if (!url.startsWith("http")) return fail("链接不正确");
            String s = Backend.HOST + "/s/" + Integer.toString(1000 + shorts.length(), 36);
            if (!shorts.has(url)) {
                shorts.put(url, s);
                b.on(s.substring(Backend.HOST.length()), q -> "<html><body><a href=\"" + url + "\">" + url + "</a></body></html>");
            }
            return ok(new JSONObject().put("url", shorts.getString(url))).put("shortUrl", shorts.getString(url));
        });
        b.on("share/shareLinkCallback.action", r -> {
            State.User u = r.user();
            if (u == null) return fail("请先登录");
            JSONArray days = EngageApi.of(st, "shares", u);
            String today = MallApi.time(System.currentTimeMillis()).substring(0, 10);
            if (MallApi.has(days, today)) return new JSONObject().put("status", 0).put("msg", "分享成功");
            days.put(today);
            int gold = st.seed.getJSONObject("engage").getInt("shareGold");
            WalletApi.gold(st, u, gold, false, "分享奖励");
            return new JSONObject().put("status", 0).put("msg", "分享成功，获得" + gold + "金币");
        });
    }

    /** The user's won rounds (seeded, and added by the one-yuan draws). */
    static List<JSONObject> wins(State st, State.User u) throws Exception {
        return mine(st.seed.getJSONArray("wins"), u);
    }

    /** 40004.do GET: the member's won rounds in the shape of a one-yuan win (OthersRewardFragment). */
    static JSONObject othersWins(State st, Req r) throws Exception {
        State.User u = st.byId(r.p("memId").matches("\\d+") ? Integer.parseInt(r.p("memId")) : -1);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : u == null ? l : wins(st, u)) {
            JSONObject g = goods(st, w);
            l.add(0, new JSONObject().put("Id", w.getInt("Id")).put("GoodsId", w.getLong("GoodsId"))
                    .put("GoodsTitle", g.getString("GoodsTitle")).put("GoodsIcon", g.getString("GoodsIcon"))
                    .put("NeedSaleNum", g.get("GoodsPrice").toString()).put("MemberSaleTime", w.getString("MenSale"))
                    .put("MemNickname", u.username).put("MemAccount", u.phone.isEmpty() ? u.inviteCode : u.phone)
                    .put("MemberLuckNum", w.getString("IssueLuckNo")).put("IssueLuckNo", w.getString("IssueLuckNo"))
                    .put("IssueStatus", "2").put("IssuePrizeTime", w.getString("IssuePrizeTime"))
                    .put("IssueType", g.optBoolean("pk") ? "3" : "1"));
        }
        return ok(MallApi.page(l, r, "pageNo", 1));
    }

    private static JSONObject goods(State st, JSONObject w) throws Exception {
        return find(st.seed.getJSONArray("goods"), "GoodsId", w.get("GoodsId").toString());
    }

    /** The user's post for a won round; for "" or "null" (no round given), the user's latest rejected post. */
    private static JSONObject post(JSONArray posts, State.User u, String issueId) throws Exception {
        JSONObject found = null;
        for (JSONObject p : mine(posts, u))
            if (p.get("IssueId").toString().equals(issueId)
                    || (issueId.isEmpty() || issueId.equals("null")) && p.getString("ShareStatus").equals("2")) found = p;
        return found;
    }

    /** Posts that passed review (all, or one member's), newest first, in the list shape of parseShowReward. */
    private static List<JSONObject> passed(State st, JSONArray posts, State.User only) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : all(posts)) {
            State.User u = st.byId(p.getInt("user"));
            JSONObject w = find(st.seed.getJSONArray("wins"), "Id", p.get("IssueId").toString());
            if (!p.getString("ShareStatus").equals("1") || only != null && only != u || w == null) continue;
            l.add(0, MallApi.copy(p, "Id", "IssueId", "GoodsId", "ShareTitle", "ShareContent", "ShareImages", "detail",
                    "ShareStatus", "ShareAddTime").put("GoodsTitle", goods(st, w).getString("GoodsTitle"))
                    .put("MemId", "" + u.id).put("MemNickname", u.username).put("headimg", u.headimgurl)
                    .put("MemAccount", u.phone.isEmpty() ? u.inviteCode : u.phone).put("MenSale", w.getString("MenSale"))
                    .put("IssueLuckNo", w.getString("IssueLuckNo")).put("IssuePrizeTime", w.getString("IssuePrizeTime")));
        }
        return l;
    }
}

// Stand-in backend: sign-in, missions, invites, messages, feedback, coupons, points mall, lucky numbers and boxes (api.md §2.9-2.16).
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.MallApi.all;
import static backend.MallApi.copy;
import static backend.MallApi.find;
import static backend.MallApi.mine;
import static backend.MallApi.own;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class EngageApi {
    static final long DAY = 24L * 3600 * 1000;
    static final String DIGITS = "2017";

    static void register(Backend b) {
        try {
            routes(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void routes(Backend b) throws Exception {
        State st = b.state;
        JSONObject cfg = st.seed.getJSONObject("engage");
        JSONArray coupons = st.seed.getJSONArray("coupons"), luckRecs = new JSONArray();
        st.seed.put("luckRecords", luckRecs);
        for (JSONObject c : all(coupons))
            if (c.has("startDays"))
                c.put("start", System.currentTimeMillis() + c.getInt("startDays") * DAY)
                        .put("end", System.currentTimeMillis() + c.getInt("endDays") * DAY);
        b.on("50017.do", r -> {
            State.User u = r.user();
            if (u == null) return fail("请先登录");
            JSONArray days = of(st, "signs", u);
            JSONObject month = new JSONObject();
            for (int i = 0; i < days.length(); i++) month.put(days.getString(i), "1");
            return ok(new JSONObject().put("max", streak(days)).put("signed", MallApi.has(days, day(0)) ? "1" : "0")
                    .put("remainder", String.valueOf(u.points)).put("data", month));
        });
        b.on("50016.do", r -> {
            State.User u = r.user();
            if (u == null) return fail("请先登录");
            JSONArray days = of(st, "signs", u);
            if (MallApi.has(days, day(0))) return fail("今天已签到");
            days.put(day(0));
            String send = st.config.getString("signSend");
            u.points += cfg.getInt("signPoints");
            WalletApi.gold(st, u, Integer.parseInt(send), false, "签到");
            return ok(new JSONObject().put("send", send).put("new", days.length() == 1 ? "1" : "0"));
        });
        b.on("50020.do", r -> ok(missions(st, r.user())));
        b.on("50021.do", r -> {
            State.User u = r.user();
            JSONObject m = u == null ? null : find(missions(st, u), "id", r.p("id"));
            if (m == null || !m.getString("taskType").equals("1")) return fail("任务不存在");
            if (!m.getString("taskStatue").equals("1"))
                return fail(m.getString("taskStatue").equals("2") ? "奖励已领取" : "任务未完成");
            String send = find(st.seed.getJSONArray("missions"), "id", r.p("id")).getString("send");
            of(st, "claimed", u).put(r.p("id"));
            WalletApi.gold(st, u, Integer.parseInt(send), false, "任务奖励");
            return ok(new JSONObject().put("send", send));
        });
        for (JSONObject g : all(st.seed.getJSONArray("games")))
            b.on(g.getString("gameUrl").substring(Backend.HOST.length()), r -> {
                State.User u = r.user();
                if (u != null) of(st, "played", u).put(g.getString("gameNumber"));
                return "<html><head><meta charset=\"utf-8\"><title>" + g.getString("gameName") + "</title></head><body>"
                        + g.getString("gameTitle") + "</body></html>";
            });
        b.on("50011.do", r -> {
            State.User u = r.user(), m = u == null ? null : st.byId(u.inviter);
            if (u == null) return fail("请先登录");
            int n = 0, coin = 0;
            for (State.User x : st.users) if (x.inviter == u.id) n++;
            for (int i = 0; i < of(st, "inviteCoin", u).length(); i++) coin += of(st, "inviteCoin", u).getInt(i);
            JSONObject inviter = m == null ? new JSONObject() : new JSONObject().put("username", m.username)
                    .put("inviteCode", m.inviteCode).put("headimgurl", m.headimgurl);
            return ok(new JSONObject().put("inviteNumber", String.valueOf(n)).put("inviteCoin", String.valueOf(coin))
                    .put("inviter", inviter));
        });
        b.on("50012.do", r -> {
            State.User u = r.user(), m = null;
            for (State.User x : st.users) if (x.inviteCode.equals(r.p("inviteCode").trim())) m = x;
            if (u == null) return fail("请先登录");
            if (u.inviter != 0) return fail("您已经拜过师了");
            if (m == null) return fail("邀请人ID不存在");
            if (m == u || m.inviter == u.id) return fail("不能拜自己或徒弟为师");
            u.inviter = m.id;
            of(st, "inviteCoin", m).put(cfg.getInt("inviteGold"));
            WalletApi.gold(st, m, cfg.getInt("inviteGold"), false, "收徒奖励");
            return ok(new JSONObject());
        });
        b.on("20007.do", r -> {
            State.User u = r.user();
            if (u == null) return fail("请先登录");
            JSONArray out = new JSONArray();
            for (JSONObject n : all(st.seed.getJSONArray("news")))
                out.put(copy(n, "id", "msgTitle", "msgContent").put("msgAddTime", n.get("msgAddTime").toString())
                        .put("msgStatus", MallApi.has(of(st, "newsRead", u), n.getInt("id")) ? "1" : "0"));
            return ok(out);
        });
        b.on("20008.do", r -> {
            State.User u = r.user();
            JSONObject n = find(st.seed.getJSONArray("news"), "id", r.p("id"));
            if (u == null || n == null) return fail("消息不存在");
            if (!MallApi.has(of(st, "newsRead", u), n.getInt("id"))) of(st, "newsRead", u).put(n.getInt("id"));
            return ok(new JSONObject());
        });
        b.on("msg/msgcount.action", r -> {
            int n = 0;
            State.User u = r.user();
            if (u != null) n = st.seed.getJSONArray("news").length() - of(st, "newsRead", u).length();
            return ok(new JSONArray()).put("count", n);
        });
        b.on("50002.do", r -> {
            State.User u = r.user();
            if (u == null) return fail("请先登录");
            JSONArray out = new JSONArray();
            for (JSONObject f : mine(st.seed.getJSONArray("feedback"), u))
                out.put(copy(f, "question", "answer", "manName").put("MemAccount", u.phone));
            return ok(out);
        });
        b.on("50003.do", r -> {
            State.User u = r.user();
            String q = r.p("question").trim();
            if (u == null) return fail("请先登录");
            if (q.isEmpty() || q.length() > 500) return fail("反馈内容须为1-500字");
            st.seed.getJSONArray("feedback").put(new JSONObject().put("user", u.id).put("question", q)
                    .put("answer", "").put("manName", ""));
            return ok(new JSONObject());
        });
        b.on("coupon/showCoupon.action", r -> ok(view(mine(coupons, r.user()), false)));
        b.on("coupon/selectCoupon.action", r -> ok(view(mine(coupons, r.user()), true)));
        b.on("coupon/defaltSelectCoupon.action", r -> {
            JSONObject best = null;
            int pay = r.p("payMoney").matches("\\d+") ? Integer.parseInt(r.p("payMoney")) : 0;
            for (JSONObject c : all(view(mine(coupons, r.user()), true))) {
                if (find(coupons, "Id", c.get("Id").toString()).getInt("min") <= pay
                        && (best == null || c.getInt("CoupMoney") > best.getInt("CoupMoney"))) best = c;
            }
            return ok(null).put("Id", best == null ? "0" : best.get("Id").toString())
                    .put("CoupMoney", best == null ? 0 : best.getInt("CoupMoney"));
        });
        b.on("coupon/receiveCoupon.action", r -> {
            State.User u = r.user();
            JSONObject rec = own(st.seed.getJSONArray("prizeRecords"), u, r.p("issueId"));
            if (rec == null || rec.has("coupon")) return fail("无法领取");
            rec.put("coupon", gift(st, u, "share"));
            return ok(new JSONObject());
        });
        b.on("coupon/sendCoupon30Recharge.action", r -> {
            State.User u = r.user();
            for (JSONObject o : mine(st.seed.getJSONArray("rechargeOrders"), u))
                if (o.getInt("status") == 2 && !o.has("coupon")) {
                    o.put("coupon", gift(st, u, "recharge"));
                    return ok(new JSONObject());
                }
            return fail("暂无可领取的优惠券");
        });
        b.on("points/goodslist.action", r -> ok(MallApi.page(all(st.seed.getJSONArray("pointsMall")), r, "page", 0)));
        b.on("points/exchange.action", r -> {
            State.User u = r.user();
            JSONObject g = find(st.seed.getJSONArray("pointsMall"), "id", r.p("goodsId"));
            if (u == null) return fail("请先登录");
            if (g == null) return fail("商品不存在");
            if (u.points < g.getInt("price")) return fail("积分不足");
            u.points -= g.getInt("price");
            coupon(st, u, g.getString("title"), g.getString("money"), g.getInt("min"), g.getInt("expire"));
            return ok(null).put("message", "兑换成功，优惠券已放入您的账户");
        });
        b.on("2017/number.action", r -> {
            State.User u = r.user();
            return u == null ? fail("请先登录") : ok(digits(st, u));
        });
        b.on("2017/boxes.action", r -> {
            State.User u = r.user();
            if (u == null) return fail("请先登录");
            JSONArray out = new JSONArray();
            for (JSONObject x : all(st.seed.getJSONArray("luckBoxes")))
                out.put(copy(x, "id", "name", "number").put("status", enough(digits(st, u), x) ? "1" : "0"));
            return ok(out);
        });
        b.on("2017/exchange.action", r -> {
            State.User u = r.user();
            JSONObject x = find(st.seed.getJSONArray("luckBoxes"), "id", r.p("goodsId"));
            if (u == null || x == null) return fail("宝箱不存在");
            JSONObject d = digits(st, u);
            if (!enough(d, x)) return fail("幸运数字不足");
            for (String k : x.getJSONObject("need").keySet()) d.put(k, d.getInt(k) - x.getJSONObject("need").getInt(k));
            luckRecs.put(new JSONObject().put("id", String.valueOf(luckRecs.length() + 1)).put("user", u.id)
                    .put("box", x.getString("id")).put("icon", x.getString("icon")).put("title", x.getString("name"))
                    .put("date", MallApi.time(System.currentTimeMillis())).put("status", "0").put("addr", ""));
            return ok(new JSONObject());
        });
        b.on("2017/check.action", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : mine(luckRecs, r.user())) if (x.getString("box").equals(r.p("goodsId"))) l.add(x);
            return l.isEmpty() ? fail("没有开箱记录") : ok(l.get(l.size() - 1));
        });
        b.on("2017/issue.action", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject x : mine(luckRecs, r.user())) out.put(copy(x, "id", "icon", "title", "date", "status", "addr"));
            return ok(out);
        });
        b.on("2017/addr.action", r -> {
            JSONObject x = own(luckRecs, r.user(), r.p("issueId"));
            if (x == null || !x.getString("status").equals("0")) return fail("记录不存在或已填写");
            if (!r.p("addrInfo").contains("姓名：") || r.p("addrInfo").startsWith("（")) return fail("账号信息不完整");
            x.put("status", "1").put("addr", r.p("addrInfo"));
            return ok(new JSONObject());
        });
    }

    /** The user's list in a per-user map of the state (sign days, claimed missions, ...). */
    static JSONArray of(State st, String area, State.User u) throws Exception {
        JSONObject m = st.seed.optJSONObject(area);
        if (m == null) st.seed.put(area, m = new JSONObject());
        if (!m.has("" + u.id)) m.put("" + u.id, new JSONArray());
        return m.getJSONArray("" + u.id);
    }

    static boolean claimable(State st, State.User u) throws Exception {
        for (JSONObject m : all(missions(st, u))) if (m.getString("taskStatue").equals("1")) return true;
        return false;
    }

    /** Gives the user one random lucky digit (a prize draw). */
    static void luckDigit(State st, State.User u) throws Exception {
        JSONObject d = digits(st, u);
        String k = String.valueOf(DIGITS.charAt(st.rnd.nextInt(4)));
        d.put(k, d.getInt(k) + 1);
    }

    private static JSONArray missions(State st, State.User u) throws Exception {
        JSONArray out = new JSONArray();
        if (u == null) return out;
        for (JSONObject m : all(st.seed.getJSONArray("missions"))) {
            String ev = st.seed.getJSONObject("missionEvents").optString(m.getString("id"));
            int t = m.optInt("target", 1), n = ev.equals("sign") ? (MallApi.has(of(st, "signs", u), day(0)) ? 1 : 0)
                    : ev.equals("prize") ? mine(st.seed.getJSONArray("prizeRecords"), u).size()
                    : ev.equals("game") ? of(st, "played", u).length() : 0;
            String s = n < t ? "0" : !m.getString("taskType").equals("1") || MallApi.has(of(st, "claimed", u), m.getString("id")) ? "2" : "1";
            out.put(copy(m, "id", "taskTitle", "taskContent", "taskReward", "taskType")
                    .put("taskUrl", m.optString("taskUrl")).put("gameNumber", m.optString("gameNumber"))
                    .put("degree", Math.min(n, t) + "/" + t).put("taskStatue", s));
        }
        return out;
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + offset * DAY));
    }

    /** Consecutive signed days up to today (or up to yesterday while today is unsigned). */
    private static int streak(JSONArray days) throws Exception {
        int n = 0, i = MallApi.has(days, day(0)) ? 0 : -1;
        while (MallApi.has(days, day(i - n))) n++;
        return n;
    }

    private static JSONObject digits(State st, State.User u) throws Exception {
        JSONObject all = st.seed.getJSONObject("luckDigits");
        if (!all.has("" + u.id)) all.put("" + u.id, new JSONObject());
        JSONObject d = all.getJSONObject("" + u.id);
        for (char c : DIGITS.toCharArray()) if (!d.has("" + c)) d.put("" + c, 0);
        return d;
    }

    private static boolean enough(JSONObject d, JSONObject box) throws Exception {
        for (String k : box.getJSONObject("need").keySet()) if (d.getInt(k) < box.getJSONObject("need").getInt(k)) return false;
        return true;
    }

    private static JSONArray view(List<JSONObject> l, boolean usable) throws Exception {
        JSONArray out = new JSONArray();
        long now = System.currentTimeMillis();
        for (JSONObject c : l) {
            String s = c.getBoolean("used") ? "1" : now < c.getLong("start") ? "-1" : now > c.getLong("end") ? "2" : "0";
            if (!usable || s.equals("0"))
                out.put(copy(c, "Id", "CoupTitle", "CoupMoney", "CoupDesc", "CoupIsNew", "GoodsTitle", "GoodsId")
                        .put("CoupStatus", s).put("CoupCondition", String.valueOf(c.getInt("min")))
                        .put("CoupStartTime", MallApi.time(c.getLong("start"))).put("CoupEndTime", MallApi.time(c.getLong("end"))));
        }
        return out;
    }

    private static int gift(State st, State.User u, String kind) throws Exception {
        JSONObject g = st.seed.getJSONObject("couponGifts").getJSONObject(kind);
        return coupon(st, u, g.getString("CoupTitle"), g.getString("CoupMoney"), g.getInt("min"), g.getInt("days"));
    }

    private static int coupon(State st, State.User u, String title, String money, int min, int days) throws Exception {
        JSONArray a = st.seed.getJSONArray("coupons");
        int id = MallApi.nextId(a, "Id");
        long now = System.currentTimeMillis();
        a.put(new JSONObject().put("Id", id).put("user", u.id).put("CoupTitle", title).put("CoupMoney", money)
                .put("min", min).put("CoupDesc", "").put("CoupIsNew", "0").put("GoodsTitle", "").put("GoodsId", 0)
                .put("used", false).put("start", now).put("end", now + days * DAY));
        return id;
    }
}

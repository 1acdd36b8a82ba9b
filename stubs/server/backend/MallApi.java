// Stand-in backend: prize mall, prize records, delivery and addresses (api.md §2.4, §2.14); helpers for parts 3.
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MallApi {
    static void register(Backend b) {
        try {
            routes(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void routes(Backend b) throws Exception {
        State st = b.state;
        JSONArray prizes = st.seed.getJSONArray("prizes"), recs = st.seed.getJSONArray("prizeRecords"),
                addrs = st.seed.getJSONArray("addresses");
        b.on("40003.do", r -> ok(st.seed.getJSONArray("prizeClasses")));
        b.on("40001.do", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : all(prizes))
                if (p.getString("classId").equals(r.p("classId")))
                    l.add(copy(p, "id", "classId", "goodsTitle", "goodsPrice", "goodsIcon", "goodsSort"));
            return ok(page(l, r, "page", 1));
        });
        b.on("40002.do", r -> {
            JSONObject p = find(prizes, "id", r.p("id"));
            if (p == null) return fail("奖品不存在");
            JSONObject d = copy(p, "id", "classId", "goodsTitle", "goodsSubTitle", "goodsPrice", "goodsIcon",
                    "goodsImgs", "goodsDetails");
            return ok(d.put("goodsSaletimes", String.valueOf(left(recs, p))));
        });
        b.on("40005.do", r -> {
            State.User u = r.user();
            JSONObject p = find(prizes, "id", r.p("id"));
            if (u == null) return fail("请先登录");
            if (p == null) return fail("奖品不存在");
            if (left(recs, p) <= 0) return fail("奖品已兑完");
            int price = p.getInt("goodsPrice");
            if (!WalletApi.spend(st, u, price, "兑换" + p.getString("goodsTitle"))) return fail("金币不足");
            JSONObject rec = new JSONObject().put("id", nextId(recs, "id")).put("user", u.id)
                    .put("goodsId", p.getString("id")).put("status", "0").put("saleAddTime", System.currentTimeMillis());
            if (has(st.seed.getJSONArray("cardPrizes"), p.getString("id")))
                rec.put("status", "2").put("emsType", "ofpay").put("emsAddress",
                        (8800000000L + st.rnd.nextInt(99999999)) + "|" + (100000 + st.rnd.nextInt(900000)));
            recs.put(rec);
            EngageApi.luckDigit(st, u);
            return ok(new JSONObject().put("id", rec.getInt("id")));
        });
        b.on("40004.do", r -> {
            if (r.method.equals("GET")) return ShowApi.othersWins(st, r);
            State.User u = r.user();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject rec : mine(recs, u)) {
                JSONObject p = find(prizes, "id", rec.getString("goodsId"));
                if (p.getString("classId").equals("1") != r.p("type").equals("0")) continue;
                l.add(0, new JSONObject().put("id", rec.getInt("id")).put("goodsIcon", p.getString("goodsIcon"))
                        .put("goodsTitle", p.getString("goodsTitle")).put("cost", p.getString("goodsPrice"))
                        .put("saleAddTime", rec.get("saleAddTime").toString()).put("status", rec.getString("status"))
                        .put("emsType", rec.optString("emsType")).put("emsAddress", rec.optString("emsAddress")));
            }
            return ok(page(l, r, "page", 1));
        });
        b.on("40007.do", r -> {
            JSONObject rec = own(recs, r.user(), r.p("id"));
            if (rec == null) return fail("记录不存在");
            JSONObject p = find(prizes, "id", rec.getString("goodsId")), a = null;
            for (JSONObject x : mine(addrs, r.user())) if (a == null || x.getString("memStatus").equals("1")) a = x;
            return ok(new JSONObject().put("id", rec.getInt("id")).put("classId", p.getInt("classId"))
                    .put("goodsId", p.getInt("id")).put("goodsTitle", p.getString("goodsTitle"))
                    .put("goodsIcon", p.getString("goodsIcon")).put("status", rec.getString("status"))
                    .put("addrInfo", rec.optString("addrInfo")).put("addrTime", rec.opt("addrTime") == null ? "" : rec.get("addrTime").toString())
                    .put("firstAddrInfo", a == null ? "" : line(a)).put("saleAddTime", rec.get("saleAddTime").toString())
                    .put("payeeAccount", rec.optString("payeeAccount")).put("payeeRealName", rec.optString("payeeRealName")));
        });
        b.on("40006.do", r -> {
            JSONObject rec = own(recs, r.user(), r.p("id"));
            String info = r.p("addressInfo").trim();
            if (rec == null) return fail("记录不存在");
            if (!"05".contains(rec.getString("status"))) return fail("收货信息已确认");
            if (r.p("addressType").equals("1") ? info.split(",").length < 3 : !info.contains("姓名："))
                return fail("收货信息不完整");
            if (r.p("addressType").equals("0"))
                rec.put("payeeAccount", info.substring(0, info.indexOf('（') < 0 ? 0 : info.indexOf('（')))
                        .put("payeeRealName", info.substring(info.indexOf("姓名：") + 3));
            rec.put("addrInfo", info).put("addrTime", System.currentTimeMillis()).put("status", "1");
            return ok(new JSONObject());
        });
        b.on("40008.do", r -> {
            JSONObject rec = own(recs, r.user(), r.p("id"));
            if (rec == null) return fail("记录不存在");
            if (!rec.getString("status").equals("2")) return fail("奖品尚未发货");
            rec.put("status", "3");
            return ok(new JSONObject());
        });
        b.on("40012.do", r -> {
            for (JSONObject rec : mine(recs, r.user()))
                if (rec.optString("emsAddress").equals(r.p("cards")) && rec.optString("emsType").equals("ofpay")) {
                    String[] c = r.p("cards").split("\\|");
                    return ok(new JSONObject().put("target", "0").put("key", c[1])
                            .put("url", Backend.HOST + "/page/ofpay.html?card=" + c[0]));
                }
            return fail("卡密不存在").put("data", new JSONObject());
        });
        b.on("/page/ofpay.html", r -> "<html><head><meta charset=\"utf-8\"><title>寄售宝</title></head><body>卡号"
                + r.p("card") + "：粘贴已复制的兑换码即可寄售</body></html>");
        b.on("50004.do", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : mine(addrs, r.user()))
                out.put(copy(a, "id", "memName", "memMobile", "memAddress", "memStatus"));
            return ok(out);
        });
        b.on("50006.do", r -> {
            State.User u = r.user();
            String bad = u == null ? "请先登录" : badAddress(r);
            if (bad != null) return fail(bad);
            JSONObject a = new JSONObject().put("id", String.valueOf(nextId(addrs, "id"))).put("user", u.id)
                    .put("memStatus", mine(addrs, u).isEmpty() ? "1" : "0");
            addrs.put(fill(a, r));
            return ok(new JSONObject().put("id", a.getString("id")));
        });
        b.on("50007.do", r -> {
            JSONObject a = own(addrs, r.user(), r.p("id"));
            String bad = a == null ? "地址不存在" : badAddress(r);
            if (bad != null) return fail(bad);
            fill(a, r);
            return ok(new JSONObject());
        });
        b.on("50008.do", r -> {
            JSONObject a = own(addrs, r.user(), r.p("id"));
            if (a == null) return fail("地址不存在");
            addrs.remove(all(addrs).indexOf(a));
            List<JSONObject> left = mine(addrs, r.user());
            if (a.getString("memStatus").equals("1") && !left.isEmpty()) left.get(0).put("memStatus", "1");
            return ok(new JSONObject());
        });
    }

    static JSONObject copy(JSONObject o, String... keys) throws Exception {
        return new JSONObject(o, keys);
    }

    static boolean has(JSONArray a, Object v) throws Exception {
        for (int i = 0; i < a.length(); i++) if (a.get(i).toString().equals(v.toString())) return true;
        return false;
    }

    static List<JSONObject> all(JSONArray a) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    static List<JSONObject> mine(JSONArray a, State.User u) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : all(a)) if (u != null && o.optInt("user") == u.id) l.add(o);
        return l;
    }

    static JSONObject find(JSONArray a, String key, String value) throws Exception {
        for (JSONObject o : all(a)) if (o.get(key).toString().equals(value)) return o;
        return null;
    }

    static JSONObject own(JSONArray a, State.User u, String id) throws Exception {
        for (JSONObject o : mine(a, u)) if (o.get(o.has("Id") ? "Id" : "id").toString().equals(id)) return o;
        return null;
    }

    static int nextId(JSONArray a, String key) throws Exception {
        int m = 0;
        for (JSONObject o : all(a)) m = Math.max(m, Integer.parseInt(o.get(key).toString()));
        return m + 1;
    }

    /** Page k of l (numbered from first), 20 rows unless "rows" is given. */
    static JSONArray page(List<JSONObject> l, Req r, String k, int first) throws Exception {
        return page(l, r, k, "rows", first);
    }

    /** Page k of l (numbered from first), as many rows as the field rowsKey gives, else 20. */
    static JSONArray page(List<JSONObject> l, Req r, String k, String rowsKey, int first) throws Exception {
        int rows = r.params.containsKey(rowsKey) ? Integer.parseInt(r.params.get(rowsKey)) : 20, p;
        try {
            p = Integer.parseInt(r.params.get(k)) - first;
        } catch (RuntimeException e) {
            p = 0;
        }
        JSONArray out = new JSONArray();
        for (int i = Math.max(p, 0) * rows; i < l.size() && i < (p + 1) * rows; i++) out.put(l.get(i));
        return out;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static int left(JSONArray recs, JSONObject p) throws Exception {
        int n = p.getInt("goodsSaletimes");
        for (JSONObject rec : all(recs)) if (rec.getString("goodsId").equals(p.getString("id"))) n--;
        return n;
    }

    private static String line(JSONObject a) throws Exception {
        return a.getString("memName") + "," + a.getString("memMobile") + "," + a.getString("memAddress");
    }

    private static String badAddress(Req r) throws Exception {
        String name = r.p("memName").trim(), addr = r.p("memAddress").trim();
        if (name.length() < 2 || name.length() > 15) return "收货人姓名必须是2-15个字符";
        if (addr.length() < 5 || addr.length() > 60) return "输入的地址必须是5-60个字符";
        return r.p("memMobile").matches("1[3-9]\\d{9}") ? null : "请输入11位电话号码";
    }

    private static JSONObject fill(JSONObject a, Req r) throws Exception {
        return a.put("memName", r.p("memName").trim()).put("memMobile", r.p("memMobile"))
                .put("memAddress", r.p("memAddress").trim());
    }
}

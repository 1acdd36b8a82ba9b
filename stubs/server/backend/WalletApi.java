// Stand-in backend: balance, recharge orders (left unpaid: no Alipay/WeChat here), gold details, charm (api.md §2.3).
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletApi {
    static void register(Backend b) {
        try {
            routes(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void routes(Backend b) throws Exception {
        State st = b.state;
        JSONObject rc = st.seed.getJSONObject("recharge");
        JSONArray orders = new JSONArray();
        st.seed.put("rechargeOrders", orders);
        b.on("50001.do", r -> {
            State.User u = r.user();
            if (u == null) return fail("请先登录");
            return ok(new JSONObject().put("balance", u.balance).put("sendCoin", u.sendCoin).put("try", u.tryCoin)
                    .put("rose", u.rose).put("points", u.points).put("recharge", u.recharge)
                    .put("finish", EngageApi.claimable(st, u) ? 1 : 0));
        });
        b.on("60001.do", r -> {
            JSONArray l = new JSONArray();
            for (int i = 0; i < rc.getJSONArray("coins").length(); i++)
                l.put(new JSONObject().put("coin", rc.getJSONArray("coins").get(i)));
            return ok(new JSONObject().put("rechargeList", l));
        });
        b.on("60003.do", r -> {
            State.User u = r.user();
            if (u == null || u.trial) return fail("请登录后再充值");
            if (!r.p("coin").matches("[1-9]\\d{0,6}")) return fail("充值金额不正确");
            String id = "R" + (1001 + orders.length()), url = Backend.HOST + "/page/pay.html";
            orders.put(new JSONObject().put("orderId", id).put("user", u.id).put("coin", Integer.parseInt(r.p("coin")))
                    .put("status", 1));
            return ok(new JSONObject().put("target", "0").put("url", url + "?order=" + id).put("orderId", id))
                    .put("orderId", "1").put("url", url);
        });
        b.on("/page/pay.html", r -> {
            JSONObject o = MallApi.find(orders, "orderId", r.p("order"));
            List<JSONObject> l = MallApi.mine(orders, r.user());
            if (o == null && !l.isEmpty()) o = l.get(l.size() - 1);
            return "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>" + (o == null ? "没有待支付的订单"
                    : "订单" + o.getString("orderId") + "：" + o.getInt("coin") / 100 + "元，" + (o.getInt("status") == 2
                    ? "已支付" : "待支付（请使用支付宝或微信完成支付）")) + "</body></html>";
        });
        b.on("60008.do", r -> {
            JSONObject o = MallApi.find(orders, "orderId", r.p("orderId"));
            if (o == null || r.user() == null || o.getInt("user") != r.user().id) return fail("订单不存在");
            return ok(new JSONObject().put("orderStatus", o.getInt("status")).put("charMoney", o.getInt("coin")));
        });
        b.on("50015.do", r -> {
            State.User u = r.user();
            if (u == null) return fail("请先登录");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject e : MallApi.mine(st.seed.getJSONArray("goldLog"), u))
                l.add(0, new JSONObject().put("coin", e.get("time").toString()).put("createTime", e.get("coin").toString())
                        .put("origin", e.getString("origin")).put("totalCoin", e.get("total").toString()));
            // JsonUtil.parseRechargeDetail reads the time under "coin" and the amount under "createTime".
            return ok(new JSONObject().put("recharge", String.valueOf(u.recharge)).put("balance", u.balance)
                    .put("send", u.sendCoin).put("try", u.tryCoin).put("data", MallApi.page(l, r, "page", 1)));
        });
        b.on("40010.do", r -> ok(rc.getJSONObject("rose")));
        b.on("40009.do", r -> {
            State.User u = r.user();
            String gold = null;
            for (String k : rc.getJSONObject("rose").keySet()) if (rc.getJSONObject("rose").getString(k).equals(r.p("rose"))) gold = k;
            if (u == null) return fail("请先登录");
            if (gold == null) return fail("兑换项不存在");
            int cost = Integer.parseInt(r.p("rose"));
            if (u.rose < cost) return fail("魅力值不足");
            u.rose -= cost;
            gold(st, u, Integer.parseInt(gold), false, "魅力值兑换");
            return ok(new JSONObject().put("rose", String.valueOf(u.rose)));
        });
    }

    /** The payment service's call (none exists here): marks a recharge order paid and credits it. */
    public static void paid(State st, String orderId) throws Exception {
        JSONObject o = MallApi.find(st.seed.getJSONArray("rechargeOrders"), "orderId", orderId);
        State.User u = st.byId(o.getInt("user"));
        o.put("status", 2);
        u.recharge = 1;
        u.rose += o.getInt("coin") / 100;
        gold(st, u, o.getInt("coin"), true, "充值");
    }

    /** Credits n gold, paid (balance) or bonus (sendCoin), and logs it. */
    static void gold(State st, State.User u, int n, boolean paid, String origin) throws Exception {
        if (paid) u.balance += n;
        else u.sendCoin += n;
        log(st, u, n, origin);
    }

    /** Spends n gold, bonus gold first; false when the user has too little. */
    static boolean spend(State st, State.User u, int n, String origin) throws Exception {
        if (u.balance + u.sendCoin < n) return false;
        int d = Math.min(n, u.sendCoin);
        u.sendCoin -= d;
        u.tryCoin = Math.min(u.tryCoin, u.sendCoin);
        u.balance -= n - d;
        log(st, u, -n, origin);
        return true;
    }

    private static void log(State st, State.User u, int n, String origin) throws Exception {
        st.seed.getJSONArray("goldLog").put(new JSONObject().put("user", u.id).put("time", System.currentTimeMillis())
                .put("coin", n).put("origin", origin).put("total", u.balance + u.sendCoin));
    }
}

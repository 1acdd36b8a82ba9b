// Stand-in backend: cart check-out and PK joins kept pending until paid, orders, balance payment and its check
// (api.md §2.6; Alipay and WeChat orders stay unpaid), participation records and my PK list (§2.7).
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.GoodsApi.on;
import static backend.MallApi.all;
import static backend.MallApi.find;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderApi {
    static void register(Backend b) {
        try {
            routes(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void routes(Backend b) throws Exception {
        State st = b.state;
        JSONArray goods = st.seed.getJSONArray("goods"), rounds = GoodsApi.rounds(st), orders = new JSONArray();
        JSONObject carts = new JSONObject();
        st.seed.put("carts", carts).put("orders", orders);
        on(b, "shopcar/joinShopingCarAll.action", r -> {
            State.User u = r.user();
            JSONArray cart = cart(b, r), pending = new JSONArray();
            if (u == null) return fail("请先登录");
            if (cart == null) return fail("购物车数据有误");
            int total = 0;
            for (JSONObject i : all(cart)) {
                JSONObject g = find(goods, "GoodsId", i.get("goodsId").toString());
                if (g == null || g.getBoolean("pk")) continue;
                JSONObject x = GoodsApi.current(st, g);
                int n = Math.min(i.getInt("goodsNum"), GoodsApi.price(st, x) - GoodsApi.sold(x));
                if (n <= 0) continue;
                pending.put(new JSONObject().put("issueId", x.getInt("Id")).put("GoodsId", g.getInt("GoodsId")).put("n", n));
                total += n;
            }
            carts.put("" + u.id, pending);
            return new JSONObject().put("buyNum", pending.length()).put("buyTotlePrice", total);
        });
        on(b, "shopcar/joinShopingCarforNewPay.action", r -> {
            State.User u = r.user();
            JSONObject x = find(rounds, "Id", r.p("issueId"));
            if (u == null) return fail("请先登录");
            if (x == null || !r.p("carInfo").matches("[01]")) return fail("PK不存在");
            String no = PkApi.refuse(x, u, r.p("carInfo"));
            if (no != null) return fail(no);
            return pend(carts, u, x.getInt("Id"), x.getInt("GoodsId"), GoodsApi.price(st, x) / 2, r.p("carInfo"));
        });
        on(b, "shopcar/joinShopingCarforNewPK.action", r -> {
            State.User u = r.user();
            JSONObject g = find(goods, "GoodsId", r.p("goodsId"));
            if (u == null) return fail("请先登录");
            if (g == null || !g.getBoolean("pk") || !r.p("carInfo").matches("[01]")) return fail("PK商品不存在");
            return pend(carts, u, 0, g.getInt("GoodsId"), g.getInt("GoodsPrice") / 2, r.p("carInfo"));
        });
        on(b, "pay/payOrder.action", r -> {
            State.User u = r.user();
            JSONArray items = u == null ? null : carts.optJSONArray("" + u.id);
            if (items == null || items.length() == 0) return fail("没有待支付的商品");
            int total = 0;
            for (JSONObject i : all(items)) total += i.getInt("n");
            if (!r.p("payMoney").equals("" + total)) return fail("支付金额有误");
            String cid = r.p("couponRecordId"), type = r.p("payType");
            JSONObject c = cid.isEmpty() || cid.equals("0") ? null : MallApi.own(st.seed.getJSONArray("coupons"), u, cid);
            if (c == null && !cid.isEmpty() && !cid.equals("0") || c != null && !usable(c, total)) return fail("优惠券不可用");
            if (!type.matches("[123]")) return fail("支付方式有误");
            String id = "D" + (100001 + orders.length());
            JSONObject o = new JSONObject().put("out_trade_no", id).put("user", u.id).put("payMoney", total)
                    .put("coupon", c == null ? 0 : c.getInt("Id")).put("couponMoney", c == null ? 0 : c.getInt("CoupMoney"))
                    .put("payMoneyReal", r.p("payMoneyReal")).put("payType", type).put("items", items).put("status", 1);
            orders.put(o);
            if (type.equals("1")) return new JSONObject().put("out_trade_no", id);
            if (type.equals("3")) {
                o.put("token_id", UUID.randomUUID().toString().replace("-", ""));
                return new JSONObject().put("orderId", id).put("token_id", o.getString("token_id"));
            }
            return alipay(b, o, GoodsApi.goodsOf(st, new JSONObject().put("GoodsId", items.getJSONObject(0).getInt("GoodsId"))));
        });
        on(b, "pay/payAllByRest.action", r -> {
            State.User u = r.user();
            JSONObject o = find(orders, "out_trade_no", r.p("orderId"));
            if (o == null || u == null || o.getInt("user") != u.id) return fail("订单不存在");
            if (o.getInt("status") == 2) return fail("订单已支付");
            JSONObject c = o.getInt("coupon") == 0 ? null : find(st.seed.getJSONArray("coupons"), "Id", "" + o.getInt("coupon"));
            if (c != null && !usable(c, o.getInt("payMoney"))) return fail("优惠券不可用");
            int cost = Math.max(0, o.getInt("payMoney") - o.getInt("couponMoney")), rest = 0;
            if (!WalletApi.spend(st, u, cost, "参与夺宝")) return fail("余额不足，请先充值");
            if (c != null) c.put("used", true);
            for (JSONObject i : all(o.getJSONArray("items"))) rest += buy(st, u, i);
            rest = Math.min(rest, cost);
            if (rest > 0) WalletApi.gold(st, u, rest, true, "夺宝退回");
            boolean first = true;
            for (JSONObject p : MallApi.mine(orders, u)) first &= p.getInt("status") != 2;
            o.put("status", 2).put("restMoney", rest == 0 ? "" : "" + rest).put("tiro", first ? "1" : "0");
            carts.remove("" + u.id);
            return ok(null);
        });
        on(b, "pay/checkPayResult.action", r -> {
            State.User u = r.user();
            JSONObject o = find(orders, "out_trade_no", r.p("orderId"));
            if (o == null || u == null || o.getInt("user") != u.id) return fail("订单不存在");
            JSONObject res = o.getInt("status") == 2 ? new JSONObject().put("msg", "支付成功") : fail("订单未支付");
            return res.put("MemRemainder", "" + (u.balance + u.sendCoin)).put("TiroGuide", o.optString("tiro", "0"))
                    .put("restMoney", o.optString("restMoney"));
        });
        on(b, "memberDetail/memberIssue.action", r -> {
            State.User u = r.p("memId").matches("[1-9]\\d*") ? st.byId(Integer.parseInt(r.p("memId"))) : r.user();
            String status = r.p("issueStatus");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : joined(rounds, u)) {
                String s = x.getString("IssueStatus");
                if (status.equals("1") && s.equals("2") || status.equals("2") && !s.equals("2")) continue;
                l.add(row(st, x, u));
            }
            return ok(MallApi.page(l, r, "pageNum", 1));
        });
        on(b, "memberDetail/memberPKIssue.action", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject x : joined(rounds, r.user())) {
                if (!PkApi.isPkRound(x)) continue;
                out.put(PkApi.seats(st, x).put("IssueLuckNo", x.optString("IssueLuckNo"))
                        .put("GoodsTitle", GoodsApi.goodsOf(st, x).getString("GoodsTitle"))
                        .put("IssueStatus", x.getString("IssueStatus")).put("GoodsId", x.getInt("GoodsId"))
                        .put("pkResult", x.opt("pkResult")));
            }
            return ok(out);
        });
    }

    /** The member's rounds, the latest bought first. */
    private static List<JSONObject> joined(JSONArray rounds, State.User u) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : all(rounds)) if (u != null && last(x, u) > 0) l.add(x);
        l.sort(Comparator.comparingLong(x -> -last(x, u)));
        return l;
    }

    private static long last(JSONObject x, State.User u) {
        long t = 0;
        JSONArray s = x.optJSONArray("sales");
        for (int i = 0; i < s.length(); i++) if (s.optJSONObject(i).optInt("user") == u.id) t = s.optJSONObject(i).optLong("time");
        return t;
    }

    /** One participation as parseMyJoinedDuobao reads it; the winner fields once drawn. */
    private static JSONObject row(State st, JSONObject x, State.User u) throws Exception {
        JSONObject g = GoodsApi.goodsOf(st, x), o = MallApi.copy(g, "GoodsId", "GoodsTitle", "GoodsIcon");
        int p = g.getInt("GoodsPrice");
        boolean drawn = GoodsApi.drawn(x);
        State.User w = drawn ? GoodsApi.winner(st, x) : null;
        return o.put("Id", x.getInt("Id")).put("NeedSaleNum", "" + p).put("RestSaleTime", "" + (p - GoodsApi.sold(x)))
                .put("MemberSaleTime", "" + GoodsApi.shares(x, u)).put("MemberLuckNum", GoodsApi.numbers(x, u))
                .put("IssueStatus", x.getString("IssueStatus")).put("IssueLuckNo", x.optString("IssueLuckNo"))
                .put("MemNickname", drawn ? w.username : "").put("MemAccount", drawn ? GoodsApi.account(w) : "")
                .put("WinMemberSaleTime", drawn ? "" + GoodsApi.shares(x, w) : "0")
                .put("buyedTime", drawn ? GoodsApi.time(x.getJSONArray("sales").getJSONObject(x.getInt("win")).getLong("time"),
                        "yyyy-MM-dd HH:mm:ss.SSS") : "")
                .put("checkCoupon", "0").put("IssueType", x.getString("IssueType"));
    }

    /** Makes a PK seat the member's only pending join. */
    private static JSONObject pend(JSONObject carts, State.User u, int issueId, int goodsId, int n, String side) throws Exception {
        carts.put("" + u.id, new JSONArray().put(new JSONObject().put("issueId", issueId).put("GoodsId", goodsId).put("n", n)
                .put("side", side)));
        return ok(null);
    }

    /** Buys a paid pending join; returns the shares that could not be had (refunded). */
    private static int buy(State st, State.User u, JSONObject i) throws Exception {
        int n = i.getInt("n");
        String side = i.optString("side", null);
        JSONObject x = i.getInt("issueId") == 0 ? GoodsApi.open(st, GoodsApi.goodsOf(st, i), "3")
                : find(GoodsApi.rounds(st), "Id", "" + i.getInt("issueId"));
        if (side != null && PkApi.refuse(x, u, side) != null) return n;
        int k = side != null && PkApi.isPkRound(x) ? n : x.getString("IssueStatus").equals("0") ? Math.min(n, GoodsApi.price(st, x) - GoodsApi.sold(x)) : 0;
        if (k > 0) GoodsApi.take(st, x, u, k, side, System.currentTimeMillis());
        return n - k;
    }

    private static boolean usable(JSONObject c, int total) throws Exception {
        long now = System.currentTimeMillis();
        return !c.getBoolean("used") && c.getLong("start") <= now && now <= c.getLong("end") && c.getInt("min") <= total;
    }

    /** The cart JSON the check-out signed: decrypted "data" less the clear values sorted before and after it (api.md §1.5). */
    private static JSONArray cart(Backend b, Req r) {
        try {
            String plain = Req.decrypt(r.params.get("data"), b.key);
            int head = 0, tail = 0;
            for (Map.Entry<String, String> e : new TreeMap<>(r.params).entrySet()) {
                int c = e.getKey().compareTo("data");
                if (c < 0) head += e.getValue().length();
                if (c > 0) tail += e.getValue().length();
            }
            return new JSONObject(plain.substring(head, plain.length() - tail)).getJSONArray("data");
        } catch (Exception e) {
            return null;
        }
    }

    /** The Alipay order fields (the client builds the legacy order string from them), signed with the server's key. */
    private static JSONObject alipay(Backend b, JSONObject o, JSONObject g) throws Exception {
        JSONObject cfg = b.state.seed.getJSONObject("duobao").getJSONObject("alipay");
        JSONObject a = new JSONObject().put("partner", cfg.getString("partner")).put("seller_id", cfg.getString("seller_id"))
                .put("out_trade_no", o.getString("out_trade_no")).put("subject", g.getString("GoodsTitle"))
                .put("body", g.getString("GoodsTitle")).put("total_fee", String.format("%.2f", Integer.parseInt(o.getString("payMoneyReal")) / 100.0))
                .put("notify_url", Backend.HOST + "/json/pay/alipayNotify.action").put("it_b_pay", "30m").put("sign_type", "RSA");
        StringBuilder info = new StringBuilder();
        for (String k : new String[] {"partner", "seller_id", "out_trade_no", "subject", "body", "total_fee", "notify_url"})
            info.append(info.length() == 0 ? "" : "&").append(k).append("=\"").append(a.getString(k)).append('"');
        info.append("&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"");
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(b.key);
        s.update(info.toString().getBytes(StandardCharsets.UTF_8));
        return a.put("sign", URLEncoder.encode(Base64.getEncoder().encodeToString(s.sign()), "UTF-8"));
    }
}

// Stand-in backend: red-packet PK (api.md §2.8): PK goods, winners ticker, a goods' PK board and its results.
// A PK round has two seats of half the shares each: big ("1", the upper half of the numbers) and small ("0").
// Any goods has a board; in a round that is not a PK round a seat buys up to half the shares as a plain purchase.
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.GoodsApi.drawn;
import static backend.GoodsApi.member;
import static backend.GoodsApi.on;
import static backend.GoodsApi.seat;
import static backend.GoodsApi.time;
import static backend.MallApi.all;
import static backend.MallApi.find;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class PkApi {
    static void register(Backend b) {
        try {
            routes(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void routes(Backend b) throws Exception {
        State st = b.state;
        JSONArray goods = st.seed.getJSONArray("goods");
        on(b, "goods/showPKGoods.action", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : all(goods)) {
                if (!g.getBoolean("pk")) continue;
                Set<Integer> men = new HashSet<>();
                int open = 0;
                for (JSONObject x : GoodsApi.roundsOf(st, g)) {
                    for (JSONObject s : all(x.getJSONArray("sales"))) men.add(s.getInt("user"));
                    if (x.getString("IssueStatus").equals("0")) open = x.getInt("Id");
                }
                l.add(MallApi.copy(g, "GoodsTitle", "GoodsIcon").put("memCount", "" + men.size()).put("Id", open)
                        .put("GoodsPrice", "" + g.getInt("GoodsPrice")).put("GoodsId", "" + g.getInt("GoodsId")));
            }
            return ok(MallApi.page(l, r, "pageNo", 1));
        });
        on(b, "goods/getPKWinRoll.action", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject x : results(st, null)) {
                if (out.length() == 10) break;
                out.put(new JSONObject().put("type", "1").put("username", GoodsApi.winner(st, x).username)
                        .put("goodsTitle", GoodsApi.goodsOf(st, x).getString("GoodsTitle")));
            }
            return ok(out);
        });
        on(b, "goods/showPKGoodsDetaillist.action", r -> {
            JSONObject g = find(goods, "GoodsId", r.p("goodsId"));
            if (g == null) return fail("商品不存在");
            List<JSONObject> open = new ArrayList<>();
            JSONArray last = new JSONArray();
            for (JSONObject x : GoodsApi.roundsOf(st, g)) if (x.getString("IssueStatus").equals("0")) open.add(0, seats(st, x));
            for (JSONObject x : results(st, g)) if (last.length() < 8) last.put(x.getString("pkResult"));
            return ok(new JSONArray(open)).put("GoodsTitle", g.getString("GoodsTitle")).put("GoodsPrice", g.getInt("GoodsPrice"))
                    .put("GoodsIcon", g.getString("GoodsIcon")).put("lastPkResults", last);
        });
        on(b, "goods/showPKLastOwner.action", r -> {
            JSONObject g = find(goods, "GoodsId", r.p("goodsId"));
            JSONArray out = new JSONArray();
            for (JSONObject x : g == null ? new ArrayList<JSONObject>() : results(st, g)) {
                State.User w = GoodsApi.winner(st, x);
                out.put(new JSONObject().put("MemAccount", GoodsApi.account(w)).put("pkResult", x.getString("pkResult"))
                        .put("MemNickname", w.username).put("memId", "" + w.id).put("IssueLuckNo", x.getString("IssueLuckNo"))
                        .put("Id", x.getInt("Id")).put("IssuePrizeTime", time(x.getLong("prize"))).put("headimg", w.headimgurl));
            }
            return ok(out);
        });
    }

    static boolean isPkRound(JSONObject x) throws Exception {
        return x.getString("IssueType").equals("3");
    }

    /** Drawn PK rounds (of one goods, or all), latest first. */
    static List<JSONObject> results(State st, JSONObject g) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : all(GoodsApi.rounds(st)))
            if (drawn(x) && isPkRound(x) && (g == null || x.getInt("GoodsId") == g.getInt("GoodsId"))) l.add(x);
        l.sort(Comparator.comparingLong(x -> -x.optLong("prize")));
        return l;
    }

    /** A round with its paid seats, {Id, big, small}. */
    static JSONObject seats(State st, JSONObject x) throws Exception {
        JSONObject o = new JSONObject().put("Id", x.getInt("Id"));
        for (String side : new String[] {"1", "0"}) {
            JSONObject s = seat(x, side);
            if (s != null) o.put(side.equals("1") ? "big" : "small", member(st.byId(s.getInt("user"))));
        }
        return o;
    }

    /** Why u cannot take this seat of round x, or null. */
    static String refuse(JSONObject x, State.User u, String side) throws Exception {
        if (!x.getString("IssueStatus").equals("0")) return "本期PK已结束";
        if (seat(x, side) != null) return "该位置已有人，请选择其他位置";
        JSONObject other = seat(x, side.equals("1") ? "0" : "1");
        return other != null && other.getInt("user") == u.id ? "不能和自己PK" : null;
    }
}

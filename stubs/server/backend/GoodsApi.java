// Stand-in backend: one-yuan goods and their rounds (api.md §2.5): lists, search, hot words, round pages, past owners,
// how a winning number was computed, trend. A round fills as members buy shares and is drawn when full.
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.MallApi.all;
import static backend.MallApi.copy;
import static backend.MallApi.find;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsApi {
    /** The first luck number of a round; a round of price p hands out BASE .. BASE+p-1. */
    static final long BASE = 10000001L;

    static void register(Backend b) {
        try {
            for (JSONObject x : all(rounds(b.state))) {
                JSONArray seeded = x.getJSONArray("sales");
                x.put("sales", new JSONArray()).put("IssueStatus", "0");
                for (JSONObject s : all(seeded))
                    take(b.state, x, b.state.byId(s.getInt("user")), s.getInt("n"), s.optString("side", null),
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(s.getString("time")).getTime());
            }
            settle(b.state);
            routes(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A route that first draws the rounds whose draw time has come. */
    static void on(Backend b, String path, Backend.Handler h) {
        b.on(path, r -> {
            settle(r.st);
            return h.handle(r);
        });
    }

    private static void routes(Backend b) throws Exception {
        State st = b.state;
        JSONArray goods = st.seed.getJSONArray("goods");
        JSONObject hot = st.seed.getJSONObject("hotWords");
        on(b, "goods/getGoodsClasses.action", r -> ok(st.seed.getJSONArray("goodsClasses")));
        Backend.Handler byClass = r -> ok(MallApi.page(list(st, r.p("classId"), false, null), r, "pageNo", 0));
        on(b, "goods/showNoQuickGoodsForClass.action", byClass);
        on(b, "goods/showQuickClassNextGoods.action", byClass);
        Backend.Handler quick = r -> ok(MallApi.page(list(st, "", true, null), r, "pageNo", 0));
        on(b, "goods/showGoods.action", quick);
        on(b, "goods/showNextGoods.action", quick);
        on(b, "goods/searchgoods.action", r -> {
            String kw = r.p("title").trim();
            List<JSONObject> l = kw.isEmpty() ? new ArrayList<>() : list(st, "", null, kw);
            if (!l.isEmpty()) hot.put(kw, hot.optInt(kw) + 1);
            return ok(new JSONArray(l));
        });
        on(b, "goods/showhot.action", r -> {
            List<String> w = new ArrayList<>(hot.keySet());
            w.sort(Comparator.comparingInt(k -> -hot.optInt(k)));
            return ok(new JSONObject().put("hot", String.join(",", w.subList(0, Math.min(3, w.size())))));
        });
        on(b, "goods/showguess.action", r -> {
            List<JSONObject> l = list(st, "", null, null);
            l.sort(Comparator.comparingDouble(o -> -o.optDouble("IssueSale") / o.optDouble("GoodsPrice")));
            JSONArray out = new JSONArray();
            for (JSONObject o : l.subList(0, Math.min(6, l.size())))
                out.put(copy(o, "GoodsTitle", "GoodsIcon").put("Id", o.getInt("GoodsId")));
            return ok(out);
        });
        on(b, "goods/showGoodsDetailsByIds.action", r -> {
            JSONArray out = new JSONArray();
            for (String id : r.p("goodsIds").split(",")) {
                JSONObject g = find(goods, "GoodsId", id.trim());
                if (g == null || g.getBoolean("pk")) return fail("商品不存在");
                out.put(item(st, g));
            }
            return ok(out);
        });
        on(b, "goods/getQuickOpening.action", r -> {
            JSONObject now = null, last = null;
            for (JSONObject x : all(rounds(st))) {
                if (!x.getString("IssueType").equals("2")) continue;
                if (x.getString("IssueStatus").equals("1") && (now == null || x.getLong("prize") < now.getLong("prize"))) now = x;
                if (drawn(x) && (last == null || x.getLong("prize") > last.getLong("prize"))) last = x;
            }
            JSONObject x = now != null ? now : last;
            if (x == null) return ok(new JSONArray());
            JSONObject g = goodsOf(st, x), e = copy(g, "GoodsId", "GoodsTitle", "GoodsIcon").put("Id", "" + x.getInt("Id"))
                    .put("IssuePrizeTime", now != null ? "" : time(x.getLong("prize")))
                    .put("Countdown", now != null ? Math.max(0, x.getLong("prize") - System.currentTimeMillis()) : 0);
            JSONObject res = ok(new JSONArray().put(e));
            if (now != null) return res;
            State.User w = winner(st, x);
            return res.put("LastMemNickname", w.username).put("LastMenId", w.inviteCode)
                    .put("LastMenSale", "" + shares(x, w)).put("LastIssuePrizeTime", time(x.getLong("prize")));
        });
        on(b, "goods/showLastOwner.action", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject x : drawnOf(st, r.p("goodsId"))) {
                State.User w = winner(st, x);
                out.put(new JSONObject().put("MemAccount", account(w)).put("ipStr", "").put("MemNickname", w.username)
                        .put("IssueSaleNum", "" + shares(x, w)).put("IssueLuckNo", x.getString("IssueLuckNo"))
                        .put("Id", x.getInt("Id")).put("IssuePrizeTime", time(x.getLong("prize"))).put("headimg", w.headimgurl));
            }
            return ok(out);
        });
        on(b, "goods/winProcess.action", r -> {
            JSONObject x = find(rounds(st), "Id", r.p("goodsIssueId"));
            if (x == null || !drawn(x)) return fail("尚未开奖");
            JSONArray out = new JSONArray();
            for (JSONObject s : window(st, x)) {
                State.User u = st.byId(s.getInt("user"));
                out.put(new JSONObject().put("SaleDateStr", time(s.getLong("time"), "yyyy-MM-dd HH:mm:ss.SSS"))
                        .put("SaleTimestamp", time(s.getLong("time"), "HHmmssSSS")).put("MemAccount", account(u))
                        .put("MemNickName", u.username));
            }
            return ok(out).put("sumA", "" + x.getLong("sumA")).put("LotteryNo", x.optString("LotteryNo", "0"))
                    .put("LotteryIssue", x.optString("LotteryIssue")).put("IssueLuckNo", x.getString("IssueLuckNo"));
        });
        on(b, "goods/showTrend.action", r -> {
            List<JSONObject> l = drawnOf(st, r.p("goodsId"));
            if (l.isEmpty()) return fail("暂无开奖记录");
            l = l.subList(0, Math.min(l.size(), r.p("pageSize").matches("\\d+") ? Integer.parseInt(r.p("pageSize")) : 10));
            JSONArray out = new JSONArray();
            for (JSONObject x : l) {
                State.User w = winner(st, x);
                JSONObject s = x.getJSONArray("sales").getJSONObject(x.getInt("win"));
                out.put(new JSONObject().put("Id", "" + x.getInt("Id")).put("IssueLuckNo", Long.parseLong(x.getString("IssueLuckNo")))
                        .put("MemNickname", w.username).put("IssueSaleNum", "" + shares(x, w))
                        .put("IssuePrizeTime", time(x.getLong("prize"))).put("MemSequence", "" + (x.getInt("win") + 1))
                        .put("IssueSaleTime", time(x.getLong("fill"), "yyyy-MM-dd HH:mm:ss.SSS"))
                        .put("MemBuyTime", time(s.getLong("time"), "yyyy-MM-dd HH:mm:ss.SSS")));
            }
            JSONObject g = goodsOf(st, l.get(0));
            return ok(out).put("title", g.getString("GoodsTitle")).put("goodsPrice", "" + g.getInt("GoodsPrice"))
                    .put("beginDate", time(l.get(l.size() - 1).getLong("prize"), "yyyy-MM-dd"))
                    .put("endDate", time(l.get(0).getLong("prize"), "yyyy-MM-dd"));
        });
        on(b, "goods/showPKGoodsDetails.action", r -> {
            JSONObject x = find(rounds(st), "Id", r.p("goodsIssueId")), g = find(goods, "GoodsId", r.p("goodsId"));
            if (x == null && g != null) {
                List<JSONObject> l = roundsOf(st, g);
                x = !g.getBoolean("pk") ? current(st, g) : l.isEmpty() ? null : l.get(l.size() - 1);
            }
            if (x == null) return fail("该期不存在");
            g = goodsOf(st, x);
            String status = x.getString("IssueStatus");
            JSONObject d = copy(g, "GoodsId", "GoodsTitle", "GoodsSubTitle", "GoodsImgs", "GoodsIcon", "GoodsPrice",
                    "GoodsStep", "GoodsStart", "GoodsDetails").put("Id", x.getInt("Id")).put("IssueSale", "" + sold(x))
                    .put("IssueStatus", status).put("IssueType", x.getString("IssueType"))
                    .put("CountDown", status.equals("1") ? Math.max(0, x.getLong("prize") - System.currentTimeMillis()) : 0);
            if (drawn(x)) winnerOf(st, x, d, "");
            List<JSONObject> past = drawnOf(st, "" + g.getInt("GoodsId"));
            if (status.equals("0") && !past.isEmpty()) winnerOf(st, past.get(0), d, "Last").put("LastIssueId", "" + past.get(0).getInt("Id"));
            JSONObject seats = PkApi.seats(st, x);
            return ok(d).put("big", seats.opt("big")).put("small", seats.opt("small"));
        });
    }

    /** The winner fields of a drawn round, under names with the given prefix. */
    private static JSONObject winnerOf(State st, JSONObject x, JSONObject d, String pre) throws Exception {
        State.User w = winner(st, x);
        return d.put(pre + "MemNickname", w.username).put(pre + "MemAccount", account(w)).put(pre + "MemLoginIp", "")
                .put(pre + "MenSale", "" + shares(x, w)).put(pre + "IssuePrizeTime", time(x.getLong("prize")))
                .put(pre + "IssueLuckNo", x.getString("IssueLuckNo"));
    }

    /** Goods on sale (not PK) of a class ("" or "0": all), quick or not (null: both), whose title holds kw (null: any). */
    static List<JSONObject> list(State st, String classId, Boolean quick, String kw) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : all(st.seed.getJSONArray("goods"))) {
            if (g.getBoolean("pk") || quick != null && g.getBoolean("quick") != quick
                    || !classId.isEmpty() && !classId.equals("0") && !classId.equals(g.get("classId").toString())
                    || kw != null && !g.getString("GoodsTitle").contains(kw)) continue;
            l.add(item(st, g));
        }
        return l;
    }

    /** A goods with its current round, as the goods lists read it. */
    static JSONObject item(State st, JSONObject g) throws Exception {
        JSONObject x = current(st, g);
        return copy(g, "GoodsId", "GoodsTitle", "GoodsImgs", "GoodsIcon", "GoodsPrice", "GoodsStep", "GoodsStart",
                "GoodsTopIcon").put("Id", x.getInt("Id")).put("IssueSale", "" + sold(x));
    }

    static JSONArray rounds(State st) throws Exception {
        return st.seed.getJSONArray("rounds");
    }

    static JSONObject goodsOf(State st, JSONObject x) throws Exception {
        return find(st.seed.getJSONArray("goods"), "GoodsId", "" + x.getInt("GoodsId"));
    }

    static int price(State st, JSONObject x) throws Exception {
        return goodsOf(st, x).getInt("GoodsPrice");
    }

    static List<JSONObject> roundsOf(State st, JSONObject g) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : all(rounds(st))) if (x.getInt("GoodsId") == g.getInt("GoodsId")) l.add(x);
        return l;
    }

    /** The round on sale of a goods that is not PK; a new one opens when the last one filled. */
    static JSONObject current(State st, JSONObject g) throws Exception {
        for (JSONObject x : roundsOf(st, g)) if (x.getString("IssueStatus").equals("0")) return x;
        return open(st, g, g.getBoolean("quick") ? "2" : "1");
    }

    static JSONObject open(State st, JSONObject g, String type) throws Exception {
        int id = g.getInt("GoodsId") * 1000;
        for (JSONObject x : roundsOf(st, g)) id = Math.max(id, x.getInt("Id"));
        JSONObject x = new JSONObject().put("Id", id + 1).put("GoodsId", g.getInt("GoodsId")).put("IssueType", type)
                .put("sales", new JSONArray()).put("IssueStatus", "0");
        rounds(st).put(x);
        return x;
    }

    static boolean drawn(JSONObject x) throws Exception {
        return x.getString("IssueStatus").equals("2");
    }

    /** Drawn rounds of a goods, latest first. */
    static List<JSONObject> drawnOf(State st, String goodsId) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : all(rounds(st))) if (drawn(x) && goodsId.equals("" + x.getInt("GoodsId"))) l.add(x);
        l.sort(Comparator.comparingLong(x -> -x.optLong("prize")));
        return l;
    }

    static int sold(JSONObject x) throws Exception {
        int n = 0;
        for (JSONObject s : all(x.getJSONArray("sales"))) n += s.getInt("n");
        return n;
    }

    static int shares(JSONObject x, State.User u) throws Exception {
        int n = 0;
        for (JSONObject s : all(x.getJSONArray("sales"))) if (s.getInt("user") == u.id) n += s.getInt("n");
        return n;
    }

    /** The member's luck numbers in a round, comma-separated. */
    static String numbers(JSONObject x, State.User u) throws Exception {
        StringBuilder b = new StringBuilder();
        for (JSONObject s : all(x.getJSONArray("sales")))
            for (int i = 0; s.getInt("user") == u.id && i < s.getInt("n"); i++)
                b.append(b.length() == 0 ? "" : ",").append(s.getLong("first") + i);
        return b.toString();
    }

    /** The paid PK seat ("1" big, "0" small) of a round, or null. */
    static JSONObject seat(JSONObject x, String side) throws Exception {
        for (JSONObject s : all(x.getJSONArray("sales"))) if (side.equals(s.optString("side"))) return s;
        return null;
    }

    static State.User winner(State st, JSONObject x) throws Exception {
        return st.byId(x.getInt("winner"));
    }

    /**
     * Gives u n shares of round x (a PK seat when side is given: the big seat holds the upper half of the numbers)
     * and starts the draw when the round is full.
     */
    static void take(State st, JSONObject x, State.User u, int n, String side, long time) throws Exception {
        int p = price(st, x), sold = sold(x);
        long first = side == null || !PkApi.isPkRound(x) ? BASE + sold : side.equals("1") ? BASE + p / 2 : BASE;
        x.getJSONArray("sales").put(new JSONObject().put("user", u.id).put("n", n).put("side", side).put("first", first)
                .put("time", time));
        if (sold + n < p) return;
        x.put("IssueStatus", "1").put("fill", time)
                .put("prize", time + st.seed.getJSONObject("duobao").getJSONObject("drawDelayMs").getLong(x.getString("IssueType")));
        settle(st);
    }

    /** Draws every full round whose draw time has come. */
    static void settle(State st) throws Exception {
        for (JSONObject x : all(rounds(st)))
            if (x.optString("IssueStatus").equals("1") && x.getLong("prize") <= System.currentTimeMillis()) draw(st, x);
    }

    /** The purchases that make value A: the round's last ones, latest first. */
    static List<JSONObject> window(State st, JSONObject x) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : all(x.getJSONArray("sales"))) l.add(0, s);
        return l.subList(0, Math.min(l.size(), st.seed.getJSONObject("duobao").getInt("lastSales")));
    }

    /**
     * Luck number = (A [+ B]) mod price + 10000001 (CheckProgessActivity, CheckProgessActivity1): A sums the purchase
     * times (HHmmssSSS) of the window, B is the lottery number drawn at the draw time (rounds of type "1" only).
     */
    private static void draw(State st, JSONObject x) throws Exception {
        long a = 0, b = 0;
        for (JSONObject s : window(st, x)) a += Long.parseLong(time(s.getLong("time"), "HHmmssSSS"));
        if (x.getString("IssueType").equals("1")) {
            if (!x.has("LotteryNo")) x.put("LotteryNo", String.format("%05d", st.rnd.nextInt(100000)));
            long p = x.getLong("prize");
            b = Long.parseLong(x.getString("LotteryNo"));
            x.put("LotteryIssue", time(p, "yyyyMMdd") + String.format("-%03d", Integer.parseInt(time(p, "HH")) * 6
                    + Integer.parseInt(time(p, "mm")) / 10 + 1));
        }
        long luck = (a + b) % price(st, x) + BASE;
        JSONArray sales = x.getJSONArray("sales");
        int win = 0;
        while (luck >= sales.getJSONObject(win).getLong("first") + sales.getJSONObject(win).getInt("n")
                || luck < sales.getJSONObject(win).getLong("first")) win++;
        JSONObject s = sales.getJSONObject(win);
        x.put("sumA", a).put("IssueLuckNo", "" + luck).put("win", win).put("winner", s.getInt("user")).put("IssueStatus", "2");
        if (s.has("side")) x.put("pkResult", s.getString("side"));
        JSONArray wins = st.seed.getJSONArray("wins");
        if (find(wins, "Id", "" + x.getInt("Id")) == null)
            wins.put(new JSONObject().put("Id", x.getInt("Id")).put("GoodsId", x.getInt("GoodsId")).put("user", s.getInt("user"))
                    .put("IssueLuckNo", "" + luck).put("IssuePrizeTime", time(x.getLong("prize")))
                    .put("MenSale", "" + shares(x, winner(st, x))));
    }

    /** A member as the PK screens read one. */
    static JSONObject member(State.User u) throws Exception {
        return new JSONObject().put("headimg", u.headimgurl).put("MemNickName", u.username).put("MemAccount", account(u))
                .put("id", "" + u.id);
    }

    static String account(State.User u) {
        return u.phone.isEmpty() ? u.inviteCode : u.phone;
    }

    static String time(long ms) {
        return time(ms, "yyyy-MM-dd HH:mm:ss");
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }
}

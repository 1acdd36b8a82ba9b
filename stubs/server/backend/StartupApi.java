// Stand-in backend: start-up, system and home page endpoints (api.md §2.1), and the sports site's match list (§2.19).
package backend;

import static backend.Backend.ok;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class StartupApi {
    static final long MINUTE = 60000;

    static void register(Backend b) {
        State st = b.state;
        JSONObject cfg = st.config;
        Map<String, Integer> gameTurns = new HashMap<>();
        b.on("10001.do", r -> ok(new JSONObject().put("auditing", cfg.getString("auditing"))
                .put("applyStatus", cfg.getString("applyStatus"))));
        b.on("30008.do", r -> {
            State.User u = st.newUser(true);
            String t = st.token(u);
            st.devices.put(r.dvd, u);
            return ok(new JSONObject().put("token", t).put("tryUser", "1"));
        });
        b.on("10003.do", r -> {
            State.User u = r.user();
            if (u != null) u.pushId = r.p("jsp");
            return ok(new JSONObject());
        });
        b.on("10002.do", r -> {
            String latest = cfg.optString("latestVersion");
            JSONObject d = new JSONObject().put("notify", "0");
            if (newer(latest, r.p("vs")))
                d.put("notify", cfg.optBoolean("forceUpdate") ? "2" : "1")
                        .put("downloadUrl", cfg.optString("downloadUrl")).put("remark", cfg.optString("remark"));
            return ok(d);
        });
        b.on("20001.do", r -> ok(st.seed.getJSONArray("banners")));
        b.on("20002.do", r -> ok(st.seed.getJSONArray("ticker")));
        b.on("20003.do", r -> {
            JSONArray icons = st.seed.getJSONArray("icons");
            JSONObject set = new JSONObject();
            for (int i = 0; i < 4 && i < icons.length(); i++) set.put(String.valueOf(i + 1), icons.get(i));
            return ok(new JSONObject().put("1", set));
        });
        // A draw every period; its last minute counts down in seconds (the client shows seconds of a minute only),
        // before that the time until that minute shows as hh:mm:ss.
        b.on("11002.do", r -> {
            long period = cfg.getLong("discoverPeriodMs"), left = period - System.currentTimeMillis() % period;
            return ok(new JSONObject().put("countdown", left <= MINUTE ? left : 0).put("nextCountdown",
                    left <= MINUTE ? period - MINUTE : left - MINUTE));
        });
        Backend.Handler games = r -> ok(st.seed.getJSONArray("games"));
        b.on("20004.do", games);
        b.on("20006.do", games);
        b.on("20005.do", r -> {
            JSONArray all = st.seed.getJSONArray("games"), out = new JSONArray();
            int n = Math.min(cfg.getInt("gameRefreshSize"), all.length()), turn = gameTurns.merge(r.dvd, 1, Integer::sum);
            for (int i = 0; i < n; i++) out.put(all.get((turn * n + i) % all.length()));
            return ok(out);
        });
        // The sports site's hot matches (getSportInfo; "footballMatch" for both sports): by kick-off, one page.
        b.on("/forum/api/match/qry_hot_matchs", r -> {
            List<JSONObject> l = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (JSONObject m : MallApi.all(st.seed.getJSONArray("matches"))) {
                long at = now + m.getLong("inHours") * 60 * MINUTE;
                if (m.getString("type").equals(r.p("match_type")) && (at > now || !r.p("is_before_game").equals("1")))
                    l.add(new JSONObject(m.toString()).put("at", at).put("m_time", GoodsApi.time(at, "MM-dd HH:mm")));
            }
            l.sort(Comparator.comparingLong(m -> m.optLong("at")));
            return new JSONObject().put("footballMatch", new JSONObject().put("game_num", l.size())
                    .put("data", MallApi.page(l, r, "page_index", "page_size", 1)));
        });
        b.on("20012.do", r -> {
            JSONArray all = st.seed.getJSONArray("prizes"), out = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                if (!p.optBoolean("home")) continue;
                JSONObject o = new JSONObject();
                for (String k : new String[] {"id", "classId", "goodsTitle", "goodsPrice", "goodsIcon", "goodsSort"})
                    o.put(k, p.get(k));
                out.put(o);
            }
            return ok(out);
        });
        b.on("system/isRechargeOpen.action", r -> ok(null).put("isWeixinOpen", cfg.getString("isWeixinOpen"))
                .put("isAliPayOpen", cfg.getString("isAliPayOpen")));
    }

    /** True when version a is later than b (dot-separated numbers). */
    static boolean newer(String a, String b) {
        if (a.isEmpty()) return false;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d.length() > 9 ? d.substring(0, 9) : d);
    }
}

// Stand-in backend: the in-memory state, seeded from data.json.
package backend;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class State {
    public static class User {
        public int id, inviter;
        public String phone = "", pw = "", username = "", inviteCode = "", headimgurl = "", wxCode = "", pushId = "";
        public boolean trial;
        public long headTime;
        public int balance, sendCoin, tryCoin, rose, points, recharge, finish;
    }

    /** data.json as loaded; its lists are the live state of their areas. */
    public final JSONObject seed;
    public final JSONObject config;
    public final List<User> users = new ArrayList<>();
    public final Map<String, User> tokens = new HashMap<>(), devices = new HashMap<>();
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Uploaded files by URL path (/img/...). */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Random rnd = new Random();

    State() throws Exception {
        seed = new JSONObject(text("data.json"));
        config = seed.getJSONObject("config");
        JSONArray a = seed.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            User u = new User();
            u.id = o.getInt("id");
            u.phone = o.optString("phone");
            u.pw = md5(o.getString("password"));
            u.username = o.getString("username");
            u.inviteCode = o.getString("inviteCode");
            u.headimgurl = o.optString("headimgurl");
            u.wxCode = o.optString("wxCode");
            u.balance = o.optInt("balance");
            u.sendCoin = o.optInt("sendCoin");
            u.rose = o.optInt("rose");
            u.points = o.optInt("points");
            u.recharge = o.optInt("recharge");
            users.add(u);
            if (o.has("token")) tokens.put(o.getString("token"), u);
        }
    }

    static String text(String name) throws Exception {
        InputStream in = State.class.getResourceAsStream("/backend/" + name);
        if (in == null) in = new FileInputStream("stubs/server/backend/" + name);
        try (InputStream i = in) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public User newUser(boolean trial) {
        User u = new User();
        u.id = users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.inviteCode = String.valueOf(100000 + u.id);
        u.username = "用户" + u.inviteCode;
        u.trial = trial;
        if (trial) u.sendCoin = u.tryCoin = config.optInt("trialGold");
        users.add(u);
        return u;
    }

    public String token(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    public User byPhone(String phone) {
        for (User u : users) if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        return null;
    }

    public User byId(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    /** "Sends" a verify code: logs it and keeps it for the phone. */
    public String sendCode(String phone) {
        String c = String.format("%06d", rnd.nextInt(1000000));
        codes.put(phone, c);
        System.out.println("[backend] verify code for " + phone + ": " + c);
        return c;
    }

    /** True once per sent code. */
    public boolean useCode(String phone, String code) {
        return !code.isEmpty() && codes.remove(phone, code);
    }

    public static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}

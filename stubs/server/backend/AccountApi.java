// Stand-in backend: register, login, password, bind and profile endpoints (api.md §2.2).
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;

import org.json.JSONObject;

class AccountApi {
    static final long MONTH = 30L * 24 * 3600 * 1000;

    static void register(Backend b) {
        State st = b.state;
        b.on("30001.do", r -> {
            String phone = r.p("phoneNum");
            if (!valid(phone)) return fail("手机号格式不正确");
            State.User u = st.byPhone(phone);
            if (u != null && !u.trial) return fail("该手机号已注册");
            st.sendCode(phone);
            return ok(new JSONObject());
        });
        b.on("30002.do", r -> {
            String phone = r.p("phoneNum"), invite = r.p("inviteCode"), pw = r.p("password");
            if (!valid(phone)) return fail("手机号格式不正确");
            if (st.byPhone(phone) != null) return fail("该手机号已注册");
            if (pw.isEmpty()) return fail("密码不能为空");
            State.User inviter = null;
            if (!invite.isEmpty()) {
                for (State.User x : st.users) if (invite.equals(x.inviteCode)) inviter = x;
                if (inviter == null) return fail("邀请码不存在");
            }
            if (!st.useCode(phone, r.p("code"))) return fail("验证码错误");
            State.User u = r.user();
            if (u == null || !u.trial) u = st.newUser(false);
            u.trial = false;
            u.phone = phone;
            u.pw = pw.toLowerCase();
            u.username = "用户" + phone.substring(7);
            if (inviter != null && inviter != u) u.inviter = inviter.id;
            return session(st, r, u);
        });
        b.on("30004.do", r -> {
            State.User u = st.byPhone(r.p("phoneNum"));
            if (u == null || !u.pw.equalsIgnoreCase(r.p("password"))) return fail("手机号或密码错误");
            return session(st, r, u);
        });
        b.on("30003.do", r -> {
            String code = r.p("code");
            for (State.User u : st.users) if (!code.isEmpty() && code.equals(u.wxCode)) return session(st, r, u);
            return fail("微信授权失败").put("status", 30003501);
        });
        b.on("30005.do", r -> {
            String phone = r.p("phoneNum");
            if (!valid(phone)) return fail("手机号格式不正确");
            if (st.byPhone(phone) == null) return fail("该手机号未注册");
            st.sendCode(phone);
            return ok(new JSONObject());
        });
        b.on("30006.do", r -> {
            String phone = r.p("phoneNum"), pw = r.p("password");
            State.User u = st.byPhone(phone);
            if (u == null) return fail("该手机号未注册");
            if (pw.isEmpty()) return fail("密码不能为空");
            if (!st.useCode(phone, r.p("code"))) return fail("验证码错误");
            u.pw = pw.toLowerCase();
            return ok(new JSONObject());
        });
        b.on("50019.do", r -> {
            String phone = r.p("phoneNum");
            State.User u = r.user(), other = st.byPhone(phone);
            if (u == null) return fail("请先登录");
            if (!valid(phone)) return fail("手机号格式不正确");
            if (other != null && other != u) return fail("该手机号已绑定其他账号");
            st.sendCode(phone);
            return ok(new JSONObject()).put("status", 2);
        });
        b.on("login/bindMobile.action", r -> {
            // The key "token" carries the verify code here; the caller is found by device.
            String phone = r.p("phoneNum"), pw = r.p("password");
            State.User u = st.devices.get(r.dvd), other = st.byPhone(phone);
            if (u == null) return fail("请先登录");
            if (!valid(phone)) return fail("手机号格式不正确");
            if (other != null && other != u) return fail("该手机号已绑定其他账号");
            if (pw.isEmpty()) return fail("密码不能为空");
            if (!st.useCode(phone, r.p("token"))) return fail("验证码错误");
            u.phone = phone;
            u.pw = pw.toLowerCase();
            u.trial = false;
            return ok(new JSONObject().put("phoneNum", phone));
        });
        b.on("50013.do", r -> {
            State.User u = r.user();
            if (u == null) return fail("请先登录");
            if (r.p("username").trim().isEmpty()) return fail("昵称不能为空");
            u.username = r.p("username").trim();
            return ok(new JSONObject().put("username", u.username));
        });
        b.on("50014.do", r -> {
            State.User u = r.user();
            if (u == null) return fail("请先登录");
            byte[] img = r.files.get("headimg");
            if (img != null && img.length > 0) {
                long now = System.currentTimeMillis();
                if (u.headTime != 0 && now - u.headTime < MONTH) return fail("一个月只能修改一次头像");
                String path = "/img/head/" + u.id + "-" + now + ".jpg";
                st.files.put(path, img);
                u.headTime = now;
                u.headimgurl = Backend.HOST + path;
            } else if (!r.p("headImg").isEmpty()) {
                u.headimgurl = r.p("headImg");
            } else {
                return fail("请选择头像图片");
            }
            return ok(new JSONObject().put("headimgurl", u.headimgurl));
        });
    }

    static boolean valid(String phone) { return phone.matches("1\\d{10}"); }

    /** A new token for u, remembered for the caller's device. */
    static JSONObject session(State st, Req r, State.User u) throws Exception {
        String t = st.token(u);
        if (!r.dvd.isEmpty()) st.devices.put(r.dvd, u);
        return ok(new JSONObject().put("token", t).put("phoneNum", u.phone).put("username", u.username)
                .put("inviteCode", u.inviteCode).put("headimgurl", u.headimgurl)).put("phoneNum", u.phone);
    }
}

// Stand-in backend: one parsed request (form, raw query, multipart, the RSA "data" field) and its caller.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class Req {
    public final String path, method, dvd;
    /** Clear form, query and multipart text fields. */
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** The decrypted JSON of a Style-R "data" field, else empty. */
    public JSONObject d = new JSONObject();
    public final State st;

    Req(HttpExchange ex, String path, Backend b) throws Exception {
        this.path = path;
        this.st = b.state;
        method = ex.getRequestMethod();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) parse(q, false);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
        else if (body.length > 0) parse(new String(body, StandardCharsets.ISO_8859_1), true);
        dvd = params.getOrDefault("dvd", "");
        String data = params.get("data");
        if (data != null && !data.isEmpty() && !data.equals("null")) {
            String t = null;
            try {
                t = decrypt(data, b.key);
            } catch (Exception e) {
                try {
                    t = decrypt(new String(b64(data), StandardCharsets.ISO_8859_1), b.key);
                } catch (Exception ignored) {
                }
            }
            if (t != null && t.startsWith("{")) d = new JSONObject(t);
        }
        State.User u = st.tokens.get(d.optString("token"));
        if (u != null && !dvd.isEmpty()) st.devices.put(dvd, u);
    }

    /** A decrypted data field, else a clear field, else "". */
    public String p(String k) {
        if (d.has(k)) return d.optString(k);
        String v = params.get(k);
        return v == null ? "" : v;
    }

    public boolean has(String k) { return d.has(k) || params.containsKey(k); }

    /** The caller: by the token in data, else by the device id (§1.6); null if unknown. */
    /** The caller: by the token (in data, else a clear field such as a multipart one), else by the device. */
    public State.User user() {
        State.User u = st.tokens.get(p("token"));
        return u != null ? u : st.devices.get(dvd);
    }

    private void parse(String s, boolean form) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try {
                // GET query values are sent raw: keep '+', decode only %XX.
                k = URLDecoder.decode(form ? k : k.replace("+", "%2B"), StandardCharsets.UTF_8);
                v = URLDecoder.decode(form ? v : v.replace("+", "%2B"), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
            }
            params.put(k, v);
        }
    }

    private void multipart(byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\""), file = Pattern.compile("filename=\"");
        for (String part : s.split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            Matcher m = name.matcher(head);
            if (!m.find()) continue;
            String v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = v.getBytes(StandardCharsets.ISO_8859_1);
            if (file.matcher(head).find()) files.put(m.group(1), bytes);
            else params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** Tolerant base64: MIME decoder, ' ' read as '+', URL-safe letters accepted. */
    static byte[] b64(String s) {
        return Base64.getMimeDecoder().decode(s.trim().replace(' ', '+').replace('-', '+').replace('_', '/'));
    }

    static String decrypt(String data, PrivateKey key) throws Exception {
        byte[] in = b64(data);
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += 128) {
            c.init(Cipher.DECRYPT_MODE, key);
            out.write(c.doFinal(in, i, Math.min(128, in.length - i)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}

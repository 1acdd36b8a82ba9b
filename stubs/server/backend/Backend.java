// Stand-in for the app's backend (api.md): a local HTTP server that the JVM's http proxy settings point the app at.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class Backend {
    public interface Handler { Object handle(Req r) throws Exception; }

    /** One line per endpoint group. */
    static final List<Consumer<Backend>> APIS = List.of(StartupApi::register, AccountApi::register, MallApi::register,
            WalletApi::register, EngageApi::register, ShowApi::register, GoodsApi::register, PkApi::register, OrderApi::register);

    public static final String HOST = "http://api.server.example";
    private static volatile Backend current;

    public final State state;
    final PrivateKey key;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;

    private Backend() throws Exception {
        state = new State();
        key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Req.b64(State.text("rsa_private.txt"))));
        for (Consumer<Backend> api : APIS) api.accept(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static Backend start() {
        try {
            return current = new Backend();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a backend and points the JVM's http proxy at it (https is left alone). */
    public static Backend startAndProxy() {
        Backend b = start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(b.port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        return b;
    }

    public static Backend current() { return current; }

    /** The last verify code "sent" to this phone. */
    public static String lastCode(String phone) { return current.state.codes.get(phone); }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        if (current == this) current = null;
    }

    /** path: the part after /json/ (e.g. "30004.do"). */
    public void on(String path, Handler h) { routes.put(path, h); }

    public static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("status", 0).put("message", "ok").put("msg", "ok").put("data", data);
    }

    /** Failure texts must not contain "msg". */
    public static JSONObject fail(String text) throws Exception {
        return new JSONObject().put("status", 1).put("message", text).put("errMsg", text);
    }

    public static String img(String name) { return HOST + "/img/" + name; }

    private void serve(HttpExchange ex) {
        int code = 200;
        Object res;
        try {
            String path = ex.getRequestURI().getPath();
            String key = path.startsWith("/json/") ? path.substring(6) : path;
            Handler h = routes.get(key);
            synchronized (state) {
                if (h != null) {
                    res = h.handle(new Req(ex, key, this));
                } else if (path.startsWith("/img/")) {
                    res = image(path);
                } else if (state.seed.getJSONObject("documents").has(path)) {
                    res = state.seed.getJSONObject("documents").getString(path);
                } else {
                    System.out.println("[backend] no handler for " + path);
                    code = 404;
                    res = fail("接口不存在");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            code = 500;
            res = "{\"status\":1,\"message\":\"服务器错误\",\"errMsg\":\"服务器错误\"}";
        }
        try (OutputStream out = ex.getResponseBody()) {
            byte[] body;
            String type;
            if (res instanceof byte[]) {
                body = (byte[]) res;
                type = body.length > 1 && body[0] == (byte) 0xFF && body[1] == (byte) 0xD8 ? "image/jpeg" : "image/png";
            } else {
                body = res.toString().getBytes(StandardCharsets.UTF_8);
                type = res instanceof String && code == 200 ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.sendResponseHeaders(code, body.length);
            out.write(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] image(String path) throws Exception {
        byte[] b = state.files.get(path);
        if (b != null) return b;
        int c = path.hashCode() | 0xFF404040;
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++) im.setRGB(x, y, x < 4 || y < 4 || x > 59 || y > 59 ? 0xFFFFFF : c);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }
}

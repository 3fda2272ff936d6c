package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's HTTP JSON backend (the real one signs users in and commands the
 * cabinets and devices, so it is not rebuilt). A JDK HttpServer on 127.0.0.1 answers each path
 * the app posts in the envelope that BaseParser reads, from state held in memory and seeded from
 * data.json beside this file; writes change that state, so the next read shows them. Other hosts
 * the app calls (map geocoder and search, H5 pages, downloads) reach it through settings of the
 * run (an OkHttp interceptor, the JDK's default proxy selector), and are answered by "raw" routes.
 */
public class Backend {
    /** Answers one path: returns the envelope's model, or throws Fail for success=false. */
    public interface Handler {
        Object handle(Req req) throws Fail;
    }

    /** Answers one path of another host with a raw body (content type, bytes). */
    public interface RawHandler {
        Raw handle(Req req);
    }

    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public Raw(String type, String body) {
            this(type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A business failure: success false with this code and message. */
    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The code GenericsCallback and CommonUtil.tokenErrorLogin treat as an expired sign-in. */
    public static final String TOKEN_ERROR = "APS500001";

    private static Backend instance;

    public final Gson gson = new Gson();
    /** Every request received since the last reset, in order. */
    public final List<Req> received = Collections.synchronizedList(new ArrayList<Req>());
    /** The current state: the seed's collections, changed by writes. */
    public JsonObject data;
    /** Tokens handed out by login and not yet signed out. */
    final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    /** SMS codes sent, by phone number: the SMS stand-in prints them on the log. */
    final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<String, String>());

    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> openRoutes = new HashSet<>();
    private final Map<String, RawHandler> rawRoutes = new HashMap<>();
    private HttpServer server;

    /** The one instance of this JVM, started on a free port at first use. */
    public static synchronized Backend get() {
        if (instance == null) {
            instance = new Backend();
            instance.start(0);
        }
        return instance;
    }

    public Backend() {
        reset();
        AccountApi.register(this);
        HomeApi.register(this);
        DashApi.register(this);
        ShopApi.register(this);
        DeviceApi.register(this);
        TaskApi.register(this);
        KaReportApi.register(this);
        ContractApi.register(this);
        WebApi.register(this);
    }

    /** Puts the state back to the seed and forgets requests, tokens and codes. */
    public synchronized void reset() {
        try (InputStream in = Backend.class.getResourceAsStream("/standin/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        received.clear();
        tokens.clear();
        smsCodes.clear();
    }

    /** Registers a path that needs a signed-in user. */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers a path that answers without a sign-in (SMS code, login). */
    public void open(String path, Handler handler) {
        routes.put(path, handler);
        openRoutes.add(path);
    }

    /** Registers a path of another host, answered without the envelope. */
    public void raw(String path, RawHandler handler) {
        rawRoutes.put(path, handler);
    }

    public void start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::serve);
        // Answers run side by side (the state is guarded by this object), as a real server's would.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's OkHttpUtils.URL is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The collection of the state with this name (a JSON array), created when absent. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The SMS code last sent to this phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The last request received for this path, or null. */
    public Req last(String path) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.equals(path)) {
                    return received.get(i);
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Req req = new Req(this, exchange, readAll(exchange.getRequestBody()));
        received.add(req);
        RawHandler rawHandler = rawRoutes.get(req.path);
        if (rawHandler != null) {
            Raw raw;
            synchronized (this) {
                raw = rawHandler.handle(req);
            }
            send(exchange, 200, raw.type, raw.body);
            return;
        }
        JsonObject envelope = new JsonObject();
        Handler handler = routes.get(req.path);
        if (handler == null) {
            System.out.println("[stand-in] no answer for " + req.path + " " + req.bodyText);
            send(exchange, 404, "text/plain", ("no route " + req.path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            if (!openRoutes.contains(req.path) && !tokens.contains(req.header("X-APP-TOKEN"))) {
                throw new Fail(TOKEN_ERROR, "登录已失效，请重新登录");
            }
            Object model;
            synchronized (this) {
                model = handler.handle(req);
            }
            envelope.addProperty("success", true);
            envelope.addProperty("errorCode", "");
            envelope.addProperty("errorMessage", "");
            if (model != null) {
                envelope.add("model", model instanceof JsonElement ? (JsonElement) model : gson.toJsonTree(model));
            }
            for (Map.Entry<String, JsonElement> field : req.top.entrySet()) {
                envelope.add(field.getKey(), field.getValue());
            }
        } catch (Fail fail) {
            envelope.addProperty("success", false);
            envelope.addProperty("errorCode", fail.code);
            envelope.addProperty("errorMessage", fail.getMessage());
            envelope.addProperty("errorTips", fail.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.addProperty("success", false);
            envelope.addProperty("errorCode", "SYS500000");
            envelope.addProperty("errorMessage", "服务异常：" + e);
        }
        send(exchange, 200, "application/json;charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

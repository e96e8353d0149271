// Stand-in for the app's backends (the main .json backend behind MyApplication.urlAPI and the ~95
// placeholder hosts, and the life-mall REST backend). A small HTTP proxy on 127.0.0.1: the JVM
// reaches it through http(s).proxyHost/Port, so the app's URLs stay as written. Plain http comes
// as absolute-URI requests, https as CONNECT followed by TLS with the stand-in's own certificate
// (stubs/server/stand-in.p12, made by make-keys.sh). Requests are routed by path to handlers that
// compute their answers from the in-memory State; every *Api class in this package registers its
// handlers through a static register(Server).
package server;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class Server {

    /** Answers one request: a JSONObject/JSONArray (sent as JSON), a String or a byte[] (PNG). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public static final String SESSION_COOKIE = "JSESSIONID";
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gwMwDC0JAMg9mQEkEhIxAAAAAElFTkSuQmCC");

    public final File dir;
    public final State state;
    private final Map<String, Handler> routes = new HashMap<>();
    /** api/add_order.json's own handlers by "action" (order types whose items CoreApi does not price). */
    public final Map<String, Handler> orderTypes = new HashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicInteger total = new AtomicInteger();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> cleartext = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket listener;
    private SSLContext tls;

    public Server(File dir) throws Exception {
        this.dir = dir;
        this.state = new State(new File(dir, "seed.json"));
        registerAreas();
    }

    /** Serves path (e.g. "api/login.json"); "life:" + path serves it on the life-mall hosts only. */
    public synchronized void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler that serves path now, e.g. to wrap it. */
    public synchronized Handler route(String path) {
        return routes.get(path);
    }

    public int start() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "stand-in.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (!listener.isClosed()) {
                    try {
                        final Socket s = listener.accept();
                        Thread c = new Thread(new Runnable() {
                            public void run() {
                                serve(s, null, false);
                            }
                        }, "stand-in-conn");
                        c.setDaemon(true);
                        c.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stand-in");
        t.setDaemon(true);
        t.start();
        return port();
    }

    public int port() {
        return listener.getLocalPort();
    }

    public void stop() throws IOException {
        listener.close();
    }

    /** Reloads the seed and the handlers (a test may replace one with route()): what every test starts from. */
    public synchronized void reset() throws Exception {
        state.reset();
        log.clear();
        cleartext.clear();
        routes.clear();
        orderTypes.clear();
        registerAreas();
    }

    /** Requests being answered (a CONNECT counts until its first request arrives). */
    public int inFlight() {
        return inFlight.get();
    }

    public int total() {
        return total.get();
    }

    /** "METHOD host/path" of every request since the last reset. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** "METHOD host/path" of every request since the last reset that an endpoint answered over plain http. */
    public List<String> cleartext() {
        synchronized (cleartext) {
            return new ArrayList<>(cleartext);
        }
    }

    public String lastSmsCode(String phone) {
        return state.smsCodes.get(phone);
    }

    /** The orders the stand-in holds, oldest first. */
    public List<JSONObject> orders() {
        return state.list("orders");
    }

    private void registerAreas() throws Exception {
        CoreApi.register(this);
        URL here = Server.class.getResource("Server.class");
        if (here == null || !"file".equals(here.getProtocol())) {
            return;
        }
        String[] names = new File(here.toURI()).getParentFile().list();
        for (String name : names == null ? new String[0] : names) {
            if (name.endsWith("Api.class") && !name.equals("CoreApi.class")) {
                Class<?> area = Class.forName("server." + name.substring(0, name.length() - 6));
                area.getMethod("register", Server.class).invoke(null, this);
            }
        }
    }

    private void serve(Socket socket, String tunnelHost, boolean connectPending) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String head;
            while ((head = readHead(in)) != null) {
                inFlight.incrementAndGet();
                total.incrementAndGet();
                if (connectPending) {
                    connectPending = false;
                    inFlight.decrementAndGet();
                }
                Req req;
                try {
                    req = parse(head, in, tunnelHost);
                } catch (Exception e) {
                    inFlight.decrementAndGet();
                    throw new IOException(e);
                }
                if (req.method.equals("CONNECT")) {
                    SSLSocket ssl;
                    try {
                        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                        out.flush();
                        ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, req.host, 443, true);
                        ssl.setUseClientMode(false);
                    } catch (IOException e) {
                        inFlight.decrementAndGet();
                        throw e;
                    }
                    // this request stays in flight until the tunnel's first request arrives
                    serve(ssl, req.host, true);
                    return;
                }
                try {
                    answer(req, out);
                } finally {
                    inFlight.decrementAndGet();
                }
            }
        } catch (IOException e) {
            // the client closed the connection
        } finally {
            if (connectPending) {
                inFlight.decrementAndGet();
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        int last = 0;
        while ((c = in.read()) != -1) {
            b.write(c);
            last = (last << 8) | c;
            if (last == 0x0d0a0d0a || (last & 0xffff) == 0x0a0a) {
                return b.toString("UTF-8");
            }
        }
        return null;
    }

    private Req parse(String head, InputStream in, String tunnelHost) throws IOException {
        String[] lines = head.split("\r?\n");
        String[] first = lines[0].split(" ");
        Req req = new Req(this);
        req.method = first[0];
        req.tls = tunnelHost != null;
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                req.headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
            }
        }
        // the target runs to the last " HTTP/": a URL the app did not encode may hold spaces
        int version = lines[0].lastIndexOf(" HTTP/");
        String target = version > first[0].length() ? lines[0].substring(first[0].length() + 1, version) : first[1];
        if (req.method.equals("CONNECT")) {
            req.host = target.substring(0, target.lastIndexOf(':'));
            return req;
        }
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            req.host = target.substring(target.indexOf("//") + 2, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        } else {
            req.host = tunnelHost != null ? tunnelHost : req.headers.get("host");
        }
        if (req.host != null && req.host.contains(":")) {
            req.host = req.host.substring(0, req.host.indexOf(':'));
        }
        int q = target.indexOf('?');
        req.path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/").replaceFirst("^/", "");
        if (q >= 0) {
            addForm(req.params, target.substring(q + 1));
        }
        req.body = readBody(req.headers, in);
        String text = new String(req.body, StandardCharsets.UTF_8).trim();
        String type = String.valueOf(req.headers.get("content-type"));
        if (type.contains("json") || text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    req.params.put(k, json.isNull(k) ? "" : String.valueOf(json.get(k))); // a JSON null is no value
                }
            } catch (Exception notJson) {
                // left in req.body
            }
        } else if (!type.contains("multipart")) {
            addForm(req.params, text);
        }
        String cookie = req.headers.get("cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    req.cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return req;
    }

    private static void addForm(Map<String, String> params, String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
    }

    private static byte[] readBody(Map<String, String> headers, InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String size = readLine(in).trim();
                int n = Integer.parseInt(size.split(";")[0], 16);
                if (n == 0) {
                    readLine(in);
                    return b.toByteArray();
                }
                copy(in, b, n);
                readLine(in);
            }
        }
        String length = headers.get("content-length");
        copy(in, b, length == null ? 0 : Integer.parseInt(length));
        return b.toByteArray();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder s = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            s.append((char) c);
        }
        return s.toString();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r < 0) {
                throw new IOException("body cut short");
            }
            b.write(buf, 0, r);
            n -= r;
        }
    }

    private void answer(Req req, OutputStream out) throws IOException {
        String line = req.method + " " + req.host + "/" + req.path;
        log.add(line);
        Object result;
        String lower = req.path.toLowerCase();
        Handler h = handler(req);
        try {
            if (h != null) {
                if (!req.tls) {
                    cleartext.add(line);
                }
                synchronized (this) {
                    result = h.handle(req);
                }
            } else if (lower.matches(".*\\.(png|jpe?g|gif|webp|bmp)$") || lower.contains("img") || lower.contains("upload")) {
                result = PNG;
            } else if (lower.endsWith(".htm") || lower.endsWith(".html")) {
                req.contentType = "text/html; charset=UTF-8";
                result = "<html><body>" + req.path + "</body></html>";
            } else {
                System.err.println("[stand-in] no handler: " + req.method + " " + req.host + "/" + req.path);
                req.status = 404;
                result = fail("no such endpoint: " + req.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            req.status = 500;
            result = "{\"success\":false,\"msg\":\"stand-in error\"}";
        }
        byte[] body;
        String type = req.contentType;
        if (result instanceof byte[]) {
            body = (byte[]) result;
            type = type != null ? type : "image/png";
        } else {
            body = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
            type = type != null ? type : "application/json; charset=UTF-8";
        }
        StringBuilder head = new StringBuilder("HTTP/1.1 " + req.status + (req.status == 200 ? " OK" : " Error") + "\r\n");
        head.append("Content-Type: ").append(type).append("\r\nContent-Length: ").append(body.length).append("\r\n");
        for (String c : req.setCookies) {
            head.append("Set-Cookie: ").append(c).append("\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private synchronized Handler handler(Req req) {
        return isLifeHost(req.host) && routes.containsKey("life:" + req.path)
                ? routes.get("life:" + req.path) : routes.get(req.path);
    }

    /** The life-mall REST backend's hosts. */
    static boolean isLifeHost(String host) {
        return host != null && (host.startsWith("lifeapi.") || host.equals("mall.example") || host.equals("api.example")
                || host.equals("life.vendor.example") || host.equals("catalog.backend.example")
                || host.equals("coupon-service.example") || host.equals("smartlife.example"));
    }

    public static JSONObject ok() throws Exception {
        return new JSONObject().put("success", true);
    }

    public static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("success", false).put("msg", msg);
    }

    /** One request: method, host, path (no leading or doubled "/"), params (query, form or JSON body), cookies. */
    public static class Req {
        public final Server server;
        public String method;
        public String host;
        public String path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        public byte[] body;
        public int status = 200;
        public String contentType;
        boolean tls;
        final List<String> setCookies = new ArrayList<>();

        Req(Server server) {
            this.server = server;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The logged-in user of this request's session cookie, or null. */
        public JSONObject user() {
            String token = cookies.containsKey(SESSION_COOKIE) ? cookies.get(SESSION_COOKIE) : headers.get(SESSION_COOKIE.toLowerCase());
            String custId = token == null ? null : server.state.sessions.get(token);
            return custId == null ? null : server.state.find("users", "cust_id", custId);
        }

        public void setCookie(String name, String value) {
            setCookies.add(name + "=" + value + "; Path=/");
        }
    }
}

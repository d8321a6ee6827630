/*
 * Stand-in for the app's backend (it can't be had): a small working replacement in plain JDK Java:
 * HTTP/1.1 on java.net sockets, TLS through javax.net.ssl (see "HTTP/1.1
 * on plain sockets" below for why not com.sun.net.httpserver). It keeps its data in memory, seeded from
 * the files in stubs/server/data/, and computes every answer from that data and the request.
 *
 * Start/stop: Server.start() (idempotent) and Server.stop(); Server.reset() drops all state back to the data files.
 *   Loopback only: http on 127.0.0.1:80, https on 127.0.0.1:443 with the key in target/server.jks (made by the
 *   build with keytool; system property server.keystore). The JVM reaches the app's host names through
 *   -Djdk.net.hosts.file=stubs/hosts and trusts the key through -Djavax.net.ssl.trustStore=target/server.jks.
 *   Data files are found under ${stubs.dir}/server/data (system property stubs.dir, default "stubs").
 *   -Dserver.log=true prints one line per request; -Dserver.http.port / -Dserver.https.port move the ports
 *   (the hosts file has no ports, so only for manual checks). `java server.Server` runs it until killed.
 * Codes a test needs: Server.lastSmsCode(phone), Server.lastCaptchaCode(), Server.captchaCode(sessionId).
 *
 * How to add a route:
 *   1. Put it in the routes class of its area (HomeRoutes, PictureRoutes, DesignerRoutes, AccountRoutes ...), or
 *      make a new class `final class XRoutes implements Server.Area` and add `new XRoutes()` to AREAS below.
 *   2. In register(): Server.get(Server.M, "/some/path/", XRoutes::handler); (also post/put/delete/route).
 *      Hosts: one host constant, or several separated by spaces (Server.M + " " + Server.W). Paths match with or
 *      without the trailing slash and with doubled slashes; "{name}" takes a path variable (r.param("name")),
 *      "**" at the end takes the rest. The first registered match wins.
 *   3. The handler `static Res handler(Req r)` reads r.param/str/integer/number (query, form, multipart text,
 *      path vars), r.json(), r.file(part), r.user() (null when not logged in), r.signatureValid(); and answers
 *      Res.records(list, start, count) / Res.record(map) (Volley), Res.ok(data) (Retrofit data), Res.error(code,msg),
 *      Res.notLoggedIn() (11004) or Res.unauthorized() (HTTP 401 for Retrofit), Res.png(w,h,null).
 *   4. Data: Server.table("name") is the mutable row list of data/name.json (loaded on first use);
 *      Server.dict("name") a map from data/dicts.json; Server.marks(kind, userId) a user's favourites/follows.
 *      Handlers run one at a time (one lock), so they may change rows freely.
 */
package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
    // ---- hosts named by the app ----
    /** Volley main API */
    public static final String M = "m.decor.example";
    /** Volley uploads, forum post, community search, check_username, construct confirm/evaluate */
    public static final String W = "www.decor.example";
    public static final String D3 = "3d.decor.example";
    public static final String MS = "master.decor.example";
    /** image captcha of ImageCodeDialog */
    public static final String MH = "m.host.example";
    /** Volley designcase/getImages */
    public static final String DD = "designer.decor.example";
    /** Retrofit DesignerApi /api/designhome/* */
    public static final String DH = "designer.homeplan.example";
    /** Retrofit DesignerApi /api/favorites/* */
    public static final String AH = "apis.homeplan.example";
    public static final String DA = "designer.decor-app.example";
    public static final String MA = "m.decor-app.example";
    /** NoHttp AccountApi (https) */
    public static final String IH = "m.interiorhub.example";
    /** NoHttp AccountApi.requestUserInfo (https) */
    public static final String AI = "account.interiorhub.example";
    /** hosts whose relative image paths the adapters complete; every path on them is a placeholder PNG */
    public static final String IMG = "img.homedecor.example img.imagecdn.example img.home-design.example "
            + "img.interiorhub.example img.homedesign.example img.cdn.example";
    /** base of the absolute image URLs the API hands out */
    public static final String IMAGE_BASE = "http://img.homedesign.example/";

    /** One area of the API: registers its routes with Server.get/post/put/delete. */
    public interface Area {
        void register();
    }

    public interface Handler {
        Res handle(Req r) throws Exception;
    }

    private static final List<Route> ROUTES = new ArrayList<>();

    /** The route classes, one per area. */
    private static final Area[] AREAS = {
            new HomeRoutes(),
            new PictureRoutes(),
            new DesignerRoutes(),
            new FavoriteRoutes(),
            new AccountRoutes(),
            new ForumRoutes(),
            new ExperienceRoutes(),
            new DiscoveryRoutes(),
            new OrderRoutes(),
            new MeRoutes(),
            new ToolsRoutes(),
            new DiaryRoutes(),
            new MyHomeRoutes(),
    };

    static {
        for (Area a : AREAS) a.register();
        get(IMG, "/**", Server::image);
    }

    public static void get(String hosts, String path, Handler h) {
        route("GET", hosts, path, h);
    }

    public static void post(String hosts, String path, Handler h) {
        route("POST", hosts, path, h);
    }

    public static void put(String hosts, String path, Handler h) {
        route("PUT", hosts, path, h);
    }

    public static void delete(String hosts, String path, Handler h) {
        route("DELETE", hosts, path, h);
    }

    /** method "*" takes any method. */
    public static void route(String method, String hosts, String path, Handler h) {
        Route r = new Route();
        r.method = method;
        r.hosts = new HashSet<>();
        for (String host : hosts.trim().split("\\s+")) r.hosts.add(host.toLowerCase());
        String p = normalize(path);
        r.segs = p.equals("/") ? new String[0] : p.substring(1).split("/");
        r.handler = h;
        ROUTES.add(r);
    }

    private static final class Route {
        String method;
        Set<String> hosts;
        String[] segs;
        Handler handler;

        boolean matchPath(String path, Map<String, String> vars) {
            String[] ps = path.equals("/") ? new String[0] : path.substring(1).split("/");
            for (int k = 0; k < segs.length; k++) {
                if (segs[k].equals("**")) return true;
                if (k >= ps.length) return false;
                if (segs[k].startsWith("{") && segs[k].endsWith("}")) {
                    vars.put(segs[k].substring(1, segs[k].length() - 1), ps[k]);
                } else if (!segs[k].equals(ps[k])) {
                    return false;
                }
            }
            return ps.length == segs.length;
        }
    }

    static String normalize(String path) {
        if (path == null) return "/";
        String p = path.trim().replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) p = "/" + p;
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    // ---- lifecycle ----

    private static final Object LOCK = new Object();
    private static final String RUNNING_KEY = "server.Server.running";
    private static final Runnable STOPPER = Server::stop;
    private static ServerSocket http;
    private static ServerSocket https;
    private static ExecutorService executor;
    private static final Set<Socket> OPEN = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static final List<Thread> ACCEPTORS = new ArrayList<>();

    /** Starts the server on 127.0.0.1 (ports 80 and 443); does nothing when it already runs. */
    public static synchronized void start() {
        if (http != null) return;
        // a copy loaded by another class loader (another Robolectric sandbox) holds the ports: stop it first
        Object other = System.getProperties().get(RUNNING_KEY);
        if (other instanceof Runnable && other != STOPPER) ((Runnable) other).run();
        try {
            InetAddress lo = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            executor = Executors.newCachedThreadPool(run -> {
                Thread t = new Thread(run, "server");
                t.setDaemon(true);
                return t;
            });
            http = new ServerSocket();
            http.setReuseAddress(true);
            http.bind(new InetSocketAddress(lo, Integer.getInteger("server.http.port", 80)), 64);
            accept(http);
            File ks = new File(System.getProperty("server.keystore", "target/server.jks"));
            if (ks.isFile()) {
                https = sslContext(ks).getServerSocketFactory().createServerSocket();
                https.setReuseAddress(true);
                https.bind(new InetSocketAddress(lo, Integer.getInteger("server.https.port", 443)), 64);
                accept(https);
            } else {
                System.err.println("server: no keystore at " + ks.getAbsolutePath() + ", https hosts are not served");
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("server: cannot listen on 127.0.0.1 (" + e + ")", e);
        }
        System.getProperties().put(RUNNING_KEY, STOPPER);
        resolveHosts();
    }

    /**
     * Looks every name of the hosts file up once, so the JVM's address cache (kept by -Dsun.net.inetaddr.ttl=-1) holds it:
     * a Volley thread interrupted by RequestQueue.start() can't read the hosts file, where Android's resolver still answers.
     */
    private static void resolveHosts() {
        String file = System.getProperty("jdk.net.hosts.file");
        if (file == null) return;
        try {
            for (String line : java.nio.file.Files.readAllLines(new File(file).toPath())) {
                String[] names = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < names.length; i++) InetAddress.getByName(names[i]);
            }
        } catch (java.io.IOException e) {
            System.err.println("server: cannot read " + file + " (" + e + ")");
        }
    }

    public static synchronized void stop() {
        for (ServerSocket s : new ServerSocket[]{http, https}) {
            try {
                if (s != null) s.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
        for (Socket s : OPEN) {
            try {
                s.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
        // a closed listening socket frees its port only once the thread blocked in accept() has left it
        for (Thread t : ACCEPTORS) {
            try {
                t.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ACCEPTORS.clear();
        if (executor != null) executor.shutdownNow();
        http = null;
        https = null;
        executor = null;
        if (System.getProperties().get(RUNNING_KEY) == STOPPER) System.getProperties().remove(RUNNING_KEY);
    }

    public static synchronized boolean isRunning() {
        return http != null;
    }

    /** Forgets every change: tables reload from the data files, no sessions, codes or favourites. */
    public static void reset() {
        synchronized (LOCK) {
            DATA.clear();
            SESSIONS.clear();
            SMS.clear();
            LAST_SMS.clear();
            MARKS.clear();
            lastCaptcha = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("server: listening on 127.0.0.1:" + Integer.getInteger("server.http.port", 80)
                + (https != null ? " and :" + Integer.getInteger("server.https.port", 443) : ""));
        Thread.currentThread().join();
    }

    private static SSLContext sslContext(File file) throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(file, pass); // JKS or PKCS12 (keytool's default)
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- HTTP/1.1 on plain sockets ----
    // (Not com.sun.net.httpserver: it answers 400 before any handler to request lines the app does send,
    // "//api/designhome/package/..." (DesignerApi) and raw UTF-8 query bytes (Volley community search).)

    private static void accept(ServerSocket ss) {
        ExecutorService pool = executor;
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    OPEN.add(s);
                    pool.execute(() -> serve(s));
                } catch (IOException | RuntimeException e) {
                    // closed by stop(), or a failed TLS accept
                }
            }
        }, "server-accept");
        t.setDaemon(true);
        t.start();
        ACCEPTORS.add(t);
    }

    /** One connection: requests one after another (keep-alive) until the client closes or says so. */
    private static void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = new BufferedOutputStream(sock.getOutputStream());
            while (true) {
                String line = readLine(in);
                while (line != null && line.isEmpty()) line = readLine(in);
                if (line == null) return;
                Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    if (colon > 0) {
                        headers.computeIfAbsent(h.substring(0, colon).trim(), k -> new ArrayList<>()).add(h.substring(colon + 1).trim());
                    }
                }
                String[] parts = line.split(" ");
                boolean keepAlive = parts.length == 3 && parts[2].equals("HTTP/1.1");
                String conn = first(headers, "Connection");
                if (conn != null) keepAlive = conn.equalsIgnoreCase("keep-alive") || (keepAlive && !conn.equalsIgnoreCase("close"));
                Res res;
                String method = parts[0].toUpperCase();
                if (parts.length < 2) {
                    res = Res.http(400, "请求格式错误");
                    keepAlive = false;
                } else {
                    if ("100-continue".equalsIgnoreCase(first(headers, "Expect"))) {
                        out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                        out.flush();
                    }
                    res = handle(method, parts[1], headers, readBody(in, headers));
                }
                StringBuilder head = new StringBuilder("HTTP/1.1 ").append(res.status).append(' ').append(reason(res.status)).append("\r\n");
                if (res.type != null) head.append("Content-Type: ").append(res.type).append("\r\n");
                if (res.cookie != null) head.append("Set-Cookie: ").append(res.cookie).append("\r\n");
                head.append("Cache-Control: no-cache\r\n");
                head.append("Content-Length: ").append(res.body.length).append("\r\n");
                head.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                if (!method.equals("HEAD")) out.write(res.body);
                out.flush();
                if (!keepAlive) return;
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or timed out
        } finally {
            OPEN.remove(s);
        }
    }

    private static String first(Map<String, List<String>> headers, String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** A line up to LF without CR, bytes as ISO-8859-1 chars (Req re-reads them as UTF-8); null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') break;
            if (c != '\r') sb.append((char) c);
            if (sb.length() > 65536) throw new IOException("line too long");
        }
        return c < 0 && sb.length() == 0 ? null : sb.toString();
    }

    private static byte[] readBody(InputStream in, Map<String, List<String>> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(first(headers, "Transfer-Encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                if (size == null) throw new IOException("chunk expected");
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                        // trailers
                    }
                    return body.toByteArray();
                }
                body.write(in.readNBytes(n));
                readLine(in);
            }
        }
        String len = first(headers, "Content-Length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }

    // ---- dispatch ----

    private static Res handle(String method, String target, Map<String, List<String>> headers, byte[] body) {
        String line = method + " " + target;
        Res res;
        try {
            String host = first(headers, "Host");
            host = host == null ? "" : host.trim().toLowerCase();
            if (host.indexOf(':') >= 0) host = host.substring(0, host.indexOf(':'));
            if (target.startsWith("http://") || target.startsWith("https://")) { // absolute form
                int slash = target.indexOf('/', target.indexOf("//") + 2);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            String path = Req.decodePath(q < 0 ? target : target.substring(0, q));
            line = method + " " + host + target;
            Req r = new Req(method, host, normalize(path), q < 0 ? null : target.substring(q + 1), headers, body);
            synchronized (LOCK) {
                res = dispatch(r);
            }
        } catch (IllegalArgumentException e) {
            res = Res.http(400, "请求格式错误: " + e.getMessage());
        } catch (Throwable t) {
            System.err.println("server: " + line + " failed");
            t.printStackTrace();
            res = Res.http(500, "服务器错误: " + t);
        }
        if (Boolean.getBoolean("server.log")) System.err.println("server: " + line + " -> " + res.status);
        return res;
    }

    private static Res dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : ROUTES) {
            if (!route.hosts.contains(r.host)) continue;
            Map<String, String> vars = new LinkedHashMap<>();
            if (!route.matchPath(r.path, vars)) continue;
            pathKnown = true;
            String m = r.method.equals("HEAD") ? "GET" : r.method;
            if (!route.method.equals("*") && !route.method.equals(m)) continue;
            r.vars.putAll(vars);
            return route.handler.handle(r);
        }
        return pathKnown ? Res.http(405, "不支持的请求方法") : Res.http(404, "接口不存在: " + r.host + r.path);
    }

    // ---- data ----

    private static final Map<String, Object> DATA = new HashMap<>();

    static File dataDir() {
        return new File(System.getProperty("stubs.dir", "stubs"), "server/data");
    }

    /** Parsed content of data/&lt;file&gt;.json (cached; null when the file is missing). */
    public static Object data(String file) {
        synchronized (LOCK) {
            if (!DATA.containsKey(file)) {
                File f = new File(dataDir(), file + ".json");
                Object v = null;
                if (f.isFile()) {
                    try {
                        v = Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        throw new IllegalStateException("server: cannot read " + f, e);
                    }
                }
                DATA.put(file, v);
            }
            return DATA.get(file);
        }
    }

    /** The rows of data/&lt;name&gt;.json (a JSON array of objects); mutable, kept in memory. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> table(String name) {
        synchronized (LOCK) {
            Object v = data(name);
            if (v == null) {
                v = new ArrayList<>();
                DATA.put(name, v);
            }
            return (List<Map<String, Object>>) v;
        }
    }

    /** One dictionary (id -> name, or any object) from data/dicts.json; empty when absent. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> dict(String name) {
        Object all = data("dicts");
        Object d = all instanceof Map ? ((Map<String, Object>) all).get(name) : null;
        return d instanceof Map ? (Map<String, Object>) d : Collections.<String, Object>emptyMap();
    }

    /** Display name of id in dictionary dict ("" when unknown). */
    public static String name(String dict, long id) {
        Object v = dict(dict).get(String.valueOf(id));
        return v == null ? "" : v.toString();
    }

    public static Map<String, Object> find(String table, String key, long id) {
        for (Map<String, Object> row : table(table)) {
            if (lng(row, key) == id) return row;
        }
        return null;
    }

    public static long nextId(String table, String key) {
        long max = 0;
        for (Map<String, Object> row : table(table)) max = Math.max(max, lng(row, key));
        return max + 1;
    }

    public static String str(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? "" : v.toString();
    }

    public static long lng(Map<String, Object> row, String key) {
        Object v = row.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : (long) Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int integer(Map<String, Object> row, String key) {
        return (int) lng(row, key);
    }

    public static double dbl(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public static boolean bool(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v instanceof Boolean ? (Boolean) v : lng(row, key) != 0;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> list(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v instanceof List ? (List<Object>) v : new ArrayList<>();
    }

    /** Filter helper: a filter value of 0 or less means "all". */
    public static boolean matches(Map<String, Object> row, String key, long filter) {
        return filter <= 0 || lng(row, key) == filter;
    }

    /** Absolute URL of a placeholder image. */
    public static String imageUrl(String path) {
        return IMAGE_BASE + path;
    }

    // ---- paging ----

    public static <T> List<T> slice(List<T> all, int start, int count) {
        int from = Math.max(0, Math.min(start, all.size()));
        int to = count < 0 ? all.size() : Math.min(all.size(), from + count);
        return new ArrayList<>(all.subList(from, to));
    }

    /** page from 0, size rows a page */
    public static <T> List<T> page(List<T> all, int page, int size) {
        return slice(all, Math.max(0, page) * Math.max(0, size), Math.max(0, size));
    }

    /** Volley list data: {records, start_index, count, total_count}. */
    public static Map<String, Object> pageData(List<?> all, int start, int count) {
        List<?> rows = slice(all, start, count);
        return Json.obj("records", rows, "start_index", start, "count", rows.size(), "total_count", all.size());
    }

    // ---- sessions, users, login ----

    public static final class Session {
        public final String id;
        /** 0 when not logged in */
        public long userId;
        String captcha;

        Session(String id) {
            this.id = id;
        }
    }

    private static final Map<String, Session> SESSIONS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] JWT_KEY = new byte[32];

    static {
        RANDOM.nextBytes(JWT_KEY);
    }

    public static Session newSession(long userId) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        Session s = new Session(sb.toString());
        s.userId = userId;
        SESSIONS.put(s.id, s);
        return s;
    }

    public static Session session(String id) {
        return SESSIONS.get(id);
    }

    /** Set-Cookie line the app's SessionManager reads: the session, and for a user its id. */
    public static String cookie(Session s) {
        return "sessionid=" + s.id + (s.userId > 0 ? "; userinfo=user_id%3D" + s.userId : "") + "; Path=/";
    }

    public static Map<String, Object> user(long userId) {
        return userId <= 0 ? null : find("users", "user_id", userId);
    }

    public static Map<String, Object> userByName(String username) {
        for (Map<String, Object> u : table("users")) {
            if (str(u, "username").equals(username)) return u;
        }
        return null;
    }

    public static Map<String, Object> addUser(String username, String password, String nickName) {
        Map<String, Object> u = Json.obj("user_id", nextId("users", "user_id"), "username", username,
                "password", password, "nick_name", nickName, "sex", "N", "city_id", 3511L);
        table("users").add(u);
        return u;
    }

    /** The public fields of a user (account/user/detail record, ResponseParser.parseUser). */
    public static Map<String, Object> userRecord(Map<String, Object> u) {
        String avatar = str(u, "avatar_url");
        if (avatar.isEmpty()) avatar = imageUrl("avatar/" + lng(u, "user_id") + "_120x120.png");
        return Json.obj("user_id", lng(u, "user_id"), "avatar_url", avatar, "nick_name", str(u, "nick_name"),
                "sex", str(u, "sex"), "city_id", lng(u, "city_id"),
                "mobile", str(u, "username").matches("1\\d{10}") ? str(u, "username") : "");
    }

    /** JWT (HS256) naming the user, for AI /api/v1/user and Authorization headers. */
    public static String jwt(long userId) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(Json.write(Json.obj("user_id", userId, "iat", now, "exp", now + 30L * 86400))
                .getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64.encodeToString(hmac(head + "." + body));
    }

    /** The user id a valid, unexpired JWT names, else 0. */
    public static long jwtUser(String token) {
        try {
            String[] p = token.trim().split("\\.");
            if (p.length != 3) return 0;
            byte[] want = hmac(p[0] + "." + p[1]);
            if (!MessageDigest.isEqual(want, Base64.getUrlDecoder().decode(p[2]))) return 0;
            Map<String, Object> claims = Res.map(Json.parse(new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8)));
            if (lng(claims, "exp") < System.currentTimeMillis() / 1000) return 0;
            return user(lng(claims, "user_id")) != null ? lng(claims, "user_id") : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static byte[] hmac(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(JWT_KEY, "HmacSHA256"));
            return mac.doFinal(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- captcha and SMS codes ----

    private static final Map<String, String[]> SMS = new HashMap<>();
    private static final Map<String, String> LAST_SMS = new HashMap<>();
    private static final long SMS_TTL = 10 * 60 * 1000L;
    private static String lastCaptcha;

    /** Makes a 4-digit image code for the session (it stays valid until the next one for that session). */
    public static String newCaptcha(Session s) {
        s.captcha = String.format("%04d", RANDOM.nextInt(10000));
        lastCaptcha = s.captcha;
        return s.captcha;
    }

    public static boolean captchaOk(Session s, String code) {
        return s != null && s.captcha != null && code != null && s.captcha.equalsIgnoreCase(code.trim());
    }

    /** Makes a 6-digit SMS code for the phone ("sends" it), valid 10 minutes, until used once. */
    public static String newSmsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_TTL)});
        LAST_SMS.put(phone, code);
        return code;
    }

    /** Checks the SMS code of the phone; a right code is used up when consume is true. */
    public static boolean smsOk(String phone, String code, boolean consume) {
        String[] c = SMS.get(phone);
        if (c == null || code == null || !c[0].equals(code.trim()) || Long.parseLong(c[1]) < System.currentTimeMillis()) {
            return false;
        }
        if (consume) SMS.remove(phone);
        return true;
    }

    /** For tests: the last SMS code made for the phone (null if none). */
    public static String lastSmsCode(String phone) {
        synchronized (LOCK) {
            return LAST_SMS.get(phone);
        }
    }

    /** For tests: the last image code made for any session. */
    public static String lastCaptchaCode() {
        synchronized (LOCK) {
            return lastCaptcha;
        }
    }

    /** For tests: the image code of a session (the app keeps it in pref sessionId_verify). */
    public static String captchaCode(String sessionId) {
        synchronized (LOCK) {
            Session s = SESSIONS.get(sessionId);
            return s == null ? null : s.captcha;
        }
    }

    // ---- favourites and follows per user ----

    private static final Map<String, Set<String>> MARKS = new HashMap<>();

    /** The ids a user marked in one kind ("designer-case", "designer-designer", "picture-case" ...), in order. */
    public static Set<String> marks(String kind, long userId) {
        return MARKS.computeIfAbsent(kind + "/" + userId, k -> new LinkedHashSet<>());
    }

    /** How many users marked the id in one kind (followers of a designer ...). */
    public static int markCount(String kind, long id) {
        int n = 0;
        for (Map.Entry<String, Set<String>> e : MARKS.entrySet()) {
            if (e.getKey().startsWith(kind + "/") && e.getValue().contains(String.valueOf(id))) n++;
        }
        return n;
    }

    // ---- request signature (ApiRequests.buildSignedQuery) ----

    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * sign = lower-case hex MD5 of the parameters plus key=SIGN_KEY, sorted by name, joined as k=v with '&',
     * values as sent before URL encoding (the app's ApkDownloader.sign(params, key) puts "key" into params).
     */
    public static String sign(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.put("key", SIGN_KEY);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : d) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- placeholder images ----

    private static final Pattern SIZE = Pattern.compile("(\\d{1,4})x(\\d{1,4})");
    private static final Map<String, byte[]> PNGS = new HashMap<>();

    /** Any path on an image host: a blank PNG, sized by the last WxH in the path (200x200 otherwise). */
    static Res image(Req r) {
        int w = 200;
        int h = 200;
        // Every path on these hosts gets a blank PNG whose size comes from the last WxH in the
        // path, where the real image hosts serve the stored picture. For example,
        // .../a_640x480_120x90.png gives 120x90, and png() clamps each side to 1..1024.
        Matcher m = SIZE.matcher(r.path);
        while (m.find()) {
            w = Integer.parseInt(m.group(1));
            h = Integer.parseInt(m.group(2));
        }
        return Res.png(w, h, null);
    }

    // 3x5 digit glyphs, one bit a pixel, top row first
    private static final int[] DIGITS = {
            0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    /** A light grey PNG (8-bit grey), with text (digits) drawn dark when not null. */
    public static byte[] png(int w, int h, String text) {
        w = Math.max(1, Math.min(w, 1024));
        h = Math.max(1, Math.min(h, 1024));
        String key = w + "x" + h;
        if (text == null && PNGS.containsKey(key)) return PNGS.get(key);
        byte[] pixels = new byte[h * (w + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) pixels[y * (w + 1) + 1 + x] = (byte) 0xE0;
        }
        if (text != null && !text.isEmpty()) {
            int scale = Math.max(1, Math.min(h * 2 / 3 / 5, w / (text.length() * 4 + 1)));
            int x0 = (w - (text.length() * 4 - 1) * scale) / 2;
            int y0 = (h - 5 * scale) / 2;
            for (int c = 0; c < text.length(); c++) {
                int d = Character.digit(text.charAt(c), 10);
                if (d < 0) continue;
                for (int row = 0; row < 5; row++) {
                    for (int col = 0; col < 3; col++) {
                        if ((DIGITS[d] >> (14 - row * 3 - col) & 1) == 0) continue;
                        for (int dy = 0; dy < scale; dy++) {
                            for (int dx = 0; dx < scale; dx++) {
                                int x = x0 + (c * 4 + col) * scale + dx;
                                int y = y0 + row * scale + dy;
                                if (x >= 0 && x < w && y >= 0 && y < h) pixels[y * (w + 1) + 1 + x] = 0x30;
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 0, 0, 0, 0});
        Deflater def = new Deflater(9);
        def.setInput(pixels);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        def.end();
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        byte[] png = out.toByteArray();
        if (text == null) PNGS.put(key, png);
        return png;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    private Server() {
    }
}

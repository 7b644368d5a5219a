/*
 * The project's stand-in for the lending platform's server (not the real one).
 * LendingServer: the frame. It listens on 127.0.0.1:8080 for every host name of the app (the
 * hosts file in this folder points them here), dispatches "/?plugins&communicate=NAME[&qt=..]
 * [&action=..]" requests to the routes the areas register, and other paths to the path routes.
 * Sessions go by a PHPSESSID cookie. SMS and captcha codes are made here and printed on the log.
 */
package lending;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class LendingServer {

    public static final int PORT = 8080;
    /** The loopback address it listens on; the hosts file given to the app's JVM names the same one. */
    public static final String ADDRESS = System.getProperty("lending.address", "127.0.0.1");
    public static final String SESSION_COOKIE = "PHPSESSID";
    /**
     * Name of a thread each instance keeps while it runs; interrupting it stops that instance.
     * It lets an instance of another class loader (Robolectric sandboxes) be found and stopped.
     */
    private static final String KEEPER = "lending-server-keeper";

    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** A handler of one API request (or one non-API path). */
    public interface Route {
        Reply handle(Request r) throws Exception;
    }

    private static LendingServer instance;

    /** the state; replaced by {@link #reset()} */
    public volatile Store store;
    private final HttpServer http;
    private Thread keeper;
    private boolean stopped;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, Route> paths = new ConcurrentHashMap<String, Route>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    /** every SMS sent, in order: {phone, purpose, code} */
    public final List<String[]> smsLog = Collections.synchronizedList(new ArrayList<String[]>());
    /** the text of the last captcha drawn (any session) */
    public volatile String lastCaptcha;
    private final Random random = new SecureRandom();

    /* ================================================================== start / stop */

    /** Starts the stand-in once per JVM (class loader) and returns it. */
    public static synchronized LendingServer start() {
        if (instance != null) {
            return instance;
        }
        try {
            instance = new LendingServer(Store.load(Store.seedFile()));
        } catch (IOException e) {
            throw new IllegalStateException("lending stand-in cannot listen on " + ADDRESS + ":" + PORT + ": " + e, e);
        }
        return instance;
    }

    public static void main(String[] args) {
        LendingServer s = start();
        System.out.println("Lending stand-in listening on http://" + ADDRESS + ":" + PORT + "/ (every host name; "
                + "API at /?plugins&communicate=NAME), " + s.routes.size() + " routes");
    }

    private LendingServer(Store store) throws IOException {
        this.store = store;
        this.http = bind();
        http.createContext("/", this::exchange);
        // one request at a time: handlers need no locking of the store
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "lending-server");
            t.setDaemon(true);
            return t;
        }));
        IndexRoutes.register(this);
        AccountRoutes.register(this);
        InvestRoutes.register(this);
        BorrowRoutes.register(this);
        UserRoutes.register(this);
        MoneyRoutes.register(this);
        PushRoutes.register(this);
        RecordsRoutes.register(this);
        LoanRoutes.register(this);
        route("captcha", r -> png(captcha(r.session())));
        http.start();
        keeper = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                stop();
            }
        }, KEEPER);
        keeper.setDaemon(true);
        keeper.start();
        log("listening on " + ADDRESS + ":" + PORT + ", seed " + Store.seedFile());
    }

    private static HttpServer bind() throws IOException {
        InetSocketAddress addr = new InetSocketAddress(ADDRESS, PORT);
        try {
            return HttpServer.create(addr, 0);
        } catch (BindException e) {
            // Under Robolectric another sandbox's class loader may hold an instance of its own:
            // that one is stopped (through its keeper thread) and this loader's instance takes over.
            Thread other = null;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (KEEPER.equals(t.getName()) && t.isAlive()) {
                    other = t;
                }
            }
            if (other == null) {
                throw e;
            }
            other.interrupt();
            try {
                other.join(5000);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
            log("took port " + PORT + " over from an instance of another class loader");
            return HttpServer.create(addr, 0);
        }
    }

    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        http.stop(0);
        if (Thread.currentThread() != keeper) {
            keeper.interrupt();
        }
        synchronized (LendingServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        log("stopped");
    }

    /** Back to the seed state: reloads the store and forgets all sessions and codes. */
    public synchronized void reset() {
        store = Store.load(Store.seedFile());
        sessions.clear();
        smsLog.clear();
        lastCaptcha = null;
    }

    /**
     * The pay gateway's word that a recharge order (order number or id) is paid, as only a test
     * gives it: the user's balance grows and the deposit records show it. False for an unknown or
     * already paid order.
     */
    public synchronized boolean markPaid(String orderId) {
        return store.markPaid(orderId);
    }

    /* ================================================================== registration */

    /**
     * Registers an API route. key: communicate[&qt=QT][&action=ACTION], e.g. "borrowList",
     * "message&qt=view", "approve&qt=approvePhone&action=editphonestep2". A request is matched
     * by its full key, then without action, then by communicate alone.
     */
    public void route(String key, Route route) {
        if (routes.put(key, route) != null) {
            log("route " + key + " registered twice, the later one wins");
        }
    }

    /** Registers a non-API path: host (no port, or "*" for any) and a path prefix ("/ad/"). */
    public void path(String host, String pathPrefix, Route route) {
        paths.put(host.toLowerCase() + pathPrefix, route);
    }

    /* ================================================================== replies */

    public static Reply ok(Object data) {
        return ok(data, "操作成功");
    }

    public static Reply ok(Object data, String msg) {
        JSONObject o = envelope(1, msg);
        if (data != null) {
            put(o, "resultData", wrap(data));
        }
        return Reply.json(o);
    }

    public static Reply fail(int code, String msg) {
        return Reply.json(envelope(code, msg));
    }

    public static Reply notLoggedIn() {
        return fail(2, "未登录或登录已超时，请重新登录");
    }

    public static Reply png(byte[] png) {
        return Reply.raw("image/png", png);
    }

    public static Reply html(String html) {
        return Reply.raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String text) {
        return Reply.raw("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply notFound(String what) {
        Reply r = text("not found: " + what);
        r.status = 404;
        return r;
    }

    private static JSONObject envelope(int code, String msg) {
        JSONObject o = new JSONObject();
        put(o, "resultCode", code);
        put(o, "resultMsg", msg == null ? "" : msg);
        return o;
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** JSONObject/JSONArray as is, Map and Collection converted, numbers and strings as is. */
    public static Object wrap(Object data) {
        if (data instanceof JSONObject || data instanceof JSONArray) {
            return data;
        }
        if (data instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                put(o, String.valueOf(e.getKey()), e.getValue() == null ? JSONObject.NULL : wrap(e.getValue()));
            }
            return o;
        }
        if (data instanceof Collection) {
            JSONArray a = new JSONArray();
            for (Object x : (Collection<?>) data) {
                a.put(x == null ? JSONObject.NULL : wrap(x));
            }
            return a;
        }
        if (data instanceof BigDecimal) {
            return Store.num((BigDecimal) data);
        }
        return data;
    }

    /** Thrown by a route's check to answer the request at once with its reply. */
    public static final class Refused extends RuntimeException {
        final Reply reply;

        public Refused(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    /** A reply: a JSON envelope or a raw body. */
    public static final class Reply {
        public int status = 200;
        public String contentType;
        public byte[] body;
        /** set for JSON replies */
        public JSONObject json;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public static Reply json(JSONObject o) {
            Reply r = raw("application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
            r.json = o;
            return r;
        }

        public static Reply raw(String contentType, byte[] body) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.body = body;
            return r;
        }
    }

    /* ================================================================== sessions, SMS, captcha */

    public static final class Session {
        public final String id;
        /** the logged-in user's id, null when nobody is logged in */
        public volatile Integer userId;
        /** SMS code and the phone it went to, per purpose ("reg", "getpwd", ...) */
        public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
        public final Map<String, String> smsPhones = new ConcurrentHashMap<String, String>();
        public volatile String captcha;
        public volatile byte[] captchaPng;
        /** scratch values of multi-step flows */
        public final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

        Session(String id) {
            this.id = id;
        }

        /** true when code is the SMS code last sent for purpose */
        public boolean checkSms(String purpose, String code) {
            String c = smsCodes.get(purpose);
            return c != null && code != null && c.equals(code.trim());
        }

        /** true when code is the captcha last drawn for this session (any letter case) */
        public boolean checkCaptcha(String code) {
            return captcha != null && code != null && captcha.equalsIgnoreCase(code.trim());
        }
    }

    public Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    public Collection<Session> sessions() {
        return sessions.values();
    }

    /** Session over for everyone: every session forgets its user (the cookies stay). */
    public synchronized void expireSessions() {
        for (Session s : sessions.values()) {
            s.userId = null;
        }
        log("all sessions expired");
    }

    /** how many sessions have a user logged in */
    public int loggedInSessions() {
        int n = 0;
        for (Session s : sessions.values()) {
            if (s.userId != null) {
                n++;
            }
        }
        return n;
    }

    /** Makes a 6-digit SMS code for phone, keeps it in the session by purpose and logs it. */
    public String sms(String phone, String purpose, Session s) {
        String code = String.format("%06d", random.nextInt(1000000));
        s.smsCodes.put(purpose, code);
        s.smsPhones.put(purpose, phone == null ? "" : phone);
        smsLog.add(new String[] {phone, purpose, code});
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** the last SMS code sent to phone, or null */
    public String lastSms(String phone) {
        synchronized (smsLog) {
            for (int i = smsLog.size() - 1; i >= 0; i--) {
                if (smsLog.get(i)[0] != null && smsLog.get(i)[0].equals(phone)) {
                    return smsLog.get(i)[2];
                }
            }
        }
        return null;
    }

    /** Draws a new random 4-character captcha into a PNG, kept (text and image) in the session. */
    public byte[] captcha(Session s) throws IOException {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        String code = sb.toString();
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2EA));
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)).brighter());
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(0x80), random.nextInt(0x80), random.nextInt(0x80)));
            g.drawString(String.valueOf(code.charAt(i)), 8 + i * 27, 32 + random.nextInt(7) - 3);
        }
        g.dispose();
        s.captcha = code;
        s.captchaPng = toPng(img);
        lastCaptcha = code;
        log("captcha for session " + s.id + ": " + code);
        return s.captchaPng;
    }

    public static byte[] toPng(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A solid-colour picture with a centred caption (alt when no font here has the glyphs). */
    public static byte[] picture(int w, int h, Color bg, String caption, String alt) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        Font font = fontFor(caption, h / 6);
        String text = caption;
        if (font == null) {
            font = new Font(Font.SANS_SERIF, Font.BOLD, h / 6);
            text = alt;
        }
        g.setFont(font);
        g.setColor(Color.WHITE);
        int tw = g.getFontMetrics().stringWidth(text);
        g.drawString(text, Math.max(4, (w - tw) / 2), h / 2 + g.getFontMetrics().getAscent() / 3);
        g.dispose();
        return toPng(img);
    }

    private static Font fontFor(String text, int size) {
        Font f = new Font(Font.SANS_SERIF, Font.BOLD, size);
        if (f.canDisplayUpTo(text) == -1) {
            return f;
        }
        for (Font any : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            if (any.canDisplayUpTo(text) == -1) {
                return any.deriveFont(Font.BOLD, size);
            }
        }
        return null;
    }

    static void log(String line) {
        System.out.println("[lending] " + line);
    }

    /* ================================================================== requests */

    /** A file part of a multipart body. */
    public static final class Part {
        public final String name, filename, contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: params merged from query and body, files, session and the store. */
    public static final class Request {
        public final LendingServer server;
        public final Store store;
        public final HttpExchange exchange;
        public final String method, host, path, query;
        /** route key (API requests) or null */
        public final String key;
        public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        public final Map<String, List<Part>> files = new LinkedHashMap<String, List<Part>>();
        private Session session;
        boolean newSession;

        Request(LendingServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.store = server.store;
            this.exchange = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            String h = ex.getRequestHeaders().getFirst("Host");
            h = h == null ? "" : h.toLowerCase();
            this.host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
            this.path = ex.getRequestURI().getRawPath();
            this.query = ex.getRequestURI().getRawQuery();
            parseUrlEncoded(query, params);
            readBody();
            String c = param("communicate");
            if (c != null && !c.isEmpty() && "/".equals(path)) {
                String k = c;
                if (param("qt") != null) {
                    k += "&qt=" + param("qt");
                }
                if (param("action") != null) {
                    k += "&action=" + param("action");
                }
                key = k;
            } else {
                key = null;
            }
        }

        private void readBody() throws IOException {
            String ct = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (body.length == 0 || ct == null) {
                return;
            }
            String lct = ct.toLowerCase();
            if (lct.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), params);
            } else if (lct.startsWith("multipart/form-data")) {
                String b = null;
                for (String p : ct.split(";")) {
                    p = p.trim();
                    if (p.toLowerCase().startsWith("boundary=")) {
                        b = p.substring(9).replace("\"", "");
                    }
                }
                if (b != null) {
                    parseMultipart(body, b);
                }
            } else if (lct.startsWith("application/json")) {
                JSONObject o;
                try {
                    o = new JSONObject(new String(body, StandardCharsets.UTF_8));
                } catch (org.json.JSONException e) {
                    return;
                }
                for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
                    String k = it.next();
                    add(params, k, o.optString(k));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int end = next - 2;
                int hdrEnd = indexOf(body, crlf2, start);
                if (hdrEnd >= 0 && hdrEnd + 4 <= end + 2) {
                    String hdrs = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                    byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, end));
                    String name = null, filename = null, type = "application/octet-stream";
                    for (String line : hdrs.split("\r\n")) {
                        String l = line.toLowerCase();
                        if (l.startsWith("content-disposition:")) {
                            name = attr(line, "name");
                            filename = attr(line, "filename");
                        } else if (l.startsWith("content-type:")) {
                            type = line.substring(13).trim();
                        }
                    }
                    if (name != null) {
                        if (filename != null) {
                            List<Part> l = files.get(name);
                            if (l == null) {
                                files.put(name, l = new ArrayList<Part>());
                            }
                            l.add(new Part(name, filename, type, content));
                        } else {
                            add(params, name, new String(content, StandardCharsets.UTF_8));
                        }
                    }
                }
                pos = next;
            }
        }

        private static String attr(String header, String attr) {
            for (String p : header.split(";")) {
                p = p.trim();
                if (p.startsWith(attr + "=")) {
                    return p.substring(attr.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        /** the session; made (and its cookie set with the reply) when the request has none */
        public Session session() {
            if (session == null) {
                String id = cookie(SESSION_COOKIE);
                session = server.session(id);
                if (session == null) {
                    byte[] b = new byte[16];
                    server.random.nextBytes(b);
                    StringBuilder sb = new StringBuilder();
                    for (byte x : b) {
                        sb.append(String.format("%02x", x));
                    }
                    session = new Session(sb.toString());
                    server.sessions.put(session.id, session);
                    newSession = true;
                }
            }
            return session;
        }

        /** the logged-in user of this session, or null */
        public Store.User user() {
            Integer id = session().userId;
            return id == null ? null : store.user(id);
        }

        /** the logged-in user of this session; without one the request is answered as not logged in */
        public Store.User loggedIn() {
            Store.User u = user();
            if (u == null) {
                throw new Refused(notLoggedIn());
            }
            return u;
        }

        public String cookie(String name) {
            List<String> all = exchange.getRequestHeaders().get("Cookie");
            if (all != null) {
                for (String header : all) {
                    for (String c : header.split(";")) {
                        int eq = c.indexOf('=');
                        if (eq > 0 && c.substring(0, eq).trim().equals(name)) {
                            return c.substring(eq + 1).trim();
                        }
                    }
                }
            }
            return null;
        }

        public Headers headers() {
            return exchange.getRequestHeaders();
        }

        public boolean isPost() {
            return "POST".equals(method);
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }

        /** the first value of a param, or null */
        public String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String param(String name, String def) {
            String v = param(name);
            return v == null ? def : v;
        }

        /** all values of a param (also "name[]") */
        public List<String> params(String name) {
            List<String> all = new ArrayList<String>();
            if (params.get(name) != null) {
                all.addAll(params.get(name));
            }
            if (params.get(name + "[]") != null) {
                all.addAll(params.get(name + "[]"));
            }
            return all;
        }

        /** an int param; def when absent or not a whole number */
        public int intParam(String name, int def) {
            try {
                String v = param(name);
                return v == null ? def : new BigDecimal(v.trim()).intValueExact();
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** a decimal param; null when absent or not a number */
        public BigDecimal decimal(String name) {
            try {
                String v = param(name);
                return v == null ? null : new BigDecimal(v.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        public Part file(String name) {
            List<Part> l = files.get(name);
            return l == null || l.isEmpty() ? null : l.get(0);
        }
    }

    static void add(Map<String, List<String>> map, String k, String v) {
        List<String> l = map.get(k);
        if (l == null) {
            map.put(k, l = new ArrayList<String>());
        }
        l.add(v);
    }

    static void parseUrlEncoded(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                add(into, URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                add(into, k, v);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /* ================================================================== dispatch */

    private void exchange(HttpExchange ex) {
        Request r = null;
        Reply reply;
        String what = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI();
        try {
            r = new Request(this, ex);
            synchronized (this) {
                if (r.key != null) {
                    r.session();
                    Route route = routes.get(r.key);
                    if (route == null && r.param("action") != null && r.param("qt") != null) {
                        route = routes.get(r.param("communicate") + "&qt=" + r.param("qt"));
                    }
                    if (route == null) {
                        route = routes.get(r.param("communicate"));
                    }
                    if (route == null) {
                        log("UNKNOWN route " + r.key);
                        reply = fail(0, "unknown request " + r.key);
                    } else {
                        reply = route.handle(r);
                    }
                } else {
                    Route route = null;
                    int best = -1;
                    for (Map.Entry<String, Route> e : paths.entrySet()) {
                        String k = e.getKey();
                        String p = r.host + r.path;
                        String any = "*" + r.path;
                        if ((p.startsWith(k) || any.startsWith(k)) && k.length() > best) {
                            best = k.length();
                            route = e.getValue();
                        }
                    }
                    reply = route == null ? notFound(r.host + r.path) : route.handle(r);
                }
            }
            if (reply == null) {
                reply = fail(0, "no reply for " + r.key);
            }
        } catch (Refused e) {
            reply = e.reply;
        } catch (Throwable e) {
            e.printStackTrace();
            reply = r != null && r.key == null ? text("server error: " + e) : fail(0, "服务器错误: " + e);
            if (r != null && r.key == null) {
                reply.status = 500;
            }
        }
        if (what.length() > 200) {
            what = what.substring(0, 200) + "…";
        }
        log(what + " -> " + reply.status
                + (reply.json != null ? " resultCode " + reply.json.optInt("resultCode") : " " + reply.contentType));
        try {
            Headers h = ex.getResponseHeaders();
            h.set("Content-Type", reply.contentType);
            for (Map.Entry<String, String> e : reply.headers.entrySet()) {
                h.add(e.getKey(), e.getValue());
            }
            if (r != null && r.newSession) {
                h.add("Set-Cookie", SESSION_COOKIE + "=" + r.session.id + "; Path=/");
            }
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            ex.sendResponseHeaders(reply.status, head ? -1 : reply.body.length == 0 ? -1 : reply.body.length);
            if (!head && reply.body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } catch (IOException e) {
            log("reply failed: " + e);
        } finally {
            ex.close();
        }
    }
}

/*
 * The project's stand-in for the lending platform's server (not the real one).
 * Store: all of the stand-in's state, in memory, loaded from the seed file stubs/server/seed.json.
 * Areas read and change it under the server's lock (requests are handled one at a time).
 */
package lending;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {

    /** The app as the platform knows it: the latest version and where its apk is served. */
    public static final class AppInfo {
        public String version;
        /** host (no port) and path of the apk, e.g. files.lending.example + download/x.apk */
        public String apkHost, apkPath;

        public String apkUrl() {
            return "http://" + apkHost + ":" + LendingServer.PORT + "/" + apkPath;
        }
    }

    public static final class User {
        public int id;
        public String username, phone, password, payPassword, realname, email;
        public BigDecimal balance = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
    }

    /** A loan ("borrow") published for investment. */
    public static final class Loan {
        public int id;
        public String nid, title, type, style, status, use, content;
        public int borrowerId;
        public BigDecimal amount, apr, tenderMin, tenderMax, multiple;
        /** term: period in periodUnit ("month" or "day") */
        public int period;
        public String periodUnit = "month";
        /** publish time and how long it stays open for tender */
        public long addtime;
        public int validDays;

        /** sum of all investments in this loan */
        public BigDecimal invested(Store st) {
            BigDecimal sum = BigDecimal.ZERO;
            for (Tender t : st.tenders) {
                if (t.loanId == id) {
                    sum = sum.add(t.amount);
                }
            }
            return sum;
        }

        public BigDecimal remaining(Store st) {
            return amount.subtract(invested(st)).max(BigDecimal.ZERO);
        }

        /** percent invested, 0..100, two decimals */
        public BigDecimal progress(Store st) {
            if (amount.signum() <= 0) {
                return BigDecimal.ZERO;
            }
            return invested(st).multiply(BigDecimal.valueOf(100)).divide(amount, 2, RoundingMode.DOWN)
                    .min(BigDecimal.valueOf(100));
        }

        /** the term in whole months (a day loan counts as its days / 30, rounded up) */
        public int months() {
            return "day".equals(periodUnit) ? Math.max(1, (period + 29) / 30) : period;
        }

        /** the term as the app shows it */
        public String deadline() {
            return period + ("day".equals(periodUnit) ? "天" : "个月");
        }

        public String statusName() {
            String name = STATUS_NAMES.get(status);
            return name == null ? status : name;
        }
    }

    /** One investment in a loan. */
    public static final class Tender {
        public int id, loanId, userId;
        public BigDecimal amount;
        public long addtime;
    }

    public static final class Banner {
        public int id, type;
        /** pic: path on the banner host; url: ad page path on the admin host ("" = no link) */
        public String name, pic, url, color, alt, content;
    }

    /** Loan status codes (the app's status_nid values and more) and the names the app shows. */
    public static final Map<String, String> STATUS_NAMES = new LinkedHashMap<String, String>();
    static {
        STATUS_NAMES.put("loan", "投标中");
        STATUS_NAMES.put("full", "待审核");
        STATUS_NAMES.put("repay", "还款中");
        STATUS_NAMES.put("repayed", "已还完");
        STATUS_NAMES.put("apply", "审核中");
        STATUS_NAMES.put("fail", "流标");
    }

    /** the parsed seed, for sections later areas read themselves */
    public final JSONObject seed;
    public final AppInfo app = new AppInfo();
    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    public final Map<Integer, Loan> loans = new LinkedHashMap<Integer, Loan>();
    public final List<Tender> tenders = new ArrayList<Tender>();
    public final List<Banner> banners = new ArrayList<Banner>();
    private int nextId = 1000;

    private Store(JSONObject seed) {
        this.seed = seed;
    }

    /** A fresh id, unique across all kinds of records of this store. */
    public synchronized int nextId() {
        return ++nextId;
    }

    public User user(int id) {
        return users.get(id);
    }

    public User userByName(String username) {
        for (User u : users.values()) {
            if (u.username != null && u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    public Loan loan(String nid) {
        for (Loan l : loans.values()) {
            if (l.nid.equals(nid)) {
                return l;
            }
        }
        return null;
    }

    public List<Tender> tendersOf(Loan loan) {
        List<Tender> list = new ArrayList<Tender>();
        for (Tender t : tenders) {
            if (t.loanId == loan.id) {
                list.add(t);
            }
        }
        return list;
    }

    /* ------------------------------------------------------------------ loading */

    /** The seed file: -Dlending.seed, else stubs/server/seed.json in or above the working dir. */
    public static File seedFile() {
        String prop = System.getProperty("lending.seed");
        if (prop != null) {
            return new File(prop);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null;
                dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/seed.json");
            if (f.isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("seed.json not found (set -Dlending.seed)");
    }

    public static Store load(File seedFile) {
        try {
            String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
            return parse(new JSONObject(text));
        } catch (Exception e) {
            throw new IllegalStateException("cannot load seed " + seedFile + ": " + e, e);
        }
    }

    static Store parse(JSONObject seed) throws JSONException {
        Store st = new Store(seed);
        long now = System.currentTimeMillis() / 1000;
        JSONObject app = seed.getJSONObject("app");
        st.app.version = app.getString("version");
        st.app.apkHost = app.getString("apkHost");
        st.app.apkPath = app.getString("apkPath");

        JSONArray a = seed.optJSONArray("users");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            User u = new User();
            u.id = o.getInt("id");
            u.username = o.getString("username");
            u.phone = o.optString("phone", null);
            u.password = o.optString("password", null);
            u.payPassword = o.optString("payPassword", null);
            u.realname = o.optString("realname", null);
            u.email = o.optString("email", null);
            u.balance = dec(o, "balance", "0");
            u.frozen = dec(o, "frozen", "0");
            st.users.put(u.id, u);
        }
        a = seed.optJSONArray("loans");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Loan l = new Loan();
            l.id = o.getInt("id");
            l.nid = o.getString("nid");
            l.title = o.getString("title");
            l.type = o.getString("type");
            l.style = o.getString("style");
            l.status = o.getString("status");
            l.use = o.optString("use", "");
            l.content = o.optString("content", "");
            l.borrowerId = o.getInt("borrowerId");
            l.amount = dec(o, "amount", null);
            l.apr = dec(o, "apr", null);
            l.tenderMin = dec(o, "tenderMin", "50");
            l.tenderMax = dec(o, "tenderMax", "0");
            l.multiple = dec(o, "multiple", "50");
            l.period = o.getInt("period");
            l.periodUnit = o.optString("periodUnit", "month");
            l.addtime = now - o.optLong("addedDaysAgo", 0) * 86400L;
            l.validDays = o.optInt("validDays", 10);
            st.loans.put(l.id, l);
        }
        a = seed.optJSONArray("tenders");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Tender t = new Tender();
            t.id = o.getInt("id");
            t.loanId = o.getInt("loanId");
            t.userId = o.getInt("userId");
            t.amount = dec(o, "amount", null);
            t.addtime = now - o.optLong("addedDaysAgo", 0) * 86400L - o.optLong("addedHoursAgo", 0) * 3600L;
            st.tenders.add(t);
        }
        a = seed.optJSONArray("banners");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Banner b = new Banner();
            b.id = o.getInt("id");
            b.type = o.optInt("type", 2);
            b.name = o.getString("name");
            b.pic = o.getString("pic");
            b.url = o.optString("url", "");
            b.color = o.optString("color", "#3A7BD5");
            b.alt = o.optString("alt", "Banner " + b.id);
            b.content = o.optString("content", "");
            st.banners.add(b);
        }
        return st;
    }

    private static BigDecimal dec(JSONObject o, String key, String def) throws JSONException {
        String v = def == null ? o.getString(key) : o.optString(key, def);
        return new BigDecimal(v.trim());
    }

    /* ------------------------------------------------------------------ formatting */

    /** an amount or rate as plain text without trailing zeros: 50000, 12.5 */
    public static String num(BigDecimal d) {
        if (d.signum() == 0) {
            return "0";
        }
        return d.stripTrailingZeros().toPlainString();
    }

    /** an amount with two decimals: 50000.00 */
    public static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** epoch seconds as "yyyy-MM-dd HH:mm:ss" */
    public static String time(long epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(epochSeconds * 1000));
    }
}

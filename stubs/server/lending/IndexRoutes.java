/*
 * The project's stand-in for the lending platform's server (not the real one).
 * IndexRoutes: what the app's home screen calls - the update check (msstrart), the list of loans
 * open for investment (borrowList), the banners (banner) - plus the files those point to: the
 * update apk, the banner pictures and the banners' ad pages.
 */
package lending;

import static lending.LendingServer.fail;
import static lending.LendingServer.html;
import static lending.LendingServer.notFound;
import static lending.LendingServer.ok;
import static lending.LendingServer.png;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lending.LendingServer.Reply;
import lending.LendingServer.Request;
import lending.Store.Banner;
import lending.Store.Loan;

public final class IndexRoutes {

    /** the statuses the home list shows, in list order; status_nid "0" means all of them */
    static final List<String> LISTED = Arrays.asList("loan", "full", "repay");

    /** filter buckets by index, as the app's filter drawer lists them; [low, high), null = open */
    static final BigDecimal[][] RATE = {null, {d(0), d(5)}, {d(5), d(10)}, {d(10), d(15)}, {d(15), d(20)},
            {d(20), d(24)}, {d(24), null}};
    /** months, both ends included */
    static final int[][] MONTHS = {null, {1, 3}, {4, 6}, {7, 12}, {13, Integer.MAX_VALUE}};
    static final BigDecimal[][] AMOUNT = {null, {d(0), d(2000)}, {d(2000), d(5000)}, {d(5000), d(10000)},
            {d(10000), d(30000)}, {d(30000), d(50000)}, {d(50000), null}};

    private IndexRoutes() {
    }

    public static void register(LendingServer server) {
        server.route("msstrart", IndexRoutes::version);
        server.route("borrowList", IndexRoutes::borrowList);
        server.route("banner", IndexRoutes::banners);
        server.path("banner-host.example", "/", IndexRoutes::bannerPicture);
        server.path("admin.lending.example", "/ad/", IndexRoutes::adPage);
        server.path("files.lending.example", "/download/", IndexRoutes::apk);
    }

    /** the latest app version and its apk's URL */
    static Reply version(Request r) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("version", r.store.app.version);
        data.put("appUpdateUrl", r.store.app.apkUrl());
        return ok(data);
    }

    /** loans of the listed statuses, filtered by the drawer's choices, paged */
    static Reply borrowList(Request r) {
        String status = r.param("status_nid", "0");
        int rate = r.intParam("borrow_interestrate", 0);
        int months = r.intParam("spread_month", 0);
        int amount = r.intParam("account_status", 0);
        int page = r.intParam("page", 1);
        int epage = r.intParam("epage", 10);
        if (!"0".equals(status) && !LISTED.contains(status)) {
            return fail(0, "未知的状态: " + status);
        }
        if (rate < 0 || rate >= RATE.length || months < 0 || months >= MONTHS.length || amount < 0
                || amount >= AMOUNT.length || page < 1 || epage < 1) {
            return fail(0, "参数错误");
        }
        List<Loan> found = new ArrayList<Loan>();
        for (Loan l : r.store.loans.values()) {
            if (("0".equals(status) ? LISTED.contains(l.status) : status.equals(l.status))
                    && in(l.apr, RATE[rate]) && in(l.amount, AMOUNT[amount])
                    && (MONTHS[months] == null || l.months() >= MONTHS[months][0] && l.months() <= MONTHS[months][1])) {
                found.add(l);
            }
        }
        // open ones first, then full, then in repayment; newest first within each (then higher id)
        found.sort(Comparator.<Loan>comparingInt(l -> LISTED.indexOf(l.status))
                .thenComparing(Comparator.<Loan>comparingLong(l -> l.addtime).reversed())
                .thenComparing(Comparator.<Loan>comparingInt(l -> l.id).reversed()));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * epage; i < Math.min(found.size(), page * epage); i++) {
            Loan l = found.get(i);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", l.id);
            o.put("title", l.title);
            o.put("borrownid", l.nid);
            o.put("bankMultiple", Store.num(l.multiple));
            o.put("moneySum", Store.num(l.amount));
            o.put("annualrate", Store.num(l.apr));
            o.put("progress", Store.num(l.progress(r.store)));
            o.put("deadline", l.deadline());
            o.put("statusName", l.statusName());
            o.put("status", l.status);
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "暂无数据" : "共" + found.size() + "条");
    }

    /** the banners of the asked type (all when no type is given) */
    static Reply banners(Request r) {
        int type = r.intParam("type", -1);
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Banner b : r.store.banners) {
            if (type == -1 || b.type == type) {
                Map<String, Object> o = new LinkedHashMap<String, Object>();
                o.put("id", b.id);
                o.put("name", b.name);
                o.put("pic", b.pic);
                o.put("url", b.url);
                items.add(o);
            }
        }
        return ok(items);
    }

    /** a banner's picture: its colour and name, drawn now */
    static Reply bannerPicture(Request r) throws Exception {
        String pic = r.path.substring(1);
        for (Banner b : r.store.banners) {
            if (b.pic.equals(pic)) {
                return png(LendingServer.picture(720, 300, Color.decode(b.color), b.name, b.alt));
            }
        }
        return notFound(r.path);
    }

    /** a banner's ad page */
    static Reply adPage(Request r) {
        String url = r.path.substring(1);
        for (Banner b : r.store.banners) {
            if (!b.url.isEmpty() && b.url.equals(url)) {
                return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(b.name)
                        + "</title></head><body style=\"margin:0;font-family:sans-serif\">"
                        + "<div style=\"background:" + b.color + ";color:#fff;padding:40px 16px;font-size:28px\">"
                        + esc(b.name) + "</div><div style=\"padding:16px\">" + b.content + "</div></body></html>");
            }
        }
        return notFound(r.path);
    }

    /**
     * The update file for the platform's current version. There is no real newer build of the
     * app, so this is a small zip naming the version; it is not an installable apk.
     */
    static Reply apk(Request r) throws Exception {
        if (!r.path.substring(1).equals(r.store.app.apkPath())) {
            return notFound(r.path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Lending platform stand-in: update package for version " + r.store.app.version
                    + " (placeholder, not an installable build)\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        Reply reply = Reply.raw("application/vnd.android.package-archive", out.toByteArray());
        reply.headers.put("Content-Disposition", "attachment; filename=\""
                + r.store.app.apkPath().substring(r.store.app.apkPath().lastIndexOf('/') + 1) + "\"");
        return reply;
    }

    private static boolean in(BigDecimal v, BigDecimal[] range) {
        return range == null || v.compareTo(range[0]) >= 0 && (range[1] == null || v.compareTo(range[1]) < 0);
    }

    private static BigDecimal d(int v) {
        return BigDecimal.valueOf(v);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

/*
 * The project's stand-in for the lending platform's server (not the real one).
 * InvestRoutes: the home shortcuts and investing - articles (help, notices, about pages, about
 * us), a loan's detail (tender&qt=project), its investment records (tender&qt=record), the tender
 * page (tender&qt=page), placing a tender (tender&qt=add), the user's interest coupons (coupons),
 * favourite loans (addCared, cancelCared, borrowCared), the earnings calculator (tender&qt=calc),
 * the sample loan contract as a PDF (down_example) and the message switch (messageSwitch).
 */
package lending;

import static lending.LendingServer.fail;
import static lending.LendingServer.notLoggedIn;
import static lending.LendingServer.ok;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lending.LendingServer.Reply;
import lending.LendingServer.Request;
import lending.Store.Article;
import lending.Store.Borrower;
import lending.Store.Coupon;
import lending.Store.Loan;
import lending.Store.Material;
import lending.Store.Tender;
import lending.Store.User;

public final class InvestRoutes {

    /** article categories of the help/notice lists (type_nid) and of the about lists (type) */
    static final List<String> ARTICLE_TYPES = Arrays.asList("cjwt", "feiyong", "publicnotice", "media",
            "borrowhelp", "tzzbz", "zhgl", "shenghe");
    static final List<String> ABOUT_TYPES = Arrays.asList("xgtk", "xggz", "flzc");
    /** the about-us page: the article of this tag */
    static final String ABOUT_US = "aboutus";

    /** repayment styles the calculator knows, with the names the loan page shows */
    public static final Map<String, String> STYLES = new LinkedHashMap<String, String>();
    static {
        STYLES.put("month", "等额本息");
        STYLES.put("endmonth", "按月付息到期还本");
        STYLES.put("end", "到期还本付息");
        STYLES.put("endday", "按天计息到期还本付息");
    }

    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    private InvestRoutes() {
    }

    public static void register(LendingServer server) {
        server.route("article&qt=list", r -> articles(r, false));
        server.route("article&qt=aboutList", r -> articles(r, true));
        server.route("article&qt=view", InvestRoutes::articleById);
        server.route("article&qt=aboutView", InvestRoutes::articleByTag);
        server.route("article&qt=aboutus", InvestRoutes::aboutUs);
        server.route("tender&qt=project", InvestRoutes::project);
        server.route("tender&qt=record", InvestRoutes::records);
        server.route("tender&qt=page", InvestRoutes::tenderPage);
        server.route("tender&qt=add", InvestRoutes::tender);
        server.route("tender&qt=calc", InvestRoutes::calc);
        server.route("coupons", InvestRoutes::coupons);
        server.route("addCared", InvestRoutes::addFavourite);
        server.route("cancelCared", InvestRoutes::cancelFavourite);
        server.route("borrowCared", InvestRoutes::favourites);
        server.route("down_example", InvestRoutes::sampleContract);
        server.route("messageSwitch", InvestRoutes::messageSwitch);
    }

    /* ================================================================== articles */

    /** a category's articles, newest first, paged by page / Epage (or epage) */
    static Reply articles(Request r, boolean about) {
        String type = about ? r.param("type") : r.param("type_nid");
        if (type == null || type.trim().isEmpty()) {
            return fail(0, "请选择文章分类");
        }
        type = type.trim();
        if (!(about ? ABOUT_TYPES : ARTICLE_TYPES).contains(type)) {
            return fail(0, "未知的文章分类: " + type);
        }
        int[] pg = RecordsRoutes.paging(r, 10);
        int page = pg[0], epage = pg[1];
        List<Article> found = new ArrayList<Article>();
        for (Article a : r.store.articles) {
            if (type.equals(a.type)) {
                found.add(a);
            }
        }
        found.sort(Comparator.<Article>comparingLong(a -> a.time).reversed()
                .thenComparing(Comparator.<Article>comparingInt(a -> a.id).reversed()));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Article a : page(found, page, epage)) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            // about items carry their tag and no id: the app opens them by tag
            if (about) {
                o.put("tag", a.tag);
                o.put("type", a.type);
            } else {
                o.put("id", a.id);
                o.put("type_nid", a.type);
            }
            o.put("title", a.title);
            o.put("time", day(a.time));
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "暂无文章" : "共" + found.size() + "篇");
    }

    static Reply articleById(Request r) {
        int id = r.intParam("id", 0);
        for (Article a : r.store.articles) {
            if (a.id == id && a.tag == null) {
                return ok(article(a, a.content));
            }
        }
        return fail(0, "文章不存在");
    }

    static Reply articleByTag(Request r) {
        Article a = byTag(r.store, r.param("tag"));
        if (a == null) {
            return fail(0, "文章不存在");
        }
        return ok(article(a, a.content));
    }

    /** the about-us page, with the platform's figures of today appended */
    static Reply aboutUs(Request r) {
        Article a = byTag(r.store, ABOUT_US);
        if (a == null) {
            return fail(0, "文章不存在");
        }
        Store st = r.store;
        BigDecimal invested = BigDecimal.ZERO;
        for (Tender t : st.tenders) {
            invested = invested.add(t.amount);
        }
        int open = 0;
        for (Loan l : st.loans.values()) {
            if ("loan".equals(l.status)) {
                open++;
            }
        }
        String figures = "<h2>平台数据</h2><p>截至" + day(now()) + "，平台注册用户" + st.users.size() + "人，累计投资"
                + st.tenders.size() + "笔，累计投资金额" + Store.money(invested) + "元，当前在投项目" + open + "个。</p>";
        return ok(article(a, a.content + figures));
    }

    static Article byTag(Store st, String tag) {
        if (tag == null) {
            return null;
        }
        for (Article a : st.articles) {
            if (tag.trim().equals(a.tag)) {
                return a;
            }
        }
        return null;
    }

    /** an article as IndexArticleDetail reads it: content is the HTML in Base64 */
    static Map<String, Object> article(Article a, String html) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", a.id);
        o.put("title", a.title);
        o.put("content", Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8)));
        o.put("publish", Store.time(a.time));
        return o;
    }

    /* ================================================================== loan detail */

    /** the loan page: login state, favourite flag, the loan's facts, its borrower and record */
    static Reply project(Request r) {
        Loan l = loanParam(r);
        if (l == null) {
            return fail(0, "借款标不存在");
        }
        Store st = r.store;
        User u = r.user();
        User borrower = st.user(l.borrowerId);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("login", u == null ? "false" : u.username);
        data.put("isCared", u != null && isFavourite(st, u.id, l.id) ? "yes" : "no");
        data.put("borrowContent", l.content);

        Map<String, Object> basic = new LinkedHashMap<String, Object>();
        basic.put("id", l.id);
        basic.put("userMoney", Store.money(l.remaining(st)));
        basic.put("projectId", l.nid);
        basic.put("refundMode", styleName(l.style));
        basic.put("refundStyle", l.style);
        basic.put("progress", l.progress(st).doubleValue());
        basic.put("starttime", Store.time(l.addtime));
        basic.put("residueTime", String.valueOf(residueSeconds(l)));
        basic.put("apr", Store.num(l.apr));
        basic.put("borrow_type", l.type);
        basic.put("borrowAccount", Store.num(l.amount));
        basic.put("borrowUse", l.use);
        basic.put("borrowPeriod", l.deadline());
        basic.put("titleName", l.title);
        data.put("basicInfo", basic);

        Borrower b = st.borrowers.get(l.borrowerId);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("username", borrower == null ? "" : borrower.username);
        info.put("card_id", b == null || b.cardId == null ? "" : mask(b.cardId, 4, 4));
        if (b != null && "company".equals(b.kind)) {
            info.put("companyName", nz(b.companyName));
            info.put("companyType", nz(b.companyType));
            info.put("havingCar", nz(b.havingCar));
            info.put("housing", nz(b.housing));
            info.put("marry", nz(b.marry));
            info.put("office", nz(b.office));
            info.put("work_city", nz(b.workCity));
        } else {
            info.put("realname", borrower == null || borrower.realname == null ? "" : mask(borrower.realname, 1, 0));
            info.put("phone", borrower == null || borrower.phone == null ? "" : mask(borrower.phone, 3, 4));
            info.put("sex", borrower == null ? "" : nz(borrower.sex));
        }
        data.put("userInfo", info);

        List<Map<String, Object>> materials = new ArrayList<Map<String, Object>>();
        if (b != null) {
            for (Material m : b.materials) {
                Map<String, Object> o = new LinkedHashMap<String, Object>();
                o.put("type_name", m.typeName);
                // a non-empty status is a checked material (the app shows a tick)
                o.put("status", m.checked ? "已审核" : "");
                o.put("addtime", day(m.addtime));
                materials.add(o);
            }
        }
        data.put("materials", materials);
        data.put("borrowLog", borrowLog(st, l.borrowerId));
        return ok(data);
    }

    /** the borrower's record on the platform, computed from the loans and tenders */
    static Map<String, Object> borrowLog(Store st, int userId) {
        int count = 0, success = 0;
        BigDecimal successAmount = BigDecimal.ZERO, repayWait = BigDecimal.ZERO, tendered = BigDecimal.ZERO;
        for (Loan l : st.loans.values()) {
            if (l.borrowerId != userId) {
                continue;
            }
            count++;
            if ("full".equals(l.status) || "repay".equals(l.status) || "repayed".equals(l.status)) {
                success++;
                successAmount = successAmount.add(l.amount);
            }
            if ("repay".equals(l.status)) {
                repayWait = repayWait.add(l.amount).add(Store.interest(l, l.amount));
            }
        }
        for (Tender t : st.tenders) {
            if (t.userId == userId) {
                tendered = tendered.add(t.amount);
            }
        }
        Borrower b = st.borrowers.get(userId);
        User u = st.user(userId);
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("borrowCount", String.valueOf(count));
        o.put("successCount", String.valueOf(success));
        o.put("repayYesCount", String.valueOf(b == null ? 0 : b.repaidPeriods));
        o.put("lateCount", String.valueOf(b == null ? 0 : b.lateCount));
        o.put("seriousLateCount", String.valueOf(b == null ? 0 : b.seriousLateCount));
        o.put("lateAccount", Store.money(b == null ? BigDecimal.ZERO : b.lateAccount));
        o.put("repayWaitAccount", Store.money(repayWait));
        o.put("tenderRecoverWait", Store.money(u == null ? BigDecimal.ZERO : st.receivable(u)));
        o.put("borrowSuccessAccount", Store.money(successAmount));
        o.put("tenderSuccessAccount", Store.money(tendered));
        return o;
    }

    /** the loan's investments, newest first, paged by page / epage */
    static Reply records(Request r) {
        Loan l = loanParam(r);
        if (l == null) {
            return fail(0, "借款标不存在");
        }
        int[] pg = RecordsRoutes.paging(r, 10);
        int page = pg[0], epage = pg[1];
        List<Tender> all = r.store.tendersOf(l);
        all.sort(Comparator.<Tender>comparingLong(t -> t.addtime).reversed()
                .thenComparing(Comparator.<Tender>comparingInt(t -> t.id).reversed()));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Tender t : page(all, page, epage)) {
            User u = r.store.user(t.userId);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", t.id);
            o.put("username", u == null ? "" : maskName(u.username));
            o.put("account", t.amount.doubleValue());
            o.put("addtime", Store.time(t.addtime));
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "暂无投资记录" : "共" + all.size() + "笔，已投资"
                + Store.money(l.invested(r.store)) + "元");
    }

    /* ================================================================== investing */

    /** what the amount dialog needs: the user's money, the loan's type, limits and name */
    static Reply tenderPage(Request r) {
        User u = r.loggedIn();
        Loan l = loanParam(r);
        if (l == null) {
            return fail(0, "借款标不存在");
        }
        String closed = closed(l);
        if (closed != null) {
            return fail(0, closed);
        }
        BigDecimal remaining = l.remaining(r.store);
        BigDecimal exp = experienceMoney(r.store, u);
        BigDecimal can;
        if ("day".equals(l.type)) {
            can = exp.min(remaining);
        } else {
            can = u.balance.min(remaining);
            if (l.tenderMax.signum() > 0) {
                can = can.min(l.tenderMax);
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        // the app parses exp_money as an int
        data.put("exp_money", String.valueOf(exp.setScale(0, RoundingMode.DOWN).intValue()));
        data.put("borrow_type", l.type);
        data.put("userMoney", Store.money(can.max(BigDecimal.ZERO)));
        data.put("useMoney", Store.money(u.balance));
        data.put("tenderMax", Store.num(l.tenderMax));
        data.put("borrowName", l.title);
        data.put("tenderMin", Store.num(l.tenderMin));
        data.put("multiple", Store.num(l.multiple));
        data.put("remaining", Store.money(remaining));
        return ok(data);
    }

    /**
     * Places a tender: borrow_nid, money, coupon_id (optional). The money goes from the balance to
     * frozen (a day loan takes the user's experience money instead), the tender is recorded, a
     * given coupon is used up, and the loan is full once wholly invested.
     */
    static Reply tender(Request r) {
        User u = r.loggedIn();
        Store st = r.store;
        Loan l = loanParam(r);
        if (l == null) {
            return fail(0, "借款标不存在");
        }
        if (!u.approveInfo) {
            return fail(0, "您还没有进行实名认证，请先完成实名认证");
        }
        String closed = closed(l);
        if (closed != null) {
            return fail(0, closed);
        }
        if (l.borrowerId == u.id) {
            return fail(0, "不能投资自己发布的借款");
        }
        BigDecimal money = r.decimal("money");
        if (money == null) {
            return fail(0, "请输入正确的投标金额");
        }
        if (money.signum() <= 0) {
            return fail(0, "投标金额必须大于0");
        }
        if (money.scale() > 2 && money.stripTrailingZeros().scale() > 2) {
            return fail(0, "投标金额最多保留两位小数");
        }
        BigDecimal remaining = l.remaining(st);
        boolean day = "day".equals(l.type);
        BigDecimal exp = experienceMoney(st, u);
        Coupon coupon = null;
        String couponId = r.param("coupon_id");
        if (couponId != null && !couponId.trim().isEmpty()) {
            int cid;
            try {
                cid = Integer.parseInt(couponId.trim());
            } catch (NumberFormatException e) {
                return fail(0, "加息券不存在");
            }
            coupon = coupon(st, cid);
            if (coupon == null || coupon.userId != u.id) {
                return fail(0, "加息券不存在");
            }
            if (coupon.tenderId != null) {
                return fail(0, "加息券已使用");
            }
            if (coupon.expires <= now()) {
                return fail(0, "加息券已过期");
            }
            if (!coupon.loanType.equals(l.type)) {
                return fail(0, "此加息券不能用于该借款标");
            }
        }
        if (day) {
            // a day loan is invested with the whole experience money, the amount the dialog shows
            if (exp.signum() <= 0) {
                return fail(0, "您没有体验金额，不能投该标");
            }
            if (money.compareTo(exp) != 0) {
                return fail(0, "体验标只能按体验金额" + Store.num(exp) + "元投标");
            }
            if (money.compareTo(remaining) > 0) {
                return fail(0, "投标金额超过此标剩余可投金额" + Store.money(remaining) + "元");
            }
        } else {
            // the last part of a loan may be smaller than the minimum or the multiple
            boolean rest = money.compareTo(remaining) == 0;
            if (money.compareTo(l.tenderMin) < 0 && !rest) {
                return fail(0, "投标金额不能低于最小投标金额" + Store.num(l.tenderMin) + "元");
            }
            if (l.multiple.signum() > 0 && money.remainder(l.multiple).signum() != 0 && !rest) {
                return fail(0, "投标金额必须为" + Store.num(l.multiple) + "元的整数倍");
            }
            if (l.tenderMax.signum() > 0 && money.compareTo(l.tenderMax) > 0) {
                return fail(0, "投标金额不能超过最大投标金额" + Store.num(l.tenderMax) + "元");
            }
            if (money.compareTo(remaining) > 0) {
                return fail(0, "投标金额超过此标剩余可投金额" + Store.money(remaining) + "元");
            }
            if (money.compareTo(u.balance) > 0) {
                return fail(0, "账户余额不足");
            }
        }
        Tender t = new Tender();
        t.id = st.nextId();
        t.loanId = l.id;
        t.userId = u.id;
        t.amount = money;
        t.addtime = now();
        if (day) {
            t.experience = true;
            st.experienceMoney.put(u.id, exp.subtract(money));
        } else {
            u.balance = u.balance.subtract(money);
            u.frozen = u.frozen.add(money);
        }
        if (coupon != null) {
            coupon.tenderId = t.id;
            t.couponId = coupon.id;
        }
        st.tenders.add(t);
        if (l.remaining(st).signum() == 0) {
            l.status = "full";
        }
        st.sendMessage(Store.PLATFORM_ID, u.id, "投标成功通知", "您投资的“" + l.title + "”已投标成功，投资金额"
                + Store.money(money) + "元" + (day ? "（体验金）" : "，资金已冻结") + "，满标复审后开始计息。"
                + (coupon != null ? "已使用" + coupon.name + "。" : ""));
        LendingServer.log("tender " + t.id + ": user " + u.username + " " + Store.money(money) + " in loan " + l.nid
                + (coupon != null ? " with coupon " + coupon.id : "") + ("full".equals(l.status) ? ", loan full" : ""));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("tender_id", t.id);
        data.put("money", Store.money(money));
        data.put("balance", Store.money(u.balance));
        data.put("remaining", Store.money(l.remaining(st)));
        data.put("status", l.status);
        return ok(data, "投标成功，投资金额" + Store.money(money) + "元");
    }

    /** the user's usable interest coupons for the loan's type */
    static Reply coupons(Request r) {
        User u = r.loggedIn();
        Loan l = loanParam(r);
        if (l == null) {
            return fail(0, "借款标不存在");
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        long now = now();
        for (Coupon c : r.store.coupons) {
            if (c.userId == u.id && c.tenderId == null && c.expires > now && c.loanType.equals(l.type)) {
                Map<String, Object> o = new LinkedHashMap<String, Object>();
                o.put("id", String.valueOf(c.id));
                o.put("name", c.name);
                o.put("expiretime", day(c.expires));
                o.put("prize_apr", Store.num(c.apr));
                items.add(o);
            }
        }
        return ok(items, items.isEmpty() ? "暂无可用加息券" : "共" + items.size() + "张可用加息券");
    }

    /* ================================================================== favourites */

    static Reply addFavourite(Request r) {
        User u = r.loggedIn();
        Loan l = loanParam(r);
        if (l == null) {
            return fail(0, "借款标不存在");
        }
        List<Integer> mine = favouritesOf(r.store, u.id);
        if (mine.contains(l.id)) {
            return ok(null, "您已收藏此标");
        }
        mine.add(l.id);
        return ok(null, "收藏成功");
    }

    /** borrow_nid: one loan, or several joined by commas (the favourites screen) */
    static Reply cancelFavourite(Request r) {
        User u = r.loggedIn();
        String nids = r.param("borrow_nid", "").trim();
        if (nids.isEmpty()) {
            return fail(0, "请选择要取消收藏的借款标");
        }
        List<Integer> mine = favouritesOf(r.store, u.id);
        int removed = 0;
        for (String nid : nids.split(",")) {
            Loan l = r.store.loan(nid.trim());
            if (l != null && mine.remove(Integer.valueOf(l.id))) {
                removed++;
            }
        }
        if (removed == 0) {
            return fail(3, "未收藏此标");
        }
        return ok(null, removed == 1 ? "已取消收藏" : "已取消收藏" + removed + "个借款标");
    }

    /** the user's favourite loans, the latest added first, paged by page / epage */
    static Reply favourites(Request r) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 10);
        int page = pg[0], epage = pg[1];
        List<Loan> all = new ArrayList<Loan>();
        List<Integer> mine = favouritesOf(r.store, u.id);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Loan l = r.store.loans.get(mine.get(i));
            if (l != null) {
                all.add(l);
            }
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Loan l : page(all, page, epage)) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("borrowName", l.title);
            o.put("borrow_nid", l.nid);
            o.put("account", Store.num(l.amount));
            o.put("apr", Store.num(l.apr));
            o.put("progress", Store.num(l.progress(r.store)));
            o.put("period", l.deadline());
            o.put("borrowStatus", l.statusName());
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "暂无收藏" : "共" + all.size() + "个收藏");
    }

    /** the user's favourite loan ids in the order added (made when missing) */
    public static List<Integer> favouritesOf(Store st, int userId) {
        List<Integer> l = st.favourites.get(userId);
        if (l == null) {
            st.favourites.put(userId, l = new ArrayList<Integer>());
        }
        return l;
    }

    public static boolean isFavourite(Store st, int userId, int loanId) {
        List<Integer> l = st.favourites.get(userId);
        return l != null && l.contains(loanId);
    }

    /* ================================================================== calculator */

    /**
     * account (amount), apr (% a year), period (months; days for endday), bstyle: the repayment
     * plan period by period and its totals.
     */
    static Reply calc(Request r) {
        BigDecimal account = r.decimal("account");
        BigDecimal apr = r.decimal("apr");
        int period = r.intParam("period", 0);
        String style = r.param("bstyle", "").trim();
        if (account == null || account.signum() <= 0) {
            return fail(0, "投标金额必须大于0");
        }
        if (apr == null || apr.signum() < 0) {
            return fail(0, "年利率不正确");
        }
        if (period < 1) {
            return fail(0, "借款期限不正确");
        }
        if (!STYLES.containsKey(style)) {
            return fail(0, "未知的还款方式: " + style);
        }
        account = account.setScale(2, RoundingMode.HALF_UP);
        List<BigDecimal[]> plan = plan(style, account, apr, period);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        BigDecimal total = BigDecimal.ZERO, capital = BigDecimal.ZERO, interest = BigDecimal.ZERO;
        for (BigDecimal[] p : plan) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("account_all", p[0].doubleValue());
            o.put("account_capital", p[1].doubleValue());
            o.put("account_interest", p[2].doubleValue());
            o.put("account_other", p[3].doubleValue());
            list.add(o);
            total = total.add(p[0]);
            capital = capital.add(p[1]);
            interest = interest.add(p[2]);
        }
        Map<String, Object> totals = new LinkedHashMap<String, Object>();
        totals.put("account_total", Store.money(total));
        totals.put("capital_total", Store.money(capital));
        totals.put("interest_total", Store.money(interest));
        // what one (regular) period pays: the first period's payment
        totals.put("repay_month", Store.money(plan.get(0)[0]));
        totals.put("month_apr", apr.divide(BigDecimal.valueOf(12), 2, RoundingMode.HALF_UP).toPlainString());
        totals.put("style_name", STYLES.get(style));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("total", totals);
        data.put("list", list);
        return ok(data);
    }

    /**
     * A repayment plan, each period {payment, capital, interest, capital still owed after it},
     * two decimals:
     * "month" equal monthly instalments (等额本息), the last one settling the rounding;
     * "endmonth" interest each month, the capital with the last month (按月付息到期还本);
     * "end" capital and the interest of all months in one payment at the end (到期还本付息);
     * "endday" a term of period days, capital and day interest (year of 360 days) at the end.
     */
    public static List<BigDecimal[]> plan(String style, BigDecimal capital, BigDecimal apr, int period) {
        BigDecimal yearRate = apr.divide(HUNDRED, 12, RoundingMode.HALF_UP);
        BigDecimal monthRate = yearRate.divide(BigDecimal.valueOf(12), 12, RoundingMode.HALF_UP);
        List<BigDecimal[]> plan = new ArrayList<BigDecimal[]>();
        if ("endday".equals(style)) {
            BigDecimal interest = capital.multiply(yearRate).multiply(BigDecimal.valueOf(period))
                    .divide(BigDecimal.valueOf(360), 2, RoundingMode.HALF_UP);
            plan.add(row(capital.add(interest), capital, interest, BigDecimal.ZERO));
        } else if ("end".equals(style)) {
            BigDecimal interest = capital.multiply(monthRate).multiply(BigDecimal.valueOf(period))
                    .setScale(2, RoundingMode.HALF_UP);
            plan.add(row(capital.add(interest), capital, interest, BigDecimal.ZERO));
        } else if ("endmonth".equals(style)) {
            BigDecimal interest = capital.multiply(monthRate).setScale(2, RoundingMode.HALF_UP);
            for (int i = 1; i <= period; i++) {
                boolean last = i == period;
                BigDecimal c = last ? capital : BigDecimal.ZERO;
                plan.add(row(interest.add(c), c, interest, last ? BigDecimal.ZERO : capital));
            }
        } else {
            BigDecimal instalment;
            if (monthRate.signum() == 0) {
                instalment = capital.divide(BigDecimal.valueOf(period), 2, RoundingMode.HALF_UP);
            } else {
                BigDecimal pow = BigDecimal.ONE.add(monthRate).pow(period);
                instalment = capital.multiply(monthRate).multiply(pow)
                        .divide(pow.subtract(BigDecimal.ONE), 2, RoundingMode.HALF_UP);
            }
            BigDecimal owed = capital;
            for (int i = 1; i <= period; i++) {
                BigDecimal interest = owed.multiply(monthRate).setScale(2, RoundingMode.HALF_UP);
                BigDecimal c = i == period ? owed : instalment.subtract(interest).min(owed);
                owed = owed.subtract(c);
                plan.add(row(c.add(interest), c, interest, owed));
            }
        }
        return plan;
    }

    private static BigDecimal[] row(BigDecimal all, BigDecimal capital, BigDecimal interest, BigDecimal owed) {
        return new BigDecimal[] {all.setScale(2, RoundingMode.HALF_UP), capital.setScale(2, RoundingMode.HALF_UP),
            interest.setScale(2, RoundingMode.HALF_UP), owed.setScale(2, RoundingMode.HALF_UP)};
    }

    /* ================================================================== sample contract */

    /** the sample loan contract (借款协议范本) as a PDF, Base64 in resultData.file */
    static Reply sampleContract(Request r) {
        byte[] pdf = contractPdf(r.store);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("name", "借款协议范本.pdf");
        data.put("size", pdf.length);
        data.put("file", Base64.getEncoder().encodeToString(pdf));
        return ok(data);
    }

    /** The pages of the sample contract: a title in Helvetica, the lines in STSong-Light. */
    static byte[] contractPdf(Store st) {
        List<String[]> pages = new ArrayList<String[]>();
        pages.add(new String[] {"借款协议（范本）", "协议编号：__________", "甲方（出借人）：__________",
            "乙方（借款人）：__________", "丙方（居间服务方）：诺美投网络借贷信息中介平台",
            "甲、乙、丙三方经平等协商，就借款事宜达成如下协议。"});
        pages.add(new String[] {"第一条 借款金额、期限及用途", "借款金额、年化利率、借款期限及用途以借款标的页面所示为准。",
            "第二条 还款方式", "还款方式包括等额本息、按月付息到期还本、到期还本付息，",
            "以借款标的约定为准。乙方应按期足额还款。"});
        pages.add(new String[] {"第三条 逾期还款", "乙方逾期还款的，应按逾期本息每日千分之五支付逾期罚息。",
            "第四条 争议解决", "因本协议引起的争议，三方协商解决；协商不成的，向丙方所在地人民法院起诉。",
            "本协议自甲方投标成功且借款满标复审通过之日起生效。", "签署日期：" + day(now())});
        return Pdf.write("Loan Agreement (Sample)", pages);
    }

    /** A minimal PDF writer: pages of text lines, a Latin and a Chinese (Adobe-GB1) font, xref. */
    static final class Pdf {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private final List<Integer> offsets = new ArrayList<Integer>();

        static byte[] write(String heading, List<String[]> pages) {
            Pdf p = new Pdf();
            p.raw("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
            int n = pages.size();
            // objects: 1 catalog, 2 pages, 3 Helvetica, 4 Type0 font, 5 CID font, 6 descriptor,
            // then page i at 7 + 2i and its content at 8 + 2i
            p.obj(1, "<< /Type /Catalog /Pages 2 0 R >>");
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < n; i++) {
                kids.append(7 + 2 * i).append(" 0 R ");
            }
            p.obj(2, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + n + " >>");
            p.obj(3, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
            p.obj(4, "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H"
                    + " /DescendantFonts [5 0 R] >>");
            p.obj(5, "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                    + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >>"
                    + " /FontDescriptor 6 0 R /DW 1000 >>");
            p.obj(6, "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880]"
                    + " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
            for (int i = 0; i < n; i++) {
                StringBuilder c = new StringBuilder();
                c.append("BT /F1 18 Tf 72 770 Td (").append(literal(heading)).append(") Tj ET\n");
                c.append("BT /F2 14 Tf 20 TL 72 730 Td\n");
                for (String line : pages.get(i)) {
                    c.append('<').append(ucs2(line)).append("> Tj T*\n");
                }
                c.append("ET\n");
                c.append("BT /F1 10 Tf 290 40 Td (").append(i + 1).append(" / ").append(n).append(") Tj ET\n");
                byte[] content = c.toString().getBytes(StandardCharsets.US_ASCII);
                p.obj(7 + 2 * i, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842]"
                        + " /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents " + (8 + 2 * i) + " 0 R >>");
                p.offsets.add(p.out.size());
                p.raw((8 + 2 * i) + " 0 obj\n<< /Length " + content.length + " >>\nstream\n");
                p.out.write(content, 0, content.length);
                p.raw("endstream\nendobj\n");
            }
            int xref = p.out.size();
            int size = 7 + 2 * n;
            StringBuilder x = new StringBuilder("xref\n0 " + size + "\n0000000000 65535 f \n");
            // offsets were recorded in object order 1..size-1
            for (int off : p.offsets) {
                x.append(String.format("%010d 00000 n \n", off));
            }
            x.append("trailer\n<< /Size ").append(size).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
                    .append("\n%%EOF\n");
            p.raw(x.toString());
            return p.out.toByteArray();
        }

        private void obj(int num, String body) {
            offsets.add(out.size());
            raw(num + " 0 obj\n" + body + "\nendobj\n");
        }

        private void raw(String s) {
            byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
            out.write(b, 0, b.length);
        }

        /** the text escaped for a literal string (ASCII text) */
        private static String literal(String s) {
            return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        }

        /** the text as UCS-2 big-endian hex, as the UniGB-UCS2-H encoding reads it */
        private static String ucs2(String s) {
            StringBuilder sb = new StringBuilder();
            for (char ch : s.toCharArray()) {
                sb.append(String.format("%04X", (int) ch));
            }
            return sb.toString();
        }
    }

    /* ================================================================== message switch */

    /** action=update, status=yes|no: whether the user receives the platform's messages */
    static Reply messageSwitch(Request r) {
        User u = r.loggedIn();
        String action = r.param("action", "");
        if ("view".equals(action)) {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("status", receivesMessages(r.store, u.id) ? "yes" : "no");
            return ok(data);
        }
        if (!"update".equals(action)) {
            return fail(0, "参数错误");
        }
        String status = r.param("status", "");
        if (!"yes".equals(status) && !"no".equals(status)) {
            return fail(0, "参数错误");
        }
        r.store.receiveMessages.put(u.id, "yes".equals(status));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("status", status);
        return ok(data, "yes".equals(status) ? "已开启消息接收" : "已关闭消息接收");
    }

    public static boolean receivesMessages(Store st, int userId) {
        Boolean b = st.receiveMessages.get(userId);
        return b == null || b;
    }

    /* ================================================================== helpers */

    /** the loan named by borrow_nid, or null */
    static Loan loanParam(Request r) {
        String nid = r.param("borrow_nid");
        return nid == null ? null : r.store.loan(nid.trim());
    }

    /** why the loan takes no tender now, or null when it is open */
    static String closed(Loan l) {
        if ("full".equals(l.status)) {
            return "此标已满标";
        }
        if (!"loan".equals(l.status)) {
            return "此标当前不可投标（" + l.statusName() + "）";
        }
        if (residueSeconds(l) <= 0) {
            return "此标已过投标期限";
        }
        return null;
    }

    /** seconds left of the loan's tender period (0 once it is no longer open) */
    static long residueSeconds(Loan l) {
        if (!"loan".equals(l.status)) {
            return 0;
        }
        return Math.max(0, l.addtime + l.validDays * 86400L - now());
    }

    public static BigDecimal experienceMoney(Store st, User u) {
        BigDecimal e = st.experienceMoney.get(u.id);
        return e == null ? BigDecimal.ZERO : e;
    }

    static Coupon coupon(Store st, int id) {
        for (Coupon c : st.coupons) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    static String styleName(String style) {
        String n = STYLES.get(style);
        return n == null ? style : n;
    }

    /** keeps the first head and last tail characters, stars in between */
    static String mask(String s, int head, int tail) {
        if (s.length() <= head + tail) {
            return s.isEmpty() ? s : s.substring(0, 1) + "*";
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }

    /** an investor's name as the records show it: tou***01 */
    static String maskName(String name) {
        if (name.length() <= 2) {
            return name.substring(0, 1) + "***";
        }
        int head = Math.min(3, name.length() - 2);
        return name.substring(0, head) + "***" + name.substring(name.length() - 2);
    }

    static <T> List<T> page(List<T> all, int page, int epage) {
        long from = (long) (page - 1) * epage;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + epage)));
    }

    static String day(long epochSeconds) {
        return Store.time(epochSeconds).substring(0, 10);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}

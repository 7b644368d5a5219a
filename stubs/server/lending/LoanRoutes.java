/*
 * The project's stand-in for the lending platform's server (not the real one).
 * LoanRoutes: a borrower's loans and their repayment, and credit limits (额度).
 * - my loans by state: applying (borrowInApply: the user's applications under review, and loans
 *   full and waiting for the second review), tendering (borrowInTend), in repayment
 *   (borrowInRepay, also the 还款 list), paid off (borrowRepayed); a loan's periods (repayList),
 *   the periods the borrower owes (repayListSimple), the loan statistics (borrowStatics);
 * - repaying: one period (repayInfo, repay) or everything left in advance (repayAdvanceInfo,
 *   repayAdvance), with the pay password; the borrower's balance pays, every investor gets the
 *   share of his tenders (capital and interest, plus a coupon's extra interest, which the platform
 *   pays) and a push "回款通知"; periods are paid in order;
 * - credit limits: the overview (creditLineStatics), the applications (creditLineList), the
 *   limit records (creditLineLog), the purposes (borrowUse) and applying (applyCreditLine).
 * A loan's periods are its tenders' periods summed (RecordsRoutes.periods: the repayment style
 * and term, due from the loan's verifyTime); the periods paid are the loan's repaidTimes, so the
 * investors' records (RecordsRoutes) and receivables (Store.receivable) follow every repayment.
 * The contract PDF (downProtocol type=loan) is RecordsRoutes'.
 */
package lending;

import static lending.LendingServer.fail;
import static lending.LendingServer.notLoggedIn;
import static lending.LendingServer.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lending.LendingServer.Reply;
import lending.LendingServer.Request;
import lending.Store.Application;
import lending.Store.Loan;
import lending.Store.Tender;
import lending.Store.User;

public final class LoanRoutes {

    /** late interest (逾期罚息) a day, of the period's capital and interest (the contract's 千分之五) */
    public static final BigDecimal LATE_RATE = new BigDecimal("0.005");

    /** pay password not set: the app then opens the pay password settings */
    public static final int NO_PAY_PASSWORD = 15;

    /** fee names of the repay dialogs */
    public static final String FEE_LATE = "逾期罚息", FEE_INTEREST = "本期利息", FEE_COMPENSATION = "补偿金";

    /** kinds of credit limit (amountType) and their names */
    public static final Map<String, String> LIMIT_TYPES = new LinkedHashMap<String, String>();
    static {
        LIMIT_TYPES.put("credit", "信用额度");
        LIMIT_TYPES.put("vouch", "担保额度");
        LIMIT_TYPES.put("pawn", "抵押额度");
        LIMIT_TYPES.put("vest", "净值额度");
    }

    /** credit application states and their names */
    public static final String APP_PENDING = "apply", APP_PASSED = "pass", APP_REFUSED = "refuse";
    static final Map<String, String> APP_STATUS_NAMES = new LinkedHashMap<String, String>();
    static {
        APP_STATUS_NAMES.put(APP_PENDING, "审核中");
        APP_STATUS_NAMES.put(APP_PASSED, "审核通过");
        APP_STATUS_NAMES.put(APP_REFUSED, "审核未通过");
    }

    /** the limits a credit application may ask for */
    public static final BigDecimal APPLY_MIN = new BigDecimal("1000"), APPLY_MAX = new BigDecimal("5000000");

    private LoanRoutes() {
    }

    public static void register(LendingServer server) {
        server.route("borrowInApply", LoanRoutes::applying);
        server.route("borrowInTend", LoanRoutes::tendering);
        server.route("borrowInRepay", r -> repaying(r, "repay"));
        server.route("borrowRepayed", r -> repaying(r, "repayed"));
        server.route("repayList", LoanRoutes::repayList);
        server.route("repayListSimple", LoanRoutes::owed);
        server.route("borrowStatics", LoanRoutes::statics);
        server.route("repayInfo", LoanRoutes::repayInfo);
        server.route("repay", LoanRoutes::repay);
        server.route("repayAdvanceInfo", LoanRoutes::advanceInfo);
        server.route("repayAdvance", LoanRoutes::repayAdvance);
        server.route("creditLineStatics", LoanRoutes::creditStatics);
        server.route("creditLineList", LoanRoutes::creditApplications);
        server.route("creditLineLog", LoanRoutes::creditLog);
        server.route("borrowUse", LoanRoutes::purposes);
        server.route("applyCreditLine", LoanRoutes::applyCreditLine);
    }

    /* ================================================================== state */

    /** An application for a credit limit (额度申请). */
    public static final class CreditApplication {
        public int id, userId;
        /** credit, vouch, pawn or vest; style: forever (长期) */
        public String type, style = "forever";
        /** asked for, and granted once passed */
        public BigDecimal account, passed = BigDecimal.ZERO;
        /** the purpose (key of CreditLines.uses), the applicant's description and remark */
        public int useKey;
        public String content = "", remark = "";
        /** apply, pass or refuse; the reviewer's word */
        public String status = APP_PENDING, verifyRemark = "";
        /** epoch seconds; verifyTime 0 while not reviewed */
        public long addtime, verifyTime;
    }

    /**
     * The credit limits beyond Store.User's credit and vouch limits, the purposes a limit is asked
     * for, and the applications. The limit records (creditLineLog) are computed from these and the
     * loans: a passed application adds, a reviewed loan uses its amount of the credit limit, a loan
     * repaid returns it.
     */
    public static final class CreditLines {
        /** purposes (borrowUse): key -> name */
        public final Map<Integer, String> uses = new LinkedHashMap<Integer, String>();
        /** by user id: {pawn total, pawn available, vest total, vest available} */
        public final Map<Integer, BigDecimal[]> otherLimits = new LinkedHashMap<Integer, BigDecimal[]>();
        public final List<CreditApplication> applications = new ArrayList<CreditApplication>();

        /** {pawn total, pawn available, vest total, vest available} of the user (made when absent) */
        public BigDecimal[] others(int userId) {
            BigDecimal[] o = otherLimits.get(userId);
            if (o == null) {
                o = new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
                otherLimits.put(userId, o);
            }
            return o;
        }

        public CreditApplication application(int id) {
            for (CreditApplication a : applications) {
                if (a.id == id) {
                    return a;
                }
            }
            return null;
        }
    }

    /** seed "creditLines": {uses: [{key, name}], limits: [{userId, pawnTotal, pawnAvailable,
     * vestTotal, vestAvailable}], applications: [{id, userId, type, account, passed, useKey,
     * content, remark, status, verifyRemark, addedDaysAgo, verifiedDaysAgo}]} */
    static void parse(Store st, JSONObject seed, long now) throws JSONException {
        JSONObject c = seed.optJSONObject("creditLines");
        if (c == null) {
            return;
        }
        CreditLines cl = st.creditLines;
        JSONArray a = c.optJSONArray("uses");
        for (int i = 0; a != null && i < a.length(); i++) {
            cl.uses.put(a.getJSONObject(i).getInt("key"), a.getJSONObject(i).getString("name"));
        }
        a = c.optJSONArray("limits");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            BigDecimal pawn = new BigDecimal(o.optString("pawnTotal", "0"));
            BigDecimal vest = new BigDecimal(o.optString("vestTotal", "0"));
            cl.otherLimits.put(o.getInt("userId"), new BigDecimal[] {pawn,
                new BigDecimal(o.optString("pawnAvailable", pawn.toPlainString())), vest,
                new BigDecimal(o.optString("vestAvailable", vest.toPlainString()))});
        }
        a = c.optJSONArray("applications");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            CreditApplication ap = new CreditApplication();
            ap.id = o.getInt("id");
            ap.userId = o.getInt("userId");
            ap.type = o.getString("type");
            if (!LIMIT_TYPES.containsKey(ap.type)) {
                throw new JSONException("creditLines: unknown limit type " + ap.type);
            }
            ap.account = new BigDecimal(o.getString("account"));
            ap.passed = new BigDecimal(o.optString("passed", "0"));
            ap.useKey = o.optInt("useKey", 1);
            ap.content = o.optString("content", "");
            ap.remark = o.optString("remark", "");
            ap.status = o.optString("status", APP_PENDING);
            ap.verifyRemark = o.optString("verifyRemark", "");
            ap.addtime = now - o.optLong("addedDaysAgo", 0) * 86400L;
            ap.verifyTime = o.has("verifiedDaysAgo") ? now - o.getLong("verifiedDaysAgo") * 86400L : 0;
            cl.applications.add(ap);
        }
    }

    /* ================================================================== periods */

    /** One period of a loan as its borrower owes it: the sum of its tenders' periods. */
    public static final class RepayPeriod {
        /** repay_id: loan id * 1000 + index */
        public int id, index, count;
        public long due, paidTime;
        public boolean paid;
        public BigDecimal money = BigDecimal.ZERO, capital = BigDecimal.ZERO, interest = BigDecimal.ZERO;

        /** whole days late: while unpaid until now, once paid until it was paid */
        public int lateDays(long now) {
            long end = paid ? paidTime : now;
            return end <= due ? 0 : (int) ((end - due) / 86400L);
        }

        /** late interest of the period: its capital and interest, 0.5% a day late */
        public BigDecimal lateFee(long now) {
            return money.multiply(LATE_RATE).multiply(BigDecimal.valueOf(lateDays(now))).setScale(2,
                    RoundingMode.HALF_UP);
        }
    }

    /**
     * The borrower's periods of a loan in repayment or repaid (empty for other loans): the loan's
     * tenders' periods (RecordsRoutes.periods) added up by index; a loan without tenders owes its
     * amount by the same plan.
     */
    public static List<RepayPeriod> periods(Store st, Loan l) {
        List<RepayPeriod> list = new ArrayList<RepayPeriod>();
        if (!"repay".equals(l.status) && !"repayed".equals(l.status)) {
            return list;
        }
        List<Tender> tenders = st.tendersOf(l);
        if (tenders.isEmpty()) {
            Tender whole = new Tender();
            whole.loanId = l.id;
            whole.amount = l.amount;
            tenders.add(whole);
        }
        for (Tender t : tenders) {
            for (RecordsRoutes.Period p : RecordsRoutes.periods(st, l, t)) {
                while (list.size() < p.index) {
                    RepayPeriod rp = new RepayPeriod();
                    rp.index = list.size() + 1;
                    rp.id = l.id * 1000 + rp.index;
                    list.add(rp);
                }
                RepayPeriod rp = list.get(p.index - 1);
                rp.count = p.count;
                rp.due = p.due;
                rp.paid = p.paid;
                rp.paidTime = p.paidTime;
                rp.money = rp.money.add(p.money);
                rp.capital = rp.capital.add(p.capital);
                rp.interest = rp.interest.add(p.interest);
            }
        }
        return list;
    }

    /** the first period not yet paid, or null */
    static RepayPeriod firstUnpaid(List<RepayPeriod> periods) {
        for (RepayPeriod p : periods) {
            if (!p.paid) {
                return p;
            }
        }
        return null;
    }

    /* ================================================================== the platform's steps */

    /**
     * The platform publishes an application (初审通过): a loan open for tender (status loan) made
     * from it; the application then shows no more under 申请中 but as the loan under 招标中.
     */
    public static Loan publish(Store st, Application a) {
        Loan l = new Loan();
        l.id = st.nextId();
        l.nid = a.nid;
        l.title = a.title;
        l.type = a.type;
        l.style = a.style;
        l.status = "loan";
        l.use = a.use == null ? "" : a.use;
        l.content = a.content == null ? "" : a.content;
        l.borrowerId = a.userId;
        l.amount = a.amount;
        l.apr = a.apr;
        l.tenderMin = a.tenderMin == null ? BigDecimal.valueOf(50) : a.tenderMin;
        l.tenderMax = a.tenderMax == null ? BigDecimal.ZERO : a.tenderMax;
        l.multiple = BigDecimal.ONE;
        l.period = a.period;
        l.periodUnit = a.periodUnit;
        l.addtime = InvestRoutes.now();
        l.validDays = a.validDays > 0 ? a.validDays : 10;
        st.loans.put(l.id, l);
        a.status = "published";
        a.loanId = l.id;
        return l;
    }

    /**
     * The platform's second review passes a loan (满标复审通过): repayment begins now (verifyTime);
     * the investors' frozen money goes to the borrower's balance; the loan uses its amount of the
     * borrower's credit limit.
     */
    public static void startRepayment(Store st, Loan l) {
        BigDecimal lent = BigDecimal.ZERO;
        for (Tender t : st.tendersOf(l)) {
            User inv = st.user(t.userId);
            if (inv != null && !t.experience) {
                inv.frozen = inv.frozen.subtract(t.amount).max(BigDecimal.ZERO);
            }
            lent = lent.add(t.amount);
        }
        User b = st.user(l.borrowerId);
        if (b != null) {
            b.balance = b.balance.add(lent.signum() > 0 ? lent : l.amount);
            b.creditAvailable = b.creditAvailable.subtract(l.amount).max(BigDecimal.ZERO);
        }
        l.status = "repay";
        l.verifyTime = InvestRoutes.now();
        l.repaidTimes.clear();
    }

    /**
     * The platform's review of a credit application: passed, the limit of its kind grows by
     * granted (total and available); refused, nothing changes. False when it is not pending.
     */
    public static boolean reviewCreditApplication(Store st, int id, boolean passed, BigDecimal granted,
            String remark) {
        CreditApplication a = st.creditLines.application(id);
        if (a == null || !APP_PENDING.equals(a.status)) {
            return false;
        }
        a.verifyTime = InvestRoutes.now();
        a.verifyRemark = remark == null ? "" : remark;
        if (!passed) {
            a.status = APP_REFUSED;
            return true;
        }
        a.status = APP_PASSED;
        a.passed = granted == null ? a.account : granted;
        User u = st.user(a.userId);
        BigDecimal[] o = st.creditLines.others(a.userId);
        if ("credit".equals(a.type) && u != null) {
            u.creditTotal = u.creditTotal.add(a.passed);
            u.creditAvailable = u.creditAvailable.add(a.passed);
        } else if ("vouch".equals(a.type) && u != null) {
            u.vouchTotal = u.vouchTotal.add(a.passed);
            u.vouchAvailable = u.vouchAvailable.add(a.passed);
        } else if ("pawn".equals(a.type)) {
            o[0] = o[0].add(a.passed);
            o[1] = o[1].add(a.passed);
        } else {
            o[2] = o[2].add(a.passed);
            o[3] = o[3].add(a.passed);
        }
        return true;
    }

    /* ================================================================== my loans */

    /**
     * 申请中: the user's applications not yet published (status first: under review, false: not
     * passed) and the user's loans full and waiting for the second review (full) or failed
     * (full_false), newest first. The app sends status=first: the list from the first review on.
     */
    static Reply applying(Request r) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 5);
        Store st = r.store;
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Application a : st.applications) {
            if (a.userId != u.id || a.loanId != null || "published".equals(a.status)) {
                continue;
            }
            boolean refused = "false".equals(a.status) || "fail".equals(a.status) || "refuse".equals(a.status);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("borrowNid", a.nid);
            o.put("borrowName", a.title);
            o.put("borrowStyle", InvestRoutes.styleName(a.style));
            o.put("apr", Store.num(a.apr));
            o.put("period", a.period + ("day".equals(a.periodUnit) ? "天" : "个月"));
            o.put("account", Store.money(a.amount));
            o.put("applyTime", Store.time(a.addtime));
            o.put("borrowAccountScale", 0);
            o.put("statusName", refused ? "初审未通过" : "初审中");
            o.put("status", refused ? "false" : "first");
            o.put("borrowTypeName", RecordsRoutes.typeName(st, a.type));
            rows.add(new Object[] {a.addtime, a.id, o});
        }
        for (Loan l : st.loans.values()) {
            if (l.borrowerId != u.id || !"full".equals(l.status) && !"fail".equals(l.status)) {
                continue;
            }
            Map<String, Object> o = loanRow(st, l);
            boolean failed = "fail".equals(l.status);
            o.put("statusName", failed ? "复审未通过" : "复审中");
            o.put("status", failed ? "full_false" : "full");
            rows.add(new Object[] {l.addtime, l.id, o});
        }
        rows.sort(Comparator.<Object[]>comparingLong(x -> (Long) x[0]).reversed()
                .thenComparing(Comparator.<Object[]>comparingInt(x -> (Integer) x[1]).reversed()));
        List<Object> items = new ArrayList<Object>();
        for (Object[] x : InvestRoutes.page(rows, pg[0], pg[1])) {
            items.add(x[2]);
        }
        return ok(items, items.isEmpty() ? "暂无借款申请" : "共" + rows.size() + "笔");
    }

    /** 招标中: the user's loans open for tender, newest first */
    static Reply tendering(Request r) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 5);
        List<Loan> all = loansOf(r.store, u, "loan");
        List<Object> items = new ArrayList<Object>();
        for (Loan l : InvestRoutes.page(all, pg[0], pg[1])) {
            items.add(loanRow(r.store, l));
        }
        return ok(items, items.isEmpty() ? "暂无招标中的借款" : "共" + all.size() + "笔");
    }

    /** 还款中 (status repay) / 已还清 (repayed): the user's loans, newest first, with their totals */
    static Reply repaying(Request r, String status) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 5);
        Store st = r.store;
        long now = InvestRoutes.now();
        List<Loan> all = loansOf(st, u, status);
        List<Object> items = new ArrayList<Object>();
        for (Loan l : InvestRoutes.page(all, pg[0], pg[1])) {
            Map<String, Object> o = loanRow(st, l);
            BigDecimal total = BigDecimal.ZERO, paid = BigDecimal.ZERO;
            int late = 0;
            List<RepayPeriod> periods = periods(st, l);
            for (RepayPeriod p : periods) {
                total = total.add(p.money);
                if (p.paid) {
                    paid = paid.add(p.money);
                } else {
                    late = Math.max(late, p.lateDays(now));
                }
            }
            RepayPeriod next = firstUnpaid(periods);
            o.put("repayAccountAll", Store.money(total));
            o.put("repayAccountYes", Store.money(paid));
            o.put("repayAccountWait", Store.money(total.subtract(paid)));
            o.put("lateDays", String.valueOf(late));
            o.put("repay_id", next == null ? "" : String.valueOf(next.id));
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "暂无借款" : "共" + all.size() + "笔");
    }

    /** the user's loans of a status, newest first */
    static List<Loan> loansOf(Store st, User u, String status) {
        List<Loan> list = new ArrayList<Loan>();
        for (Loan l : st.loans.values()) {
            if (l.borrowerId == u.id && status.equals(l.status)) {
                list.add(l);
            }
        }
        list.sort(Comparator.<Loan>comparingLong(l -> l.addtime).reversed()
                .thenComparing(Comparator.<Loan>comparingInt(l -> l.id).reversed()));
        return list;
    }

    /** what every loan list row carries */
    static Map<String, Object> loanRow(Store st, Loan l) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("borrowNid", l.nid);
        o.put("borrowName", l.title);
        o.put("borrowTypeName", RecordsRoutes.typeName(st, l.type));
        o.put("borrowStyle", InvestRoutes.styleName(l.style));
        o.put("apr", Store.num(l.apr));
        o.put("period", l.deadline());
        o.put("account", Store.money(l.amount));
        o.put("applyTime", Store.time(l.addtime));
        o.put("borrowAccountScale", l.progress(st).doubleValue());
        return o;
    }

    /** the logged-in user's loan named by borrow_nid; a reply when there is none */
    static Object ownLoan(Request r, User u) {
        Loan l = InvestRoutes.loanParam(r);
        if (l == null) {
            return fail(0, "借款标不存在");
        }
        if (l.borrowerId != u.id) {
            return fail(0, "这不是您的借款");
        }
        return l;
    }

    /** every period of one of the user's loans (borrow_nid) */
    static Reply repayList(Request r) {
        User u = r.loggedIn();
        Object x = ownLoan(r, u);
        if (x instanceof Reply) {
            return (Reply) x;
        }
        Loan l = (Loan) x;
        Store st = r.store;
        long now = InvestRoutes.now();
        boolean open = "repay".equals(l.status);
        List<Object> items = new ArrayList<Object>();
        for (RepayPeriod p : periods(st, l)) {
            BigDecimal late = p.paid ? p.lateFee(now) : BigDecimal.ZERO;
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", String.valueOf(p.id));
            o.put("borrowNid", l.nid);
            o.put("repayPeriod", String.valueOf(p.index));
            o.put("borrowPeriod", String.valueOf(p.count));
            o.put("repayTime", InvestRoutes.day(p.due));
            o.put("repayAccount", Store.money(p.money));
            o.put("repayInterest", Store.money(p.interest));
            o.put("repayActionTime", p.paid ? Store.time(p.paidTime) : "");
            o.put("repayCapitalYes", Store.money(p.paid ? p.capital : BigDecimal.ZERO));
            o.put("repayInterestYes", Store.money(p.paid ? p.interest : BigDecimal.ZERO));
            o.put("repayAllYes", Store.money(p.paid ? p.money.add(late) : BigDecimal.ZERO));
            // 0 not repaid, 1 repaid
            o.put("status", p.paid ? "1" : "0");
            o.put("lateDays", String.valueOf(p.lateDays(now)));
            o.put("extensionDays", "0");
            o.put("canRepay", open && !p.paid ? "1" : "0");
            o.put("canRepayAdvance", open && !p.paid ? "1" : "0");
            o.put("canExtension", "0");
            o.put("borrowName", l.title);
            o.put("borrowTypeName", RecordsRoutes.typeName(st, l.type));
            o.put("borrowStyle", InvestRoutes.styleName(l.style));
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "该借款尚未开始还款" : "共" + items.size() + "期");
    }

    /** 还款计划: the periods the user owes on loans in repayment, the soonest due first */
    static Reply owed(Request r) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 5);
        Store st = r.store;
        long now = InvestRoutes.now();
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Loan l : loansOf(st, u, "repay")) {
            for (RepayPeriod p : periods(st, l)) {
                if (!p.paid) {
                    rows.add(new Object[] {l, p});
                }
            }
        }
        rows.sort(Comparator.<Object[]>comparingLong(x -> ((RepayPeriod) x[1]).due)
                .thenComparing(Comparator.<Object[]>comparingInt(x -> ((RepayPeriod) x[1]).id)));
        List<Object> items = new ArrayList<Object>();
        for (Object[] x : InvestRoutes.page(rows, pg[0], pg[1])) {
            Loan l = (Loan) x[0];
            RepayPeriod p = (RepayPeriod) x[1];
            int late = p.lateDays(now);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", String.valueOf(p.id));
            o.put("borrowNid", l.nid);
            o.put("borrowName", l.title);
            o.put("repayTime", InvestRoutes.day(p.due));
            o.put("repayPeriod", p.index);
            o.put("borrowPeriod", p.count);
            o.put("repayAccount", Store.money(p.money));
            o.put("repayInterest", Store.money(p.interest));
            o.put("lateDays", late);
            o.put("status", late > 0 ? "已逾期" : "待还款");
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "暂无待还款" : "共" + rows.size() + "期待还");
    }

    /** 借款统计: sums over the user's loans and their periods */
    static Reply statics(Request r) {
        User u = r.loggedIn();
        Store st = r.store;
        long now = InvestRoutes.now();
        int success = 0, ongoing = 0, waitTimes = 0, yesTimes = 0;
        BigDecimal successAmount = BigDecimal.ZERO, ongoingAmount = BigDecimal.ZERO, wait = BigDecimal.ZERO,
                yes = BigDecimal.ZERO, interest = BigDecimal.ZERO, lateUnpaid = BigDecimal.ZERO;
        RepayPeriod soonest = null;
        for (Loan l : st.loans.values()) {
            if (l.borrowerId != u.id) {
                continue;
            }
            if ("loan".equals(l.status)) {
                ongoing++;
                ongoingAmount = ongoingAmount.add(l.amount);
            }
            if (!"repay".equals(l.status) && !"repayed".equals(l.status)) {
                continue;
            }
            success++;
            successAmount = successAmount.add(l.amount);
            for (RepayPeriod p : periods(st, l)) {
                interest = interest.add(p.interest);
                if (p.paid) {
                    yesTimes++;
                    yes = yes.add(p.money).add(p.lateFee(now));
                } else {
                    waitTimes++;
                    wait = wait.add(p.money);
                    if (p.lateDays(now) > 0) {
                        lateUnpaid = lateUnpaid.add(p.money);
                    }
                    if (soonest == null || p.due < soonest.due) {
                        soonest = p;
                    }
                }
            }
        }
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        // the period due soonest (近期待还), with its late interest so far
        o.put("repayWaitNowAccount", Store.money(soonest == null ? BigDecimal.ZERO : soonest.money.add(soonest.lateFee(now))));
        o.put("borrowLoanNum", success);
        o.put("borrowSuccessAccount", Store.money(successAmount));
        o.put("borrowNowAccount", Store.money(ongoingAmount));
        o.put("borrowNowNum", String.valueOf(ongoing));
        o.put("repayWaitAccount", Store.money(wait));
        o.put("repayWaitTimes", String.valueOf(waitTimes));
        o.put("repayYesAccount", Store.money(yes));
        o.put("repayYesTimes", String.valueOf(yesTimes));
        o.put("repayInterest", Store.money(interest));
        o.put("repayLateNoAccount", Store.money(lateUnpaid));
        return ok(o);
    }

    /* ================================================================== repaying */

    /**
     * The period repay_id of the user's loan borrow_nid, checked: the loan in repayment, the
     * period not paid and the one before it paid. A reply when it cannot be paid.
     */
    static Object payablePeriod(Request r, User u, List<RepayPeriod>[] out) {
        Object x = ownLoan(r, u);
        if (x instanceof Reply) {
            return x;
        }
        Loan l = (Loan) x;
        if (!"repay".equals(l.status)) {
            return fail(0, "repayed".equals(l.status) ? "该借款已还清" : "该借款尚未进入还款");
        }
        List<RepayPeriod> periods = periods(r.store, l);
        out[0] = periods;
        int id = r.intParam("repay_id", -1);
        RepayPeriod p = null;
        for (RepayPeriod q : periods) {
            if (q.id == id) {
                p = q;
            }
        }
        if (p == null) {
            return fail(0, "还款期数不存在");
        }
        if (p.paid) {
            return fail(0, "第" + p.index + "期已还款");
        }
        if (p.index > 1 && !periods.get(p.index - 2).paid) {
            return fail(0, "您上一期还没有还款，请先还款上一期");
        }
        return p;
    }

    /** what the 本期还款 dialog shows: the period, its amount, the late interest, the balance */
    @SuppressWarnings("unchecked")
    static Reply repayInfo(Request r) {
        User u = r.loggedIn();
        List<RepayPeriod>[] periods = new List[1];
        Object x = payablePeriod(r, u, periods);
        if (x instanceof Reply) {
            return (Reply) x;
        }
        RepayPeriod p = (RepayPeriod) x;
        Loan l = InvestRoutes.loanParam(r);
        BigDecimal late = p.lateFee(InvestRoutes.now());
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("borrow_name", l.title);
        o.put("repay_period", String.valueOf(p.index));
        o.put("repay_account", Store.money(p.money));
        o.put("repay_all", Store.money(p.money.add(late)));
        o.put("account_balance", Store.money(u.balance));
        List<Object> fee = new ArrayList<Object>();
        fee.add(fee(FEE_LATE, late));
        o.put("fee", fee);
        return ok(o);
    }

    /** pays the period repay_id with the pay password paypassword */
    @SuppressWarnings("unchecked")
    static Reply repay(Request r) {
        User u = r.loggedIn();
        List<RepayPeriod>[] periods = new List[1];
        Object x = payablePeriod(r, u, periods);
        if (x instanceof Reply) {
            return (Reply) x;
        }
        RepayPeriod p = (RepayPeriod) x;
        Reply pw = checkPayPassword(u, r.param("paypassword"));
        if (pw != null) {
            return pw;
        }
        Store st = r.store;
        Loan l = InvestRoutes.loanParam(r);
        long now = InvestRoutes.now();
        BigDecimal late = p.lateFee(now);
        BigDecimal due = p.money.add(late);
        if (u.balance.compareTo(due) < 0) {
            return fail(0, "可用余额不足，本期需还款" + Store.money(due) + "元，可用余额" + Store.money(u.balance) + "元，请先充值");
        }
        u.balance = u.balance.subtract(due);
        if (late.signum() > 0) {
            st.fund(u, "repay_late_fee", FEE_LATE, late.negate(), "[" + l.title + "]第" + p.index + "期逾期罚息",
                    "借款" + l.nid + "第" + p.index + "期逾期" + p.lateDays(now) + "天，罚息" + Store.money(late) + "元");
        }
        payPeriods(st, l, 1, now, false);
        LendingServer.log("repay " + l.nid + " period " + p.index + "/" + p.count + " by user " + u.id + ": "
                + Store.money(due));
        return ok(null, "还款成功，第" + p.index + "期还款" + Store.money(due) + "元"
                + ("repayed".equals(l.status) ? "，该借款已全部还清" : ""));
    }

    /** what the 提前还款 dialog shows: every period left, its capital, the fees, the balance */
    static Reply advanceInfo(Request r) {
        User u = r.loggedIn();
        Object x = advanceable(r, u);
        if (x instanceof Reply) {
            return (Reply) x;
        }
        Loan l = (Loan) x;
        Advance a = advance(r.store, l, InvestRoutes.now());
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("borrow_name", l.title);
        o.put("repay_capital", Store.money(a.capital));
        o.put("repay_all", Store.money(a.total()));
        o.put("account_balance", Store.money(u.balance));
        List<Object> fee = new ArrayList<Object>();
        fee.add(fee(FEE_INTEREST, a.interest));
        fee.add(fee(FEE_COMPENSATION, a.compensation));
        fee.add(fee(FEE_LATE, a.late));
        o.put("fee", fee);
        List<Object> repays = new ArrayList<Object>();
        for (RepayPeriod p : a.left) {
            Map<String, Object> q = new LinkedHashMap<String, Object>();
            q.put("id", p.id);
            q.put("repay_capital", p.capital.doubleValue());
            q.put("repay_period", p.index);
            q.put("repay_time", InvestRoutes.day(p.due));
            repays.add(q);
        }
        o.put("repays", repays);
        return ok(o);
    }

    /** pays everything left of the loan borrow_nid with the pay password paypassword */
    static Reply repayAdvance(Request r) {
        User u = r.loggedIn();
        Object x = advanceable(r, u);
        if (x instanceof Reply) {
            return (Reply) x;
        }
        Loan l = (Loan) x;
        Reply pw = checkPayPassword(u, r.param("paypassword"));
        if (pw != null) {
            return pw;
        }
        Store st = r.store;
        long now = InvestRoutes.now();
        Advance a = advance(st, l, now);
        BigDecimal total = a.total();
        if (u.balance.compareTo(total) < 0) {
            return fail(0, "可用余额不足，提前还款需" + Store.money(total) + "元，可用余额" + Store.money(u.balance) + "元，请先充值");
        }
        u.balance = u.balance.subtract(total);
        if (a.late.signum() > 0) {
            st.fund(u, "repay_late_fee", FEE_LATE, a.late.negate(), "[" + l.title + "]逾期罚息",
                    "借款" + l.nid + "提前还款时逾期各期的罚息" + Store.money(a.late) + "元");
        }
        payPeriods(st, l, a.left.size(), now, true);
        LendingServer.log("advance repay " + l.nid + " (" + a.left.size() + " periods) by user " + u.id + ": "
                + Store.money(total));
        return ok(null, "提前还款成功，共还款" + Store.money(total) + "元，该借款已全部还清");
    }

    /** the user's loan borrow_nid if it can be repaid in advance, else a reply */
    static Object advanceable(Request r, User u) {
        Object x = ownLoan(r, u);
        if (x instanceof Reply) {
            return x;
        }
        Loan l = (Loan) x;
        if (!"repay".equals(l.status)) {
            return fail(0, "repayed".equals(l.status) ? "该借款已还清" : "该借款尚未进入还款");
        }
        if (firstUnpaid(periods(r.store, l)) == null) {
            return fail(0, "该借款已还清");
        }
        return l;
    }

    /**
     * What repaying in advance costs: all the capital left, the interest of the current period
     * (the first unpaid), a compensation to the investors of the interest of the later periods
     * (补偿金: they get what their periods promised), and the late interest of overdue periods.
     */
    static final class Advance {
        final List<RepayPeriod> left = new ArrayList<RepayPeriod>();
        BigDecimal capital = BigDecimal.ZERO, interest = BigDecimal.ZERO, compensation = BigDecimal.ZERO,
                late = BigDecimal.ZERO;

        BigDecimal total() {
            return capital.add(interest).add(compensation).add(late);
        }
    }

    static Advance advance(Store st, Loan l, long now) {
        Advance a = new Advance();
        for (RepayPeriod p : periods(st, l)) {
            if (p.paid) {
                continue;
            }
            if (a.left.isEmpty()) {
                a.interest = p.interest;
            } else {
                a.compensation = a.compensation.add(p.interest);
            }
            a.left.add(p);
            a.capital = a.capital.add(p.capital);
            a.late = a.late.add(p.lateFee(now));
        }
        return a;
    }

    /**
     * Marks the next n unpaid periods of the loan paid now: each investor gets his tenders' share
     * of each (capital and interest, plus a coupon's extra interest from the platform) and a push
     * 回款通知; the borrower's record counts the periods (late ones too); the last period paid makes
     * the loan repayed and returns its amount to the borrower's credit limit.
     */
    static void payPeriods(Store st, Loan l, int n, long now, boolean advance) {
        List<RepayPeriod> before = periods(st, l);
        int from = l.repaidTimes.size();
        Store.Borrower b = st.borrowers.get(l.borrowerId);
        for (int k = 0; k < n && from + k < before.size(); k++) {
            l.repaidTimes.add(now);
            if (b != null) {
                b.repaidPeriods++;
                RepayPeriod p = before.get(from + k);
                if (p.lateDays(now) > 0) {
                    b.lateCount++;
                    b.lateAccount = b.lateAccount.add(p.lateFee(now));
                }
            }
        }
        int to = l.repaidTimes.size();
        Map<Integer, BigDecimal[]> byInvestor = new LinkedHashMap<Integer, BigDecimal[]>();
        for (Tender t : st.tendersOf(l)) {
            User inv = st.user(t.userId);
            if (inv == null) {
                continue;
            }
            for (RecordsRoutes.Period p : RecordsRoutes.periods(st, l, t)) {
                if (p.index <= from || p.index > to) {
                    continue;
                }
                // an experience tender (体验金) brings the interest only: its capital was the platform's
                BigDecimal capital = t.experience ? BigDecimal.ZERO : p.capital;
                BigDecimal interest = p.interest.add(p.award);
                inv.balance = inv.balance.add(capital).add(interest);
                inv.income = inv.income.add(interest);
                BigDecimal[] sum = byInvestor.get(inv.id);
                if (sum == null) {
                    byInvestor.put(inv.id, sum = new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
                }
                sum[0] = sum[0].add(capital);
                sum[1] = sum[1].add(interest);
            }
        }
        int count = before.isEmpty() ? 0 : before.get(0).count;
        String which = to - from == 1 ? "第" + to + "/" + count + "期" : "第" + (from + 1) + "-" + to + "/" + count + "期";
        for (Map.Entry<Integer, BigDecimal[]> e : byInvestor.entrySet()) {
            BigDecimal[] s = e.getValue();
            PushRoutes.push(st, e.getKey(), "0", "回款通知", "您投资的借款「" + l.title + "」" + which
                    + (advance ? "已提前还款" : "已还款") + "，回款" + Store.money(s[0].add(s[1])) + "元（本金"
                    + Store.money(s[0]) + "元，利息" + Store.money(s[1]) + "元）已到账。");
        }
        if (to >= before.size() && !before.isEmpty()) {
            l.status = "repayed";
            User borrower = st.user(l.borrowerId);
            if (borrower != null) {
                borrower.creditAvailable = borrower.creditAvailable.add(l.amount).min(
                        borrower.creditTotal.max(borrower.creditAvailable));
            }
        }
    }

    /** null when password is the user's pay password, else the reply */
    static Reply checkPayPassword(User u, String password) {
        if (u.payPassword == null || u.payPassword.isEmpty()) {
            return fail(NO_PAY_PASSWORD, "您还没有设置交易密码，请先设置交易密码");
        }
        if (password == null || password.isEmpty()) {
            return fail(0, "请输入交易密码");
        }
        if (!u.payPassword.equals(password)) {
            return fail(0, "交易密码错误");
        }
        return null;
    }

    static Map<String, Object> fee(String name, BigDecimal account) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("name", name);
        o.put("account", Store.money(account));
        return o;
    }

    /* ================================================================== credit limits */

    /** the user's limits: total of all kinds, available, frozen, and each kind's total */
    static Reply creditStatics(Request r) {
        User u = r.loggedIn();
        Store st = r.store;
        BigDecimal[] o = st.creditLines.others(u.id);
        BigDecimal total = u.creditTotal.add(u.vouchTotal).add(o[0]).add(o[2]);
        BigDecimal available = u.creditAvailable.add(u.vouchAvailable).add(o[1]).add(o[3]);
        // what is used of the limits but not lent out: held by loans applied for or under tender
        BigDecimal owed = BigDecimal.ZERO;
        for (Loan l : loansOf(st, u, "repay")) {
            for (RepayPeriod p : periods(st, l)) {
                if (!p.paid) {
                    owed = owed.add(p.capital);
                }
            }
        }
        BigDecimal frozen = total.subtract(available).subtract(owed).max(BigDecimal.ZERO);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("creditTotal", Store.money(total));
        d.put("creditUse", Store.money(available));
        d.put("creditFrost", Store.money(frozen));
        d.put("credit", Store.money(u.creditTotal));
        d.put("vouch", Store.money(u.vouchTotal));
        d.put("pawn", Store.money(o[0]));
        d.put("vest", Store.money(o[2]));
        return ok(d);
    }

    /** the user's credit applications, newest first */
    static Reply creditApplications(Request r) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 5);
        List<CreditApplication> all = new ArrayList<CreditApplication>();
        for (CreditApplication a : r.store.creditLines.applications) {
            if (a.userId == u.id) {
                all.add(a);
            }
        }
        all.sort(Comparator.<CreditApplication>comparingLong(a -> a.addtime).reversed()
                .thenComparing(Comparator.<CreditApplication>comparingInt(a -> a.id).reversed()));
        List<Object> items = new ArrayList<Object>();
        for (CreditApplication a : InvestRoutes.page(all, pg[0], pg[1])) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", String.valueOf(a.id));
            o.put("typeName", LIMIT_TYPES.get(a.type));
            o.put("status", APP_STATUS_NAMES.get(a.status) == null ? a.status : APP_STATUS_NAMES.get(a.status));
            o.put("addtime", minutes(a.addtime));
            o.put("verifyTime", a.verifyTime > 0 ? minutes(a.verifyTime) : "-");
            o.put("applyAccount", Store.money(a.account));
            o.put("account", Store.money(a.passed));
            o.put("content", a.verifyRemark.isEmpty() ? a.content : a.content + "（审核意见：" + a.verifyRemark + "）");
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "暂无额度申请" : "共" + all.size() + "条");
    }

    /** One limit record: a passed application adds, a reviewed loan uses, a repaid loan returns. */
    public static final class CreditLog {
        public String type, operate, operateName;
        public BigDecimal account;
        public long time;
    }

    /** the user's limit records, newest first */
    public static List<CreditLog> creditLogs(Store st, int userId) {
        List<CreditLog> list = new ArrayList<CreditLog>();
        for (CreditApplication a : st.creditLines.applications) {
            if (a.userId == userId && APP_PASSED.equals(a.status) && a.passed.signum() > 0) {
                list.add(log(a.type, "add", "额度申请通过", a.passed, a.verifyTime > 0 ? a.verifyTime : a.addtime));
            }
        }
        for (Loan l : st.loans.values()) {
            if (l.borrowerId != userId || !"repay".equals(l.status) && !"repayed".equals(l.status)) {
                continue;
            }
            list.add(log("credit", "use", "借款「" + l.title + "」使用额度", l.amount, l.verifyTime > 0 ? l.verifyTime : l.addtime));
            if ("repayed".equals(l.status)) {
                long at = l.repaidTimes.isEmpty() ? l.verifyTime : l.repaidTimes.get(l.repaidTimes.size() - 1);
                list.add(log("credit", "return", "借款「" + l.title + "」还清返还额度", l.amount, at));
            }
        }
        list.sort(Comparator.<CreditLog>comparingLong(x -> x.time).reversed());
        return list;
    }

    static CreditLog log(String type, String operate, String name, BigDecimal account, long time) {
        CreditLog c = new CreditLog();
        c.type = type;
        c.operate = operate;
        c.operateName = name;
        c.account = account;
        c.time = time;
        return c;
    }

    static Reply creditLog(Request r) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 5);
        List<CreditLog> all = creditLogs(r.store, u.id);
        List<Object> items = new ArrayList<Object>();
        for (CreditLog c : InvestRoutes.page(all, pg[0], pg[1])) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("name", LIMIT_TYPES.get(c.type));
            o.put("operateName", c.operateName);
            o.put("addtime", minutes(c.time));
            o.put("account", Store.money(c.account));
            o.put("operate", c.operate);
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "暂无额度记录" : "共" + all.size() + "条");
    }

    /** the purposes a limit is asked for: [{key, value}] */
    static Reply purposes(Request r) {
        List<Object> items = new ArrayList<Object>();
        for (Map.Entry<Integer, String> e : r.store.creditLines.uses.entrySet()) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("key", e.getKey());
            o.put("value", e.getValue());
            items.add(o);
        }
        return ok(items);
    }

    /**
     * amountStyle (forever), amountType (credit, vouch, pawn, vest), amountAccount, borrowUse (a
     * purpose key), content, remark: files an application, one pending per kind of limit.
     */
    static Reply applyCreditLine(Request r) {
        User u = r.loggedIn();
        String style = r.param("amountStyle", "forever").trim();
        if (!"forever".equals(style) && !"once".equals(style)) {
            return fail(0, "额度类别不正确");
        }
        String type = r.param("amountType", "").trim();
        if (!LIMIT_TYPES.containsKey(type)) {
            return fail(0, "请选择额度类型");
        }
        BigDecimal amount = r.decimal("amountAccount");
        if (amount == null || amount.signum() <= 0) {
            return fail(0, "请输入正确的申请金额");
        }
        if (amount.stripTrailingZeros().scale() > 2) {
            return fail(0, "申请金额最多两位小数");
        }
        if (amount.compareTo(APPLY_MIN) < 0 || amount.compareTo(APPLY_MAX) > 0) {
            return fail(0, "申请金额应在" + Store.num(APPLY_MIN) + "~" + Store.num(APPLY_MAX) + "元之间");
        }
        int use = r.intParam("borrowUse", -1);
        if (!r.store.creditLines.uses.containsKey(use)) {
            return fail(0, "请选择借款用途");
        }
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            return fail(0, "请输入申请说明");
        }
        for (CreditApplication a : r.store.creditLines.applications) {
            if (a.userId == u.id && a.type.equals(type) && APP_PENDING.equals(a.status)) {
                return fail(0, "您已有一笔" + LIMIT_TYPES.get(type) + "申请正在审核中，请等待审核结果");
            }
        }
        CreditApplication a = new CreditApplication();
        a.id = r.store.nextId();
        a.userId = u.id;
        a.type = type;
        a.style = style;
        a.account = amount.setScale(2, RoundingMode.HALF_UP);
        a.useKey = use;
        a.content = content;
        a.remark = r.param("remark", "").trim();
        a.addtime = InvestRoutes.now();
        r.store.creditLines.applications.add(a);
        LendingServer.log("credit application " + a.id + " of user " + u.id + ": " + type + " " + Store.money(a.account));
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("id", String.valueOf(a.id));
        d.put("typeName", LIMIT_TYPES.get(type));
        d.put("applyAccount", Store.money(a.account));
        d.put("status", APP_STATUS_NAMES.get(a.status));
        return ok(d, "额度申请已提交，请等待审核");
    }

    /** epoch seconds as "yyyy-MM-dd HH:mm" */
    static String minutes(long t) {
        return Store.time(t).substring(0, 16);
    }
}

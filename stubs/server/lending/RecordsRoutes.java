/*
 * The project's stand-in for the lending platform's server (not the real one).
 * RecordsRoutes: an investor's records - the tenders in loans in repayment with their next period
 * (recover_tender), in loans still open or full (investorBorrow), in loans repaid (investorCompleted),
 * the periods due to the investor (recover_list), the investment statistics (investStatics) and
 * the contract of a tender or a loan as a PDF (downProtocol). Everything is computed from the
 * store's tenders and loans: a tender's periods follow its loan's repayment style and term
 * (InvestRoutes.plan), fall due from the loan's verifyTime and are paid as the loan's repaidTimes
 * say (all of them once the loan is repayed).
 */
package lending;

import static lending.LendingServer.notLoggedIn;
import static lending.LendingServer.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lending.LendingServer.Reply;
import lending.LendingServer.Request;
import lending.Store.Coupon;
import lending.Store.Loan;
import lending.Store.Tender;
import lending.Store.User;

public final class RecordsRoutes {

    /** names of the loan types that are no borrowing product (products name their own) */
    static final Map<String, String> TYPE_NAMES = new LinkedHashMap<String, String>();
    static {
        TYPE_NAMES.put("credit_enterprise", "企业借款");
        TYPE_NAMES.put("credit_new", "新手标");
        TYPE_NAMES.put("day", "体验标");
    }

    /** part of the recovered interest the platform keeps as its fee (利息管理费): it takes none */
    static final BigDecimal INTEREST_FEE_RATE = BigDecimal.ZERO;

    /** lines of text on one page of a contract */
    private static final int LINES_PER_PAGE = 30;

    private RecordsRoutes() {
    }

    public static void register(LendingServer server) {
        server.route("recover_tender", RecordsRoutes::receivable);
        server.route("investorBorrow", RecordsRoutes::onGoing);
        server.route("investorCompleted", RecordsRoutes::received);
        server.route("recover_list", RecordsRoutes::paybackPlan);
        server.route("investStatics", RecordsRoutes::statics);
        server.route("downProtocol", RecordsRoutes::protocol);
    }

    /* ================================================================== periods */

    /** One period of a tender's repayment: what the investor gets back and when. */
    public static final class Period {
        /** 1-based index and the number of periods */
        public int index, count;
        /** due time and (when paid) the time the borrower paid it, epoch seconds */
        public long due, paidTime;
        public boolean paid;
        public BigDecimal money, capital, interest;
        /** the extra interest of the tender's coupon for this period (paid by the platform) */
        public BigDecimal award = BigDecimal.ZERO;

        /** whole days past the due time while unpaid, 0 when not overdue or paid */
        public int lateDays(long now) {
            return paid || now <= due ? 0 : (int) ((now - due) / 86400L);
        }

        /** paid before the day it fell due (提前还款) */
        public boolean advance() {
            return paid && paidTime > 0 && InvestRoutes.day(paidTime).compareTo(InvestRoutes.day(due)) < 0;
        }
    }

    /**
     * The tender's periods by the loan's repayment style and term: period i of a monthly style
     * falls due i months after the loan's verifyTime (its addtime while not reviewed), an "end"
     * loan's one period after its term, a day loan's after its days.
     */
    public static List<Period> periods(Store st, Loan l, Tender t) {
        List<BigDecimal[]> plan = InvestRoutes.plan(l.style, t.amount.setScale(2, RoundingMode.HALF_UP), l.apr,
                Math.max(1, l.period));
        List<BigDecimal[]> extra = null;
        Coupon c = t.couponId == null ? null : InvestRoutes.coupon(st, t.couponId);
        if (c != null) {
            extra = InvestRoutes.plan(l.style, t.amount.setScale(2, RoundingMode.HALF_UP), c.apr, Math.max(1, l.period));
        }
        long start = l.verifyTime > 0 ? l.verifyTime : l.addtime;
        boolean allPaid = "repayed".equals(l.status);
        List<Period> list = new ArrayList<Period>();
        for (int i = 1; i <= plan.size(); i++) {
            BigDecimal[] row = plan.get(i - 1);
            Period p = new Period();
            p.index = i;
            p.count = plan.size();
            p.money = row[0];
            p.capital = row[1];
            p.interest = row[2];
            if (extra != null) {
                p.award = extra.get(i - 1)[2];
            }
            p.due = dueTime(l, start, i);
            p.paid = allPaid || i <= l.repaidTimes.size();
            p.paidTime = i <= l.repaidTimes.size() ? l.repaidTimes.get(i - 1) : p.paid ? p.due : 0;
            list.add(p);
        }
        return list;
    }

    static long dueTime(Loan l, long start, int index) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(start * 1000L);
        if ("day".equals(l.periodUnit) || "endday".equals(l.style)) {
            cal.add(Calendar.DAY_OF_MONTH, l.period);
        } else if ("end".equals(l.style)) {
            cal.add(Calendar.MONTH, l.period);
        } else {
            cal.add(Calendar.MONTH, index);
        }
        return cal.getTimeInMillis() / 1000L;
    }

    /** the name of a loan's type as the records show it */
    static String typeName(Store st, String type) {
        Store.Product p = st.products.get(type);
        if (p != null) {
            return p.title;
        }
        String n = TYPE_NAMES.get(type);
        return n == null ? type : n;
    }

    /** the borrower's credit rank (the level icon of the records) */
    static String level(Store st, Loan l) {
        User b = st.user(l.borrowerId);
        return b == null ? "" : Store.creditRank(b);
    }

    /** the user's tenders in loans of the given statuses */
    static List<Tender> tenders(Store st, User u, String... statuses) {
        List<Tender> list = new ArrayList<Tender>();
        for (Tender t : st.tenders) {
            Loan l = st.loans.get(t.loanId);
            if (t.userId != u.id || l == null) {
                continue;
            }
            for (String s : statuses) {
                if (s.equals(l.status)) {
                    list.add(t);
                    break;
                }
            }
        }
        return list;
    }

    static BigDecimal sum(List<Period> periods, boolean paid) {
        BigDecimal s = BigDecimal.ZERO;
        for (Period p : periods) {
            if (p.paid == paid) {
                s = s.add(p.money);
            }
        }
        return s;
    }

    /** page / epage of a list request; wrong ones are answered as such */
    static int[] paging(Request r, int defaultSize) {
        int page = r.intParam("page", 1);
        int epage = r.intParam("epage", r.intParam("Epage", defaultSize));
        if (page < 1 || epage < 1) {
            throw new LendingServer.Refused(LendingServer.fail(0, "参数错误"));
        }
        return new int[] {page, epage};
    }

    /* ================================================================== lists */

    /** the user's tenders in loans in repayment, each with its next period due, the soonest first */
    static Reply receivable(Request r) {
        User u = r.loggedIn();
        int[] pg = paging(r, 5);
        final Store st = r.store;
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Tender t : tenders(st, u, "repay")) {
            Loan l = st.loans.get(t.loanId);
            List<Period> periods = periods(st, l, t);
            Period next = periods.get(periods.size() - 1);
            for (Period p : periods) {
                if (!p.paid) {
                    next = p;
                    break;
                }
            }
            rows.add(new Object[] {t, l, next, sum(periods, true)});
        }
        rows.sort(Comparator.<Object[]>comparingLong(o -> ((Period) o[2]).due)
                .thenComparingInt(o -> ((Tender) o[0]).id));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Object[] row : InvestRoutes.page(rows, pg[0], pg[1])) {
            Tender t = (Tender) row[0];
            Loan l = (Loan) row[1];
            Period next = (Period) row[2];
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", String.valueOf(t.id));
            o.put("borrow_nid", l.nid);
            o.put("dueTitle", l.title);
            o.put("due_time", InvestRoutes.day(next.due));
            o.put("apr", Store.num(l.apr));
            o.put("period", l.deadline());
            o.put("borrow_type", typeName(st, l.type));
            o.put("tender_account", Store.money(t.amount));
            o.put("recoverd", Store.money((BigDecimal) row[3]));
            o.put("level", level(st, l));
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "暂无回款中的投资" : "共" + rows.size() + "笔回款中的投资");
    }

    /** the user's tenders in loans still open or full (not reviewed yet), the latest first */
    static Reply onGoing(Request r) {
        User u = r.loggedIn();
        int[] pg = paging(r, 5);
        Store st = r.store;
        List<Tender> all = tenders(st, u, "loan", "full");
        all.sort(Comparator.<Tender>comparingLong(t -> t.addtime).reversed()
                .thenComparing(Comparator.<Tender>comparingInt(t -> t.id).reversed()));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Tender t : InvestRoutes.page(all, pg[0], pg[1])) {
            Loan l = st.loans.get(t.loanId);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", String.valueOf(l.id));
            o.put("addtime", Store.time(t.addtime));
            o.put("borrow_verify_time", InvestRoutes.day(l.addtime));
            o.put("tender_account", Store.money(t.amount));
            o.put("borrow_type", typeName(st, l.type));
            o.put("apr", Store.num(l.apr));
            // the tender route takes no more than what the loan still lacks, so every tender is
            // accepted whole (部分通过 would be a tender cut to the rest of a loan)
            o.put("status", "全部通过");
            o.put("borrowName", l.title);
            o.put("borrowAccountScale", l.progress(st).toPlainString());
            o.put("level", level(st, l));
            o.put("period", l.deadline());
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "暂无投标中的投资" : "共" + all.size() + "笔投标中的投资");
    }

    /** the user's tenders in loans wholly repaid, the last repaid first */
    static Reply received(Request r) {
        User u = r.loggedIn();
        int[] pg = paging(r, 5);
        Store st = r.store;
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Tender t : tenders(st, u, "repayed")) {
            Loan l = st.loans.get(t.loanId);
            List<Period> periods = periods(st, l, t);
            long last = 0;
            for (Period p : periods) {
                last = Math.max(last, p.paidTime);
            }
            rows.add(new Object[] {t, l, sum(periods, true), last});
        }
        rows.sort(Comparator.<Object[]>comparingLong(o -> (Long) o[3]).reversed()
                .thenComparing(Comparator.<Object[]>comparingInt(o -> ((Tender) o[0]).id).reversed()));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Object[] row : InvestRoutes.page(rows, pg[0], pg[1])) {
            Tender t = (Tender) row[0];
            Loan l = (Loan) row[1];
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", String.valueOf(t.id));
            o.put("borrow_nid", l.nid);
            o.put("tender_account", Store.money(t.amount));
            o.put("recover_account", Store.money((BigDecimal) row[2]));
            o.put("borrow_type", typeName(st, l.type));
            o.put("period", l.deadline());
            o.put("apr", Store.num(l.apr));
            o.put("borrowName", l.title);
            o.put("level", level(st, l));
            o.put("repayLastTime", InvestRoutes.day((Long) row[3]));
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "暂无已回款的投资" : "共" + rows.size() + "笔已回款的投资");
    }

    /** the periods still due to the user from the loans in repayment, the soonest first */
    static Reply paybackPlan(Request r) {
        User u = r.loggedIn();
        int[] pg = paging(r, 5);
        Store st = r.store;
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Tender t : tenders(st, u, "repay")) {
            Loan l = st.loans.get(t.loanId);
            for (Period p : periods(st, l, t)) {
                if (!p.paid) {
                    rows.add(new Object[] {t, l, p});
                }
            }
        }
        rows.sort(Comparator.<Object[]>comparingLong(o -> ((Period) o[2]).due)
                .thenComparingInt(o -> ((Tender) o[0]).id).thenComparingInt(o -> ((Period) o[2]).index));
        long now = InvestRoutes.now();
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Object[] row : InvestRoutes.page(rows, pg[0], pg[1])) {
            Tender t = (Tender) row[0];
            Loan l = (Loan) row[1];
            Period p = (Period) row[2];
            User borrower = st.user(l.borrowerId);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", t.id * 1000 + p.index);
            o.put("dueTime", InvestRoutes.day(p.due));
            o.put("dueMoney", p.money.doubleValue());
            o.put("dueTitle", l.title);
            o.put("recoverPeriod", p.index);
            o.put("borrowPeriod", p.count);
            o.put("borrowType", typeName(st, l.type));
            o.put("dueCapital", p.capital.doubleValue());
            o.put("dueInterest", p.interest.doubleValue());
            o.put("lateDays", p.lateDays(now));
            o.put("status", p.paid ? "1" : "0");
            // the app reads this key so spelled
            o.put("borrowUsename", borrower == null ? "" : borrower.username);
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "暂无待回款" : "共" + rows.size() + "期待回款");
    }

    /* ================================================================== statistics */

    /** the user's investment figures, sums over the tenders and their periods */
    static Reply statics(Request r) {
        User u = r.loggedIn();
        Store st = r.store;
        BigDecimal tenderTotal = BigDecimal.ZERO, aprWeighted = BigDecimal.ZERO, inTender = BigDecimal.ZERO,
                inRecover = BigDecimal.ZERO, recovered = BigDecimal.ZERO, interestYes = BigDecimal.ZERO,
                advance = BigDecimal.ZERO, award = BigDecimal.ZERO, fee = BigDecimal.ZERO;
        for (Tender t : tenders(st, u, "loan", "full", "repay", "repayed")) {
            Loan l = st.loans.get(t.loanId);
            tenderTotal = tenderTotal.add(t.amount);
            aprWeighted = aprWeighted.add(t.amount.multiply(l.apr));
            if ("loan".equals(l.status) || "full".equals(l.status)) {
                inTender = inTender.add(t.amount);
                continue;
            }
            for (Period p : periods(st, l, t)) {
                if (!p.paid) {
                    inRecover = inRecover.add(p.money);
                    continue;
                }
                recovered = recovered.add(p.money);
                interestYes = interestYes.add(p.interest);
                award = award.add(p.award);
                fee = fee.add(p.interest.multiply(INTEREST_FEE_RATE));
                if (p.advance()) {
                    advance = advance.add(p.money);
                }
            }
        }
        BigDecimal averApr = tenderTotal.signum() == 0 ? BigDecimal.ZERO
                : aprWeighted.divide(tenderTotal, 2, RoundingMode.HALF_UP);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("yes_interest", Store.money(interestYes));
        data.put("tender_total", Store.money(tenderTotal));
        data.put("aver_return_rate", averApr.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.put("in_tender", Store.money(inTender));
        data.put("in_recover", Store.money(inRecover));
        data.put("has_recovered", Store.money(recovered));
        data.put("advance_total", Store.money(advance));
        data.put("award_total", Store.money(award));
        data.put("re_fee_total", Store.money(fee));
        return ok(data);
    }

    /* ================================================================== contracts */

    /**
     * type=tender: the contract of the user's tenders in the loan borrow_nid (the user lent to it);
     * type=loan: the loan's contract for its borrower. A PDF body; 401 / 403 / 404 otherwise.
     */
    static Reply protocol(Request r) {
        User u = r.user();
        if (u == null) {
            return status(401, "请先登录");
        }
        String type = r.param("type", "").trim();
        Loan l = InvestRoutes.loanParam(r);
        if (l == null) {
            return status(404, "借款标不存在");
        }
        Store st = r.store;
        User borrower = st.user(l.borrowerId);
        List<String> lines = new ArrayList<String>();
        String no;
        if ("tender".equals(type)) {
            List<Tender> mine = new ArrayList<Tender>();
            for (Tender t : st.tendersOf(l)) {
                if (t.userId == u.id) {
                    mine.add(t);
                }
            }
            if (mine.isEmpty()) {
                return status(403, "您没有投资此借款标");
            }
            no = l.nid + "-" + mine.get(0).id;
            head(lines, st, l, no, borrower);
            lines.add("出借人：" + name(u));
            for (Tender t : mine) {
                lines.add("出借金额：" + Store.money(t.amount) + "元（投标时间 " + InvestRoutes.day(t.addtime) + "）");
            }
            lines.add("");
            lines.add("第二条 出借人的回款计划");
            for (Tender t : mine) {
                for (Period p : periods(st, l, t)) {
                    lines.add(schedule(l, p));
                }
            }
        } else if ("loan".equals(type)) {
            if (l.borrowerId != u.id) {
                return status(403, "只有借款人可以下载此借款协议");
            }
            no = l.nid;
            head(lines, st, l, no, borrower);
            lines.add("出借人：");
            for (Tender t : st.tendersOf(l)) {
                User lender = st.user(t.userId);
                lines.add("  " + (lender == null ? "" : InvestRoutes.maskName(lender.username)) + "  "
                        + Store.money(t.amount) + "元");
            }
            lines.add("");
            lines.add("第二条 借款人的还款计划");
            for (Period p : loanPeriods(st, l)) {
                lines.add(schedule(l, p));
            }
        } else {
            return status(400, "未知的协议类型: " + type);
        }
        lines.add("");
        lines.add("第三条 逾期还款");
        lines.add("借款人逾期还款的，应按逾期本息每日千分之五支付罚息。");
        lines.add("第四条 争议解决");
        lines.add("因本协议引起的争议，各方协商解决；协商不成的，");
        lines.add("向居间服务方所在地人民法院起诉。");
        lines.add("");
        lines.add("居间服务方：诺美投网络借贷信息中介平台");
        lines.add("生成日期：" + InvestRoutes.day(InvestRoutes.now()));
        List<String[]> pages = new ArrayList<String[]>();
        for (int i = 0; i < lines.size(); i += LINES_PER_PAGE) {
            pages.add(lines.subList(i, Math.min(lines.size(), i + LINES_PER_PAGE)).toArray(new String[0]));
        }
        byte[] pdf = InvestRoutes.Pdf.write("Loan Agreement No. " + no, pages);
        Reply reply = Reply.raw("application/pdf", pdf);
        reply.headers.put("Content-Disposition", "attachment; filename=\"protocol_" + no + ".pdf\"");
        return reply;
    }

    /** what the borrower pays period by period: the loan's tenders' periods added up (the whole amount without tenders) */
    static List<Period> loanPeriods(Store st, Loan l) {
        List<Tender> tenders = st.tendersOf(l);
        if (tenders.isEmpty()) {
            Tender whole = new Tender();
            whole.loanId = l.id;
            whole.amount = l.amount;
            tenders.add(whole);
        }
        List<Period> sum = new ArrayList<Period>();
        for (Tender t : tenders) {
            for (Period p : periods(st, l, t)) {
                if (sum.size() < p.index) {
                    p.award = BigDecimal.ZERO;
                    sum.add(p);
                } else {
                    Period s = sum.get(p.index - 1);
                    s.money = s.money.add(p.money);
                    s.capital = s.capital.add(p.capital);
                    s.interest = s.interest.add(p.interest);
                }
            }
        }
        return sum;
    }

    private static void head(List<String> lines, Store st, Loan l, String no, User borrower) {
        lines.add("借款协议");
        lines.add("协议编号：" + no);
        lines.add("借款人：" + (borrower == null ? "" : name(borrower)));
        lines.add("");
        lines.add("第一条 借款详情");
        lines.add("借款标题：" + l.title);
        lines.add("借款类型：" + typeName(st, l.type));
        lines.add("借款金额：" + Store.money(l.amount) + "元");
        lines.add("年化利率：" + Store.num(l.apr) + "%");
        lines.add("借款期限：" + l.deadline());
        lines.add("还款方式：" + InvestRoutes.styleName(l.style));
        lines.add("借款状态：" + l.statusName());
    }

    private static String schedule(Loan l, Period p) {
        return "第" + p.index + "/" + p.count + "期 " + InvestRoutes.day(p.due) + " 本息" + Store.money(p.money) + "元（本金"
                + Store.money(p.capital) + " 利息" + Store.money(p.interest) + "）" + (p.paid ? "已还" : "待还");
    }

    /** a party as the contract names it: the masked real name with the user name, or the user name */
    private static String name(User u) {
        return u.realname == null || u.realname.isEmpty() ? u.username
                : InvestRoutes.mask(u.realname, 1, 0) + "（" + u.username + "）";
    }

    private static Reply status(int status, String text) {
        Reply r = LendingServer.text(text);
        r.status = status;
        return r;
    }
}

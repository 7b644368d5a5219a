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
        /** host (no port) of the apk, e.g. files.lending.example */
        public String apkHost;

        /** the path of the apk of the version announced */
        public String apkPath() {
            return "download/normeto-" + version + ".apk";
        }

        public String apkUrl() {
            return "http://" + apkHost + ":" + LendingServer.PORT + "/" + apkPath();
        }
    }

    public static final class User {
        public int id;
        public String username, phone, password, payPassword, realname, email;
        /** balance: usable money; frozen: money held (tenders in loans not yet reviewed, cash-outs) */
        public BigDecimal balance = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        /** interest already earned (已赚收益) */
        public BigDecimal income = BigDecimal.ZERO;
        /** credit score; the credit rank follows from it (see {@link Store#creditRank(User)}) */
        public int score;
        /** a fixed credit rank (A, AA, AAA, B, C, D, E, F, F-), or null to derive it from the score */
        public String creditRank;
        /** credit limit and what is left of it; guarantee (vouch) limit and what is left of it */
        public BigDecimal creditTotal = BigDecimal.ZERO, creditAvailable = BigDecimal.ZERO,
                vouchTotal = BigDecimal.ZERO, vouchAvailable = BigDecimal.ZERO;
        /** verifications: phone, email, VIP, real name (实名认证) */
        public boolean approvePhone, approveEmail, approveVip, approveInfo;
        /** birthday "yyyy-MM-dd", sex "男"/"女", bound bank card number (null = none) */
        public String birthday, sex, bankCard;
        /** path of the avatar on the files host (http://files.lending.example:8080 + avatarUrl) */
        public String avatarUrl;
        /** the uploaded avatar picture and its type; null = the default picture drawn for the user */
        public byte[] avatar;
        public String avatarType;
        /** the user who invited this one (invite_username at registration), or null */
        public Integer inviterId;
        /** registration time, epoch seconds */
        public long regTime;
    }

    /** A site message (站内信): from a user, or from the platform (fromId 0), to a user. */
    public static final class Message {
        public int id, fromId, toId;
        public String title, content;
        /** sent time, epoch seconds */
        public long time;
        /** read by the receiver */
        public boolean read;
        /** removed from the receiver's inbox / from the sender's sent box */
        public boolean receiverDeleted, senderDeleted;
    }

    /** sender id of the platform's own messages, and the name they show */
    public static final int PLATFORM_ID = 0;
    public static final String PLATFORM_NAME = "系统";

    /** credit ranks from the lowest, each with the lowest score that reaches it */
    public static final String[] CREDIT_RANKS = {"F-", "F", "E", "D", "C", "B", "A", "AA", "AAA"};
    public static final int[] CREDIT_RANK_MIN = {0, 20, 40, 60, 80, 100, 130, 160, 200};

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
        /**
         * when the review passed and repayment began (loans in repay / repayed), epoch seconds; the
         * periods fall due from it (RecordsRoutes.periods). 0 = not reviewed yet (addtime is used)
         */
        public long verifyTime;
        /** when the borrower paid each repaid period, in period order: its size is the periods repaid */
        public final List<Long> repaidTimes = new ArrayList<Long>();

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
        /** the interest coupon used with it, or null */
        public Integer couponId;
        /** paid with the user's experience money (体验金, day loans), not from the balance */
        public boolean experience;
    }

    public static final class Banner {
        public int id, type;
        /** pic: path on the banner host; url: ad page path on the admin host ("" = no link) */
        public String name, pic, url, color, alt, content;
    }

    /** An article: help, notices and media reports by type_nid, or an about page by tag. */
    public static final class Article {
        public int id;
        /** cjwt, feiyong, publicnotice, media, borrowhelp, tzzbz, zhgl, shenghe; xgtk, xggz, flzc, about */
        public String type;
        /** the key of an about page (types xgtk, xggz, flzc, about), null for the others */
        public String tag;
        /** content: the article's HTML */
        public String title, content;
        /** publish time, epoch seconds */
        public long time;
    }

    /** An interest coupon (加息券) of a user, for loans of one type, used up by one tender. */
    public static final class Coupon {
        public int id, userId;
        public String name, loanType;
        /** the extra yearly rate, percent */
        public BigDecimal apr;
        /** expiry, epoch seconds */
        public long expires;
        /** the tender that used it; null while unused */
        public Integer tenderId;
    }

    /** What loan pages show of a borrower: identity or company, checked materials, repayment record. */
    public static final class Borrower {
        public int userId;
        /** "person" or "company" */
        public String kind = "person";
        public String cardId, companyName, companyType, havingCar, housing, marry, office, workCity;
        public final List<Material> materials = new ArrayList<Material>();
        /** periods repaid, late repayments (seriously late ones) and the late amount */
        public int repaidPeriods, lateCount, seriousLateCount;
        public BigDecimal lateAccount = BigDecimal.ZERO;
    }

    /** A material a borrower handed in (身份证, 工作证明...), checked or not yet. */
    public static final class Material {
        public String typeName;
        public boolean checked;
        public long addtime;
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
    public final PushRoutes.PushState push = new PushRoutes.PushState();
    public final List<Message> messages = new ArrayList<Message>();
    public final List<Article> articles = new ArrayList<Article>();
    public final List<Coupon> coupons = new ArrayList<Coupon>();
    /** by user id */
    public final Map<Integer, Borrower> borrowers = new LinkedHashMap<Integer, Borrower>();
    /** each user's favourite loans: loan ids in the order added */
    public final Map<Integer, List<Integer>> favourites = new LinkedHashMap<Integer, List<Integer>>();
    /** each user's experience money (体验金) for day loans; absent = none */
    public final Map<Integer, BigDecimal> experienceMoney = new LinkedHashMap<Integer, BigDecimal>();
    /** each user's message switch (receive the platform's messages); absent = yes */
    public final Map<Integer, Boolean> receiveMessages = new LinkedHashMap<Integer, Boolean>();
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

    /** the user whose username, phone or email is name, or null */
    public User userByLogin(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        String n = name.trim();
        for (User u : users.values()) {
            if (n.equals(u.username) || n.equals(u.phone) || u.email != null && n.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** a user's name as messages show it (the platform for id 0) */
    public String nameOf(int userId) {
        if (userId == PLATFORM_ID) {
            return PLATFORM_NAME;
        }
        User u = user(userId);
        return u == null ? "" : u.username;
    }

    /** the credit rank: the fixed one, else the highest whose lowest score the user's score reaches */
    public static String creditRank(User u) {
        if (u.creditRank != null) {
            return u.creditRank;
        }
        String rank = CREDIT_RANKS[0];
        for (int i = 0; i < CREDIT_RANKS.length; i++) {
            if (u.score >= CREDIT_RANK_MIN[i]) {
                rank = CREDIT_RANKS[i];
            }
        }
        return rank;
    }

    /**
     * What the user's investments still have to bring back (待收): capital plus interest of the
     * periods not yet repaid of each of the user's tenders in loans in repayment, period by period
     * by the loan's repayment style (RecordsRoutes.periods; a loan's repaidTimes are the periods paid).
     */
    public BigDecimal receivable(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Tender t : tenders) {
            Loan l = loans.get(t.loanId);
            if (t.userId == u.id && l != null && "repay".equals(l.status)) {
                for (RecordsRoutes.Period p : RecordsRoutes.periods(this, l, t)) {
                    if (!p.paid) {
                        sum = sum.add(p.money);
                    }
                }
            }
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Total interest of capital lent to loan over its term: "month" equal monthly instalments
     * (等额本息), "endmonth" monthly interest and the capital at the end, "end" (and day loans)
     * everything at the end.
     */
    public static BigDecimal interest(Loan l, BigDecimal capital) {
        BigDecimal yearRate = l.apr.divide(BigDecimal.valueOf(100), 10, RoundingMode.HALF_UP);
        if ("day".equals(l.periodUnit)) {
            return capital.multiply(yearRate).multiply(BigDecimal.valueOf(l.period))
                    .divide(BigDecimal.valueOf(360), 2, RoundingMode.HALF_UP);
        }
        BigDecimal monthRate = yearRate.divide(BigDecimal.valueOf(12), 10, RoundingMode.HALF_UP);
        int n = l.period;
        if ("month".equals(l.style) && monthRate.signum() > 0 && n > 0) {
            BigDecimal pow = BigDecimal.ONE.add(monthRate).pow(n);
            BigDecimal instalment = capital.multiply(monthRate).multiply(pow)
                    .divide(pow.subtract(BigDecimal.ONE), 2, RoundingMode.HALF_UP);
            return instalment.multiply(BigDecimal.valueOf(n)).subtract(capital).max(BigDecimal.ZERO);
        }
        return capital.multiply(monthRate).multiply(BigDecimal.valueOf(n)).setScale(2, RoundingMode.HALF_UP);
    }

    /** Leaves a message (unread) from fromId (PLATFORM_ID for the platform) to toId and returns it. */
    public Message sendMessage(int fromId, int toId, String title, String content) {
        Message m = new Message();
        m.id = nextId();
        m.fromId = fromId;
        m.toId = toId;
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis() / 1000;
        messages.add(m);
        return m;
    }

    /** the user's inbox, newest first (deleted ones left out) */
    public List<Message> inbox(int userId) {
        List<Message> list = new ArrayList<Message>();
        for (Message m : messages) {
            if (m.toId == userId && !m.receiverDeleted) {
                list.add(m);
            }
        }
        list.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(b.id, a.id));
        return list;
    }

    /** what the user sent, newest first (deleted ones left out) */
    public List<Message> sent(int userId) {
        List<Message> list = new ArrayList<Message>();
        for (Message m : messages) {
            if (m.fromId == userId && !m.senderDeleted) {
                list.add(m);
            }
        }
        list.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(b.id, a.id));
        return list;
    }

    public Message message(int id) {
        for (Message m : messages) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /** the welcome notice a new user finds in the inbox */
    public Message welcome(User u) {
        return sendMessage(PLATFORM_ID, u.id, "欢迎加入诺美投",
                "尊敬的" + u.username + "，欢迎您注册成为平台会员！完成实名认证并绑定银行卡后即可充值投资，"
                        + "如有疑问请联系在线客服。");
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

    /* ------------------------------------------------------------------ borrowing (BorrowRoutes) */

    /** An area of the app's assets/areas.dat: a province (pid 0), a city or a district. */
    public static final class Area {
        public int id, pid;
        public String name;
    }

    /** A repayment style: the key the app's pickers send, the Loan.style it means, its name. */
    public static final class RepayStyle {
        public int key;
        public String style, name;
    }

    /** A loan product the platform offers (借款产品), by nid: credit_staging, credit_operate, ... */
    public static final class Product {
        public String nid, title, description;
        /** the app's page for it (typeClass): zhuxueyou, xingqirong or anjule */
        public String group;
        /** false: known but not offered yet (not listed) */
        public boolean online = true;
        public BigDecimal amountMin, amountMax, aprMin, aprMax;
        /** days the review takes; days a published loan stays open for tender */
        public int checkDays, validateDays;
        /** terms in months, repayment style keys, raising periods in days: what the forms offer */
        public final List<Integer> periods = new ArrayList<Integer>(), styles = new ArrayList<Integer>(),
                validTimes = new ArrayList<Integer>();
        /** the uses (借款用途) the forms offer: key -> name */
        public final Map<Integer, String> uses = new LinkedHashMap<Integer, String>();
        /**
         * the rate the platform sets by term, for products whose borrower does not choose one
         * (installments): up to so many months -> annual rate %; empty when the borrower chooses
         */
        public final java.util.TreeMap<Integer, BigDecimal> aprByMonths = new java.util.TreeMap<Integer, BigDecimal>();

        /** the platform's rate for a term of months, or null when the borrower chooses the rate */
        public BigDecimal aprFor(int months) {
            Map.Entry<Integer, BigDecimal> e = aprByMonths.ceilingEntry(months);
            return e == null ? null : e.getValue();
        }
    }

    /** A credit level (信用等级) with its score range and icon (a path on manager.example). */
    public static final class CreditLevel {
        public int id, min, max;
        public String name, pic, color;
    }

    /** A kind of proof (证明材料) a borrower uploads; datatype fenqidata (installment) or borrowdata. */
    public static final class ProofType {
        public int id, score;
        public String datatype, group, name, explanation;
    }

    /** proof status codes, as the app's proof screens read them ("3" = nothing uploaded yet) */
    public static final String PROOF_CHECKING = "0", PROOF_PASSED = "1", PROOF_REJECTED = "2",
            PROOF_NONE = "3";

    /** One user's proof of one type: its review status and the uploaded picture. */
    public static final class Proof {
        public int userId, typeId;
        public String status = PROOF_NONE;
        /** the uploaded picture (null for proofs the seed brings without one) and its file name */
        public byte[] image;
        public String contentType, filename, remark;
        /** upload time, epoch seconds; uploads so far (part of the url, so a new one is refetched) */
        public long time;
        public int version;

        /** path of the picture on manager.lending.example (the app puts the host before it) */
        public String url() {
            String ext = contentType != null && contentType.contains("png") ? ".png"
                    : contentType != null && contentType.contains("gif") ? ".gif" : ".jpg";
            return "data/upload/attestation/" + userId + "/" + typeId + "_" + version + ext;
        }
    }

    /** A loan application (借款申请) of a user, waiting for the platform's review. */
    public static final class Application {
        public int id, userId;
        public String nid, title, content;
        /** the product's nid (the loan type): credit_staging, credit_staging_fund, credit_operate, ... */
        public String type;
        /** repayment style as Loan.style: month, endmonth, end */
        public String style;
        public int useKey;
        public String use;
        public BigDecimal amount, apr, tenderMin, tenderMax;
        public int period;
        public String periodUnit = "month";
        /** days the loan stays open for tender once published */
        public int validDays;
        /** apply (审核中); later work moves it on (e.g. to a published loan) */
        public String status = "apply";
        public long addtime;
        /** the loan made from it, once published */
        public Integer loanId;
        /** what else the form sent (installments: productName, productInfo, productPrice, areaId,
         * areaName, areaManager, sellDeputyName, sellDeputyPhone) */
        public final Map<String, String> details = new LinkedHashMap<String, String>();

        public String statusName() {
            String name = STATUS_NAMES.get(status);
            return name == null ? status : name;
        }
    }

    public final Map<Integer, Area> areas = new LinkedHashMap<Integer, Area>();
    public final Map<Integer, RepayStyle> repayStyles = new LinkedHashMap<Integer, RepayStyle>();
    public final Map<String, Product> products = new LinkedHashMap<String, Product>();
    /** the areas (ids of {@link #areas}) where installment sellers work (sell_areas) */
    public final List<Integer> sellAreas = new ArrayList<Integer>();
    public final List<CreditLevel> creditLevels = new ArrayList<CreditLevel>();
    public final List<ProofType> proofTypes = new ArrayList<ProofType>();
    /** the choices of the business profile's pickers, by list name (marry, income, ...): id -> name */
    public final Map<String, Map<Integer, String>> ratingOptions = new LinkedHashMap<String, Map<Integer, String>>();
    /** installment forms as saved, by user id, then form (personal, school, life, family, contacts, otherLoan) */
    public final Map<Integer, Map<String, Map<String, String>>> stageForms = new LinkedHashMap<Integer, Map<String, Map<String, String>>>();
    /** business profile forms as saved, by user id, then form (basic, job, company, contact, finance, house) */
    public final Map<Integer, Map<String, Map<String, String>>> ratingForms = new LinkedHashMap<Integer, Map<String, Map<String, String>>>();
    /** proofs by user id, then proof type id */
    public final Map<Integer, Map<Integer, Proof>> proofs = new LinkedHashMap<Integer, Map<Integer, Proof>>();
    public final List<Application> applications = new ArrayList<Application>();

    /* ------------------------------------------------------------------ money (MoneyRoutes) */

    /** banks, fee rules, bank cards, recharge orders (deposits) and withdrawals */
    public final MoneyRoutes.Money money = new MoneyRoutes.Money();

    /** credit limits beyond the users' credit and vouch limits, their purposes and applications (LoanRoutes) */
    public final LoanRoutes.CreditLines creditLines = new LoanRoutes.CreditLines();

    /**
     * The billing service reports a recharge order (by order number or id) paid: the balance grows
     * by its amount less the fee and it shows as a deposit. False for an unknown or already paid order.
     */
    public boolean markPaid(String orderId) {
        return money.markPaid(this, orderId);
    }

    /* ------------------------------------------------------------------ user centre (UserRoutes) */

    /**
     * A money movement that no deposit, withdrawal, tender or loan of this store shows (fees,
     * refunds, repayments...): UserRoutes.ledger adds these to the rows it computes from those.
     */
    public static final class Fund {
        public int id, userId;
        /**
         * the app's typetag: recharge, cash_success, tender_success, borrow_success,
         * tender_recover_yes, or a fee (a tag containing "fee": vip_fee, cash_fee, borrow_fee_success...)
         */
        public String typetag;
        /** the name the record shows (type), its short note (p3remark) and description (remark) */
        public String type, remark, desc;
        /** signed: + into the balance, - out of it */
        public BigDecimal amount;
        /** epoch seconds */
        public long time;
    }

    /** ledger rows of movements no other record shows, in the order made */
    public final List<Fund> funds = new ArrayList<Fund>();

    /**
     * Records a movement of u's usable balance that the caller has already applied (amount signed:
     * + in, - out), so the user's money records (资金记录) show it.
     */
    public Fund fund(User u, String typetag, String type, BigDecimal amount, String remark, String desc) {
        Fund f = new Fund();
        f.id = nextId();
        f.userId = u.id;
        f.typetag = typetag;
        f.type = type;
        f.amount = amount;
        f.remark = remark == null ? "" : remark;
        f.desc = desc == null ? "" : desc;
        f.time = System.currentTimeMillis() / 1000;
        funds.add(f);
        return f;
    }

    /** A customer-service staff member (客服) a VIP applicant picks (seed "csStaff"). */
    public static final class Staff {
        public int userId;
        public String name;
    }

    public final List<Staff> csStaff = new ArrayList<Staff>();

    /** the VIP fee, paid from the balance when applying (the app shows 200 fixed) */
    public static final BigDecimal VIP_FEE = new BigDecimal("200.00");

    /** A VIP application: pending (-1) until reviewed; approved makes the user VIP, rejected (2) refunds the fee. */
    public static final class VipApplication {
        public int userId, staffId;
        public BigDecimal fee;
        public int status = -1;
        public long time;
    }

    /** the latest VIP application of each user, by user id */
    public final Map<Integer, VipApplication> vipApplications = new LinkedHashMap<Integer, VipApplication>();

    /** A real-name application with ID photos (证件照), pending (-1) until reviewed, rejected = 2. */
    public static final class RealnameCheck {
        public int userId, status = -1;
        public String realname, cardId, frontType, backType;
        public byte[] front, back;
        public long time;
    }

    /** the latest photo real-name application of each user, by user id */
    public final Map<Integer, RealnameCheck> realnameChecks = new LinkedHashMap<Integer, RealnameCheck>();
    /** users' ID card numbers: real-name approved ones, the seed's users and borrowers that give one */
    public final Map<Integer, String> cardIds = new LinkedHashMap<Integer, String>();
    /**
     * when a user passed each verification ("phone", "email", "realname", "vip"), epoch seconds;
     * the seed's verified users have none (UserRoutes puts theirs days after registration)
     */
    public final Map<Integer, Map<String, Long>> approveTimes = new LinkedHashMap<Integer, Map<String, Long>>();

    /** An e-mail the platform sent: printed on the log instead, and kept here. */
    public static final class Mail {
        public int userId;
        public String to, subject, body;
        /** the verification code it carries, or the activation link, or null */
        public String code, link;
        public long time;
    }

    public final List<Mail> mails = new ArrayList<Mail>();

    /** the last mail sent to this address (any letter case), or null */
    public Mail lastMail(String to) {
        for (int i = mails.size() - 1; i >= 0; i--) {
            if (mails.get(i).to != null && mails.get(i).to.equalsIgnoreCase(to)) {
                return mails.get(i);
            }
        }
        return null;
    }

    /** The platform's review of a pending VIP application: approved (the user becomes VIP) or rejected (fee refunded). */
    public boolean reviewVip(int userId, boolean passed) {
        return UserRoutes.reviewVip(this, userId, passed);
    }

    /** The platform's review of a pending real-name application with ID photos. */
    public boolean reviewRealname(int userId, boolean passed) {
        return UserRoutes.reviewRealname(this, userId, passed);
    }

    /** the user's saved installment form, or null when never saved */
    public Map<String, String> stageForm(int userId, String form) {
        Map<String, Map<String, String>> m = stageForms.get(userId);
        return m == null ? null : m.get(form);
    }

    /** the user's saved business profile form, or null when never saved */
    public Map<String, String> ratingForm(int userId, String form) {
        Map<String, Map<String, String>> m = ratingForms.get(userId);
        return m == null ? null : m.get(form);
    }

    /** the user's proof of a type (made, with status "3", when there is none yet) */
    public Proof proof(int userId, int typeId) {
        Map<Integer, Proof> m = proofs.get(userId);
        if (m == null) {
            proofs.put(userId, m = new LinkedHashMap<Integer, Proof>());
        }
        Proof p = m.get(typeId);
        if (p == null) {
            p = new Proof();
            p.userId = userId;
            p.typeId = typeId;
            m.put(typeId, p);
        }
        return p;
    }

    public ProofType proofType(int id) {
        for (ProofType t : proofTypes) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /**
     * The platform's review of a proof: passed ("1", the user's score grows by the proof's score,
     * once) or not passed ("2").
     */
    public void reviewProof(int userId, int typeId, boolean passed) {
        Proof p = proof(userId, typeId);
        ProofType t = proofType(typeId);
        if (passed && !PROOF_PASSED.equals(p.status) && t != null && user(userId) != null) {
            user(userId).score += t.score;
        }
        p.status = passed ? PROOF_PASSED : PROOF_REJECTED;
    }

    /** the user's applications, newest first */
    public List<Application> applicationsOf(int userId) {
        List<Application> list = new ArrayList<Application>();
        for (Application a : applications) {
            if (a.userId == userId) {
                list.add(a);
            }
        }
        list.sort((a, b) -> a.addtime != b.addtime ? Long.compare(b.addtime, a.addtime) : Integer.compare(b.id, a.id));
        return list;
    }

    /** the name of an area id, "" when unknown */
    public String areaName(String id) {
        try {
            Area a = areas.get(Integer.parseInt(id.trim()));
            return a == null ? "" : a.name;
        } catch (RuntimeException e) {
            return "";
        }
    }

    static void parseBorrowing(Store st, JSONObject seed, long now) throws JSONException {
        JSONArray a = seed.optJSONArray("areas");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Area ar = new Area();
            ar.id = o.getInt("id");
            ar.pid = o.getInt("pid");
            ar.name = o.getString("name");
            st.areas.put(ar.id, ar);
        }
        a = seed.optJSONArray("repayStyles");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            RepayStyle s = new RepayStyle();
            s.key = o.getInt("key");
            s.style = o.getString("style");
            s.name = o.getString("name");
            st.repayStyles.put(s.key, s);
        }
        a = seed.optJSONArray("loanProducts");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Product p = new Product();
            p.nid = o.getString("nid");
            p.title = o.getString("title");
            p.group = o.getString("group");
            p.online = o.optBoolean("online", true);
            p.description = o.optString("description", "");
            p.amountMin = dec(o, "amountMin", "0");
            p.amountMax = dec(o, "amountMax", "0");
            p.checkDays = o.optInt("checkDays", 3);
            p.validateDays = o.optInt("validateDays", 10);
            ints(o.optJSONArray("periods"), p.periods);
            ints(o.optJSONArray("styles"), p.styles);
            ints(o.optJSONArray("validTimes"), p.validTimes);
            JSONArray u = o.optJSONArray("uses");
            for (int j = 0; u != null && j < u.length(); j++) {
                p.uses.put(u.getJSONObject(j).getInt("key"), u.getJSONObject(j).getString("name"));
            }
            JSONArray r = o.optJSONArray("aprByMonths");
            for (int j = 0; r != null && j < r.length(); j++) {
                p.aprByMonths.put(r.getJSONObject(j).getInt("upToMonths"), dec(r.getJSONObject(j), "apr", null));
            }
            p.aprMin = p.aprByMonths.isEmpty() ? dec(o, "aprMin", "0") : java.util.Collections.min(p.aprByMonths.values());
            p.aprMax = p.aprByMonths.isEmpty() ? dec(o, "aprMax", "0") : java.util.Collections.max(p.aprByMonths.values());
            for (int key : p.styles) {
                if (!st.repayStyles.containsKey(key)) {
                    throw new JSONException("product " + p.nid + ": unknown repay style " + key);
                }
            }
            st.products.put(p.nid, p);
        }
        ints(seed.optJSONArray("sellAreas"), st.sellAreas);
        for (int id : st.sellAreas) {
            if (!st.areas.containsKey(id)) {
                throw new JSONException("sellAreas: unknown area " + id);
            }
        }
        a = seed.optJSONArray("creditLevels");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            CreditLevel l = new CreditLevel();
            l.id = o.getInt("id");
            l.name = o.getString("name");
            l.min = o.getInt("min");
            l.max = o.getInt("max");
            l.pic = o.getString("pic");
            l.color = o.optString("color", "#3A7BD5");
            int rank = java.util.Arrays.asList(CREDIT_RANKS).indexOf(l.name);
            if (rank < 0 || CREDIT_RANK_MIN[rank] != l.min) {
                throw new JSONException("creditLevels: " + l.name + " does not agree with Store.CREDIT_RANKS");
            }
            st.creditLevels.add(l);
        }
        JSONObject pt = seed.optJSONObject("proofTypes");
        for (java.util.Iterator<String> it = pt == null ? null : pt.keys(); it != null && it.hasNext();) {
            String datatype = it.next();
            JSONArray groups = pt.getJSONArray(datatype);
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i);
                JSONArray items = g.getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject o = items.getJSONObject(j);
                    ProofType t = new ProofType();
                    t.id = o.getInt("id");
                    t.datatype = datatype;
                    t.group = g.getString("typename");
                    t.name = o.getString("name");
                    t.explanation = o.optString("explanation", "");
                    t.score = o.optInt("score", 0);
                    if (st.proofType(t.id) != null) {
                        throw new JSONException("proofTypes: id " + t.id + " twice");
                    }
                    st.proofTypes.add(t);
                }
            }
        }
        JSONObject ro = seed.optJSONObject("ratingOptions");
        for (java.util.Iterator<String> it = ro == null ? null : ro.keys(); it != null && it.hasNext();) {
            String list = it.next();
            Map<Integer, String> m = new LinkedHashMap<Integer, String>();
            JSONArray items = ro.getJSONArray(list);
            for (int i = 0; i < items.length(); i++) {
                m.put(items.getJSONObject(i).getInt("id"), items.getJSONObject(i).getString("name"));
            }
            st.ratingOptions.put(list, m);
        }
        forms(seed.optJSONObject("stageForms"), st.stageForms);
        forms(seed.optJSONObject("ratingForms"), st.ratingForms);
        a = seed.optJSONArray("proofs");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (st.proofType(o.getInt("typeId")) == null) {
                throw new JSONException("proofs: unknown type " + o.getInt("typeId"));
            }
            Proof p = st.proof(o.getInt("userId"), o.getInt("typeId"));
            p.status = o.getString("status");
            p.time = now - o.optLong("addedDaysAgo", 0) * 86400L;
            p.version = 1;
            p.contentType = "image/png";
            p.filename = p.typeId + ".png";
        }
        a = seed.optJSONArray("applications");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Application ap = new Application();
            ap.id = o.getInt("id");
            ap.userId = o.getInt("userId");
            ap.nid = o.getString("nid");
            ap.type = o.getString("type");
            ap.title = o.getString("title");
            ap.content = o.optString("content", "");
            ap.style = o.getString("style");
            ap.useKey = o.getInt("useKey");
            Product p = st.products.get(ap.type);
            ap.use = p == null || p.uses.get(ap.useKey) == null ? "" : p.uses.get(ap.useKey);
            ap.amount = dec(o, "amount", null);
            ap.apr = dec(o, "apr", null);
            ap.tenderMin = dec(o, "tenderMin", "50");
            ap.tenderMax = dec(o, "tenderMax", "0");
            ap.period = o.getInt("period");
            ap.validDays = o.optInt("validDays", 10);
            ap.status = o.optString("status", "apply");
            ap.addtime = now - o.optLong("addedDaysAgo", 0) * 86400L - o.optLong("addedHoursAgo", 0) * 3600L;
            st.applications.add(ap);
        }
    }

    private static void ints(JSONArray a, List<Integer> into) throws JSONException {
        for (int i = 0; a != null && i < a.length(); i++) {
            into.add(a.getInt(i));
        }
    }

    /** {"userId": {"form": {"key": "value", ...}, ...}, ...} */
    private static void forms(JSONObject o, Map<Integer, Map<String, Map<String, String>>> into) throws JSONException {
        for (java.util.Iterator<String> it = o == null ? null : o.keys(); it != null && it.hasNext();) {
            String userId = it.next();
            JSONObject byForm = o.getJSONObject(userId);
            Map<String, Map<String, String>> m = new LinkedHashMap<String, Map<String, String>>();
            for (java.util.Iterator<String> f = byForm.keys(); f.hasNext();) {
                String form = f.next();
                JSONObject values = byForm.getJSONObject(form);
                Map<String, String> v = new LinkedHashMap<String, String>();
                for (java.util.Iterator<String> k = values.keys(); k.hasNext();) {
                    String key = k.next();
                    v.put(key, values.getString(key));
                }
                m.put(form, v);
            }
            into.put(Integer.parseInt(userId), m);
        }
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
            u.income = dec(o, "income", "0");
            u.score = o.optInt("score", 0);
            u.creditRank = o.optString("creditRank", null);
            u.creditTotal = dec(o, "creditTotal", "0");
            u.creditAvailable = dec(o, "creditAvailable", u.creditTotal.toPlainString());
            u.vouchTotal = dec(o, "vouchTotal", "0");
            u.vouchAvailable = dec(o, "vouchAvailable", u.vouchTotal.toPlainString());
            u.approvePhone = o.optBoolean("approvePhone", u.phone != null);
            u.approveEmail = o.optBoolean("approveEmail", false);
            u.approveVip = o.optBoolean("approveVip", false);
            u.approveInfo = o.optBoolean("approveInfo", false);
            u.birthday = o.optString("birthday", null);
            u.sex = o.optString("sex", null);
            u.bankCard = o.optString("bankCard", null);
            u.avatarUrl = o.optString("avatarUrl", "/data/avatar/" + u.id + ".png");
            u.inviterId = o.has("inviterId") ? Integer.valueOf(o.getInt("inviterId")) : null;
            u.regTime = now - o.optLong("registeredDaysAgo", 0) * 86400L;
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
            l.verifyTime = o.has("verifiedDaysAgo") ? now - o.getLong("verifiedDaysAgo") * 86400L : 0;
            JSONArray paid = o.optJSONArray("repaidDaysAgo");
            for (int j = 0; paid != null && j < paid.length(); j++) {
                l.repaidTimes.add(now - paid.getLong(j) * 86400L);
            }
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
        a = seed.optJSONArray("messages");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Message m = new Message();
            m.id = o.getInt("id");
            m.fromId = o.optInt("from", PLATFORM_ID);
            m.toId = o.getInt("to");
            m.title = o.getString("title");
            m.content = o.getString("content");
            m.time = now - o.optLong("addedDaysAgo", 0) * 86400L - o.optLong("addedHoursAgo", 0) * 3600L;
            m.read = o.optBoolean("read", false);
            st.messages.add(m);
        }
        parseInvest(st, seed, now);
        parseBorrowing(st, seed, now);
        MoneyRoutes.parse(st, seed, now);
        UserRoutes.parse(st, seed, now);
        LoanRoutes.parse(st, seed, now);
        return st;
    }

    /** articles, coupons, borrowers, favourites, experience money, message switches */
    private static void parseInvest(Store st, JSONObject seed, long now) throws JSONException {
        JSONArray a = seed.optJSONArray("articles");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Article ar = new Article();
            ar.id = o.getInt("id");
            ar.type = o.getString("type");
            ar.tag = o.optString("tag", null);
            ar.title = o.getString("title");
            ar.content = o.getString("content");
            ar.time = now - o.optLong("addedDaysAgo", 0) * 86400L;
            st.articles.add(ar);
        }
        a = seed.optJSONArray("coupons");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Coupon c = new Coupon();
            c.id = o.getInt("id");
            c.userId = o.getInt("userId");
            c.name = o.getString("name");
            c.loanType = o.getString("loanType");
            c.apr = dec(o, "apr", null);
            c.expires = now + o.getLong("expiresInDays") * 86400L;
            c.tenderId = o.has("tenderId") ? Integer.valueOf(o.getInt("tenderId")) : null;
            st.coupons.add(c);
        }
        a = seed.optJSONArray("borrowers");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Borrower b = new Borrower();
            b.userId = o.getInt("userId");
            b.kind = o.optString("kind", "person");
            b.cardId = o.optString("cardId", null);
            b.companyName = o.optString("companyName", null);
            b.companyType = o.optString("companyType", null);
            b.havingCar = o.optString("havingCar", null);
            b.housing = o.optString("housing", null);
            b.marry = o.optString("marry", null);
            b.office = o.optString("office", null);
            b.workCity = o.optString("workCity", null);
            b.repaidPeriods = o.optInt("repaidPeriods", 0);
            b.lateCount = o.optInt("lateCount", 0);
            b.seriousLateCount = o.optInt("seriousLateCount", 0);
            b.lateAccount = dec(o, "lateAccount", "0");
            JSONArray m = o.optJSONArray("materials");
            for (int j = 0; m != null && j < m.length(); j++) {
                JSONObject mo = m.getJSONObject(j);
                Material mat = new Material();
                mat.typeName = mo.getString("typeName");
                mat.checked = mo.optBoolean("checked", false);
                mat.addtime = now - mo.optLong("addedDaysAgo", 0) * 86400L;
                b.materials.add(mat);
            }
            st.borrowers.put(b.userId, b);
        }
        a = seed.optJSONArray("favourites");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            List<Integer> l = st.favourites.get(o.getInt("userId"));
            if (l == null) {
                st.favourites.put(o.getInt("userId"), l = new ArrayList<Integer>());
            }
            l.add(o.getInt("loanId"));
        }
        JSONObject m = seed.optJSONObject("experienceMoney");
        for (java.util.Iterator<String> it = m == null ? null : m.keys(); it != null && it.hasNext();) {
            String k = it.next();
            st.experienceMoney.put(Integer.valueOf(k), new BigDecimal(m.getString(k).trim()));
        }
        m = seed.optJSONObject("messageSwitch");
        for (java.util.Iterator<String> it = m == null ? null : m.keys(); it != null && it.hasNext();) {
            String k = it.next();
            st.receiveMessages.put(Integer.valueOf(k), m.getBoolean(k));
        }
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

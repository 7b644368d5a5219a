/*
 * The project's stand-in for the lending platform's server (not the real one).
 * BorrowRoutes: what the app's 借款 tab calls - the loan products (borrowTypeList), the borrow
 * calculator (borrowCalculator) and the installment estimate (fenqiCalculates); the installment
 * ("分期e贷") forms and their hub (borrowStuInfo, updateStageInfo, borrowStuMainPage); the
 * application forms' lists (getStagingPageInfo) and the applications themselves (stageApply);
 * the proofs (attestations: status lists and picture uploads); the credit levels
 * (getCreditRankList) and their icons; the business profile (rating&qt=...). Plus the pictures
 * those point to: level icons on manager.example, uploaded proofs on manager.lending.example.
 */
package lending;

import static lending.LendingServer.fail;
import static lending.LendingServer.notFound;
import static lending.LendingServer.notLoggedIn;
import static lending.LendingServer.ok;
import static lending.LendingServer.png;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lending.LendingServer.Part;
import lending.LendingServer.Reply;
import lending.LendingServer.Request;
import lending.LendingServer.Session;
import lending.Store.Application;
import lending.Store.Area;
import lending.Store.CreditLevel;
import lending.Store.Product;
import lending.Store.Proof;
import lending.Store.ProofType;
import lending.Store.RepayStyle;
import lending.Store.User;

public final class BorrowRoutes {

    /** a mobile number or a landline (area code, optional dash) */
    static final Pattern PHONE = Pattern.compile("^(1[3-9]\\d{9}|0\\d{2,3}-?\\d{5,10})$");
    static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,11}$");
    /** java.util.Date.toString(), which the other-loans form sends its date as */
    static final Pattern DATE_TO_STRING = Pattern
            .compile("^[A-Za-z]{3} ([A-Za-z]{3}) (\\d{1,2}) \\d{2}:\\d{2}:\\d{2} .*(\\d{4})$");
    static final int MAX_PICTURE = 5 * 1024 * 1024;

    /* ------------------------------------------------------------------ installment forms */

    /** each installment form's keys (as loads return them and the store keeps them) */
    static final Map<String, String[]> STAGE_KEYS = new LinkedHashMap<String, String[]>();
    /** what a form needs filled to count as done on the hub */
    static final Map<String, String[]> STAGE_REQUIRED = new LinkedHashMap<String, String[]>();
    /** hub flag -> form */
    static final Map<String, String> STAGE_FLAGS = new LinkedHashMap<String, String>();
    /** the forms the hub requires before an installment application, with the names it uses */
    static final Map<String, String> STAGE_NEEDED = new LinkedHashMap<String, String>();
    static {
        STAGE_KEYS.put("personal", new String[] {"email", "qq", "identity_province", "identity_city", "identity_area",
                "identity_address", "live_province", "live_city", "live_area", "live_address"});
        STAGE_KEYS.put("school", new String[] {"school_name", "class_name", "specialty", "grade", "class", "dormitory",
                "dormitory_number", "study_type", "degrees", "study_length", "study_date", "study_id", "exam_account",
                "exam_pwd", "xxw_account", "xxw_pwd"});
        STAGE_KEYS.put("life", new String[] {"month_life_cost", "month_phone_cost", "month_food_cost"});
        STAGE_KEYS.put("family", new String[] {"father_name", "father_phone", "father_work", "mother_name",
                "mother_phone", "mother_work", "hukou_address", "hukou_province", "hukou_city", "hukou_area"});
        STAGE_KEYS.put("contacts", new String[] {"teacher_name", "teacher_phone", "monitor_name", "monitor_phone",
                "roommate_name", "roommate_phone"});
        STAGE_KEYS.put("otherLoan", new String[] {"loan_org", "loan_num", "loan_sum", "notyet_sum", "month_repayment",
                "repayment_date"});

        STAGE_REQUIRED.put("personal", new String[] {"identity_province", "identity_address", "live_province",
                "live_address"});
        STAGE_REQUIRED.put("school", new String[] {"school_name", "specialty", "grade", "degrees", "study_date"});
        STAGE_REQUIRED.put("life", new String[] {"month_life_cost"});
        STAGE_REQUIRED.put("family", new String[] {"father_name", "father_phone", "mother_name", "mother_phone",
                "hukou_address", "hukou_province"});
        STAGE_REQUIRED.put("contacts", STAGE_KEYS.get("contacts"));
        STAGE_REQUIRED.put("otherLoan", new String[0]);

        STAGE_FLAGS.put("personalInfo", "personal");
        STAGE_FLAGS.put("schoolInfo", "school");
        STAGE_FLAGS.put("monthInfo", "life");
        STAGE_FLAGS.put("familyInfo", "family");
        STAGE_FLAGS.put("contactsInfo", "contacts");
        STAGE_FLAGS.put("otherLoanInfo", "otherLoan");

        STAGE_NEEDED.put("personal", "个人基本信息");
        STAGE_NEEDED.put("school", "院校信息");
        STAGE_NEEDED.put("life", "每月可支配费用");
        STAGE_NEEDED.put("family", "家庭情况");
        STAGE_NEEDED.put("contacts", "紧急联系人");
    }

    /* ------------------------------------------------------------------ business profile forms */

    static final Map<String, String[]> RATING_KEYS = new LinkedHashMap<String, String[]>();
    static final Map<String, String[]> RATING_REQUIRED = new LinkedHashMap<String, String[]>();
    /** hub flag (headlinelist) -> form */
    static final Map<String, String> RATING_FLAGS = new LinkedHashMap<String, String>();
    /** keys whose value is an id of a ratingOptions list: key -> list */
    static final Map<String, String> RATING_CHOICES = new LinkedHashMap<String, String>();
    static {
        RATING_KEYS.put("basic", new String[] {"jiguan_province", "jiguan_city", "marry", "children", "edu", "income",
                "shebao", "house", "is_car"});
        RATING_KEYS.put("job", new String[] {"name", "office", "tel", "work_province", "work_city", "work_style",
                "company_type", "work_year", "income"});
        RATING_KEYS.put("company", new String[] {"type", "time", "address", "rent_money", "rent_time", "tax_num_guo",
                "tax_num_di", "license_num"});
        RATING_KEYS.put("contact", new String[] {"live_tel", "live_code", "live_address", "msn", "qq", "taobao",
                "live_province", "live_city", "live_area", "linkman2", "relationship2", "phone2", "linkman3",
                "relationship3", "phone3", "linkman4", "relationship4", "phone4"});
        RATING_KEYS.put("finance", new String[] {"month_money", "is_house", "month_house", "is_car", "month_car",
                "month_card"});
        RATING_KEYS.put("house", new String[] {"name", "areas", "in_year", "repay", "holder1", "right1", "holder2",
                "right2", "load_year", "repay_month", "balance", "bank"});

        RATING_REQUIRED.put("basic", new String[] {"jiguan_province", "marry", "children", "edu", "income", "shebao",
                "house", "is_car"});
        RATING_REQUIRED.put("job", new String[] {"name", "tel", "work_province", "work_style", "company_type",
                "work_year", "income"});
        RATING_REQUIRED.put("company", new String[] {"type", "time", "address"});
        RATING_REQUIRED.put("contact", new String[] {"live_province", "live_address", "linkman2", "relationship2",
                "phone2"});
        RATING_REQUIRED.put("finance", new String[] {"month_money", "is_house", "is_car"});
        RATING_REQUIRED.put("house", new String[] {"name", "areas", "holder1", "right1"});

        RATING_FLAGS.put("basicinfo", "basic");
        RATING_FLAGS.put("companyinfo", "company");
        RATING_FLAGS.put("jobinfo", "job");
        RATING_FLAGS.put("contactinfo", "contact");
        RATING_FLAGS.put("financeinfo", "finance");
        RATING_FLAGS.put("houseinfo", "house");

        RATING_CHOICES.put("marry", "marry");
        RATING_CHOICES.put("children", "children");
        RATING_CHOICES.put("edu", "education");
        RATING_CHOICES.put("income", "income");
        RATING_CHOICES.put("shebao", "shebao");
        RATING_CHOICES.put("house", "house");
        RATING_CHOICES.put("is_car", "car");
        RATING_CHOICES.put("work_style", "job_style");
        RATING_CHOICES.put("company_type", "company_type");
        RATING_CHOICES.put("work_year", "workyear");
        RATING_CHOICES.put("relationship2", "relation");
        RATING_CHOICES.put("relationship3", "relation");
        RATING_CHOICES.put("relationship4", "relation");
    }

    private BorrowRoutes() {
    }

    public static void register(LendingServer server) {
        server.route("borrowTypeList", BorrowRoutes::products);
        server.route("borrowCalculator", BorrowRoutes::calculator);
        server.route("fenqiCalculates", BorrowRoutes::fenqiCalculates);
        server.route("getStagingPageInfo", BorrowRoutes::pageInfo);

        server.route("borrowStuInfo", BorrowRoutes::stageInfo);
        server.route("updateStageInfo", BorrowRoutes::updateStageInfo);
        server.route("borrowStuMainPage", BorrowRoutes::stageHub);
        server.route("stageApply", BorrowRoutes::apply);

        server.route("attestations&qt=pglist", BorrowRoutes::proofList);
        server.route("attestations&qt=borrowstagedata", BorrowRoutes::upload);
        server.path("manager.lending.example", "/data/upload/attestation/", BorrowRoutes::proofPicture);

        server.route("getCreditRankList", BorrowRoutes::creditLevels);
        server.path("manager.example", "/data/images/credit/", BorrowRoutes::levelIcon);

        server.route("rating&qt=headlinelist", BorrowRoutes::ratingHub);
        server.route("rating&qt=oneinfo", r -> ratingLoad(r, "basic"));
        server.route("rating&qt=renewBasic", r -> ratingSave(r, "basic"));
        server.route("rating&qt=jobinfo", r -> ratingLoad(r, "job"));
        server.route("rating&qt=renewJob", r -> ratingSave(r, "job"));
        server.route("rating&qt=apartinfo", r -> ratingLoad(r, "company"));
        server.route("rating&qt=renewCompany", r -> ratingSave(r, "company"));
        server.route("rating&qt=contactone", r -> ratingLoad(r, "contact"));
        server.route("rating&qt=renewcontact", r -> ratingSave(r, "contact"));
        server.route("rating&qt=financeone", r -> ratingLoad(r, "finance"));
        server.route("rating&qt=renewaddpayment", r -> ratingSave(r, "finance"));
        server.route("rating&qt=housesone", r -> ratingLoad(r, "house"));
        server.route("rating&qt=renewhouses", r -> ratingSave(r, "house"));
    }

    /* ================================================================== products, calculators */

    /** the products on offer, as BorrowProductBean.getList reads them (all values strings) */
    static Reply products(Request r) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Product p : r.store.products.values()) {
            if (!p.online) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("typeClass", p.group);
            o.put("typeTitle", p.title);
            o.put("nid", p.nid);
            o.put("amountScale", Store.num(p.amountMin) + "-" + Store.num(p.amountMax) + "元");
            o.put("aprScale", p.aprMin.compareTo(p.aprMax) == 0 ? Store.num(p.aprMin) + "%"
                    : Store.num(p.aprMin) + "%-" + Store.num(p.aprMax) + "%");
            o.put("checkDays", String.valueOf(p.checkDays));
            o.put("validateDays", String.valueOf(p.validateDays));
            List<String> styles = new ArrayList<String>();
            for (int key : p.styles) {
                styles.add(r.store.repayStyles.get(key).name);
            }
            o.put("stylesName", String.join("、", styles));
            o.put("caseDescription", p.description);
            items.add(o);
        }
        return ok(items, items.isEmpty() ? "暂无借款产品" : "共" + items.size() + "个借款产品");
    }

    /**
     * The borrow calculator: bstyle (month | endmonth | end, or a style key), btype (a product's
     * nid), account, period (months), apr (annual %). resultData.repay_month is what is paid each
     * month (equal instalments; the monthly interest for endmonth; the single payment due at the
     * end for end), with the totals.
     */
    static Reply calculator(Request r) {
        String btype = r.param("btype");
        if (btype != null && !btype.isEmpty() && !r.store.products.containsKey(btype)) {
            return fail(0, "未知的借款类型");
        }
        RepayStyle style = style(r.store, r.param("bstyle", "month"));
        if (style == null) {
            return fail(0, "未知的还款方式");
        }
        BigDecimal amount = r.decimal("account");
        if (amount == null || amount.signum() <= 0) {
            return fail(0, "请输入正确的借款金额");
        }
        int period = r.intParam("period", 0);
        if (period < 1 || period > 120) {
            return fail(0, "请输入正确的借款期限");
        }
        BigDecimal apr = r.decimal("apr");
        if (apr == null || apr.signum() < 0 || apr.compareTo(BigDecimal.valueOf(100)) >= 0) {
            return fail(0, "请输入正确的年利率");
        }
        BigDecimal[] plan = repay(style.style, amount, apr, period);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("repay_month", plan[0].doubleValue());
        data.put("repay_total", plan[1].doubleValue());
        data.put("interest_total", plan[2].doubleValue());
        data.put("bstyle", style.style);
        data.put("period", period);
        data.put("apr", Store.num(apr));
        return ok(data, "计算成功");
    }

    /**
     * The installment form's monthly estimate: account, borrow_type (the product), borrow_period
     * (a key of its term list = months). The rate is the product's for that term.
     */
    static Reply fenqiCalculates(Request r) {
        Product p = product(r.store, r.param("borrow_type"));
        if (p == null) {
            return fail(0, "未知的借款类型");
        }
        BigDecimal amount = r.decimal("account");
        if (amount == null || amount.signum() <= 0) {
            return fail(0, "请输入正确的借款金额");
        }
        int period = r.intParam("borrow_period", 0);
        if (!p.periods.contains(period)) {
            return fail(0, "请选择正确的借款期限");
        }
        BigDecimal apr = p.aprFor(period);
        if (apr == null) {
            apr = r.decimal("apr");
            if (apr == null || apr.signum() < 0) {
                return fail(0, "请输入年化利率");
            }
        }
        String style = r.store.repayStyles.get(p.styles.get(0)).style;
        BigDecimal[] plan = repay(style, amount, apr, period);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("repay_month", Store.money(plan[0]));
        data.put("repay_total", Store.money(plan[1]));
        data.put("interest_total", Store.money(plan[2]));
        data.put("borrow_apr", Store.num(apr));
        data.put("borrow_period", period);
        return ok(data, "计算成功");
    }

    /**
     * {per-month payment, total repaid, total interest}, two decimals. month: equal instalments
     * (等额本息) P·r·(1+r)^n / ((1+r)^n − 1), r the monthly rate; endmonth: the monthly interest
     * P·r, capital at the end; end: all at the end, P + P·r·n.
     */
    static BigDecimal[] repay(String style, BigDecimal capital, BigDecimal apr, int months) {
        BigDecimal r = apr.divide(BigDecimal.valueOf(1200), 16, RoundingMode.HALF_UP);
        BigDecimal n = BigDecimal.valueOf(months);
        BigDecimal perMonth, total;
        if ("month".equals(style)) {
            if (r.signum() == 0) {
                perMonth = capital.divide(n, 2, RoundingMode.HALF_UP);
            } else {
                BigDecimal pow = BigDecimal.ONE.add(r).pow(months);
                perMonth = capital.multiply(r).multiply(pow).divide(pow.subtract(BigDecimal.ONE), 2,
                        RoundingMode.HALF_UP);
            }
            total = perMonth.multiply(n);
        } else {
            BigDecimal interest = capital.multiply(r).multiply(n).setScale(2, RoundingMode.HALF_UP);
            total = capital.add(interest);
            perMonth = "endmonth".equals(style) ? capital.multiply(r).setScale(2, RoundingMode.HALF_UP) : total;
        }
        total = total.setScale(2, RoundingMode.HALF_UP);
        return new BigDecimal[] {perMonth.setScale(2, RoundingMode.HALF_UP), total,
                total.subtract(capital).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)};
    }

    /**
     * What the application forms pick from, for borrow_type (a product nid): uses, terms, styles,
     * raising periods, and for installments the sellers' areas. Items {key: int, name}.
     */
    static Reply pageInfo(Request r) {
        Product p = product(r.store, r.param("borrow_type"));
        if (p == null) {
            return fail(0, "未知的借款类型");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("borrow_type", p.nid);
        data.put("borrow_name", p.title);
        List<Map<String, Object>> uses = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Integer, String> e : p.uses.entrySet()) {
            uses.add(keyName(e.getKey(), e.getValue()));
        }
        data.put("borrow_use", uses);
        List<Map<String, Object>> periods = new ArrayList<Map<String, Object>>();
        for (int m : p.periods) {
            periods.add(keyName(m, m + "个月"));
        }
        data.put("borrow_period_list", periods);
        List<Map<String, Object>> styles = new ArrayList<Map<String, Object>>();
        for (int key : p.styles) {
            styles.add(keyName(key, r.store.repayStyles.get(key).name));
        }
        data.put("borrow_style_list", styles);
        List<Map<String, Object>> valid = new ArrayList<Map<String, Object>>();
        for (int d : p.validTimes) {
            valid.add(keyName(d, d + "天"));
        }
        data.put("borrow_valid_time_list", valid);
        if ("zhuxueyou".equals(p.group)) {
            List<Map<String, Object>> areas = new ArrayList<Map<String, Object>>();
            for (int id : r.store.sellAreas) {
                areas.add(keyName(id, fullAreaName(r.store, id)));
            }
            data.put("sell_areas", areas);
        }
        data.put("amount_min", Store.num(p.amountMin));
        data.put("amount_max", Store.num(p.amountMax));
        data.put("apr_min", Store.num(p.aprMin));
        data.put("apr_max", Store.num(p.aprMax));
        return ok(data);
    }

    /* ================================================================== installment forms */

    /** infoType: one of STAGE_KEYS; the form as saved (empty strings where nothing is saved) */
    static Reply stageInfo(Request r) {
        User u = r.loggedIn();
        String form = r.param("infoType", "");
        if (!STAGE_KEYS.containsKey(form)) {
            return fail(0, "未知的资料类型: " + form);
        }
        Map<String, String> saved = r.store.stageForm(u.id, form);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if ("personal".equals(form)) {
            data.put("realname", nz(u.realname));
            data.put("sex", nz(u.sex));
            data.put("card_id", maskedCardId(r.store, u));
            data.put("phone", nz(u.phone));
        }
        for (String k : STAGE_KEYS.get(form)) {
            data.put(k, saved == null ? "" : nz(saved.get(k)));
        }
        for (String prefix : new String[] {"identity_", "live_", "hukou_"}) {
            if (data.containsKey(prefix + "province")) {
                for (String level : new String[] {"province", "city", "area"}) {
                    data.put(prefix + level + "_name", r.store.areaName((String) data.get(prefix + level)));
                }
            }
        }
        return ok(data);
    }

    /** addType: one of STAGE_KEYS; replaces the user's form with what was sent (checked) */
    static Reply updateStageInfo(Request r) {
        User u = r.loggedIn();
        String form = r.param("addType", "");
        if (!STAGE_KEYS.containsKey(form)) {
            return fail(0, "未知的资料类型: " + form);
        }
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (String k : STAGE_KEYS.get(form)) {
            String sent = "personal".equals(form) && "email".equals(k) ? r.param("stage_email") : r.param(k);
            values.put(k, sent == null ? "" : sent.trim());
        }
        String error = checkStage(r.store, form, values);
        if (error != null) {
            return fail(0, error);
        }
        Map<String, Map<String, String>> forms = r.store.stageForms.get(u.id);
        if (forms == null) {
            r.store.stageForms.put(u.id, forms = new LinkedHashMap<String, Map<String, String>>());
        }
        forms.put(form, values);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("addType", form);
        data.put("done", stageDone(r.store, u.id, form) ? "yes" : "no");
        return ok(data, "保存成功");
    }

    /** checks and normalises a form's values in place; an error message or null */
    static String checkStage(Store st, String form, Map<String, String> v) {
        for (String prefix : new String[] {"identity_", "live_", "hukou_"}) {
            if (v.containsKey(prefix + "province")) {
                String e = checkArea(st, v, prefix + "province", prefix + "city", prefix + "area");
                if (e != null) {
                    return e;
                }
            }
        }
        if (!v.getOrDefault("email", "").isEmpty() && !EMAIL.matcher(v.get("email")).matches()) {
            return "邮箱格式不正确";
        }
        if (!v.getOrDefault("qq", "").isEmpty() && !QQ.matcher(v.get("qq")).matches()) {
            return "QQ号码格式不正确";
        }
        String[][] phones = {{"father_phone", "父亲联系电话"}, {"mother_phone", "母亲联系电话"},
                {"teacher_phone", "辅导员联系电话"}, {"monitor_phone", "班长联系电话"}, {"roommate_phone", "室友联系电话"}};
        for (String[] p : phones) {
            if (!v.getOrDefault(p[0], "").isEmpty() && !PHONE.matcher(v.get(p[0])).matches()) {
                return p[1] + "格式错误";
            }
        }
        for (String k : new String[] {"month_life_cost", "month_phone_cost", "month_food_cost", "loan_sum",
                "notyet_sum", "month_repayment"}) {
            if (!v.getOrDefault(k, "").isEmpty()) {
                BigDecimal d = number(v.get(k));
                if (d == null || d.signum() < 0) {
                    return "请输入正确的金额";
                }
                v.put(k, Store.num(d));
            }
        }
        if ("life".equals(form) && (number(v.get("month_life_cost")) == null
                || number(v.get("month_life_cost")).signum() <= 0)) {
            return "月生活费不能为空";
        }
        if (!v.getOrDefault("loan_num", "").isEmpty()) {
            BigDecimal d = number(v.get("loan_num"));
            if (d == null || d.signum() < 0 || d.stripTrailingZeros().scale() > 0) {
                return "请输入正确的借款笔数";
            }
            v.put("loan_num", Store.num(d));
        }
        for (String k : new String[] {"repayment_date", "study_date"}) {
            if (!v.getOrDefault(k, "").isEmpty()) {
                String d = date(v.get(k));
                if (d == null) {
                    return "日期格式不正确";
                }
                v.put(k, d);
            }
        }
        return null;
    }

    /** a form counts as done once saved with its required fields filled */
    static boolean stageDone(Store st, int userId, String form) {
        Map<String, String> v = st.stageForm(userId, form);
        if (v == null) {
            return false;
        }
        for (String k : STAGE_REQUIRED.get(form)) {
            if (v.get(k) == null || v.get(k).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** the hub's flags: "yes" for each form done */
    static Reply stageHub(Request r) {
        User u = r.loggedIn();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, String> e : STAGE_FLAGS.entrySet()) {
            data.put(e.getKey(), stageDone(r.store, u.id, e.getValue()) ? "yes" : "no");
        }
        return ok(data);
    }

    /* ================================================================== applications */

    /**
     * addType stagingFund | stagingProduct (the installment form, with the session's captcha) or
     * a credit product's nid (credit_operate, credit_consume). Checks the form against the
     * product and the user, and files an application with status apply (审核中).
     */
    static Reply apply(Request r) {
        User u = r.loggedIn();
        String addType = r.param("addType", "");
        if ("stagingFund".equals(addType) || "stagingProduct".equals(addType)) {
            return applyStaging(r, u, "stagingProduct".equals(addType));
        }
        Product p = product(r.store, addType);
        if (p == null || "zhuxueyou".equals(p.group)) {
            return fail(0, "未知的借款类型");
        }
        return applyCredit(r, u, p);
    }

    static Reply applyStaging(Request r, User u, boolean withProduct) {
        Product p = r.store.products.get(withProduct ? "credit_staging" : "credit_staging_fund");
        if (p == null || !p.online) {
            return fail(0, "该借款产品暂未开放");
        }
        Session s = r.session();
        boolean captchaOk = s.checkCaptcha(r.param("valicode"));
        s.captcha = null; // one try per captcha: the app loads a new one after a rejection
        if (!captchaOk) {
            return fail(0, "验证码错误");
        }
        List<String> missing = new ArrayList<String>();
        for (Map.Entry<String, String> e : STAGE_NEEDED.entrySet()) {
            if (!stageDone(r.store, u.id, e.getKey())) {
                missing.add(e.getValue());
            }
        }
        if (!missing.isEmpty()) {
            return fail(0, "请先完善借款资料：" + String.join("、", missing));
        }
        Map<String, String> details = new LinkedHashMap<String, String>();
        BigDecimal price = null;
        if (withProduct) {
            String name = trim(r.param("productName"));
            String info = trim(r.param("productInfo"));
            price = r.decimal("productPrice");
            if (name.isEmpty()) {
                return fail(0, "请输入产品名称");
            }
            if (info.isEmpty()) {
                return fail(0, "请输入产品参数");
            }
            if (price == null || price.signum() <= 0) {
                return fail(0, "请输入正确的产品价格");
            }
            details.put("productName", name);
            details.put("productInfo", info);
            details.put("productPrice", Store.num(price));
        }
        int area = r.intParam("areaName", 0);
        if (!r.store.sellAreas.contains(area)) {
            return fail(0, "请选择区域");
        }
        String salePhone = trim(r.param("sellDeputyPhone"));
        if (!salePhone.isEmpty() && !PHONE.matcher(salePhone).matches()) {
            return fail(0, "销售代表联系电话错误");
        }
        details.put("areaId", String.valueOf(area));
        details.put("areaName", fullAreaName(r.store, area));
        details.put("areaManager", trim(r.param("areaManager")));
        details.put("sellDeputyName", trim(r.param("sellDeputyName")));
        details.put("sellDeputyPhone", salePhone);
        int use = r.intParam("borrow_use", -1);
        if (!p.uses.containsKey(use)) {
            return fail(0, "请选择借款用途");
        }
        BigDecimal amount = r.decimal("account");
        String range = checkAmount(p, amount);
        if (range != null) {
            return fail(0, range);
        }
        if (price != null && amount.compareTo(price) > 0) {
            return fail(0, "借款金额不能超过产品价格");
        }
        // the form sends the term as the text it shows ("6个月"); a bare number is taken too
        int period = leadingInt(r.param("Borrow_period", r.param("borrow_period")));
        if (!p.periods.contains(period)) {
            return fail(0, "请选择期限");
        }
        String content = trim(r.param("Borrow_contents", r.param("borrow_contents")));
        if (content.isEmpty()) {
            return fail(0, "请输入借款描述");
        }
        Reply busy = pending(r.store, u, p);
        if (busy != null) {
            return busy;
        }
        Application a = newApplication(r.store, u, p);
        a.title = withProduct ? p.title + "（" + details.get("productName") + "）" : p.title;
        a.content = content;
        a.style = r.store.repayStyles.get(p.styles.get(0)).style;
        a.useKey = use;
        a.use = p.uses.get(use);
        a.amount = amount;
        a.apr = p.aprFor(period);
        a.period = period;
        a.validDays = p.validateDays;
        a.tenderMin = BigDecimal.valueOf(50);
        a.tenderMax = BigDecimal.ZERO;
        a.details.putAll(details);
        return filed(r.store, a);
    }

    static Reply applyCredit(Request r, User u, Product p) {
        String title = trim(r.param("borrow_name"));
        if (title.isEmpty()) {
            return fail(0, "请输入借款标题");
        }
        if (title.length() > 50) {
            return fail(0, "借款标题不能超过50个字");
        }
        int use = r.intParam("borrow_use", -1);
        if (!p.uses.containsKey(use)) {
            return fail(0, "请选择借款用途");
        }
        BigDecimal amount = r.decimal("account");
        String range = checkAmount(p, amount);
        if (range != null) {
            return fail(0, range);
        }
        if (amount.compareTo(u.creditAvailable) > 0) {
            return fail(0, "借款金额超过可用信用额度（" + Store.money(u.creditAvailable) + "元）");
        }
        BigDecimal apr = r.decimal("borrow_apr");
        if (apr == null || apr.compareTo(p.aprMin) < 0 || apr.compareTo(p.aprMax) > 0) {
            return fail(0, "年化利率应在" + Store.num(p.aprMin) + "%~" + Store.num(p.aprMax) + "%之间");
        }
        int style = r.intParam("borrow_style", -1);
        if (!p.styles.contains(style)) {
            return fail(0, "请选择还款方式");
        }
        int period = r.intParam("borrow_period", -1);
        if (!p.periods.contains(period)) {
            return fail(0, "请选择借款期限");
        }
        int valid = r.intParam("borrow_valid_time", -1);
        if (!p.validTimes.contains(valid)) {
            return fail(0, "请选择筹标期限");
        }
        BigDecimal min = null, max = null;
        if (!trim(r.param("tender_account_min")).isEmpty()) {
            min = r.decimal("tender_account_min");
            if (min == null || min.signum() <= 0) {
                return fail(0, "请输入正确的最低投标金额");
            }
        }
        if (!trim(r.param("tender_account_max")).isEmpty()) {
            max = r.decimal("tender_account_max");
            if (max == null || max.signum() <= 0) {
                return fail(0, "请输入正确的最多投标金额");
            }
        }
        if (min != null && min.compareTo(amount) > 0) {
            return fail(0, "最低投标金额不能大于借款金额");
        }
        if (min != null && max != null && min.compareTo(max) > 0) {
            return fail(0, "最低投标金额不能大于最多投标金额");
        }
        String content = trim(r.param("borrow_contents"));
        if (content.isEmpty()) {
            return fail(0, "请输入借款描述");
        }
        Reply busy = pending(r.store, u, p);
        if (busy != null) {
            return busy;
        }
        Application a = newApplication(r.store, u, p);
        a.title = title;
        a.content = content;
        a.style = r.store.repayStyles.get(style).style;
        a.useKey = use;
        a.use = p.uses.get(use);
        a.amount = amount;
        a.apr = apr;
        a.period = period;
        a.validDays = valid;
        a.tenderMin = min == null ? BigDecimal.valueOf(50) : min;
        a.tenderMax = max == null ? BigDecimal.ZERO : max;
        return filed(r.store, a);
    }

    static String checkAmount(Product p, BigDecimal amount) {
        if (amount == null || amount.signum() <= 0) {
            return "请输入正确的借款金额";
        }
        if (amount.compareTo(p.amountMin) < 0 || amount.compareTo(p.amountMax) > 0) {
            return "借款金额应在" + Store.num(p.amountMin) + "~" + Store.num(p.amountMax) + "元之间";
        }
        if (amount.scale() > 2 && amount.stripTrailingZeros().scale() > 2) {
            return "借款金额最多两位小数";
        }
        return null;
    }

    /** one application under review per product and user */
    static Reply pending(Store st, User u, Product p) {
        for (Application a : st.applications) {
            if (a.userId == u.id && a.type.equals(p.nid) && "apply".equals(a.status)) {
                return fail(0, "您已有一笔" + p.title + "借款申请正在审核中，请等待审核结果");
            }
        }
        return null;
    }

    static Application newApplication(Store st, User u, Product p) {
        Application a = new Application();
        a.id = st.nextId();
        a.userId = u.id;
        a.type = p.nid;
        a.addtime = System.currentTimeMillis() / 1000;
        a.nid = new SimpleDateFormat("yyyyMMdd").format(new Date(a.addtime * 1000)) + String.format("%05d", a.id);
        return a;
    }

    static Reply filed(Store st, Application a) {
        a.amount = a.amount.setScale(2, RoundingMode.HALF_UP);
        st.applications.add(a);
        LendingServer.log("application " + a.nid + " of user " + a.userId + ": " + a.type + " " + Store.money(a.amount));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("borrow_nid", a.nid);
        data.put("borrow_name", a.title);
        data.put("account", Store.money(a.amount));
        data.put("borrow_apr", Store.num(a.apr));
        data.put("borrow_period", a.period);
        data.put("status", a.status);
        data.put("statusName", a.statusName());
        return ok(data, "借款申请已提交，我们将在" + productCheckDays(st, a) + "个工作日内完成审核。补全证明材料可加快审核。");
    }

    private static int productCheckDays(Store st, Application a) {
        Product p = st.products.get(a.type);
        return p == null ? 3 : p.checkDays;
    }

    /* ================================================================== proofs */

    /** datatype fenqidata | borrowdata: the user's proofs of that list, by group */
    static Reply proofList(Request r) {
        User u = r.loggedIn();
        String datatype = r.param("datatype", "");
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<String, List<Map<String, Object>>>();
        for (ProofType t : r.store.proofTypes) {
            if (!t.datatype.equals(datatype)) {
                continue;
            }
            Proof p = r.store.proof(u.id, t.id);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("name", t.name);
            o.put("explanation", t.explanation);
            o.put("status", p.status);
            o.put("score", String.valueOf(t.score));
            o.put("type_id", String.valueOf(t.id));
            if (p.version > 0) {
                o.put("url", p.url());
            }
            List<Map<String, Object>> items = groups.get(t.group);
            if (items == null) {
                groups.put(t.group, items = new ArrayList<Map<String, Object>>());
            }
            items.add(o);
        }
        if (groups.isEmpty()) {
            return fail(0, "未知的资料类型: " + datatype);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<Map<String, Object>>> e : groups.entrySet()) {
            Map<String, Object> g = new LinkedHashMap<String, Object>();
            g.put("typename", e.getKey());
            g.put("valdata", e.getValue());
            list.add(g);
        }
        return ok(list);
    }

    /** attType=attOne, upload=1, type_id, file pic (an image), remark: the proof goes to checking */
    static Reply upload(Request r) {
        User u = r.loggedIn();
        if (!"attOne".equals(r.param("attType")) || !"1".equals(r.param("upload"))) {
            return fail(0, "参数错误");
        }
        ProofType t = r.store.proofType(r.intParam("type_id", -1));
        if (t == null) {
            return fail(0, "未知的资料类型");
        }
        Part pic = r.file("pic");
        if (pic == null || pic.bytes.length == 0) {
            return fail(0, "请选择图片后再提交");
        }
        if (pic.bytes.length > MAX_PICTURE) {
            return fail(0, "图片不能超过5M");
        }
        String type = imageType(pic);
        if (type == null) {
            return fail(0, "请上传图片文件（jpg、png、gif）");
        }
        Proof p = r.store.proof(u.id, t.id);
        p.image = pic.bytes;
        p.contentType = type;
        p.filename = pic.filename;
        p.remark = trim(r.param("remark"));
        p.time = System.currentTimeMillis() / 1000;
        p.version++;
        p.status = Store.PROOF_CHECKING;
        LendingServer.log("proof " + t.id + " (" + t.name + ") of user " + u.id + ": " + pic.bytes.length + " bytes");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("type_id", String.valueOf(t.id));
        data.put("name", t.name);
        data.put("status", p.status);
        data.put("url", p.url());
        return ok(data, "上传成功，等待审核");
    }

    /** the picture's type by its first bytes, else by the content type given; null = not a picture */
    static String imageType(Part pic) {
        byte[] b = pic.bytes;
        if (b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 2 && b[0] == 'B' && b[1] == 'M') {
            return "image/bmp";
        }
        String ct = pic.contentType == null ? "" : pic.contentType.toLowerCase(Locale.ROOT);
        return ct.startsWith("image/") ? ct : null;
    }

    /** an uploaded proof's picture (a drawn one for proofs the seed brings without a picture) */
    static Reply proofPicture(Request r) throws Exception {
        String url = r.path.substring(1);
        for (Map<Integer, Proof> byType : r.store.proofs.values()) {
            for (Proof p : byType.values()) {
                if (p.version > 0 && p.url().equals(url)) {
                    if (p.image != null) {
                        return Reply.raw(p.contentType, p.image);
                    }
                    ProofType t = r.store.proofType(p.typeId);
                    return png(LendingServer.picture(600, 380, new Color(0x5B8DB8), t.name, "Proof " + t.id));
                }
            }
        }
        return notFound(r.path);
    }

    /* ================================================================== credit levels */

    /** the levels: id, name, point1 (lowest score), point2 (highest), pic (icon path on manager.example) */
    static Reply creditLevels(Request r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (CreditLevel l : r.store.creditLevels) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", String.valueOf(l.id));
            o.put("name", l.name);
            o.put("point1", String.valueOf(l.min));
            o.put("point2", String.valueOf(l.max));
            o.put("pic", l.pic);
            list.add(o);
        }
        return ok(list);
    }

    /** a level's icon: a round badge in the level's colour with its name */
    static Reply levelIcon(Request r) throws Exception {
        for (CreditLevel l : r.store.creditLevels) {
            if (l.pic.equals(r.path)) {
                return png(LendingServer.toPng(badge(l.name, Color.decode(l.color))));
            }
        }
        return notFound(r.path);
    }

    static BufferedImage badge(String text, Color color) {
        int size = 96;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(color);
        g.fillOval(2, 2, size - 4, size - 4);
        g.setColor(color.brighter());
        g.setStroke(new BasicStroke(4f));
        g.drawOval(8, 8, size - 16, size - 16);
        g.setColor(Color.WHITE);
        int fontSize = text.length() <= 1 ? 44 : text.length() == 2 ? 36 : 28;
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, fontSize));
        FontMetrics fm = g.getFontMetrics();
        g.drawString(text, (size - fm.stringWidth(text)) / 2, (size - fm.getHeight()) / 2 + fm.getAscent());
        g.dispose();
        return img;
    }

    /* ================================================================== business profile */

    /** headlinelist: "yes" for each profile form done */
    static Reply ratingHub(Request r) {
        User u = r.loggedIn();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, String> e : RATING_FLAGS.entrySet()) {
            data.put(e.getKey(), ratingDone(r.store, u.id, e.getValue()) ? "yes" : "no");
        }
        return ok(data);
    }

    static boolean ratingDone(Store st, int userId, String form) {
        Map<String, String> v = st.ratingForm(userId, form);
        if (v == null) {
            return false;
        }
        for (String k : RATING_REQUIRED.get(form)) {
            if (v.get(k) == null || v.get(k).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** a profile form as saved, laid out the way its screen reads it */
    static Reply ratingLoad(Request r, String form) {
        User u = r.loggedIn();
        Map<String, String> saved = r.store.ratingForm(u.id, form);
        Map<String, String> v = new LinkedHashMap<String, String>();
        for (String k : RATING_KEYS.get(form)) {
            v.put(k, saved == null ? "" : nz(saved.get(k)));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if ("basic".equals(form)) {
            data.put("username", u.username);
            data.put("realname", nz(u.realname));
            String card = maskedCardId(r.store, u);
            if (!card.isEmpty()) {
                data.put("card_id", card);
            }
            data.put("phone", nz(u.phone));
            Long birthday = birthdaySeconds(u.birthday);
            if (birthday != null) {
                data.put("birthday", birthday);
            }
            String[][] lists = {{"rating_marry_list", "marry"}, {"rating_children_list", "children"},
                    {"rating_education_list", "education"}, {"rating_income_list", "income"},
                    {"rating_shebao_list", "shebao"}, {"rating_house_list", "house"}, {"rating_car_list", "car"}};
            for (String[] l : lists) {
                data.put(l[0], options(r.store, l[1]));
            }
            // the screen reads the chosen ids as ints and the home town as id strings, each only if there
            for (String k : new String[] {"marry", "children", "edu", "income", "shebao", "house", "is_car"}) {
                if (!v.get(k).isEmpty()) {
                    data.put(k, Integer.parseInt(v.get(k)));
                }
            }
            for (String k : new String[] {"jiguan_province", "jiguan_city"}) {
                if (!v.get(k).isEmpty()) {
                    data.put(k, v.get(k));
                }
            }
        } else if ("job".equals(form)) {
            data.putAll(v);
            data.put("rating_job_style_list", options(r.store, "job_style"));
            data.put("rating_company_type_list", options(r.store, "company_type"));
            data.put("rating_workyear_list", options(r.store, "workyear"));
            data.put("rating_income_list", options(r.store, "income"));
        } else if ("contact".equals(form)) {
            for (String k : new String[] {"live_tel", "live_code", "live_address", "msn", "qq", "taobao",
                    "live_province", "live_city", "live_area"}) {
                data.put(k, v.get(k));
            }
            data.put("rating_relation_list", options(r.store, "relation"));
            for (int i = 2; i <= 4; i++) {
                Map<String, Object> valdata = new LinkedHashMap<String, Object>();
                valdata.put("linkman" + i, v.get("linkman" + i));
                valdata.put("relationship" + i, v.get("relationship" + i));
                valdata.put("phone" + i, v.get("phone" + i));
                Map<String, Object> contact = new LinkedHashMap<String, Object>();
                contact.put("valdata", valdata);
                data.put("contact" + (i - 1), contact);
            }
        } else {
            data.putAll(v);
        }
        return ok(data);
    }

    /** replaces the user's profile form with what was sent (checked) */
    static Reply ratingSave(Request r, String form) {
        User u = r.loggedIn();
        Map<String, String> v = new LinkedHashMap<String, String>();
        for (String k : RATING_KEYS.get(form)) {
            String sent = r.param(k);
            v.put(k, sent == null ? "" : sent.trim());
        }
        String error = checkRating(r.store, form, v);
        if (error != null) {
            return fail(0, error);
        }
        Map<String, Map<String, String>> forms = r.store.ratingForms.get(u.id);
        if (forms == null) {
            r.store.ratingForms.put(u.id, forms = new LinkedHashMap<String, Map<String, String>>());
        }
        forms.put(form, v);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("done", ratingDone(r.store, u.id, form) ? "yes" : "no");
        return ok(data, "保存成功");
    }

    static String checkRating(Store st, String form, Map<String, String> v) {
        // area ids: 0 (or nothing) means none chosen
        for (String k : new String[] {"jiguan_province", "jiguan_city", "work_province", "work_city",
                "live_province", "live_city", "live_area"}) {
            if ("0".equals(v.get(k))) {
                v.put(k, "");
            }
        }
        String e = null;
        if ("basic".equals(form)) {
            e = checkArea(st, v, "jiguan_province", "jiguan_city", null);
        } else if ("job".equals(form)) {
            if (v.get("name").isEmpty()) {
                return "单位名称不能为空";
            }
            if (!v.get("tel").isEmpty() && !PHONE.matcher(v.get("tel")).matches()) {
                return "工作电话格式错误";
            }
            e = checkArea(st, v, "work_province", "work_city", null);
        } else if ("contact".equals(form)) {
            e = checkArea(st, v, "live_province", "live_city", "live_area");
            for (int i = 2; e == null && i <= 4; i++) {
                String phone = v.get("phone" + i);
                if (!phone.isEmpty() && !PHONE.matcher(phone).matches()) {
                    e = "联系人" + (i - 1) + "电话格式错误";
                }
            }
            if (e == null && !v.get("qq").isEmpty() && !QQ.matcher(v.get("qq")).matches()) {
                e = "QQ号码格式不正确";
            }
        } else if ("finance".equals(form)) {
            for (String k : new String[] {"is_house", "is_car"}) {
                if (!v.get(k).isEmpty() && !"1".equals(v.get(k)) && !"2".equals(v.get(k))) {
                    return "参数错误";
                }
            }
            for (String k : new String[] {"month_money", "month_house", "month_car", "month_card"}) {
                if (!v.get(k).isEmpty()) {
                    BigDecimal d = number(v.get(k));
                    if (d == null || d.signum() < 0) {
                        return "请输入正确的金额";
                    }
                    v.put(k, Store.num(d));
                }
            }
        }
        if (e != null) {
            return e;
        }
        if (!"basic".equals(form) && !"job".equals(form) && !"contact".equals(form)) {
            return null;
        }
        for (Map.Entry<String, String> c : RATING_CHOICES.entrySet()) {
            String val = v.get(c.getKey());
            if (val == null || val.isEmpty()) {
                continue;
            }
            Map<Integer, String> opts = st.ratingOptions.get(c.getValue());
            Integer id = leadingIntOrNull(val);
            if (opts == null || id == null || !opts.containsKey(id) || !String.valueOf(id).equals(val)) {
                return "选项不正确: " + c.getKey();
            }
        }
        return null;
    }

    /* ================================================================== helpers */

    static Product product(Store st, String nid) {
        Product p = nid == null ? null : st.products.get(nid);
        return p == null || !p.online ? null : p;
    }

    static RepayStyle style(Store st, String s) {
        for (RepayStyle rs : st.repayStyles.values()) {
            if (rs.style.equals(s) || String.valueOf(rs.key).equals(s)) {
                return rs;
            }
        }
        return null;
    }

    static Map<String, Object> keyName(int key, String name) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("key", key);
        o.put("name", name);
        return o;
    }

    static List<Map<String, Object>> options(Store st, String list) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Map<Integer, String> m = st.ratingOptions.get(list);
        for (Map.Entry<Integer, String> e : m == null ? new LinkedHashMap<Integer, String>().entrySet()
                : m.entrySet()) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", String.valueOf(e.getKey()));
            o.put("name", e.getValue());
            items.add(o);
        }
        return items;
    }

    /** "浙江省杭州市" for a city; a city named like its province (北京市) once */
    static String fullAreaName(Store st, int id) {
        Area a = st.areas.get(id);
        if (a == null) {
            return "";
        }
        Area parent = st.areas.get(a.pid);
        if (parent == null || parent.name.equals(a.name)) {
            return a.name;
        }
        return fullAreaName(st, parent.id) + a.name;
    }

    /**
     * Checks the area ids of a form (province, city and optional area keys): each given one must
     * be an area of areas.dat under the one before. Empty ones are fine unless a lower one is given.
     */
    static String checkArea(Store st, Map<String, String> v, String provKey, String cityKey, String areaKey) {
        String[] keys = areaKey == null ? new String[] {provKey, cityKey} : new String[] {provKey, cityKey, areaKey};
        int parent = 0;
        boolean gap = false;
        for (String k : keys) {
            String val = v.getOrDefault(k, "");
            if (val.isEmpty()) {
                gap = true;
                continue;
            }
            Integer id = leadingIntOrNull(val);
            Area a = id == null || !String.valueOf(id).equals(val) ? null : st.areas.get(id);
            if (gap || a == null || a.pid != parent) {
                return "所在地区不正确";
            }
            parent = a.id;
        }
        return null;
    }

    /** the user's ID number (as the borrower records have it) shown middle masked, "" when unknown */
    static String maskedCardId(Store st, User u) {
        Store.Borrower b = st.borrowers.get(u.id);
        String id = b == null ? null : b.cardId;
        if (id == null || id.length() < 8) {
            return id == null ? "" : id;
        }
        char[] c = id.toCharArray();
        for (int i = 6; i < c.length - 4; i++) {
            c[i] = '*';
        }
        return new String(c);
    }

    /** "yyyy-MM-dd" as epoch seconds (midnight, the server's zone), null when not a date */
    static Long birthdaySeconds(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(birthday).getTime() / 1000;
        } catch (ParseException e) {
            return null;
        }
    }

    /** a date as "yyyy-M-d" (what the app's date pickers write) from that, yyyy-MM-dd or Date.toString() */
    static String date(String s) {
        Matcher m = DATE_TO_STRING.matcher(s.trim());
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        try {
            if (m.matches()) {
                int month = Arrays.asList("jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct",
                        "nov", "dec").indexOf(m.group(1).toLowerCase(Locale.ROOT));
                if (month < 0) {
                    return null;
                }
                c.clear();
                c.set(Integer.parseInt(m.group(3)), month, Integer.parseInt(m.group(2)));
            } else {
                String[] p = s.trim().split("-");
                if (p.length != 3) {
                    return null;
                }
                c.clear();
                c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
            }
            c.getTime(); // validates (not lenient)
        } catch (RuntimeException e) {
            return null;
        }
        if (c.get(Calendar.YEAR) < 1900 || c.get(Calendar.YEAR) > 2200) {
            return null;
        }
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    static BigDecimal number(String s) {
        try {
            return s == null ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** the number a text starts with ("6个月" -> 6), -1 when none */
    static int leadingInt(String s) {
        Integer i = leadingIntOrNull(s);
        return i == null ? -1 : i;
    }

    static Integer leadingIntOrNull(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = Pattern.compile("^\\s*(\\d{1,9})").matcher(s);
        return m.find() ? Integer.valueOf(m.group(1)) : null;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}

/*
 * The project's stand-in for the lending platform's server (not the real one).
 * MoneyRoutes: the money screens - deposits (fee preview, recharge orders, the pay gateway's page,
 * bank limits, deposit records), withdrawals (fee preview, cash out, withdrawal records) and the
 * bank card they go to (card info, bank list, bind, change, the SMS code for both).
 * The pay gateway (manager.payhost.example) is a billing service: its page here shows an order and
 * always leaves it unpaid. Only a test marks an order paid, with LendingServer.markPaid(orderId),
 * which credits the balance and turns the order into a deposit record.
 */
package lending;

import static lending.LendingServer.fail;
import static lending.LendingServer.notLoggedIn;
import static lending.LendingServer.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lending.LendingServer.Reply;
import lending.LendingServer.Request;
import lending.LendingServer.Session;
import lending.Store.Area;
import lending.Store.User;

public final class MoneyRoutes {

    /** the pay gateway's host (the app opens http://PAY_HOST:8080 + submitUrl) and its page path */
    public static final String PAY_HOST = "manager.payhost.example";
    public static final String PAY_PATH = "/pay/";
    /** the session purpose of the SMS code getCashMsg sends (card binding and change, cash out) */
    public static final String SMS_PURPOSE = "getCashMsg";
    /** the pay-password error code the app answers by opening its safety settings */
    public static final int CODE_PAY_PASSWORD = 15;
    /** the wrong-captcha code of recharge */
    public static final int CODE_CAPTCHA = 11;
    /** what bankcard_info answers (code 0) when the user has no card; the card screens match it exactly */
    public static final String NO_CARD = "没有绑定银行卡";

    public static final String RECHARGE_PAID = "充值成功", RECHARGE_UNPAID = "未支付";
    public static final String CASH_DONE = "提现成功", CASH_FAILED = "提现失败";

    static final Pattern CARD_NUMBER = Pattern.compile("^\\d{12,19}$");

    private MoneyRoutes() {
    }

    /* ================================================================== state */

    /** A bank the platform pays in and out with, and its quick-pay (快捷支付) limits; 0 = no limit. */
    public static final class Bank {
        public String key, name;
        public BigDecimal limitOne, limitDay;
    }

    /** A fee: amount x rate, rounded (to cents, or up to whole yuan), then kept within min..max (max 0: none). */
    public static final class FeeRule {
        public BigDecimal rate = BigDecimal.ZERO, min = BigDecimal.ZERO, max = BigDecimal.ZERO,
                minAmount = BigDecimal.ZERO;
        public boolean wholeYuan;

        public BigDecimal fee(BigDecimal amount) {
            if (amount.signum() <= 0) {
                return BigDecimal.ZERO.setScale(2);
            }
            BigDecimal f = amount.multiply(rate);
            f = wholeYuan ? f.setScale(0, RoundingMode.CEILING) : f.setScale(2, RoundingMode.HALF_UP);
            f = f.max(min);
            if (max.signum() > 0) {
                f = f.min(max);
            }
            return f.setScale(2, RoundingMode.HALF_UP);
        }
    }

    /** A user's bank card (one per user), where withdrawals go. province / city: area ids. */
    public static final class BankCard {
        public int id, userId, province, city;
        public String bank, account, branch;
        public long addtime;
    }

    /** A recharge order (充值): made by recharge, unpaid until the billing service reports it paid. */
    public static final class Recharge {
        public int id, userId;
        /** the order number (订单号) the pay page and markPaid go by */
        public String nid;
        public BigDecimal money, fee;
        /** payment_name (双乾支付, 线下充值...) and payment_tag ("online", "manual") */
        public String paymentName, paymentTag;
        public boolean paid;
        /** epoch seconds; paidTime 0 while unpaid */
        public long addtime, paidTime;

        /** what reaches the balance: money less fee */
        public BigDecimal credited() {
            return money.subtract(fee);
        }
    }

    /** A withdrawal (提现): total taken from the balance, fee kept, credited paid to the card. */
    public static final class Cash {
        public int id, userId;
        public BigDecimal total, fee;
        /** the bank's name and the card number at the time */
        public String bank, account, status;
        public long addtime;

        public BigDecimal credited() {
            return total.subtract(fee);
        }
    }

    /** The money state of a store (Store.money). */
    public static final class Money {
        public final List<Bank> banks = new ArrayList<Bank>();
        public final FeeRule rechargeFee = new FeeRule(), cashFee = new FeeRule();
        /** by user id */
        public final Map<Integer, BankCard> cards = new LinkedHashMap<Integer, BankCard>();
        public final List<Recharge> recharges = new ArrayList<Recharge>();
        public final List<Cash> cashes = new ArrayList<Cash>();

        public Bank bank(String key) {
            for (Bank b : banks) {
                if (b.key.equals(key)) {
                    return b;
                }
            }
            return null;
        }

        public String bankName(String key) {
            Bank b = bank(key);
            return b == null ? "" : b.name;
        }

        /** the order with this order number (or id), or null */
        public Recharge recharge(String orderId) {
            if (orderId == null) {
                return null;
            }
            String o = orderId.trim();
            for (Recharge r : recharges) {
                if (r.nid.equals(o) || String.valueOf(r.id).equals(o)) {
                    return r;
                }
            }
            return null;
        }

        /** the user's recharge orders, newest first */
        public List<Recharge> rechargesOf(int userId) {
            List<Recharge> list = new ArrayList<Recharge>();
            for (Recharge r : recharges) {
                if (r.userId == userId) {
                    list.add(r);
                }
            }
            list.sort((a, b) -> a.addtime != b.addtime ? Long.compare(b.addtime, a.addtime) : Integer.compare(b.id, a.id));
            return list;
        }

        /** the user's latest recharge order, or null */
        public Recharge lastRecharge(int userId) {
            List<Recharge> l = rechargesOf(userId);
            return l.isEmpty() ? null : l.get(0);
        }

        /** the user's withdrawals, newest first */
        public List<Cash> cashesOf(int userId) {
            List<Cash> list = new ArrayList<Cash>();
            for (Cash c : cashes) {
                if (c.userId == userId) {
                    list.add(c);
                }
            }
            list.sort((a, b) -> a.addtime != b.addtime ? Long.compare(b.addtime, a.addtime) : Integer.compare(b.id, a.id));
            return list;
        }

        /**
         * The billing service's word that an order is paid: the balance grows by money less fee and
         * the order becomes a deposit (充值成功). False when there is no such order or it was paid
         * already (nothing changes then).
         */
        public boolean markPaid(Store st, String orderId) {
            Recharge r = recharge(orderId);
            if (r == null || r.paid) {
                return false;
            }
            User u = st.user(r.userId);
            if (u == null) {
                return false;
            }
            r.paid = true;
            r.paidTime = System.currentTimeMillis() / 1000;
            u.balance = u.balance.add(r.credited());
            LendingServer.log("recharge " + r.nid + " paid: " + u.username + " +" + Store.money(r.credited()));
            return true;
        }
    }

    /* ================================================================== seed */

    /** the seed's "money" section: banks, fee rules, bank cards, past deposits and withdrawals */
    static void parse(Store st, JSONObject seed, long now) throws JSONException {
        JSONObject m = seed.optJSONObject("money");
        if (m == null) {
            return;
        }
        Money money = st.money;
        JSONArray a = m.optJSONArray("banks");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Bank b = new Bank();
            b.key = o.getString("key");
            b.name = o.getString("name");
            b.limitOne = new BigDecimal(o.optString("limitOne", "0"));
            b.limitDay = new BigDecimal(o.optString("limitDay", "0"));
            money.banks.add(b);
        }
        rule(m.optJSONObject("rechargeFee"), money.rechargeFee);
        rule(m.optJSONObject("cashFee"), money.cashFee);
        a = m.optJSONArray("bankCards");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            BankCard c = new BankCard();
            c.id = o.getInt("id");
            c.userId = o.getInt("userId");
            c.bank = o.getString("bank");
            c.account = o.getString("account");
            c.province = o.getInt("province");
            c.city = o.getInt("city");
            c.branch = o.getString("branch");
            c.addtime = now - o.optLong("addedDaysAgo", 0) * 86400L;
            if (money.bank(c.bank) == null || st.user(c.userId) == null || !inProvince(st, c.province, c.city)) {
                throw new JSONException("money.bankCards: bad card of user " + c.userId);
            }
            money.cards.put(c.userId, c);
            st.user(c.userId).bankCard = c.account;
        }
        a = m.optJSONArray("recharges");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Recharge r = new Recharge();
            r.id = o.getInt("id");
            r.userId = o.getInt("userId");
            r.money = new BigDecimal(o.getString("money")).setScale(2, RoundingMode.HALF_UP);
            r.paymentTag = o.optString("paymentTag", "online");
            r.paymentName = o.optString("paymentName", "manual".equals(r.paymentTag) ? "线下充值" : "双乾支付");
            r.fee = "manual".equals(r.paymentTag) ? BigDecimal.ZERO.setScale(2) : money.rechargeFee.fee(r.money);
            r.addtime = now - o.optLong("addedDaysAgo", 0) * 86400L - o.optLong("addedHoursAgo", 0) * 3600L;
            r.paid = o.optBoolean("paid", true);
            r.paidTime = r.paid ? r.addtime + 60 : 0;
            r.nid = orderNumber(r.addtime, r.id);
            money.recharges.add(r);
        }
        a = m.optJSONArray("cashes");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Cash c = new Cash();
            c.id = o.getInt("id");
            c.userId = o.getInt("userId");
            c.total = new BigDecimal(o.getString("total")).setScale(2, RoundingMode.HALF_UP);
            c.fee = money.cashFee.fee(c.total);
            c.status = o.optString("status", CASH_DONE);
            c.addtime = now - o.optLong("addedDaysAgo", 0) * 86400L - o.optLong("addedHoursAgo", 0) * 3600L;
            BankCard card = money.cards.get(c.userId);
            if (card == null) {
                throw new JSONException("money.cashes: user " + c.userId + " has no bank card");
            }
            c.bank = money.bankName(card.bank);
            c.account = card.account;
            money.cashes.add(c);
        }
    }

    private static void rule(JSONObject o, FeeRule r) {
        if (o == null) {
            return;
        }
        r.rate = new BigDecimal(o.optString("rate", "0"));
        r.min = new BigDecimal(o.optString("min", "0"));
        r.max = new BigDecimal(o.optString("max", "0"));
        r.minAmount = new BigDecimal(o.optString("minAmount", "0"));
        r.wholeYuan = o.optBoolean("wholeYuan", false);
    }

    /** order numbers: R + the day + the id, e.g. R202412131005 */
    static String orderNumber(long epochSeconds, int id) {
        return "R" + new SimpleDateFormat("yyyyMMdd").format(new Date(epochSeconds * 1000)) + id;
    }

    static boolean inProvince(Store st, int province, int city) {
        Area p = st.areas.get(province), c = st.areas.get(city);
        return p != null && c != null && p.pid == 0 && c.pid == p.id;
    }

    /* ================================================================== routes */

    public static void register(LendingServer server) {
        server.route("personalRechargeFee", MoneyRoutes::rechargeFee);
        server.route("recharge", MoneyRoutes::recharge);
        server.route("rechargeLimitList", MoneyRoutes::limits);
        server.route("getRechargeList", MoneyRoutes::rechargeList);
        server.route("bankcard_info", MoneyRoutes::cardInfo);
        server.route("bankList", MoneyRoutes::bankList);
        server.route("getCashMsg", MoneyRoutes::cashSms);
        server.route("bank_new", MoneyRoutes::bindCard);
        server.route("editBankCard", MoneyRoutes::editCard);
        server.route("personalCashFee", MoneyRoutes::cashFee);
        server.route("personalCash", MoneyRoutes::cash);
        server.route("getCashList", MoneyRoutes::cashList);
        server.path(PAY_HOST, PAY_PATH, MoneyRoutes::payPage);
    }

    /* ------------------------------------------------------------------ deposits */

    /** account (the amount typed, may be empty), ePayType: the fee, what arrives, the balance after */
    static Reply rechargeFee(Request r) {
        User u = r.loggedIn();
        String text = r.param("account", "").trim();
        BigDecimal amount = text.isEmpty() ? BigDecimal.ZERO : amount(text);
        if (amount == null || amount.signum() < 0) {
            return fail(0, "请输入正确的充值金额");
        }
        BigDecimal fee = r.store.money.rechargeFee.fee(amount);
        BigDecimal arrive = amount.subtract(fee).max(BigDecimal.ZERO);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("account", Store.money(amount));
        data.put("fee", Store.money(fee));
        data.put("moneyCash", Store.money(arrive));
        data.put("balanceRemain", Store.money(u.balance.add(arrive)));
        return ok(data);
    }

    /**
     * money, valicode (the session's captcha, used up by this call), payment1, payname28, ePayType:
     * makes an unpaid order and answers the pay page's address (url, and submitUrl on the pay host).
     */
    static Reply recharge(Request r) {
        User u = r.loggedIn();
        Session s = r.session();
        String code = r.param("valicode");
        boolean captchaOk = s.checkCaptcha(code);
        s.captcha = null;
        if (code == null || code.trim().isEmpty()) {
            return fail(CODE_CAPTCHA, "请输入图形验证码");
        }
        if (!captchaOk) {
            return fail(CODE_CAPTCHA, "图形验证码不正确");
        }
        String text = r.param("money", "").trim();
        if (text.isEmpty()) {
            return fail(0, "充值金额不能为空");
        }
        BigDecimal amount = amount(text);
        if (amount == null || amount.signum() <= 0) {
            return fail(0, "请输入正确的充值金额");
        }
        FeeRule rule = r.store.money.rechargeFee;
        if (amount.compareTo(rule.minAmount) < 0) {
            return fail(0, "充值金额不能低于" + Store.num(rule.minAmount) + "元");
        }
        Recharge o = new Recharge();
        o.id = r.store.nextId();
        o.userId = u.id;
        o.money = amount;
        o.fee = rule.fee(amount);
        o.paymentName = r.param("payname28", "双乾支付");
        o.paymentTag = "online";
        o.addtime = System.currentTimeMillis() / 1000;
        o.nid = orderNumber(o.addtime, o.id);
        r.store.money.recharges.add(o);
        LendingServer.log("recharge order " + o.nid + " of " + u.username + ": " + Store.money(amount) + " (unpaid)");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("nid", o.nid);
        data.put("money", Store.money(o.money));
        data.put("fee", Store.money(o.fee));
        data.put("moneyCash", Store.money(o.credited()));
        data.put("submitUrl", PAY_PATH + o.nid);
        data.put("url", "http://" + PAY_HOST + ":" + LendingServer.PORT + PAY_PATH + o.nid);
        return ok(data, "充值订单已生成，请完成支付");
    }

    /** the pay gateway's page of an order: GET shows it, POST (the pay button) leaves it unpaid */
    static Reply payPage(Request r) {
        String nid = r.path.substring(PAY_PATH.length());
        int q = nid.indexOf('/');
        if (q >= 0) {
            nid = nid.substring(0, q);
        }
        Recharge o = r.store.money.recharge(nid);
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>双乾支付 - 收银台</title><style>body{font-family:sans-serif;margin:16px;color:#333}")
                .append("table{border-collapse:collapse;width:100%}td{padding:8px;border-bottom:1px solid #ddd}")
                .append("td.k{color:#888;width:35%}.unpaid{color:#E53935}.paid{color:#43A047}")
                .append("button{width:100%;padding:12px;background:#1E88E5;color:#fff;border:0;font-size:16px}")
                .append("</style></head><body>");
        if (o == null) {
            h.append("<h2>订单不存在</h2><p>订单号 ").append(esc(nid)).append(" 不存在或已失效。</p></body></html>");
            Reply reply = LendingServer.html(h.toString());
            reply.status = 404;
            return reply;
        }
        User u = r.store.user(o.userId);
        h.append("<h2>双乾支付 收银台</h2>");
        if (r.isPost()) {
            h.append("<p id=\"notice\" class=\"unpaid\">未收到银行的付款通知，订单仍未支付。</p>");
        }
        h.append("<table>");
        row(h, "商户订单号", "<span id=\"nid\">" + esc(o.nid) + "</span>");
        row(h, "充值用户", esc(u == null ? "" : u.username));
        row(h, "充值金额", "<span id=\"money\">" + Store.money(o.money) + "</span> 元");
        row(h, "手续费", Store.money(o.fee) + " 元");
        row(h, "实际到账", Store.money(o.credited()) + " 元");
        row(h, "支付方式", esc(o.paymentName));
        row(h, "下单时间", Store.time(o.addtime));
        row(h, "订单状态", o.paid ? "<span id=\"status\" class=\"paid\">已支付</span>"
                : "<span id=\"status\" class=\"unpaid\">未支付</span>");
        h.append("</table>");
        if (!o.paid) {
            h.append("<form method=\"post\" action=\"").append(PAY_PATH).append(esc(o.nid)).append("\">")
                    .append("<p><input name=\"cardNo\" placeholder=\"银行卡号\" style=\"width:100%;padding:8px\"></p>")
                    .append("<button type=\"submit\">确认支付</button></form>");
        }
        h.append("</body></html>");
        return LendingServer.html(h.toString());
    }

    private static void row(StringBuilder h, String k, String v) {
        h.append("<tr><td class=\"k\">").append(k).append("</td><td>").append(v).append("</td></tr>");
    }

    /** the banks' quick-pay limits: [{name, limit_one, limit_day}] */
    static Reply limits(Request r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Bank b : r.store.money.banks) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("key", b.key);
            o.put("name", b.name);
            o.put("limit_one", limitText(b.limitOne));
            o.put("limit_day", limitText(b.limitDay));
            list.add(o);
        }
        return ok(list);
    }

    /** 50000 -> "5万", 5000 -> "5000元", 0 -> "不限" */
    static String limitText(BigDecimal limit) {
        if (limit.signum() <= 0) {
            return "不限";
        }
        BigDecimal wan = BigDecimal.valueOf(10000);
        if (limit.compareTo(wan) >= 0 && limit.remainder(wan).signum() == 0) {
            return Store.num(limit.divide(wan)) + "万";
        }
        return Store.num(limit) + "元";
    }

    /**
     * page, epage: the user's recharge orders newest first (list: id, nid, money, addtime,
     * payment_name, payment_tag, status) and the totals of the paid ones (account, account_balance
     * = what arrived, account_fee).
     */
    static Reply rechargeList(Request r) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 10);
        int page = pg[0], epage = pg[1];
        List<Recharge> all = r.store.money.rechargesOf(u.id);
        BigDecimal sum = BigDecimal.ZERO, arrived = BigDecimal.ZERO, fees = BigDecimal.ZERO;
        for (Recharge o : all) {
            if (o.paid) {
                sum = sum.add(o.money);
                arrived = arrived.add(o.credited());
                fees = fees.add(o.fee);
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * epage; i < Math.min(all.size(), (long) page * epage); i++) {
            Recharge o = all.get(i);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", String.valueOf(o.id));
            m.put("nid", o.nid);
            m.put("money", Store.money(o.money));
            m.put("fee", Store.money(o.fee));
            m.put("addtime", Store.time(o.addtime));
            m.put("payment_name", o.paymentName);
            m.put("payment_tag", o.paymentTag);
            m.put("status", o.paid ? RECHARGE_PAID : RECHARGE_UNPAID);
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("account", Store.money(sum));
        data.put("account_balance", Store.money(arrived));
        data.put("account_fee", Store.money(fees));
        data.put("total", all.size());
        data.put("page", page);
        data.put("epage", epage);
        data.put("list", list);
        return ok(data);
    }

    /* ------------------------------------------------------------------ bank card */

    /** the user's card (id, account, bank, bankName, province, city, names, branch, realname, phone, paypwd_set) */
    static Reply cardInfo(Request r) {
        User u = r.loggedIn();
        BankCard c = r.store.money.cards.get(u.id);
        if (c == null) {
            return fail(0, NO_CARD);
        }
        return ok(card(r.store, u, c));
    }

    static Map<String, Object> card(Store st, User u, BankCard c) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", String.valueOf(c.id));
        o.put("account", c.account);
        o.put("bank", c.bank);
        o.put("bankName", st.money.bankName(c.bank));
        o.put("province", c.province);
        o.put("city", c.city);
        o.put("provinceName", st.areaName(String.valueOf(c.province)));
        o.put("cityName", st.areaName(String.valueOf(c.city)));
        o.put("branch", c.branch);
        o.put("realname", u.realname == null ? "" : u.realname);
        o.put("phone", maskPhone(u.phone));
        o.put("paypwd_set", u.payPassword == null || u.payPassword.isEmpty() ? "0" : "1");
        return o;
    }

    /** the banks a card may be of: [{key, name}] */
    static Reply bankList(Request r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Bank b : r.store.money.banks) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("key", b.key);
            o.put("name", b.name);
            list.add(o);
        }
        return ok(list);
    }

    /** operType (1 cash out, 2 bank card; either way one code): an SMS code to the user's phone */
    static Reply cashSms(Request r) {
        User u = r.loggedIn();
        if (u.phone == null || u.phone.isEmpty()) {
            return fail(0, "您还没有绑定手机，无法发送验证码");
        }
        r.server.sms(u.phone, SMS_PURPOSE, r.session());
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("phone", maskPhone(u.phone));
        return ok(data, "短信验证码已发送");
    }

    /**
     * bank (key), province, city (area ids), branch, account (card number), ajax_phone_code (the
     * getCashMsg code): binds the user's card, in the user's real name.
     */
    static Reply bindCard(Request r) {
        User u = r.loggedIn();
        Money money = r.store.money;
        if (money.cards.get(u.id) != null) {
            return fail(0, "您已绑定银行卡，如需更换请修改银行卡");
        }
        if (u.realname == null || u.realname.trim().isEmpty()) {
            return fail(0, "请先完成实名认证");
        }
        String bank = r.param("bank", "").trim();
        if (money.bank(bank) == null) {
            return fail(0, "请选择开户银行");
        }
        String account = r.param("account", "").replace(" ", "");
        if (!CARD_NUMBER.matcher(account).matches()) {
            return fail(0, "请输入正确的银行卡号");
        }
        int province = r.intParam("province", 0), city = r.intParam("city", 0);
        if (!inProvince(r.store, province, city)) {
            return fail(0, "请选择开户地区");
        }
        String branch = r.param("branch", "").trim();
        if (branch.isEmpty()) {
            return fail(0, "请输入开户支行");
        }
        Reply sms = checkSms(r, u, true);
        if (sms != null) {
            return sms;
        }
        BankCard c = new BankCard();
        c.id = r.store.nextId();
        c.userId = u.id;
        c.bank = bank;
        c.account = account;
        c.province = province;
        c.city = city;
        c.branch = branch;
        c.addtime = System.currentTimeMillis() / 1000;
        money.cards.put(u.id, c);
        u.bankCard = account;
        return ok(card(r.store, u, c), "银行卡绑定成功");
    }

    /**
     * id (the card's), oldaccount (its number), account (the new number), bank (absent: kept),
     * province, city (0: kept), branch (empty: kept), paypwd, ajax_phone_code, ajax_phone.
     */
    static Reply editCard(Request r) {
        User u = r.loggedIn();
        Money money = r.store.money;
        BankCard c = money.cards.get(u.id);
        if (c == null) {
            return fail(0, NO_CARD);
        }
        if (!String.valueOf(c.id).equals(r.param("id", "").trim())) {
            return fail(0, "银行卡不存在");
        }
        Reply pw = checkPayPassword(u, r.param("paypwd"), true);
        if (pw != null) {
            return pw;
        }
        if (!c.account.equals(r.param("oldaccount", "").replace(" ", ""))) {
            return fail(0, "原银行卡号不正确");
        }
        String account = r.param("account", "").replace(" ", "");
        if (!CARD_NUMBER.matcher(account).matches()) {
            return fail(0, "请输入正确的新银行卡号");
        }
        String bank = r.param("bank", "").trim();
        if (!bank.isEmpty() && money.bank(bank) == null) {
            return fail(0, "请选择开户银行");
        }
        int province = r.intParam("province", 0), city = r.intParam("city", 0);
        if ((province != 0 || city != 0) && !inProvince(r.store, province, city)) {
            return fail(0, "请选择开户地区");
        }
        String phone = r.param("ajax_phone");
        if (phone != null && !phone.trim().isEmpty() && !phone.trim().equals(u.phone)) {
            return fail(0, "手机号码与账户绑定的手机号不一致");
        }
        Reply sms = checkSms(r, u, true);
        if (sms != null) {
            return sms;
        }
        c.account = account;
        if (!bank.isEmpty()) {
            c.bank = bank;
        }
        if (province != 0) {
            c.province = province;
            c.city = city;
        }
        String branch = r.param("branch", "").trim();
        if (!branch.isEmpty()) {
            c.branch = branch;
        }
        u.bankCard = account;
        return ok(card(r.store, u, c), "银行卡修改成功");
    }

    /* ------------------------------------------------------------------ withdrawals */

    /** account (the amount, "0" when empty): fee, moneyCash (what arrives), balanceRemain, all numbers */
    static Reply cashFee(Request r) {
        User u = r.loggedIn();
        String text = r.param("account", "").trim();
        BigDecimal amount = text.isEmpty() ? BigDecimal.ZERO : amount(text);
        if (amount == null || amount.signum() < 0) {
            return fail(0, "请输入正确的提现金额");
        }
        if (amount.compareTo(u.balance) > 0) {
            return fail(0, "提现金额不能大于可用余额");
        }
        BigDecimal fee = r.store.money.cashFee.fee(amount);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("account", Store.money(amount));
        data.put("fee", Store.money(fee));
        data.put("moneyCash", Store.money(amount.subtract(fee).max(BigDecimal.ZERO)));
        data.put("balanceRemain", Store.money(u.balance.subtract(amount)));
        return ok(data);
    }

    /**
     * money; paypassword and ajax_phone_code when sent (the app's withdraw screen sends neither):
     * takes the money from the balance and records the withdrawal to the user's card. A pay
     * password not set, or wrong, answers code 15.
     */
    static Reply cash(Request r) {
        User u = r.loggedIn();
        String text = r.param("money", "").trim();
        if (text.isEmpty()) {
            return fail(0, "请输入提现金额");
        }
        BigDecimal amount = amount(text);
        if (amount == null || amount.signum() <= 0) {
            return fail(0, "请输入正确的提现金额");
        }
        Reply pw = checkPayPassword(u, r.param("paypassword"), false);
        if (pw != null) {
            return pw;
        }
        Money money = r.store.money;
        BankCard card = money.cards.get(u.id);
        if (card == null) {
            return fail(0, "请先绑定银行卡");
        }
        FeeRule rule = money.cashFee;
        if (amount.compareTo(rule.minAmount) < 0) {
            return fail(0, "单笔提现金额不能低于" + Store.num(rule.minAmount) + "元");
        }
        if (amount.compareTo(u.balance) > 0) {
            return fail(0, "提现金额不能大于可用余额");
        }
        BigDecimal fee = rule.fee(amount);
        if (fee.compareTo(amount) >= 0) {
            return fail(0, "提现金额须大于手续费");
        }
        if (r.has("ajax_phone_code")) {
            Reply sms = checkSms(r, u, true);
            if (sms != null) {
                return sms;
            }
        }
        Cash c = new Cash();
        c.id = r.store.nextId();
        c.userId = u.id;
        c.total = amount;
        c.fee = fee;
        c.bank = money.bankName(card.bank);
        c.account = card.account;
        c.status = CASH_DONE;
        c.addtime = System.currentTimeMillis() / 1000;
        money.cashes.add(c);
        u.balance = u.balance.subtract(amount);
        LendingServer.log("cash out of " + u.username + ": " + Store.money(amount) + " (fee " + Store.money(fee) + ")");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("id", c.id);
        data.put("money", Store.money(amount));
        data.put("fee", Store.money(fee));
        data.put("credited", Store.money(c.credited()));
        data.put("balance", Store.money(u.balance));
        return ok(data, "提现成功，手续费" + Store.money(fee) + "元，实际到账" + Store.money(c.credited()) + "元");
    }

    /**
     * page, epage: the user's withdrawals newest first (list: id, total, credited, addtime, fee
     * (whole yuan, an int), status, bank, account (masked)) and the totals of the successful ones
     * (all, credited_all, fee_all).
     */
    static Reply cashList(Request r) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 10);
        int page = pg[0], epage = pg[1];
        List<Cash> all = r.store.money.cashesOf(u.id);
        BigDecimal sum = BigDecimal.ZERO, credited = BigDecimal.ZERO, fees = BigDecimal.ZERO;
        for (Cash c : all) {
            if (CASH_DONE.equals(c.status)) {
                sum = sum.add(c.total);
                credited = credited.add(c.credited());
                fees = fees.add(c.fee);
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * epage; i < Math.min(all.size(), (long) page * epage); i++) {
            Cash c = all.get(i);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", c.id);
            m.put("total", Store.money(c.total));
            m.put("credited", Store.money(c.credited()));
            m.put("addtime", Store.time(c.addtime));
            m.put("fee", c.fee.setScale(0, RoundingMode.CEILING).intValue());
            m.put("status", c.status);
            m.put("bank", c.bank);
            m.put("account", maskCard(c.account));
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("all", Store.money(sum));
        data.put("credited_all", Store.money(credited));
        data.put("fee_all", Store.money(fees));
        data.put("total", all.size());
        data.put("list", list);
        return ok(data);
    }

    /* ================================================================== helpers */

    /**
     * null when fine, else the reply: code 15 when the user has no pay password, or when one was
     * given and is wrong; an absent one is an error only where required.
     */
    static Reply checkPayPassword(User u, String given, boolean required) {
        if (u.payPassword == null || u.payPassword.isEmpty()) {
            return fail(CODE_PAY_PASSWORD, "您还没有设置交易密码，请先设置交易密码");
        }
        if (given == null || given.isEmpty()) {
            return required ? fail(0, "请输入交易密码") : null;
        }
        if (!given.equals(u.payPassword)) {
            return fail(CODE_PAY_PASSWORD, "交易密码错误");
        }
        return null;
    }

    /** null when ajax_phone_code is the getCashMsg code sent to the user's phone (then used up) */
    static Reply checkSms(Request r, User u, boolean consume) {
        Session s = r.session();
        String code = r.param("ajax_phone_code");
        if (code == null || code.trim().isEmpty()) {
            return fail(0, "请输入短信验证码");
        }
        if (s.smsCodes.get(SMS_PURPOSE) == null || u.phone == null || !u.phone.equals(s.smsPhones.get(SMS_PURPOSE))) {
            return fail(0, "请先获取短信验证码");
        }
        if (!AccountRoutes.sameCode(s.smsCodes.get(SMS_PURPOSE), code)) {
            return fail(0, "短信验证码错误");
        }
        if (consume) {
            s.smsCodes.remove(SMS_PURPOSE);
            s.smsPhones.remove(SMS_PURPOSE);
        }
        return null;
    }

    /** a money amount typed by the user (two decimals at most, float text such as 1.0E7 allowed), or null */
    static BigDecimal amount(String text) {
        try {
            BigDecimal d = new BigDecimal(text.trim());
            if (d.abs().compareTo(new BigDecimal("1000000000")) > 0) {
                return null;
            }
            return d.setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    static String maskCard(String account) {
        if (account == null || account.length() < 8) {
            return account == null ? "" : account;
        }
        return account.substring(0, 4) + " **** **** " + account.substring(account.length() - 4);
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

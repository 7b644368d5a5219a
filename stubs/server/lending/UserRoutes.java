/*
 * The project's stand-in for the lending platform's server (not the real one).
 * UserRoutes: the user centre - avatar upload and its url, the verifications (phone change and
 * binding with SMS codes, e-mail activation and change with mailed codes, real name online or with
 * ID photos, VIP paid from the balance) and their states, the login and pay password changes, the
 * money records (资金记录, a ledger computed from the store's deposits, withdrawals, tenders, loans
 * and the extra rows of Store.funds), site messages (sent box, read, delete, send), points
 * (认证积分 from verifications, 资料积分 from passed proofs), invited friends and the invite link.
 * Mails are not sent: they are printed on the log and kept in Store.mails.
 */
package lending;

import static lending.LendingServer.fail;
import static lending.LendingServer.notLoggedIn;
import static lending.LendingServer.ok;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lending.LendingServer.Part;
import lending.LendingServer.Reply;
import lending.LendingServer.Request;
import lending.LendingServer.Session;
import lending.MoneyRoutes.Cash;
import lending.MoneyRoutes.Recharge;
import lending.Store.Fund;
import lending.Store.Loan;
import lending.Store.Mail;
import lending.Store.Message;
import lending.Store.Proof;
import lending.Store.ProofType;
import lending.Store.RealnameCheck;
import lending.Store.Staff;
import lending.Store.Tender;
import lending.Store.User;
import lending.Store.VipApplication;

public final class UserRoutes {

    /** the app's EmailActivity pattern */
    static final Pattern EMAIL = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}"
            + "\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
    static final Pattern REALNAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,15}$");

    /** SMS purposes (session keys) */
    static final String SMS_OLD_PHONE = "editphone", SMS_NEW_PHONE = "newphone", SMS_BIND = "bindphone";
    /** session values: the user whose old phone passed step 2; the new e-mail of a change and its code */
    static final String PHONE_VERIFIED = "editphone.verified", EMAIL_NEW = "email.new", EMAIL_CODE = "email.code";

    /** verification kinds and the points (认证积分) each brings, once */
    static final String[] APPROVALS = {"phone", "realname", "email", "vip"};
    static final String[] APPROVAL_NAMES = {"手机认证", "实名认证", "邮箱认证", "VIP认证"};
    static final int[] APPROVAL_POINTS = {10, 20, 10, 20};

    /** the money record types the app filters by (typetag values; allfee = every fee) */
    static final String[] FILTERS = {"recharge", "cash_success", "tender_success", "borrow_success",
            "tender_recover_yes", "allfee"};

    /** the files host the app puts before avatar paths */
    static final String FILES = "http://files.lending.example:" + LendingServer.PORT;
    /** the invite page (registration with the inviter filled in) */
    static final String INVITE_HOST = "www.invite-share.example";

    private static final Random RANDOM = new Random();

    private UserRoutes() {
    }

    public static void register(LendingServer server) {
        server.route("rating&qt=updheadportrait", UserRoutes::uploadAvatar);
        server.route("rating&qt=headportrait", UserRoutes::avatarUrl);
        server.route("rating&qt=phonesms", UserRoutes::phoneState);
        server.route("rating&qt=emailsms", UserRoutes::emailState);
        server.route("rating&qt=vipsms", UserRoutes::vipState);
        server.route("approve&qt=realname", UserRoutes::realnameState);
        server.route("approve&qt=approveRealname&action=online", UserRoutes::realnameOnline);
        server.route("approve&qt=approveRealname", UserRoutes::realnameWithPhotos);
        server.route("approve&qt=approvePhone&action=editphonesms", UserRoutes::oldPhoneSms);
        server.route("approve&qt=approvePhone&action=editphonestep2", UserRoutes::oldPhoneCheck);
        server.route("approve&qt=approvePhone&action=editphonestep3", UserRoutes::newPhoneSms);
        server.route("approve&qt=approvePhone&action=editphoneUpdate", UserRoutes::newPhoneCheck);
        server.route("approve&qt=approvePhone&action=bindphonesms", UserRoutes::bindPhoneSms);
        server.route("approve&qt=approvePhone&action=bindphonechecksms", UserRoutes::bindPhoneCheck);
        server.route("approve&qt=approveVip&action=kefulist", UserRoutes::staffList);
        server.route("approve&qt=approveVip&action=vip", UserRoutes::applyVip);
        server.route("approve&qt=approveEmail&action=sendactemail", UserRoutes::sendActivation);
        server.route("approve&qt=approveEmail&action=activate", UserRoutes::activateEmail);
        server.route("approve&qt=approveEmail&action=updateemail", UserRoutes::changeEmail);
        server.route("approve&qt=approveEmail&action=sendemailverify", UserRoutes::sendEmailCode);
        server.route("approve&qt=approveEmail&action=updateemailsuccess", UserRoutes::changeEmailDone);
        server.route("changePassword", UserRoutes::changePassword);
        server.route("changePayPassword", UserRoutes::changePayPassword);
        server.route("fund&qt=fund_record", UserRoutes::fundTotals);
        server.route("fund&qt=fund_record_detail", UserRoutes::fundRecords);
        server.route("message&qt=message_sent", UserRoutes::sentBox);
        server.route("message&qt=view", UserRoutes::viewMessage);
        server.route("message&qt=message_new_del", r -> deleteMessage(r, false));
        server.route("message&qt=message_sent_del", r -> deleteMessage(r, true));
        server.route("message&qt=message_send", UserRoutes::sendMessage);
        server.route("integral&qt=credit_integral", r -> points(r, true));
        server.route("integral&qt=material_integral", r -> points(r, false));
        server.route("integral&qt=credit_integral_sum", r -> pointsSum(r, true));
        server.route("integral&qt=material_integral_sum", r -> pointsSum(r, false));
        server.route("recommendfri", UserRoutes::invitedUsers);
        server.route("inviteUrl", UserRoutes::inviteUrl);
        server.path(INVITE_HOST, "/", UserRoutes::invitePage);
    }

    /** the seed's "csStaff" ([{userId, name}]) and ID card numbers (users' and borrowers' cardId) */
    static void parse(Store st, JSONObject seed, long now) throws JSONException {
        JSONArray a = seed.optJSONArray("csStaff");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Staff s = new Staff();
            s.userId = o.getInt("userId");
            s.name = o.getString("name");
            st.csStaff.add(s);
        }
        for (Store.Borrower b : st.borrowers.values()) {
            if (b.cardId != null && !b.cardId.isEmpty()) {
                st.cardIds.put(b.userId, b.cardId);
            }
        }
        a = seed.optJSONArray("users");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (o.has("cardId")) {
                st.cardIds.put(o.getInt("id"), o.getString("cardId"));
            }
        }
    }

    /* ================================================================== avatar */

    /** multipart "file": a JPEG, PNG or GIF picture up to 2 MB becomes the user's avatar */
    static Reply uploadAvatar(Request r) throws Exception {
        User u = r.loggedIn();
        Part p = r.file("file");
        if (p == null || p.bytes.length == 0) {
            return fail(0, "请选择头像图片");
        }
        if (p.bytes.length > 2 * 1024 * 1024) {
            return fail(0, "头像图片不能超过2M");
        }
        String type = imageType(p);
        if (type == null) {
            return fail(0, "头像必须是jpg、png或gif图片");
        }
        u.avatar = p.bytes;
        u.avatarType = type;
        String path = u.avatarUrl == null ? "/data/avatar/" + u.id + ".png" : u.avatarUrl.split("\\?")[0];
        // a new url for each upload, so a picture cached under the old one is not shown
        u.avatarUrl = path + "?v=" + r.store.nextId();
        LendingServer.log("avatar of " + u.username + ": " + p.filename + " " + type + " " + p.bytes.length + " bytes");
        return ok(null, "头像上传成功");
    }

    /** resultData.url: the avatar's path on the files host (size: the app asks for "middle") */
    static Reply avatarUrl(Request r) {
        User u = r.loggedIn();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("url", u.avatarUrl);
        data.put("size", r.param("size", "middle"));
        return ok(data);
    }

    /** the picture's type when its bytes are a JPEG, PNG or GIF image the JDK can read, else null */
    static String imageType(Part p) {
        byte[] b = p.bytes;
        String type = null;
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            type = "image/jpeg";
        } else if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            type = "image/png";
        } else if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            type = "image/gif";
        }
        try {
            if (type == null || ImageIO.read(new ByteArrayInputStream(b)) == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return type;
    }

    /* ================================================================== verification states */

    /** status 1 + phone when the user's phone is verified, else 0 */
    static Reply phoneState(Request r) {
        User u = r.loggedIn();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        boolean ok = u.approvePhone && u.phone != null && !u.phone.isEmpty();
        data.put("status", ok ? 1 : 0);
        data.put("phone", ok ? u.phone : "");
        return ok(data);
    }

    /** status 1 + email when activated; -1 while an activation mail is out (email: that address); else 0 */
    static Reply emailState(Request r) {
        User u = r.loggedIn();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (u.approveEmail && u.email != null) {
            data.put("status", 1);
            data.put("email", u.email);
        } else {
            Mail pending = pendingActivation(r.store, u);
            data.put("status", pending == null ? 0 : -1);
            data.put("email", pending == null ? "" : pending.to);
        }
        return ok(data);
    }

    /** status -1 pending, 0 none, 1 VIP, 2 rejected (kefu: the chosen staff's name) */
    static Reply vipState(Request r) {
        User u = r.loggedIn();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        VipApplication a = r.store.vipApplications.get(u.id);
        data.put("status", u.approveVip ? 1 : a == null ? 0 : a.status);
        data.put("kefu", a == null ? "" : staffName(r.store, a.staffId));
        data.put("fee", Store.money(Store.VIP_FEE));
        return ok(data);
    }

    /** status 1 + realname when verified, -1 photos under review, 2 rejected, 0 none */
    static Reply realnameState(Request r) {
        User u = r.loggedIn();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        RealnameCheck c = r.store.realnameChecks.get(u.id);
        int status = u.approveInfo ? 1 : c == null ? 0 : c.status;
        data.put("status", status);
        data.put("realname", u.approveInfo && u.realname != null ? u.realname : c == null ? "" : c.realname);
        String card = u.approveInfo ? r.store.cardIds.get(u.id) : c == null ? null : c.cardId;
        data.put("card_id", card == null ? "" : maskCard(card));
        return ok(data);
    }

    /* ================================================================== real name */

    /**
     * realname, card_id, type (webserviceIdCard): the identity check at once - a well-formed name,
     * an 18-digit resident ID whose check digit, area and birth date hold, of an adult, used by no
     * other user. Passed: the user is verified (birthday and sex from the ID when not set).
     */
    static Reply realnameOnline(Request r) {
        User u = r.loggedIn();
        String name = trim(r.param("realname")), card = trim(r.param("card_id")).toUpperCase();
        Reply bad = checkIdentity(r.store, u, name, card);
        if (bad != null) {
            return bad;
        }
        RealnameCheck pending = r.store.realnameChecks.get(u.id);
        if (pending != null && pending.status == -1) {
            r.store.realnameChecks.remove(u.id);
        }
        approveRealname(r.store, u, name, card);
        return ok(null, "实名认证成功");
    }

    /** realname, card_id, card_pic1 (front), card_pic2 (back): a photo application for review (-1) */
    static Reply realnameWithPhotos(Request r) {
        User u = r.loggedIn();
        String name = trim(r.param("realname")), card = trim(r.param("card_id")).toUpperCase();
        Reply bad = checkIdentity(r.store, u, name, card);
        if (bad != null) {
            return bad;
        }
        RealnameCheck old = r.store.realnameChecks.get(u.id);
        if (old != null && old.status == -1) {
            return fail(0, "您提交的实名认证正在审核中，请耐心等待");
        }
        Part front = r.file("card_pic1"), back = r.file("card_pic2");
        if (front == null || front.bytes.length == 0) {
            return fail(0, "请上传身份证正面照片");
        }
        if (back == null || back.bytes.length == 0) {
            return fail(0, "请上传身份证反面照片");
        }
        String ft = imageType(front), bt = imageType(back);
        if (ft == null || bt == null) {
            return fail(0, "身份证照片必须是jpg、png或gif图片");
        }
        RealnameCheck c = new RealnameCheck();
        c.userId = u.id;
        c.realname = name;
        c.cardId = card;
        c.front = front.bytes;
        c.frontType = ft;
        c.back = back.bytes;
        c.backType = bt;
        c.time = now();
        r.store.realnameChecks.put(u.id, c);
        LendingServer.log("real-name photos of " + u.username + ": " + name + " " + card + " (pending review)");
        return ok(null, "实名认证资料已提交，请等待审核");
    }

    /** null when the name and ID may be verified for u, else the reply saying why not */
    static Reply checkIdentity(Store st, User u, String name, String card) {
        if (u.approveInfo) {
            return fail(0, "您已经通过实名认证，不能修改");
        }
        if (name.isEmpty()) {
            return fail(0, "请输入真实姓名");
        }
        if (!REALNAME.matcher(name).matches()) {
            return fail(0, "真实姓名应为2-15个汉字");
        }
        if (card.isEmpty()) {
            return fail(0, "请输入身份证号码");
        }
        String why = idCardProblem(card);
        if (why != null) {
            return fail(0, why);
        }
        for (Map.Entry<Integer, String> e : st.cardIds.entrySet()) {
            if (e.getKey() != u.id && card.equalsIgnoreCase(e.getValue())) {
                return fail(0, "该身份证号码已被其他用户认证");
            }
        }
        return null;
    }

    /** why an ID number is not a valid adult's 18-digit resident ID, or null when it is */
    static String idCardProblem(String card) {
        if (!card.matches("^\\d{17}[\\dX]$")) {
            return "身份证号码应为18位";
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != card.charAt(17)) {
            return "身份证号码校验错误";
        }
        int province = Integer.parseInt(card.substring(0, 2));
        if (province < 11 || province > 82) {
            return "身份证号码地区码错误";
        }
        Calendar birth = birthOf(card);
        if (birth == null) {
            return "身份证号码出生日期错误";
        }
        Calendar adult = (Calendar) birth.clone();
        adult.add(Calendar.YEAR, 18);
        if (adult.after(Calendar.getInstance())) {
            return "未满18周岁不能进行实名认证";
        }
        return null;
    }

    static Calendar birthOf(String card) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(card.substring(6, 14)));
            return c.get(Calendar.YEAR) < 1900 || c.after(Calendar.getInstance()) ? null : c;
        } catch (ParseException e) {
            return null;
        }
    }

    static void approveRealname(Store st, User u, String name, String card) {
        u.realname = name;
        u.approveInfo = true;
        st.cardIds.put(u.id, card);
        if (u.birthday == null || u.birthday.isEmpty()) {
            u.birthday = card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14);
        }
        if (u.sex == null || u.sex.isEmpty()) {
            u.sex = (card.charAt(16) - '0') % 2 == 1 ? "男" : "女";
        }
        approved(st, u, "realname");
        LendingServer.log("real name of " + u.username + " verified: " + name + " " + card);
    }

    static boolean reviewRealname(Store st, int userId, boolean passed) {
        RealnameCheck c = st.realnameChecks.get(userId);
        User u = st.user(userId);
        if (c == null || c.status != -1 || u == null) {
            return false;
        }
        if (passed) {
            st.realnameChecks.remove(userId);
            approveRealname(st, u, c.realname, c.cardId);
            st.sendMessage(Store.PLATFORM_ID, u.id, "实名认证审核通过", "您提交的实名认证资料已审核通过，真实姓名：" + c.realname + "。");
        } else {
            c.status = 2;
            st.sendMessage(Store.PLATFORM_ID, u.id, "实名认证审核未通过", "您提交的实名认证资料未通过审核，请核对姓名、身份证号码和证件照片后重新提交。");
        }
        return true;
    }

    /* ================================================================== phone */

    /** change step 1: the code goes to the user's bound phone (the app sends no params) */
    static Reply oldPhoneSms(Request r) {
        User u = r.loggedIn();
        if (u.phone == null || u.phone.isEmpty()) {
            return fail(0, "您还没有绑定手机，请先绑定手机");
        }
        Session s = r.session();
        s.values.remove(PHONE_VERIFIED);
        r.server.sms(u.phone, SMS_OLD_PHONE, s);
        s.values.put(SMS_OLD_PHONE + AccountRoutes.CODE_USER, u.id);
        return ok(null, "短信验证码已发送至" + mask(u.phone));
    }

    /** change step 2: sms_code (sent to the old phone), paypassword = md5 hex of the pay password */
    static Reply oldPhoneCheck(Request r) {
        User u = r.loggedIn();
        Session s = r.session();
        if (s.smsCodes.get(SMS_OLD_PHONE) == null || !Integer.valueOf(u.id).equals(s.values.get(SMS_OLD_PHONE + AccountRoutes.CODE_USER))
                || !String.valueOf(u.phone).equals(s.smsPhones.get(SMS_OLD_PHONE))) {
            return fail(0, "请先获取短信验证码");
        }
        if (!s.checkSms(SMS_OLD_PHONE, r.param("sms_code"))) {
            return fail(0, "短信验证码错误");
        }
        String pw = trim(r.param("paypassword"));
        if (pw.isEmpty()) {
            return fail(0, "请输入交易密码");
        }
        if (u.payPassword == null) {
            return fail(MoneyRoutes.CODE_PAY_PASSWORD, "您还没有设置交易密码");
        }
        if (!pw.equalsIgnoreCase(AccountRoutes.md5(u.payPassword))) {
            return fail(0, "交易密码错误");
        }
        s.values.put(PHONE_VERIFIED, u.id);
        s.smsCodes.remove(SMS_OLD_PHONE);
        return ok(null, "原手机验证成功，请输入新的手机号码");
    }

    /** change step 3: ajax_phone, the new phone, gets a code (after step 2) */
    static Reply newPhoneSms(Request r) {
        User u = r.loggedIn();
        Session s = r.session();
        if (!Integer.valueOf(u.id).equals(s.values.get(PHONE_VERIFIED))) {
            return fail(0, "请先验证原手机");
        }
        String phone = trim(r.param("ajax_phone"));
        Reply bad = checkNewPhone(r.store, u, phone);
        if (bad != null) {
            return bad;
        }
        r.server.sms(phone, SMS_NEW_PHONE, s);
        return ok(null, "短信验证码已发送至" + mask(phone));
    }

    /** change step 4: sms_code (sent to the new phone): the new phone is bound */
    static Reply newPhoneCheck(Request r) {
        User u = r.loggedIn();
        Session s = r.session();
        if (!Integer.valueOf(u.id).equals(s.values.get(PHONE_VERIFIED))) {
            return fail(0, "请先验证原手机");
        }
        if (s.smsCodes.get(SMS_NEW_PHONE) == null) {
            return fail(0, "请先获取新手机的短信验证码");
        }
        if (!s.checkSms(SMS_NEW_PHONE, r.param("sms_code"))) {
            return fail(0, "短信验证码错误");
        }
        String phone = s.smsPhones.get(SMS_NEW_PHONE);
        Reply bad = checkNewPhone(r.store, u, phone);
        if (bad != null) {
            return bad;
        }
        String old = u.phone;
        u.phone = phone;
        u.approvePhone = true;
        s.values.remove(PHONE_VERIFIED);
        s.smsCodes.remove(SMS_NEW_PHONE);
        s.smsPhones.remove(SMS_NEW_PHONE);
        LendingServer.log("phone of " + u.username + " changed: " + old + " -> " + phone);
        return ok(null, "手机号码修改成功");
    }

    /** bind (a user without a phone): ajax_phone gets a code */
    static Reply bindPhoneSms(Request r) {
        User u = r.loggedIn();
        if (u.approvePhone && u.phone != null && !u.phone.isEmpty()) {
            return fail(0, "您已绑定手机，如需更换请修改绑定手机");
        }
        String phone = trim(r.param("ajax_phone"));
        Reply bad = checkNewPhone(r.store, u, phone);
        if (bad != null) {
            return bad;
        }
        r.server.sms(phone, SMS_BIND, r.session());
        return ok(null, "短信验证码已发送至" + mask(phone));
    }

    /** bind: sms_code; the phone the code went to is bound and verified */
    static Reply bindPhoneCheck(Request r) {
        User u = r.loggedIn();
        Session s = r.session();
        if (s.smsCodes.get(SMS_BIND) == null) {
            return fail(0, "请先获取短信验证码");
        }
        if (!s.checkSms(SMS_BIND, r.param("sms_code"))) {
            return fail(0, "短信验证码错误");
        }
        String phone = s.smsPhones.get(SMS_BIND);
        Reply bad = checkNewPhone(r.store, u, phone);
        if (bad != null) {
            return bad;
        }
        u.phone = phone;
        u.approvePhone = true;
        approved(r.store, u, "phone");
        s.smsCodes.remove(SMS_BIND);
        s.smsPhones.remove(SMS_BIND);
        LendingServer.log("phone of " + u.username + " bound: " + phone);
        return ok(null, "手机绑定成功");
    }

    static Reply checkNewPhone(Store st, User u, String phone) {
        if (phone == null || phone.isEmpty()) {
            return fail(0, "请输入手机号码");
        }
        if (!AccountRoutes.PHONE.matcher(phone).matches()) {
            return fail(0, "手机号码格式不正确");
        }
        if (phone.equals(u.phone)) {
            return fail(0, "新手机号码不能与旧手机号相同");
        }
        User other = st.userByPhone(phone);
        if (other != null && other.id != u.id) {
            return fail(0, "该手机号码已被其他用户绑定");
        }
        return null;
    }

    /* ================================================================== VIP */

    /** resultData: [{user_id, username}] of the customer-service staff */
    static Reply staffList(Request r) {
        r.loggedIn();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Staff s : r.store.csStaff) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("user_id", String.valueOf(s.userId));
            o.put("username", s.name);
            list.add(o);
        }
        return ok(list);
    }

    /**
     * kefu_userid (a staff member's id; absent: the first staff member), paypassword (plain): the
     * VIP fee is paid from the balance and the application waits for review (status -1).
     */
    static Reply applyVip(Request r) {
        User u = r.loggedIn();
        Store st = r.store;
        if (u.approveVip) {
            return fail(0, "您当前的VIP认证正在有效期中");
        }
        VipApplication old = st.vipApplications.get(u.id);
        if (old != null && old.status == -1) {
            return fail(0, "您提交的VIP认证正在审核中");
        }
        if (st.csStaff.isEmpty()) {
            return fail(0, "暂无客服人员，请稍后再试");
        }
        Staff staff = st.csStaff.get(0);
        String kefu = trim(r.param("kefu_userid"));
        if (!kefu.isEmpty()) {
            staff = null;
            for (Staff s : st.csStaff) {
                if (kefu.equals(String.valueOf(s.userId))) {
                    staff = s;
                }
            }
            if (staff == null) {
                return fail(0, "客服人员不存在");
            }
        }
        String pw = r.param("paypassword", "");
        if (pw.isEmpty()) {
            return fail(0, "请输入交易密码");
        }
        if (u.payPassword == null) {
            return fail(MoneyRoutes.CODE_PAY_PASSWORD, "您还没有设置交易密码，请先设置");
        }
        if (!pw.equals(u.payPassword)) {
            return fail(0, "交易密码错误");
        }
        if (u.balance.compareTo(Store.VIP_FEE) < 0) {
            return fail(0, "账户余额不足，VIP费用" + Store.money(Store.VIP_FEE) + "元，请先充值");
        }
        u.balance = u.balance.subtract(Store.VIP_FEE);
        st.fund(u, "vip_fee", "VIP会员费", Store.VIP_FEE.negate(), "VIP申请扣费",
                "申请VIP会员，客服" + staff.name + "，扣除VIP会员费" + Store.money(Store.VIP_FEE) + "元");
        VipApplication a = new VipApplication();
        a.userId = u.id;
        a.staffId = staff.userId;
        a.fee = Store.VIP_FEE;
        a.time = now();
        st.vipApplications.put(u.id, a);
        LendingServer.log("VIP application of " + u.username + " with staff " + staff.name + " (pending)");
        return ok(null, "VIP申请已提交，已扣除VIP费用" + Store.money(Store.VIP_FEE) + "元，请等待审核");
    }

    static boolean reviewVip(Store st, int userId, boolean passed) {
        VipApplication a = st.vipApplications.get(userId);
        User u = st.user(userId);
        if (a == null || a.status != -1 || u == null) {
            return false;
        }
        if (passed) {
            st.vipApplications.remove(userId);
            u.approveVip = true;
            approved(st, u, "vip");
            st.sendMessage(Store.PLATFORM_ID, u.id, "VIP认证审核通过", "恭喜您成为VIP会员，专属客服：" + staffName(st, a.staffId) + "。");
        } else {
            a.status = 2;
            u.balance = u.balance.add(a.fee);
            st.fund(u, "vip_fee", "VIP会员费退还", a.fee, "VIP申请未通过", "VIP申请未通过审核，退还VIP会员费" + Store.money(a.fee) + "元");
            st.sendMessage(Store.PLATFORM_ID, u.id, "VIP认证审核未通过", "您的VIP申请未通过审核，VIP费用已退还至您的账户。");
        }
        return true;
    }

    static String staffName(Store st, int id) {
        for (Staff s : st.csStaff) {
            if (s.userId == id) {
                return s.name;
            }
        }
        return "";
    }

    /* ================================================================== e-mail */

    /** email: an activation mail with a link goes to it (printed on the log) */
    static Reply sendActivation(Request r) {
        User u = r.loggedIn();
        if (u.approveEmail) {
            return fail(0, "您的邮箱已经认证");
        }
        String email = trim(r.param("email"));
        Reply bad = checkEmail(r.store, u, email, "请输入邮箱", "邮箱格式不正确");
        if (bad != null) {
            return bad;
        }
        String token = token();
        Mail m = mail(r.store, u, email, "诺美投邮箱激活",
                "尊敬的" + u.username + "：请点击以下链接激活您的邮箱（24小时内有效）：");
        m.link = "http://api.lending.example:" + LendingServer.PORT
                + "/?plugins&communicate=approve&qt=approveEmail&action=activate&token=" + token;
        m.body += m.link;
        m.code = token;
        print(m);
        return ok(null, "激活邮件已发送至" + email + "，请登录邮箱完成激活");
    }

    /** token: the activation link of a mail: the address becomes the user's, verified (an HTML page) */
    static Reply activateEmail(Request r) {
        String token = trim(r.param("token"));
        Mail m = null;
        for (Mail x : r.store.mails) {
            if (x.link != null && !token.isEmpty() && token.equals(x.code)) {
                m = x;
            }
        }
        User u = m == null ? null : r.store.user(m.userId);
        String msg;
        if (u == null || now() - m.time > 86400) {
            msg = "激活链接无效或已过期";
        } else if (u.approveEmail && m.to.equalsIgnoreCase(u.email)) {
            msg = "邮箱已激活";
        } else {
            User other = byEmail(r.store, m.to);
            if (other != null && other.id != u.id) {
                msg = "该邮箱已被其他用户使用";
            } else {
                u.email = m.to;
                u.approveEmail = true;
                approved(r.store, u, "email");
                LendingServer.log("email of " + u.username + " activated: " + u.email);
                msg = "邮箱激活成功";
            }
        }
        return LendingServer.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + msg
                + "</title></head><body><h1 id=\"result\">" + msg + "</h1></body></html>");
    }

    /** change step 1: oldemail (the verified one), newemail; the new one waits for its code */
    static Reply changeEmail(Request r) {
        User u = r.loggedIn();
        if (!u.approveEmail || u.email == null) {
            return fail(0, "您还没有认证邮箱，请先激活邮箱");
        }
        String old = trim(r.param("oldemail")), email = trim(r.param("newemail"));
        if (old.isEmpty()) {
            return fail(0, "请输入原始邮箱");
        }
        if (!old.equalsIgnoreCase(u.email)) {
            return fail(0, "原始邮箱不正确");
        }
        if (email.equalsIgnoreCase(u.email)) {
            return fail(0, "新邮箱不能与旧邮箱相同");
        }
        Reply bad = checkEmail(r.store, u, email, "请输入新的邮箱", "新邮箱格式不正确");
        if (bad != null) {
            return bad;
        }
        Session s = r.session();
        s.values.put(EMAIL_NEW, email);
        s.values.remove(EMAIL_CODE);
        return ok(null, "请获取邮箱验证码");
    }

    /** email (the new address of step 1): a 6-digit code is mailed to it */
    static Reply sendEmailCode(Request r) {
        User u = r.loggedIn();
        Session s = r.session();
        Object pending = s.values.get(EMAIL_NEW);
        String email = trim(r.param("email"));
        if (pending == null) {
            return fail(0, "请先提交新邮箱");
        }
        if (email.isEmpty()) {
            return fail(0, "请输入邮箱");
        }
        if (!email.equalsIgnoreCase(pending.toString())) {
            return fail(0, "邮箱与提交的新邮箱不一致");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.values.put(EMAIL_CODE, code);
        Mail m = mail(r.store, u, email, "诺美投邮箱验证码",
                "尊敬的" + u.username + "：您正在修改绑定邮箱，验证码为 " + code + "，请勿告诉他人。");
        m.code = code;
        print(m);
        return ok(null, "邮箱验证码已发送");
    }

    /** change step 2: newmail (the app's spelling; newemail also read), email_verifycode: the address changes */
    static Reply changeEmailDone(Request r) {
        User u = r.loggedIn();
        Session s = r.session();
        Object pending = s.values.get(EMAIL_NEW);
        Object code = s.values.get(EMAIL_CODE);
        String email = trim(r.param("newmail", r.param("newemail")));
        String given = trim(r.param("email_verifycode", r.param("email_verify_code")));
        if (pending == null || code == null) {
            return fail(0, "请先获取邮箱验证码");
        }
        if (given.isEmpty()) {
            return fail(0, "请输入验证码");
        }
        if (!given.equals(code)) {
            return fail(0, "邮箱验证码错误");
        }
        if (!email.equalsIgnoreCase(pending.toString())) {
            return fail(0, "邮箱与获取验证码的邮箱不一致");
        }
        Reply bad = checkEmail(r.store, u, email, "请输入新的邮箱", "新邮箱格式不正确");
        if (bad != null) {
            return bad;
        }
        String old = u.email;
        u.email = pending.toString();
        u.approveEmail = true;
        s.values.remove(EMAIL_NEW);
        s.values.remove(EMAIL_CODE);
        LendingServer.log("email of " + u.username + " changed: " + old + " -> " + u.email);
        return ok(null, "修改邮箱成功");
    }

    static Reply checkEmail(Store st, User u, String email, String empty, String malformed) {
        if (email == null || email.isEmpty()) {
            return fail(0, empty);
        }
        if (!EMAIL.matcher(email).matches()) {
            return fail(0, malformed);
        }
        User other = byEmail(st, email);
        if (other != null && other.id != u.id) {
            return fail(0, "该邮箱已被其他用户使用");
        }
        return null;
    }

    static User byEmail(Store st, String email) {
        for (User x : st.users.values()) {
            if (x.email != null && x.email.equalsIgnoreCase(email)) {
                return x;
            }
        }
        return null;
    }

    /** the latest unused activation mail of the user (within 24 h), or null */
    static Mail pendingActivation(Store st, User u) {
        for (int i = st.mails.size() - 1; i >= 0; i--) {
            Mail m = st.mails.get(i);
            if (m.userId == u.id && m.link != null && now() - m.time <= 86400) {
                return m;
            }
        }
        return null;
    }

    static Mail mail(Store st, User u, String to, String subject, String body) {
        Mail m = new Mail();
        m.userId = u.id;
        m.to = to;
        m.subject = subject;
        m.body = body;
        m.time = now();
        st.mails.add(m);
        return m;
    }

    static void print(Mail m) {
        System.out.println("MAIL to " + m.to + ": " + m.subject + " | " + m.body);
    }

    /* ================================================================== passwords */

    /** oldpassword, newpassword (plain) */
    static Reply changePassword(Request r) {
        User u = r.loggedIn();
        String old = r.param("oldpassword", ""), pw = r.param("newpassword", "");
        if (old.isEmpty()) {
            return fail(0, "请输入原密码");
        }
        if (!old.equals(u.password)) {
            return fail(0, "原密码错误");
        }
        Reply bad = checkNewPassword(pw, old);
        if (bad != null) {
            return bad;
        }
        if (pw.equals(u.payPassword)) {
            return fail(0, "登录密码不能与交易密码相同");
        }
        u.password = pw;
        LendingServer.log("login password of " + u.username + " changed");
        return ok(null, "登录密码修改成功");
    }

    /** oldpassword, newpassword (plain), valicode: the captcha this session last drew */
    static Reply changePayPassword(Request r) {
        User u = r.loggedIn();
        Session s = r.session();
        if (trim(r.param("valicode")).isEmpty()) {
            return fail(0, "请输入验证码");
        }
        if (!s.checkCaptcha(r.param("valicode"))) {
            return fail(0, "验证码错误");
        }
        String old = r.param("oldpassword", ""), pw = r.param("newpassword", "");
        if (old.isEmpty()) {
            return fail(0, "请输入原交易密码");
        }
        if (u.payPassword == null || !old.equals(u.payPassword)) {
            return fail(0, "原交易密码错误");
        }
        Reply bad = checkNewPassword(pw, old);
        if (bad != null) {
            return bad;
        }
        if (pw.equals(u.password)) {
            return fail(0, "交易密码不能与登录密码相同");
        }
        u.payPassword = pw;
        s.captcha = null;
        LendingServer.log("pay password of " + u.username + " changed");
        return ok(null, "交易密码修改成功");
    }

    static Reply checkNewPassword(String pw, String old) {
        if (pw.isEmpty()) {
            return fail(0, "请输入新密码");
        }
        if (pw.length() < 6 || pw.length() > 16) {
            return fail(0, "密码长度应为6-16位");
        }
        if (pw.equals(old)) {
            return fail(0, "新密码不能与原密码相同");
        }
        return null;
    }

    /* ================================================================== money records */

    /** One row of a user's money records. */
    public static final class Record {
        public String id, typetag, type, remark, desc;
        /** signed; balance: the usable balance after it */
        public BigDecimal amount, balance;
        public long time;

        Record(String id, String typetag, String type, BigDecimal amount, long time, String remark, String desc) {
            this.id = id;
            this.typetag = typetag;
            this.type = type;
            this.amount = amount.setScale(2, RoundingMode.HALF_UP);
            this.time = time;
            this.remark = remark;
            this.desc = desc;
        }
    }

    /**
     * The user's money records, oldest first, each with the balance after it: paid deposits (and
     * their fees), successful withdrawals (and fees), tenders from the balance, loans paid out to
     * the borrower, the periods repaid (to the investor, from the borrower), and Store.funds. What
     * these leave unexplained of the balance shows as one first row (期初余额), so the last row's
     * balance is the user's balance.
     */
    public static List<Record> ledger(Store st, User u) {
        List<Record> list = new ArrayList<Record>();
        for (Recharge c : st.money.recharges) {
            if (c.userId == u.id && c.paid) {
                long t = c.paidTime > 0 ? c.paidTime : c.addtime;
                list.add(new Record("r" + c.id, "recharge", c.paymentName == null ? "充值" : c.paymentName, c.money, t,
                        "充值成功", "充值订单" + c.nid + "，充值金额" + Store.money(c.money) + "元"));
                if (c.fee.signum() > 0) {
                    list.add(new Record("rf" + c.id, "recharge_fee", "充值手续费", c.fee.negate(), t,
                            "充值手续费", "充值订单" + c.nid + "的手续费"));
                }
            }
        }
        for (Cash c : st.money.cashes) {
            if (c.userId == u.id && MoneyRoutes.CASH_DONE.equals(c.status)) {
                list.add(new Record("c" + c.id, "cash_success", "提现", c.credited().negate(), c.addtime,
                        "提现成功", "提现至" + c.bank + "尾号" + tail(c.account) + "，到账" + Store.money(c.credited()) + "元"));
                if (c.fee.signum() > 0) {
                    list.add(new Record("cf" + c.id, "cash_fee", "提现手续费", c.fee.negate(), c.addtime,
                            "提现手续费", "提现" + Store.money(c.total) + "元的手续费"));
                }
            }
        }
        for (Tender t : st.tenders) {
            Loan l = st.loans.get(t.loanId);
            if (t.userId == u.id && !t.experience && l != null) {
                list.add(new Record("t" + t.id, "tender_success", "投标", t.amount.negate(), t.addtime,
                        "投标[" + l.title + "]", "投资借款" + l.nid + "“" + l.title + "”" + Store.money(t.amount) + "元"));
            }
        }
        long now = now();
        for (Loan l : st.loans.values()) {
            boolean paidOut = "repay".equals(l.status) || "repayed".equals(l.status);
            if (!paidOut) {
                continue;
            }
            // investors: each repaid period brings capital and interest back (本息); the borrower
            // got the loan at its review and pays each period out
            Map<Integer, BigDecimal> repaid = new LinkedHashMap<Integer, BigDecimal>();
            Map<Integer, Long> repaidAt = new LinkedHashMap<Integer, Long>();
            long last = l.addtime;
            for (Tender t : st.tenders) {
                if (t.loanId != l.id) {
                    continue;
                }
                last = Math.max(last, t.addtime);
                for (RecordsRoutes.Period p : RecordsRoutes.periods(st, l, t)) {
                    if (!p.paid) {
                        continue;
                    }
                    long at = Math.min(now, p.paidTime > 0 ? p.paidTime : p.due);
                    BigDecimal back = p.money.add(p.award);
                    repaid.put(p.index, back.add(repaid.containsKey(p.index) ? repaid.get(p.index) : BigDecimal.ZERO));
                    repaidAt.put(p.index, at);
                    if (t.userId == u.id && !t.experience) {
                        list.add(new Record("p" + t.id + "_" + p.index, "tender_recover_yes", "收到还款", back, at,
                                "[" + l.title + "]第" + p.index + "/" + p.count + "期回款",
                                "借款" + l.nid + "第" + p.index + "期回款，本金" + Store.money(p.capital) + "元，利息"
                                        + Store.money(p.interest.add(p.award)) + "元"));
                    }
                }
            }
            if (l.borrowerId == u.id) {
                long at = l.verifyTime > 0 ? l.verifyTime : Math.min(now, last + 3600);
                list.add(new Record("b" + l.id, "borrow_success", "借款入账", l.amount, at,
                        "借款[" + l.title + "]放款", "借款" + l.nid + "“" + l.title + "”满标复审通过，借款" + Store.money(l.amount) + "元到账"));
                for (Map.Entry<Integer, BigDecimal> e : repaid.entrySet()) {
                    list.add(new Record("y" + l.id + "_" + e.getKey(), "repay_account", "还款", e.getValue().negate(),
                            repaidAt.get(e.getKey()), "[" + l.title + "]第" + e.getKey() + "期还款",
                            "借款" + l.nid + "第" + e.getKey() + "期还款" + Store.money(e.getValue()) + "元"));
                }
            }
        }
        for (Fund f : st.funds) {
            if (f.userId == u.id) {
                list.add(new Record("f" + f.id, f.typetag, f.type, f.amount, f.time, f.remark, f.desc));
            }
        }
        list.sort((a, b) -> Long.compare(a.time, b.time));
        // the seed's balances came before these records: an opening balance (期初余额) keeps the
        // running balance from going below zero and brings the last row to the user's balance; what
        // the records bring in beyond it goes out at the end as one adjustment (余额调整)
        BigDecimal sum = BigDecimal.ZERO, lowest = BigDecimal.ZERO;
        for (Record x : list) {
            sum = sum.add(x.amount);
            lowest = lowest.min(sum);
        }
        BigDecimal opening = lowest.negate();
        BigDecimal diff = u.balance.subtract(opening.add(sum));
        if (diff.signum() > 0) {
            opening = opening.add(diff);
        } else if (diff.signum() < 0) {
            long at = list.isEmpty() ? now : Math.min(now, list.get(list.size() - 1).time + 60);
            list.add(new Record("a" + u.id, "cash_success", "余额调整", diff, at, "账户余额调整",
                    "资金记录与账户余额的差额"));
        }
        if (opening.signum() > 0) {
            long first = list.isEmpty() ? u.regTime + 60 : Math.min(u.regTime + 60, list.get(0).time - 60);
            list.add(0, new Record("o" + u.id, "recharge", "期初余额", opening, first, "账户期初余额",
                    "开通资金记录前的账户余额"));
        }
        BigDecimal balance = BigDecimal.ZERO;
        for (Record x : list) {
            balance = balance.add(x.amount);
            x.balance = balance.setScale(2, RoundingMode.HALF_UP);
        }
        return list;
    }

    /** page, epage, type (recharge, cash_success, tender_success, borrow_success, tender_recover_yes, allfee): newest first */
    static Reply fundRecords(Request r) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 10);
        int page = pg[0], epage = pg[1];
        String type = trim(r.param("type"));
        if (!type.isEmpty() && !java.util.Arrays.asList(FILTERS).contains(type)) {
            return fail(0, "资金类型错误");
        }
        List<Record> all = ledger(r.store, u);
        List<Record> chosen = new ArrayList<Record>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Record x = all.get(i);
            boolean fee = x.typetag.contains("fee");
            if (type.isEmpty() || type.equals(x.typetag) || "allfee".equals(type) && fee) {
                chosen.add(x);
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * epage; i < Math.min(chosen.size(), (long) page * epage); i++) {
            Record x = chosen.get(i);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", x.id);
            o.put("typetag", x.typetag);
            o.put("type", x.type);
            o.put("incomeandexpense", Store.money(x.amount));
            o.put("money", Store.money(x.amount.abs()));
            o.put("addtime", String.valueOf(x.time));
            o.put("balance", Store.money(x.balance));
            o.put("p3remark", x.remark);
            o.put("remark", x.desc);
            list.add(o);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", list);
        data.put("total", chosen.size());
        data.put("page", page);
        data.put("epage", epage);
        return ok(data);
    }

    /**
     * balance: usable balance; account_balance: all deposited (the app shows it as 累计充值);
     * credited_all: all withdrawn to the card (累计提现); also frozen and total.
     */
    static Reply fundTotals(Request r) {
        User u = r.loggedIn();
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (Record x : ledger(r.store, u)) {
            if (x.id.startsWith("o") || x.id.startsWith("a")) {
                continue; // the opening balance and the adjustment are neither deposits nor withdrawals
            }
            if ("recharge".equals(x.typetag) && x.amount.signum() > 0) {
                in = in.add(x.amount);
            } else if ("cash_success".equals(x.typetag) && x.amount.signum() < 0) {
                out = out.add(x.amount.negate());
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("balance", Store.money(u.balance));
        data.put("account_balance", Store.money(in));
        data.put("credited_all", Store.money(out));
        data.put("frozen", Store.money(u.frozen));
        data.put("total", Store.money(u.balance.add(u.frozen).add(r.store.receivable(u))));
        return ok(data);
    }

    /* ================================================================== messages */

    /** page, epage: what the user sent and kept (rows without send_userid), newest first */
    static Reply sentBox(Request r) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 10);
        int page = pg[0], epage = pg[1];
        List<Message> all = r.store.sent(u.id);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * epage; i < Math.min(all.size(), (long) page * epage); i++) {
            list.add(AccountRoutes.messageRow(r.store, all.get(i), false));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", list);
        data.put("total", all.size());
        data.put("page", page);
        data.put("epage", epage);
        return ok(data);
    }

    /** id: a message of the user's; one received is marked read */
    static Reply viewMessage(Request r) {
        User u = r.loggedIn();
        Message m = r.store.message(r.intParam("id", -1));
        if (m == null || !(m.toId == u.id && !m.receiverDeleted || m.fromId == u.id && !m.senderDeleted)) {
            return fail(0, "消息不存在");
        }
        boolean received = m.toId == u.id;
        if (received) {
            m.read = true;
        }
        return ok(AccountRoutes.messageRow(r.store, m, received));
    }

    /** id: removed from the inbox (message_new_del) or the sent box (message_sent_del) */
    static Reply deleteMessage(Request r, boolean sent) {
        User u = r.loggedIn();
        Message m = r.store.message(r.intParam("id", -1));
        if (m == null || (sent ? m.fromId != u.id || m.senderDeleted : m.toId != u.id || m.receiverDeleted)) {
            return fail(0, "消息不存在");
        }
        if (sent) {
            m.senderDeleted = true;
        } else {
            m.receiverDeleted = true;
        }
        return ok(null, "删除成功");
    }

    /**
     * receive_user (username), name (title), contents, valicode (the session's captcha), sented=1
     * to keep a copy in the sent box: the receiver finds it unread in the inbox.
     */
    static Reply sendMessage(Request r) {
        User u = r.loggedIn();
        Session s = r.session();
        String to = trim(r.param("receive_user")), title = trim(r.param("name")), content = trim(r.param("contents"));
        if (to.isEmpty()) {
            return fail(0, "请输入收件人");
        }
        if (title.isEmpty()) {
            return fail(0, "请输入标题");
        }
        if (title.length() > 50) {
            return fail(0, "标题不能超过50个字");
        }
        if (content.isEmpty()) {
            return fail(0, "请输入内容");
        }
        if (content.length() > 1000) {
            return fail(0, "内容不能超过1000个字");
        }
        if (trim(r.param("valicode")).isEmpty()) {
            return fail(0, "请输入验证码");
        }
        if (!s.checkCaptcha(r.param("valicode"))) {
            return fail(0, "验证码错误");
        }
        User receiver = r.store.userByName(to);
        if (receiver == null) {
            return fail(0, "收件人不存在");
        }
        if (receiver.id == u.id) {
            return fail(0, "不能给自己发送消息");
        }
        Message m = r.store.sendMessage(u.id, receiver.id, title, content);
        m.senderDeleted = !"1".equals(r.param("sented"));
        s.captcha = null;
        LendingServer.log("message " + m.id + " from " + u.username + " to " + receiver.username
                + (m.senderDeleted ? "" : " (copy kept in the sent box)"));
        return ok(null, "发送成功");
    }

    /* ================================================================== points */

    /** One points row: the points, what they were for, when. */
    public static final class Point {
        public int credit;
        public String typeName;
        public long time;
    }

    /**
     * 认证积分 (verified) from the user's verifications, or 资料积分 (material) from the user's
     * passed proofs (each proof type's score), newest first
     */
    public static List<Point> points(Store st, User u, boolean verified) {
        List<Point> list = new ArrayList<Point>();
        if (verified) {
            boolean[] done = {u.approvePhone && u.phone != null, u.approveInfo, u.approveEmail, u.approveVip};
            for (int i = 0; i < APPROVALS.length; i++) {
                if (done[i]) {
                    Point p = new Point();
                    p.credit = APPROVAL_POINTS[i];
                    p.typeName = APPROVAL_NAMES[i];
                    p.time = approvedAt(st, u, APPROVALS[i], i);
                    list.add(p);
                }
            }
        } else {
            Map<Integer, Proof> proofs = st.proofs.get(u.id);
            for (Proof pr : proofs == null ? new ArrayList<Proof>() : proofs.values()) {
                ProofType t = st.proofType(pr.typeId);
                if (Store.PROOF_PASSED.equals(pr.status) && t != null) {
                    Point p = new Point();
                    p.credit = t.score;
                    p.typeName = t.name;
                    p.time = pr.time;
                    list.add(p);
                }
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /** page, epage: resultData.list[] {credit, type_name, addtime} */
    static Reply points(Request r, boolean verified) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 10);
        int page = pg[0], epage = pg[1];
        List<Point> all = points(r.store, u, verified);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * epage; i < Math.min(all.size(), (long) page * epage); i++) {
            Point p = all.get(i);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("credit", String.valueOf(p.credit));
            o.put("type_name", p.typeName);
            o.put("addtime", String.valueOf(p.time));
            list.add(o);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", list);
        data.put("total", all.size());
        data.put("page", page);
        data.put("epage", epage);
        return ok(data);
    }

    /** resultData.approve_credit (verified) or att_credit (material): the sum */
    static Reply pointsSum(Request r, boolean verified) {
        User u = r.loggedIn();
        int sum = 0;
        for (Point p : points(r.store, u, verified)) {
            sum += p.credit;
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put(verified ? "approve_credit" : "att_credit", String.valueOf(sum));
        return ok(data);
    }

    /** A verification passed: its time is kept and, the first time, its points add to the credit score. */
    static void approved(Store st, User u, String kind) {
        Map<String, Long> m = st.approveTimes.get(u.id);
        if (m == null) {
            st.approveTimes.put(u.id, m = new LinkedHashMap<String, Long>());
        }
        if (!m.containsKey(kind)) {
            m.put(kind, now());
            for (int i = 0; i < APPROVALS.length; i++) {
                if (APPROVALS[i].equals(kind)) {
                    u.score += APPROVAL_POINTS[i];
                }
            }
        }
    }

    static long approvedAt(Store st, User u, String kind, int index) {
        Map<String, Long> m = st.approveTimes.get(u.id);
        Long t = m == null ? null : m.get(kind);
        // the seed's verified users: the verifications followed the registration by days
        return t != null ? t : Math.min(now(), u.regTime + 3600 + index * 86400L);
    }

    /* ================================================================== invitations */

    /** page, epage: users registered with this user as invite_username, newest first; total */
    static Reply invitedUsers(Request r) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 10);
        int page = pg[0], epage = pg[1];
        List<User> all = new ArrayList<User>();
        for (User x : r.store.users.values()) {
            if (x.inviterId != null && x.inviterId == u.id) {
                all.add(x);
            }
        }
        all.sort((a, b) -> a.regTime != b.regTime ? Long.compare(b.regTime, a.regTime) : Integer.compare(b.id, a.id));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * epage; i < Math.min(all.size(), (long) page * epage); i++) {
            User x = all.get(i);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("user_id", String.valueOf(x.id));
            o.put("username", x.username);
            o.put("reg_time", String.valueOf(x.regTime));
            o.put("email_u", x.email == null ? "" : maskEmail(x.email));
            o.put("vipApprove", x.approveVip ? "1" : "0");
            o.put("phoneApprove", x.approvePhone && x.phone != null ? "1" : "0");
            o.put("realnameApprove", x.approveInfo ? "1" : "0");
            o.put("emailApprove", x.approveEmail ? "1" : "0");
            o.put("url", x.avatarUrl == null ? "" : FILES + x.avatarUrl);
            list.add(o);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("total", String.valueOf(all.size()));
        data.put("list", list);
        data.put("page", page);
        data.put("epage", epage);
        return ok(data);
    }

    /** resultData.invite_url: the registration page with the user as the inviter */
    static Reply inviteUrl(Request r) {
        User u = r.loggedIn();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("invite_url", inviteUrl(u));
        return ok(data);
    }

    public static String inviteUrl(User u) {
        try {
            return "http://" + INVITE_HOST + ":" + LendingServer.PORT + "/index.php?user&q=reg&u="
                    + java.net.URLEncoder.encode(u.username, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the invite page: who invites, and that registering in the app with that name as 推荐人 links them */
    static Reply invitePage(Request r) {
        User inviter = r.store.userByName(trim(r.param("u")));
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>注册诺美投</title></head><body>");
        h.append("<h1>注册诺美投</h1><p>最赚钱的网络投资平台</p>");
        if (inviter != null) {
            h.append("<p>您的好友 <b id=\"inviter\">").append(inviter.username)
                    .append("</b> 邀请您加入。注册时推荐人请填写 ").append(inviter.username).append("。</p>");
        }
        h.append("<p>下载诺美投客户端，用手机号码注册。</p></body></html>");
        return LendingServer.html(h.toString());
    }

    /* ================================================================== helpers */

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            sb.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(32)));
        }
        return sb.toString();
    }

    static String mask(String phone) {
        return phone == null || phone.length() < 7 ? String.valueOf(phone)
                : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    static String maskCard(String card) {
        return card.length() < 10 ? card : card.substring(0, 6) + "********" + card.substring(card.length() - 4);
    }

    static String maskEmail(String email) {
        int at = email.indexOf('@');
        return at <= 2 ? email : email.substring(0, 2) + "***" + email.substring(at);
    }

    static String tail(String account) {
        return account == null || account.length() < 4 ? String.valueOf(account) : account.substring(account.length() - 4);
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}

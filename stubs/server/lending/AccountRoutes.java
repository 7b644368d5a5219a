/*
 * The project's stand-in for the lending platform's server (not the real one).
 * AccountRoutes: the account - registration in three steps (reg), log in (login, DataCoder's
 * encrypted text both ways), the account figures (accountInfo), log out, the SMS codes and resets
 * of the login and pay passwords (getPwdMsg, resetPassword, resetPayPassword), the inbox
 * (message&qt=message_new) and the users' avatar pictures on the files host.
 */
package lending;

import static lending.LendingServer.fail;
import static lending.LendingServer.notFound;
import static lending.LendingServer.notLoggedIn;
import static lending.LendingServer.ok;

import java.awt.Color;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

import lending.LendingServer.Reply;
import lending.LendingServer.Request;
import lending.LendingServer.Session;
import lending.Store.Message;
import lending.Store.User;

public final class AccountRoutes {

    /** the DES key (and IV) of the login reply, shared with the app's DataCoder */
    static final String DES_KEY = "kaqXYRNE";
    static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** session values: the phone that passed registration step 2; the user an SMS code went to */
    static final String REG_VERIFIED = "reg.verifiedPhone";
    static final String CODE_USER = ".userId";

    private static PublicKey publicKey;

    private AccountRoutes() {
    }

    public static void register(LendingServer server) {
        server.route("reg", AccountRoutes::reg);
        server.route("login", AccountRoutes::login);
        server.route("accountInfo", AccountRoutes::accountInfo);
        server.route("logout", AccountRoutes::logout);
        server.route("getPwdMsg", AccountRoutes::getPwdMsg);
        server.route("resetPassword", r -> reset(r, "getpwd", false));
        server.route("resetPayPassword", r -> reset(r, "getpaypwd", true));
        server.route("message&qt=message_new", AccountRoutes::inbox);
        server.path("files.lending.example", "/data/avatar/", AccountRoutes::avatar);
    }

    /* ================================================================== registration */

    /**
     * One URL, three uses: no step (or step1) with phoneNum sends the code; step2 checks
     * phone_code against it; step3 creates the user for the phone step 2 verified.
     */
    static Reply reg(Request r) {
        Session s = r.session();
        String step = r.param("step", "step1");
        if ("step1".equals(step)) {
            String phone = trim(r.param("phoneNum"));
            if (phone.isEmpty()) {
                return fail(0, "请输入手机号码");
            }
            if (!PHONE.matcher(phone).matches()) {
                return fail(0, "手机号码格式不正确");
            }
            if (r.store.userByPhone(phone) != null) {
                return fail(0, "该手机号已注册，请直接登录");
            }
            s.values.remove(REG_VERIFIED);
            r.server.sms(phone, "reg", s);
            return ok(null, "短信验证码已发送");
        }
        if ("step2".equals(step)) {
            if (s.smsCodes.get("reg") == null) {
                return fail(0, "请先获取手机验证码");
            }
            if (!s.checkSms("reg", r.param("phone_code"))) {
                return fail(0, "手机验证码错误");
            }
            s.values.put(REG_VERIFIED, s.smsPhones.get("reg"));
            return ok(null, "手机验证成功");
        }
        if (!"step3".equals(step)) {
            return fail(0, "参数错误");
        }
        Object verified = s.values.get(REG_VERIFIED);
        if (verified == null) {
            return fail(0, "请先验证手机号码");
        }
        String phone = trim(r.param("phone"));
        if (!verified.equals(phone)) {
            return fail(0, "手机号码与验证的号码不一致");
        }
        String username = trim(r.param("username"));
        String password = r.param("password", "");
        String invite = trim(r.param("invite_username"));
        if (username.isEmpty()) {
            return fail(0, "请输入用户名");
        }
        if (username.length() < 2 || username.length() > 20) {
            return fail(0, "用户名长度应为2-20个字符");
        }
        if (username.matches("\\d+") || username.contains("@")) {
            return fail(0, "用户名不能是纯数字或邮箱");
        }
        if (r.store.userByName(username) != null) {
            return fail(0, "该用户名已被注册");
        }
        if (r.store.userByPhone(phone) != null) {
            return fail(0, "该手机号已注册，请直接登录");
        }
        if (password.length() < 6) {
            return fail(0, "密码长度不能少于6位");
        }
        User inviter = null;
        if (!invite.isEmpty()) {
            inviter = r.store.userByName(invite);
            if (inviter == null) {
                return fail(0, "推荐人不存在");
            }
        }
        User u = new User();
        u.id = r.store.nextId();
        u.username = username;
        u.phone = phone;
        u.password = password;
        u.approvePhone = true;
        u.score = 0;
        u.avatarUrl = "/data/avatar/" + u.id + ".png";
        u.inviterId = inviter == null ? null : inviter.id;
        u.regTime = System.currentTimeMillis() / 1000;
        r.store.users.put(u.id, u);
        r.store.welcome(u);
        s.values.remove(REG_VERIFIED);
        s.smsCodes.remove("reg");
        s.smsPhones.remove("reg");
        LendingServer.log("registered user " + u.id + " " + u.username + " (" + u.phone + ")");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("user_id", String.valueOf(u.id));
        data.put("username", u.username);
        return ok(data, "注册成功");
    }

    /* ================================================================== log in / out */

    /**
     * keywords and password come RSA-encrypted with the app's private key (Base64); the reply is
     * DES-encrypted JSON, Base64, laid out the way DataCoder.decodeLoginResult puts it together.
     */
    static Reply login(Request r) {
        String name, pw;
        try {
            name = new String(rsaDecrypt(r.param("keywords")), StandardCharsets.UTF_8).trim();
            pw = new String(rsaDecrypt(r.param("password")), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            LendingServer.log("login: params cannot be decrypted: " + e);
            return loginReply(0, "登录信息无效，请重新输入", null);
        }
        User u = r.store.userByLogin(name);
        if (u == null || u.password == null || !loginDigest(u.password).equals(pw)) {
            return loginReply(0, "用户名或密码错误", null);
        }
        r.session().userId = u.id;
        return loginReply(1, "登录成功", account(r.store, u));
    }

    static Reply logout(Request r) {
        Session s = r.session();
        s.userId = null;
        s.values.clear();
        return ok(null, "已退出登录");
    }

    /** DataCoder.encodeLoginPassword's digest before its encryption: md5 hex, reordered */
    static String loginDigest(String password) {
        String md5 = md5(password);
        return md5.substring(14, 19) + md5.substring(0, 6) + md5.substring(29, 32) + md5.substring(6, 14)
                + md5.substring(22, 29) + md5.substring(19, 22);
    }

    static Reply loginReply(int code, String msg, Map<String, Object> account) {
        JSONObject o = new JSONObject();
        try {
            o.put("resultCode", code);
            o.put("resultMsg", msg);
            if (account != null) {
                o.put("resultData", LendingServer.wrap(account));
            }
            return LendingServer.text(encodeLoginResult(o.toString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The inverse of DataCoder.decodeLoginResult: DES/CBC/PKCS5 (key = IV = DES_KEY), Base64, then
     * the parts A|B|C|D|E of lengths cut at 18%, 33%, 42%, 61% are sent as D|B|E|C|A.
     */
    static String encodeLoginResult(String json) throws Exception {
        SecretKey key = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.US_ASCII)));
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(DES_KEY.getBytes(StandardCharsets.US_ASCII)));
        String b64 = Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        int len = b64.length();
        int p1 = (int) (len * 0.18), p2 = (int) (len * 0.33), p3 = (int) (len * 0.42), p4 = (int) (len * 0.61);
        String a = b64.substring(0, p1), b = b64.substring(p1, p2), cc = b64.substring(p2, p3),
                d = b64.substring(p3, p4), e = b64.substring(p4);
        return d + b + e + cc + a;
    }

    static byte[] rsaDecrypt(String base64) throws Exception {
        if (base64 == null || base64.trim().isEmpty()) {
            throw new IllegalArgumentException("missing");
        }
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, publicKey());
        return c.doFinal(Base64.getDecoder().decode(base64.replaceAll("\\s", "")));
    }

    /** the public half of the app's RSA key: keys/rsa_public_key.pem next to the seed file */
    static synchronized PublicKey publicKey() throws Exception {
        if (publicKey == null) {
            File f = new File(Store.seedFile().getAbsoluteFile().getParentFile(), "keys/rsa_public_key.pem");
            String pem = new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII)
                    .replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "")
                    .replaceAll("\\s", "");
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem)));
        }
        return publicKey;
    }

    /* ================================================================== account */

    static Reply accountInfo(Request r) {
        User u = r.loggedIn();
        return ok(account(r.store, u));
    }

    /** the account as the app's parseAccountInfo reads it; the money figures computed now */
    public static Map<String, Object> account(Store st, User u) {
        BigDecimal receivable = st.receivable(u);
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", String.valueOf(u.id));
        o.put("username", u.username);
        o.put("email", u.email);
        o.put("phone", u.phone);
        o.put("realname", u.realname);
        o.put("birthday", u.birthday);
        o.put("sex", u.sex);
        o.put("bankCard", u.bankCard);
        o.put("score", u.score);
        o.put("creditRank", Store.creditRank(u));
        o.put("creditTotal", Store.money(u.creditTotal));
        o.put("creditAvailable", Store.money(u.creditAvailable));
        o.put("vouchTotal", Store.money(u.vouchTotal));
        o.put("vouchAvailable", Store.money(u.vouchAvailable));
        o.put("amount", Store.money(u.balance.add(u.frozen).add(receivable)));
        o.put("balance", Store.money(u.balance));
        o.put("frozenAmount", Store.money(u.frozen));
        o.put("receibleAmount", Store.money(receivable));
        o.put("income", Store.money(u.income));
        o.put("approvePhone", u.approvePhone);
        o.put("approveEmail", u.approveEmail);
        o.put("approveVip", u.approveVip);
        o.put("approveInfo", u.approveInfo);
        o.put("avatarUrl", u.avatarUrl);
        return o;
    }

    /* ================================================================== passwords */

    /** type getpwd | getpaypwd: the code goes to the phone of username (else the logged-in user) */
    static Reply getPwdMsg(Request r) {
        String type = r.param("type", "");
        if (!"getpwd".equals(type) && !"getpaypwd".equals(type)) {
            return fail(0, "参数错误");
        }
        String name = trim(r.param("username"));
        User u;
        if (name.isEmpty()) {
            u = r.user();
            if (u == null) {
                return "getpaypwd".equals(type) ? notLoggedIn() : fail(0, "请输入用户名");
            }
        } else {
            u = r.store.userByName(name);
            if (u == null) {
                u = r.store.userByLogin(name);
            }
            if (u == null) {
                return fail(0, "用户不存在");
            }
        }
        if (u.phone == null || u.phone.isEmpty()) {
            return fail(0, "该用户未绑定手机，无法发送验证码");
        }
        Session s = r.session();
        r.server.sms(u.phone, type, s);
        s.values.put(type + CODE_USER, u.id);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("phone", u.phone.substring(0, 3) + "****" + u.phone.substring(u.phone.length() - 4));
        return ok(data, "短信验证码已发送");
    }

    /** username, smscode (the code getPwdMsg sent for purpose), password, repassword */
    static Reply reset(Request r, String purpose, boolean pay) {
        Session s = r.session();
        String name = trim(r.param("username"));
        String password = r.param("password", "");
        if (name.isEmpty()) {
            return fail(0, "请输入用户名");
        }
        User u = r.store.userByName(name);
        if (u == null) {
            u = r.store.userByLogin(name);
        }
        if (u == null) {
            return fail(0, "用户不存在");
        }
        String code = s.smsCodes.get(purpose);
        Object codeUser = s.values.get(purpose + CODE_USER);
        if (code == null || codeUser == null || !codeUser.equals(u.id) || !u.phone.equals(s.smsPhones.get(purpose))) {
            return fail(0, "请先获取短信验证码");
        }
        if (!sameCode(code, r.param("smscode"))) {
            return fail(0, "短信验证码错误");
        }
        if (password.isEmpty()) {
            return fail(0, "请输入新密码");
        }
        if (password.length() < 6) {
            return fail(0, "密码长度不能少于6位");
        }
        if (!password.equals(r.param("repassword"))) {
            return fail(0, "两次输入的密码不一致");
        }
        if (pay && password.equals(u.password)) {
            return fail(0, "交易密码不能与登录密码相同");
        }
        if (pay) {
            u.payPassword = password;
        } else {
            u.password = password;
        }
        s.smsCodes.remove(purpose);
        s.smsPhones.remove(purpose);
        s.values.remove(purpose + CODE_USER);
        return ok(null, pay ? "交易密码重置成功" : "登录密码重置成功，请使用新密码登录");
    }

    /* ================================================================== messages */

    /** the logged-in user's inbox, newest first, paged by page / epage; resultData.list */
    static Reply inbox(Request r) {
        User u = r.loggedIn();
        int[] pg = RecordsRoutes.paging(r, 10);
        int page = pg[0], epage = pg[1];
        List<Message> all = r.store.inbox(u.id);
        int unread = 0;
        for (Message m : all) {
            if (!m.read) {
                unread++;
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * epage; i < Math.min(all.size(), (long) page * epage); i++) {
            list.add(messageRow(r.store, all.get(i), true));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", list);
        data.put("total", all.size());
        data.put("unread", unread);
        data.put("page", page);
        data.put("epage", epage);
        return ok(data, all.isEmpty() ? "暂无消息" : "共" + all.size() + "条，未读" + unread + "条");
    }

    /**
     * A message as the app's Message model reads it; received rows carry send_userid, sent ones do
     * not (the model takes a missing send_userid for a sent message).
     */
    public static Map<String, Object> messageRow(Store st, Message m, boolean received) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", String.valueOf(m.id));
        o.put("user_id", String.valueOf(received ? m.toId : m.fromId));
        o.put("name", m.title);
        o.put("send_username", st.nameOf(m.fromId));
        o.put("receive_username", st.nameOf(m.toId));
        o.put("contents", m.content);
        o.put("status", m.read ? "1" : "0");
        o.put("addtime", String.valueOf(m.time));
        if (received) {
            o.put("send_userid", String.valueOf(m.fromId));
        }
        return o;
    }

    /* ================================================================== avatars */

    /** the picture at a user's avatarUrl: the uploaded one, else one drawn with the name's initial */
    static Reply avatar(Request r) throws Exception {
        for (User u : r.store.users.values()) {
            String url = u.avatarUrl == null ? null : u.avatarUrl.split("\\?")[0];
            if (r.path.equals(url)) {
                if (u.avatar != null) {
                    return Reply.raw(u.avatarType == null ? "image/jpeg" : u.avatarType, u.avatar);
                }
                String initial = u.username.substring(0, 1).toUpperCase();
                Color bg = Color.getHSBColor((u.id * 0.137f) % 1f, 0.45f, 0.8f);
                return LendingServer.png(LendingServer.picture(200, 200, bg, initial, "U"));
            }
        }
        return notFound(r.path);
    }

    /* ================================================================== helpers */

    /**
     * true when given is the code sent; a code typed as a number (the app sends the reset code as
     * an int, so "012345" arrives as "12345") matches by value
     */
    static boolean sameCode(String sent, String given) {
        if (sent == null || given == null || given.trim().isEmpty()) {
            return false;
        }
        String g = given.trim();
        if (sent.equals(g)) {
            return true;
        }
        try {
            return Long.parseLong(sent) == Long.parseLong(g);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}

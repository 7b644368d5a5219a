/*
 * Exercises the user-centre jobs of a logged-in user through the app's screens, checking each
 * effect on the server's store and, where relevant, on the client account in
 * NormetoClient.INSTANCE. Each test logs in from the tab screen, then reaches a screen either by
 * tapping the user index or through menu, which expands a group of the user menu, clicks a child
 * row and reads the started intent from the Robolectric application shadow. Small helpers read
 * labels, field errors and screen texts from the current activity. Wrong-input cases pick a code
 * that differs from the server's real one, so the refusal path always runs.
 */
package com.normeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.client.user.account.*;
import com.normeto.app.net.NormetoClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import lending.Store;

/** U2–U14: the user centre's jobs, from the 个人中心 tab of a logged-in user. */
public class UserTest extends AppTest {

    @Override
    protected void logIn(String name, String password) {
        // The tab screen is opened before the inherited login steps, so every test here starts
        // from TabFragment.
        openTabs();
        super.logIn(name, password);
    }

    /** The user expands a group of the user centre's menu and taps an entry; returns the screen asked for. */
    private Intent menu(int group, int child) {
        ExpandableListView list = (ExpandableListView) phone.current().findViewById(R.id.expand_user_menu);
        list.expandGroup(group);
        phone.run(100);
        // Converts (group, child) to a position in the flat list, which counts group headers and
        // the children of expanded groups; with only group 1 expanded, child 2 of group 1 is at 4:
        // group 0, group 1, child 0, child 1, child 2.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // getChildAt indexes only views on screen, so the flat position is shifted by the first
        // visible one; the row must be visible for this to find it.
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
        // peek leaves the intent in the started-activity queue, so a caller that checks several
        // entries must pop each one, as u3_menu does.
        return shadowOf(phone.app).peekNextStartedActivity();
    }

    private void open(int group, int child, Class<?> screen) {
        // Checks the menu targets the expected class, then waits until that activity is on top and
        // lets its pending work finish before the test reads it.
        assertEquals(screen.getName(), menu(group, child).getComponent().getClassName());
        phone.run(100);
        waitFor(screen);
        settle();
    }

    /**
     * The password fields are compound views; the EditText to fill is their inner password_input,
     * not the outer id.
     */
    private void typeSecret(int field, String text) {
        ((EditText) phone.current().findViewById(field).findViewById(R.id.password_input)).setText(text);
    }

    private String label(int id) {
        return ((TextView) phone.current().findViewById(id)).getText().toString();
    }

    private String error(int id) {
        CharSequence e = ((EditText) phone.current().findViewById(id)).getError();
        // Returns null when no error is set, so a missing error fails an assertEquals with a
        // readable null instead of throwing.
        return e == null ? null : e.toString();
    }

    private boolean shows(String text) {
        // Matches against the joined list of all screen texts, so a text counts even as part of a
        // longer one, such as a label with its value.
        return phone.texts().toString().contains(text);
    }

    private void assertShows(String text) {
        assertTrue(text + " not in " + phone.texts(), shows(text));
    }

    private void rightMenu() {
        View icon = phone.current().findViewById(R.id.navbar_right_menu_icon);
        (icon != null && icon.isShown() ? icon : phone.current().findViewById(R.id.navbar_right_menu)).performClick();
        phone.run(300);
    }

    private int rows() {
        // Counts the children of the list's one child, one per row.
        return ((ViewGroup) ((ViewGroup) phone.current().findViewById(R.id.data_list)).getChildAt(0)).getChildCount();
    }

    private void tapRow(int index) {
        // the rows sit in the list's one child
        ViewGroup rows = (ViewGroup) ((ViewGroup) phone.current().findViewById(R.id.data_list)).getChildAt(0);
        rows.getChildAt(index).performClick();
        phone.run(300);
    }

    /** The user taps 从相册选取 in the open picture menu; the system picker returns a small PNG. */
    private void pickPicture() throws Exception {
        phone.current().findViewById(R.id.menu_pick).performClick();
        // getNextStartedActivity returns and removes the picker intent, so later peeks see only
        // activities started after it.
        Intent pick = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(phone.app.getFilesDir(), "picture.png");
        // A 60×60 single-colour bitmap written as PNG to app storage gives the app a real file
        // behind the returned URI.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Delivers the picker's result to the current activity as the system does, with the file
        // URI as the intent's data.
        shadowOf(phone.current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
    }

    @Test
    public void u2_avatar() throws Exception {
        logIn("touzi01", "invest123");
        phone.tap(R.id.userindex_avatar);
        phone.run(500);
        pickPicture();
        settle();
        Store.User user = server.store.userByName("touzi01");
        // The upload must reach both sides: the store holds an avatar and the client account
        // carries the same URL the store has.
        assertNotNull(user.avatar);
        assertEquals(user.avatarUrl, NormetoClient.INSTANCE.account.avatarUrl);
    }

    @Test
    public void u3_menu() {
        logIn("touzi01", "invest123");
        // Rows are menu groups and columns their children, in order; each class name is matched as
        // the suffix of the started component.
        String[][] screens = {
                {"MoneyManagementActivity", "DepositActivity", "MentionActivity"},
                {"InvestStaticsActivity", "InvestMinePagerActivity", "InvestPaybackPlanActivity"},
                {"LoanStatisticActivity", "LoanMinePagerActivity", "LoanPaybackPlanActivity", "LoanCreditLimitActivity"},
                {"UserInfoActivity", "AuthManageActivity", "SafetySettingsActivity", "GestureLockActivity"}};
        for (int g = 0; g < screens.length; g++) {
            for (int c = 0; c < screens[g].length; c++) {
                Intent started = menu(g, c);
                assertNotNull(screens[g][c], started);
                assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName().endsWith("." + screens[g][c]));
                // Pops the intent just checked; since menu only peeks, without this every pass
                // would read the first intent again.
                shadowOf(phone.app).getNextStartedActivity();
            }
        }
        // The last entry of group 3 opens the gesture screen with type setGesture.
        assertEquals("setGesture", menu(3, 3).getStringExtra("type"));
        shadowOf(phone.app).getNextStartedActivity();
        // this area's screens open
        open(3, 0, UserInfoActivity.class);
        phone.back();
        open(3, 2, SafetySettingsActivity.class);
        phone.back();
        open(0, 0, MoneyManagementActivity.class);
    }

    @Test
    public void u4_authOverview() {
        logIn("touzi02", "invest456");
        open(3, 1, AuthManageActivity.class);
        assertEquals("13900000002", label(R.id.auth_phone_label));
        assertEquals("未申请", label(R.id.auth_email_label));
        assertEquals("李华", label(R.id.auth_name_label));
        assertEquals("未申请", label(R.id.auth_vip_label));
        phone.tap(R.id.auth_name);
        // This user already passed name authentication, so the tap answers with a toast instead of
        // a form.
        assertEquals("您已经通过实名认证，不能修改。", toast());
        phone.tap(R.id.auth_phone);
        waitFor(AuthPhoneActivity.class);
        phone.back();
        phone.tap(R.id.auth_email);
        waitFor(EmailActivity.class);
        phone.back();
        phone.tap(R.id.auth_vip);
        waitFor(AuthVIPActivity.class);
    }

    @Test
    public void u5_realName() {
        logIn("xinke06", "newbie666");
        phone.tap(R.id.userindex_auth_name);
        waitFor(AuthNameActivity.class);
        phone.tap(R.id.submit_auth1);
        // An empty form is refused at the name field.
        assertEquals("请输入真实姓名", error(R.id.auth1_name));
        type(R.id.auth1_name, "赵小新");
        type(R.id.auth1_id, "110101199001011237");
        phone.tap(R.id.submit_auth1);
        settle();
        // The toast is the assertion message, so a failure shows what the app reported.
        assertTrue(toast(), server.store.userByName("xinke06").approveInfo);
        assertTrue(NormetoClient.INSTANCE.account.approveInfo);
        waitFor(TabFragment.class);
        phone.tap(R.id.userindex_auth_name);
        assertEquals("已通过实名认证，不能修改。", toast());
    }

    @Test
    public void u5_realNameWithPhotos() throws Exception {
        logIn("xinke06", "newbie666");
        phone.tap(R.id.userindex_auth_name);
        waitFor(AuthNameActivity.class);
        type(R.id.auth2_name, "赵小新");
        type(R.id.auth2_id, "110101199001011237");
        phone.tap(R.id.submit_auth2);
        // The photo form needs the front picture before it submits, so the first tap only answers
        // with a toast.
        assertEquals("请设置身份证正面图片，再进行提交！", toast());
        phone.tap(R.id.id_pic_front);
        phone.run(500);
        pickPicture();
        phone.tap(R.id.id_pic_back);
        phone.run(500);
        pickPicture();
        phone.tap(R.id.submit_auth2);
        settle();
        Store.User u = server.store.userByName("xinke06");
        // Photo verification lands in the store's real-name checks for this user, and the overview
        // then shows 审核中.
        assertNotNull(toast(), server.store.realnameChecks.get(u.id));
        waitFor(TabFragment.class);
        open(3, 1, AuthManageActivity.class);
        assertEquals("审核中", label(R.id.auth_name_label));
    }

    @Test
    public void u6_phone() {
        // change: a code to the old phone with the pay password, then a code to the new one
        logIn("touzi01", "invest123");
        phone.tap(R.id.userindex_auth_phone);
        waitFor(AuthPhoneActivity.class);
        type(R.id.phone_num, "13800000001");
        phone.tap(R.id.send_phone_code_btn);
        settle();
        // The code typed is the last one the server sent to that number, read back from the
        // server.
        type(R.id.phone_code, server.lastSms("13800000001"));
        type(R.id.password, "pay123456");
        phone.tap(R.id.action_button);
        settle();
        type(R.id.phone_num, "13811112222");
        phone.tap(R.id.send_phone_code_btn);
        settle();
        type(R.id.phone_code, server.lastSms("13811112222"));
        phone.tap(R.id.action_button);
        settle();
        assertEquals("13811112222", server.store.userByName("touzi01").phone);
        waitFor(TabFragment.class);
    }

    @Test
    public void u6_phoneRules() {
        logIn("touzi01", "invest123");
        phone.tap(R.id.userindex_auth_phone);
        waitFor(AuthPhoneActivity.class);
        phone.tap(R.id.send_phone_code_btn);
        assertEquals(phone.app.getString(R.string.prompt_phone), toast());
        type(R.id.phone_num, "13800000001");
        phone.tap(R.id.send_phone_code_btn);
        settle();
        String code = server.lastSms("13800000001");
        // a wrong SMS code or pay password keeps the first step
        type(R.id.phone_code, "000000".equals(code) ? "111111" : "000000");
        type(R.id.password, "pay123456");
        phone.tap(R.id.action_button);
        settle();
        // The pay password row still being shown means the form stayed on its first step.
        assertTrue(phone.current().findViewById(R.id.deal_pwd_layout).isShown());
        type(R.id.phone_code, code);
        type(R.id.password, "pay123456");
        phone.tap(R.id.action_button);
        settle();
        // the second step: no number, the old one
        phone.tap(R.id.send_phone_code_btn);
        assertEquals(phone.app.getString(R.string.prompt_phone), toast());
        type(R.id.phone_num, "13800000001");
        phone.tap(R.id.send_phone_code_btn);
        assertEquals("新手机号码不能与旧手机号相同。", toast());
        // After both refusals the store still has the old number.
        assertEquals("13800000001", server.store.userByName("touzi01").phone);
    }

    @Test
    public void u6_bindPhone() {
        // a user without a phone binds one from the authentication overview
        logIn("xinke06", "newbie666");
        open(3, 1, AuthManageActivity.class);
        assertEquals("未申请", label(R.id.auth_phone_label));
        phone.tap(R.id.auth_phone);
        assertEquals("您还没有进行手机认证", toast());
        waitFor(AuthUpdatePhoneActivity.class);
        phone.tap(R.id.send_phone_code_btn);
        // Here a missing number shows as a field error, not the toast AuthPhoneActivity gives.
        assertEquals(phone.app.getString(R.string.prompt_phone), error(R.id.phone_num));
        type(R.id.phone_num, "13655556666");
        phone.tap(R.id.send_phone_code_btn);
        settle();
        type(R.id.phone_code, server.lastSms("13655556666"));
        phone.tap(R.id.action_button);
        settle();
        assertEquals("13655556666", server.store.userByName("xinke06").phone);
        waitFor(AuthManageActivity.class);
    }

    @Test
    public void u7_vip() {
        logIn("touzi02", "invest456");
        phone.tap(R.id.userindex_auth_vip);
        waitFor(AuthVIPActivity.class);
        settle();
        // The screen loads the balance after settle; touzi02 starts with 35000.00.
        assertShows("账户余额：35000.00元");
        assertShows("客服小");
        phone.tap(R.id.submit);
        assertEquals("请输入支付密码", error(R.id.pay_password));
        type(R.id.pay_password, "pay000000");
        phone.tap(R.id.submit);
        settle();
        assertEquals("交易密码错误", toast());
        type(R.id.pay_password, "pay654321");
        phone.tap(R.id.submit);
        settle();
        Store.User u = server.store.userByName("touzi02");
        assertNotNull(server.store.vipApplications.get(u.id));
        // compareTo ignores scale where BigDecimal.equals does not; 35000.00 shown before less
        // 34800 means 200 was taken for the application.
        assertEquals(0, u.balance.compareTo(new java.math.BigDecimal("34800")));
        waitFor(TabFragment.class);
        open(3, 1, AuthManageActivity.class);
        assertEquals("审核中", label(R.id.auth_vip_label));
    }

    @Test
    public void u8_email() {
        // activation of the address not yet verified
        logIn("touzi02", "invest456");
        phone.tap(R.id.userindex_auth_email);
        waitFor(EmailActivity.class);
        phone.tap(R.id.submit);
        // An empty address is refused at the field.
        assertEquals("请输入新的邮箱", error(R.id.email));
        type(R.id.email, "touzi02@mail.test");
        phone.tap(R.id.submit);
        settle();
        assertEquals("激活邮件已发送！", toast());
        assertNotNull(server.store.lastMail("touzi02@mail.test"));
    }

    @Test
    public void u8_changeEmail() {
        logIn("touzi01", "invest123");
        phone.tap(R.id.userindex_auth_email);
        waitFor(EmailActivity.class);
        // The current address goes in both fields, so the first submit hits the equality check.
        type(R.id.email, "touzi01@mail.test");
        type(R.id.new_email, "touzi01@mail.test");
        phone.tap(R.id.submit);
        assertEquals("新邮箱不能与旧邮箱相同!", toast());
        type(R.id.new_email, "wang.ming@mail.test");
        phone.tap(R.id.submit);
        settle();
        phone.tap(R.id.send_email_code_btn);
        settle();
        String code = server.store.lastMail("wang.ming@mail.test").code;
        // A wrong code leaves the stored address unchanged; only the code from the server's last
        // mail to the new address succeeds.
        type(R.id.email_verify_code, "000");
        phone.tap(R.id.submit);
        settle();
        assertEquals("touzi01@mail.test", server.store.userByName("touzi01").email);
        type(R.id.email_verify_code, code);
        phone.tap(R.id.submit);
        settle();
        assertEquals("修改邮箱成功！", toast());
        assertEquals("wang.ming@mail.test", server.store.userByName("touzi01").email);
    }

    private void payPasswordForm() {
        // Old, new and confirm pay passwords; pay888888 is the value u9_passwords expects in the
        // store afterwards.
        typeSecret(R.id.pay_password, "pay123456");
        typeSecret(R.id.new_pay_password, "pay888888");
        typeSecret(R.id.new_pay_password_confirm, "pay888888");
    }

    @Test
    public void u9_passwords() {
        logIn("touzi01", "invest123");
        open(3, 2, SafetySettingsActivity.class);
        // pay password with the captcha
        payPasswordForm();
        // The captcha is read from the server, as the user would read it from the image.
        type(R.id.captcha_input, server.lastCaptcha);
        phone.tap(R.id.save_paypw_button);
        settle();
        assertEquals("pay888888", server.store.userByName("touzi01").payPassword);
        // login password
        phone.tap(R.id.show_login_password_block);
        typeSecret(R.id.password, "invest123");
        typeSecret(R.id.new_password, "invest789");
        typeSecret(R.id.new_password_confirm, "invest789");
        phone.tap(R.id.save_button);
        settle();
        assertEquals("invest789", server.store.userByName("touzi01").password);
    }

    @Test
    public void u9_passwordRules() {
        logIn("touzi01", "invest123");
        open(3, 2, SafetySettingsActivity.class);
        phone.tap(R.id.show_login_password_block);
        typeSecret(R.id.password, "invest123");
        typeSecret(R.id.new_password, "invest789");
        // A mismatched confirmation is refused before any settle, with the error on the confirm
        // field's inner EditText.
        typeSecret(R.id.new_password_confirm, "invest788");
        phone.tap(R.id.save_button);
        assertEquals("两次输入密码不一致", ((EditText) phone.current().findViewById(R.id.new_password_confirm)
                .findViewById(R.id.password_input)).getError().toString());
        // The confirmation now matches but the old password is wrong; the refusal comes as a toast
        // and the stored password stays invest123.
        typeSecret(R.id.password, "wrong-old");
        typeSecret(R.id.new_password_confirm, "invest789");
        phone.tap(R.id.save_button);
        settle();
        assertEquals("原密码错误", toast());
        assertEquals("invest123", server.store.userByName("touzi01").password);
        // a wrong captcha keeps the pay password
        phone.tap(R.id.show_pay_password_block);
        payPasswordForm();
        phone.tap(R.id.save_paypw_button);
        assertEquals("请输入验证码", error(R.id.captcha_input));
        // As in u6_phoneRules, a captcha is chosen that cannot match the server's.
        type(R.id.captcha_input, "0000".equals(server.lastCaptcha) ? "1111" : "0000");
        phone.tap(R.id.save_paypw_button);
        settle();
        assertEquals("验证码错误", toast());
        assertEquals("pay123456", server.store.userByName("touzi01").payPassword);
    }

    @Test
    public void u10_moneyRecords() throws Exception {
        logIn("touzi01", "invest123");
        open(0, 0, MoneyManagementActivity.class);
        // The expected total is the server's ledger for the user; the list shows 10 per page, so
        // one pull gives min(20, all): 23 entries show 20, 14 show 14.
        int all = lending.UserRoutes.ledger(server.store, server.store.userByName("touzi01")).size();
        assertTrue("the ledger spans two pages", all > 10);
        assertEquals(10, rows());
        // pulling down brings the next page
        pullDown();
        assertEquals(Math.min(20, all), rows());
        // after a filter, pulling down brings that filter's next page too
        phone.tap(R.id.category_selector);
        // Choosing the all filter restarts paging at 10 rows, and the next pull must continue that
        // filter's pages.
        phone.tap(R.id.list_type_all);
        settle();
        assertEquals(10, rows());
        pullDown();
        assertEquals(Math.min(20, all), rows());
        phone.tap(R.id.category_selector);
        phone.tap(R.id.type_deposit);
        settle();
        assertTrue(rows() > 0 && rows() < all);
        // Each deposit row shows 充值 once and one more copy is on screen outside the rows, so rows
        // equal the count minus one.
        assertEquals(rows(), java.util.Collections.frequency(phone.texts(), "充值") - 1);
        tapRow(0);
        waitFor(MoneyRecordDetailsActivity.class);
        // The amount must be digits, two decimals and 元, e.g. 100.00元.
        assertTrue(phone.texts().toString(), label(R.id.amount).matches("\\d+\\.\\d\\d元"));
    }

    /** A finger pulls the list down from its top; the list asks for its next page. */
    private void pullDown() throws Exception {
        View layout = phone.current().findViewById(R.id.swipe_refresh);
        // All events share downTime t; event i comes 16 ms and 30 px after the one before, from y
        // 10 to y 610 over 21 events, DOWN first and UP last.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 20; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, 100, 10 + i * 30, 0));
        }
        phone.run(500);
        // Robolectric animates the spinner without the View.onAnimationEnd a drawn one gets
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(((ViewGroup) layout).getChildAt(1));
        settle();
    }

    @Test
    public void u11_messages() {
        logIn("touzi01", "invest123");
        phone.tap(R.id.msg);
        waitFor(MessagePagerActivity.class);
        settle();
        assertShows("投标成功通知");
        tapRow(0);
        waitFor(MessageDetailActivity.class);
        settle();
        assertShows("投标成功通知");
        // Opening the message marks message 107 read in the store; the right menu on the detail
        // screen then deletes it for the receiver.
        assertTrue(server.store.message(107).read);
        rightMenu();
        settle();
        waitFor(MessagePagerActivity.class);
        assertTrue(server.store.message(107).receiverDeleted);
        // send to another user with the captcha
        rightMenu();
        waitFor(SendMessageActivity.class);
        settle();
        type(R.id.receiver_name, "touzi02");
        type(R.id.title, "收益问题");
        type(R.id.content, "利息什么时候到账？");
        type(R.id.captcha_input, server.lastCaptcha);
        phone.tap(R.id.send);
        settle();
        assertEquals("发送成功", toast());
        // The message is the first in sender 1's sent list, addressed to id 2.
        assertEquals("收益问题", server.store.sent(1).get(0).title);
        assertEquals(2, server.store.sent(1).get(0).toId);
        // the sent tab, empty before, shows it without reopening
        waitFor(MessagePagerActivity.class);
        ((android.support.v4.view.ViewPager) phone.current().findViewById(R.id.viewpager)).setCurrentItem(1);
        settle();
        assertShows("收益问题");
    }

    @Test
    public void u11_sendRules() {
        logIn("touzi01", "invest123");
        phone.tap(R.id.msg);
        waitFor(MessagePagerActivity.class);
        rightMenu();
        waitFor(SendMessageActivity.class);
        settle();
        phone.tap(R.id.send);
        assertEquals("请输入收件人", error(R.id.receiver_name));
        type(R.id.receiver_name, "touzi02");
        type(R.id.title, "收益问题");
        type(R.id.content, "利息什么时候到账？");
        // A captcha that cannot match keeps SendMessageActivity open and stores nothing.
        type(R.id.captcha_input, "0000".equals(server.lastCaptcha) ? "1111" : "0000");
        phone.tap(R.id.send);
        settle();
        assertTrue(phone.current() instanceof SendMessageActivity);
        assertTrue(server.store.sent(1).isEmpty());
    }

    @Test
    public void u12_points() {
        logIn("touzi01", "invest123");
        phone.tap(R.id.userindex_score_label);
        waitFor(UserPointsPagerActivity.class);
        settle();
        assertShows("认证积分合计：60分");
        // The number of +20分 rows after the first load is the baseline for the check after
        // returning.
        int rows = java.util.Collections.frequency(phone.texts(), "+20分");
        assertTrue(rows > 0);
        // back on the screen, the rows are not added again
        phone.start(new Intent(phone.app, UserInfoActivity.class));
        settle();
        phone.back();
        settle();
        assertEquals(rows, java.util.Collections.frequency(phone.texts(), "+20分"));
        // the second tab
        ((android.support.v4.view.ViewPager) phone.current().findViewById(R.id.viewpager)).setCurrentItem(1);
        settle();
        assertShows("资料积分合计：");
    }

    @Test
    public void u13_inviteFriends() {
        // a phone whose sd card holds the app's folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder is created beforehand; the test later checks the copied icon there is not
        // empty.
        File icon = new File(Environment.getExternalStorageDirectory(), "Normeto/icon.png");
        icon.getParentFile().mkdirs();
        logIn("touzi01", "invest123");
        open(3, 0, UserInfoActivity.class);
        phone.tap(R.id.account_refer_count);
        waitFor(InviteFriendActivity.class);
        settle();
        // the app's icon is copied there for the QQ share's image
        assertTrue(icon.length() > 0);
        String link = label(R.id.refer_link);
        assertTrue(link, link.contains("invite-share.example"));
        assertShows("已邀请3人");
        assertShows("jiekuan02");
        // back on the screen, the rows are not added again
        phone.start(new Intent(phone.app, UserInfoActivity.class));
        settle();
        phone.back();
        settle();
        // Three invited users give three rows, matching 已邀请3人.
        assertEquals(3, rows());
        phone.tap(R.id.copy_url);
        assertEquals("复制成功", toast());
        assertEquals(link, ((ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // a phone without WeChat, QQ or Weibo
        int[] targets = {R.id.weixin_share, R.id.qq_share, R.id.sina_share};
        String[] answers = {"没有安装微信APP客户端。", "分享失败", "没有安装微博APP客户端。"};
        for (int i = 0; i < targets.length; i++) {
            // The share targets sit in a panel opened by the share button, which is tapped only
            // when the next target is hidden.
            if (!phone.current().findViewById(targets[i]).isShown()) {
                phone.tap(R.id.share);
                phone.run(500);
            }
            phone.tap(targets[i]);
            // With none of the apps installed each target answers with its own toast; QQ's is
            // 分享失败.
            assertEquals(answers[i], toast());
        }
    }

    @Test
    public void u14_userInfo() {
        logIn("touzi01", "invest123");
        open(3, 0, UserInfoActivity.class);
        // Each value is matched anywhere in the screen's texts, not in a particular field.
        assertShows("touzi01");
        assertShows("13800000001");
        assertShows("touzi01@mail.test");
        assertShows("王明");
        assertShows("已邀请3人");
    }
}

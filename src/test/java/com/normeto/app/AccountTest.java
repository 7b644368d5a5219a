/*
 * Drives the app through Robolectric as a user would, checking the main tab bar, registration,
 * login and logout, the resets of both passwords, the gesture lock, session expiry and the user
 * centre's summary. Each test starts from the state AppTest sets up: a reset LendingServer, a
 * logged-out NormetoClient and a new phone. Tests tap and type into views by id, then call
 * settle() or waitFor() so that pending HTTP answers and screen changes finish before anything is
 * asserted. Assertions read the screen, the server's store and the NormetoClient singleton's
 * isLogged and account fields.
 */
package com.normeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.normeto.app.client.borrow.BorrowIdentitySelectActivity;
import com.normeto.app.client.main.ForgotDealPasswordActivity;
import com.normeto.app.client.main.ForgotPasswordActivity;
import com.normeto.app.client.main.LoginActivity;
import com.normeto.app.client.main.RegisterActivity;
import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.client.user.GestureLockActivity;
import com.normeto.app.net.NormetoClient;

import org.junit.Test;
import org.robolectric.Shadows;

import lending.Store;

/** S2, A1–A7, U1: the main tabs, the account's jobs and the user centre's overview. */
public class AccountTest extends AppTest {

    /**
     * Reads the selected tab's tag from the current screen's FragmentTabHost; it throws if that
     * screen has no tab host, so it is only called while the tab screen is in front.
     */
    private String currentTab() {
        return ((FragmentTabHost) phone.current().findViewById(android.R.id.tabhost)).getCurrentTabTag();
    }

    /** From the 个人中心 tab of a logged-out user, through the login screen. */
    private void sendSmsCode() {
        // The send-code button has the same id on the register and both password-reset forms;
        // settling makes sure the server has recorded the SMS before server.lastSms reads it.
        phone.tap(R.id.send_phone_code_btn);
        settle();
    }

    /**
     * Tab indices map to tags as 0 首页, 1 借款, 2 个人中心, 3 更多; the other tests rely on this mapping
     * whenever they call tapTab.
     */
    @Test
    public void s2_mainTabs() {
        openTabs();
        assertEquals("首页", currentTab());
        tapTab(1);
        // 借款 asks who is borrowing first
        waitFor(BorrowIdentitySelectActivity.class);
        // Choosing the business identity returns to the tab screen with 借款 selected.
        phone.tap(R.id.identity_business);
        waitFor(TabFragment.class);
        assertEquals("借款", currentTab());
        tapTab(3);
        assertEquals("更多", currentTab());

        // logged out, 个人中心 asks for the login first; back from there returns to the home tab
        tapTab(2);
        waitFor(LoginActivity.class);
        // LoginActivity is told which tab sent it; a2_login shows that a successful login returns
        // to that tab.
        assertEquals("个人中心", phone.current().getIntent().getStringExtra("tab"));
        phone.back();
        waitFor(TabFragment.class);
        assertEquals("首页", currentTab());

        // the tab extra selects a tab
        phone.start(new Intent(phone.app, TabFragment.class).putExtra("tab", "更多"));
        // phone.start does not wait, so 300 ms of looper time lets the new TabFragment read the
        // extra and switch tabs.
        phone.run(300);
        assertEquals("更多", currentTab());

        // back twice leaves the app
        phone.back();
        assertEquals("再按一次退出", toast());
        // The first back only shows the toast; isFinishing being false shows the activity was
        // kept.
        assertFalse(phone.current().isFinishing());
        phone.back();
        // A null current activity means none is left, so the app has closed.
        assertNull(phone.current());
    }

    /**
     * Registration is a three-step form inside one RegisterActivity, so progress is checked by
     * which partial layout is shown, not by the activity class.
     */
    @Test
    public void a1_register() {
        openTabs();
        tapTab(2);
        waitFor(LoginActivity.class);
        phone.tap(R.id.navbar_right_menu);
        waitFor(RegisterActivity.class);

        // step 1: the phone and the code sent to it; a wrong code does not pass
        type(R.id.reg_form_field_phone, "123");
        sendSmsCode();
        // A three-digit number fails the screen's own check, which is reported with
        // EditText.setError rather than a toast.
        assertEquals("请输入正确的电话号码", ((EditText) phone.current().findViewById(R.id.reg_form_field_phone)).getError().toString());
        type(R.id.reg_form_field_phone, "13612345678");
        sendSmsCode();
        // lastSms returns the code the server recorded for that number; it is non-null only if the
        // app's request reached the server.
        String code = server.lastSms("13612345678");
        assertNotNull(code);
        // Whichever of 000000 and 111111 differs from the real code is typed, so this step can
        // never send the correct code by chance.
        type(R.id.phone_code, code.equals("000000") ? "111111" : "000000");
        phone.tap(R.id.reg_btn_step2);
        settle();
        assertEquals("验证失败", toast());
        assertTrue(phone.current().findViewById(R.id.partial_reg_step1).isShown());
        type(R.id.phone_code, code);
        phone.tap(R.id.reg_btn_step2);
        settle();

        // step 2: the new user's name and password
        assertTrue(phone.current().findViewById(R.id.partial_reg_step2).isShown());
        // The empty-name error is asserted with no settle(), so the check must happen at the
        // moment of the tap.
        phone.tap(R.id.reg_btn_step3);
        assertEquals("请输入用户名", ((EditText) phone.current().findViewById(R.id.reg_form_field_name)).getError().toString());
        type(R.id.reg_form_field_name, "xinyonghu");
        type(R.id.reg_form_field_password, "secret88");
        phone.tap(R.id.reg_btn_step3);
        settle();
        assertTrue(phone.current().findViewById(R.id.partial_reg_step3).isShown());
        // The account already exists on the server when step 3 appears.
        assertNotNull(server.store.userByName("xinyonghu"));

        // then the new user logs in
        phone.tap(R.id.reg_goto_login_btn);
        waitFor(LoginActivity.class);
        type(R.id.name_or_email, "xinyonghu");
        type(R.id.password, "secret88");
        phone.tap(R.id.login_button);
        settle();
        // Success is read from the NormetoClient singleton, which AppTest sets to logged out
        // before each test.
        assertTrue(NormetoClient.INSTANCE.isLogged);
        assertEquals("xinyonghu", NormetoClient.INSTANCE.account.username);
    }

    @Test
    public void a2_login() {
        openTabs();
        tapTab(2);
        waitFor(LoginActivity.class);

        // the checks the screen makes before it asks the platform
        type(R.id.name_or_email, "touzi01");
        type(R.id.password, "abc");
        phone.tap(R.id.login_button);
        // The expected text comes from the app's own string resource, so the check does not depend
        // on the wording.
        assertEquals(phone.app.getString(R.string.error_invalid_password),
                ((EditText) phone.current().findViewById(R.id.password)).getError().toString());

        // a wrong password: the platform's message, still logged out
        type(R.id.password, "wrong-password");
        phone.tap(R.id.login_button);
        settle();
        assertEquals("用户名或密码错误", toast());
        assertFalse(NormetoClient.INSTANCE.isLogged);
        // A rejected login must leave the user on the same LoginActivity.
        assertTrue(phone.current() instanceof LoginActivity);

        // the right one lands on the tab asked for, with the account loaded
        type(R.id.password, "invest123");
        phone.tap(R.id.login_button);
        settle();
        waitFor(TabFragment.class);
        // Login was reached from the 个人中心 tab, so that is the tab the app returns to.
        assertEquals("个人中心", currentTab());
        assertTrue(NormetoClient.INSTANCE.isLogged);
        assertEquals("touzi01", NormetoClient.INSTANCE.account.username);
    }

    @Test
    public void a3_logout() {
        openTabs();
        submitLogin("touzi01", "invest123");
        waitFor(TabFragment.class);
        tapTab(3);
        // The view is kept so that its visibility can be checked again after the logout.
        View logout = phone.current().findViewById(R.id.logout);
        assertTrue(logout.isShown());
        phone.tap(R.id.logout);
        // Gives the exit menu time to appear before its entry is tapped.
        phone.run(500);
        assertTrue(phone.current().findViewById(R.id.exit_menu).isShown());
        phone.tap(R.id.menu_exit_current);
        settle();
        assertFalse(NormetoClient.INSTANCE.isLogged);
        assertFalse(logout.isShown());
        // loggedInSessions counts the sessions the server still holds, so 0 shows the app told the
        // server it was logging out, not just cleared its own flag.
        assertEquals(0, server.loggedInSessions());
    }

    @Test
    public void a4_resetLoginPassword() {
        openTabs();
        tapTab(2);
        waitFor(LoginActivity.class);
        phone.tap(R.id.forgot_password_label);
        waitFor(ForgotPasswordActivity.class);
        type(R.id.pw_field_name, "touzi02");
        sendSmsCode();
        // The form takes only a user name; the code is read for the phone number the server's seed
        // gives touzi02.
        type(R.id.phone_code, server.lastSms("13900000002"));
        type(R.id.pw_field_password, "newpass99");
        type(R.id.pw_field_password_confirm, "newpass99");
        phone.tap(R.id.pw_form_confirm);
        settle();
        waitFor(LoginActivity.class);

        type(R.id.name_or_email, "touzi02");
        // invest456 must now be refused; only the new password logs in.
        type(R.id.password, "invest456");
        phone.tap(R.id.login_button);
        settle();
        assertFalse(NormetoClient.INSTANCE.isLogged);
        type(R.id.password, "newpass99");
        phone.tap(R.id.login_button);
        settle();
        assertTrue(NormetoClient.INSTANCE.isLogged);
    }

    @Test
    public void a5_resetPayPassword() {
        // Opened directly, without logging in; the result is checked in the server's store rather
        // than by logging in.
        phone.start(new Intent(phone.app, ForgotDealPasswordActivity.class));
        type(R.id.pw_field_name, "touzi01");
        sendSmsCode();
        type(R.id.phone_code, server.lastSms("13800000001"));
        type(R.id.pw_field_password, "paynew888");
        type(R.id.pw_field_password_confirm, "paynew888");
        phone.tap(R.id.pw_form_confirm);
        settle();
        // Either the screen finished with nothing under it, or another activity replaced it; both
        // count as done.
        assertTrue(phone.current() == null || !(phone.current() instanceof ForgotDealPasswordActivity));
        assertEquals("paynew888", server.store.userByName("touzi01").payPassword);
    }

    /** The user draws a gesture through these cells (1 to 9, row by row). */
    private void draw(int... cells) {
        // Cell numbers 1–9 map onto a 3×3 grid centred in the lock view, whose square side is the
        // shorter view dimension, and each point is a cell's centre. In a 900×1200 view cell =
        // 300, left = 0 and top = 150; cell 6 is column (5 % 3) = 2 and row 5 / 3 = 1, so x = 750
        // and y = 600.
        View lock = phone.current().findViewById(R.id.id_gestureLockViewGroup);
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        float left = (lock.getWidth() - cell * 3) / 2;
        float top = (lock.getHeight() - cell * 3) / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = left + cell * ((cells[i] - 1) % 3 + 0.5f);
            float y = top + cell * ((cells[i] - 1) / 3 + 0.5f);
            // Every event shares the down time t, so the view sees one gesture: ACTION_DOWN on the
            // first cell, then ACTION_MOVE events 50 ms apart.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                // ACTION_UP comes 10 ms after the last point and ends the gesture.
                lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        phone.run(300);
    }

    @Test
    public void a6_gestureLock() {
        openTabs();
        submitLogin("touzi01", "invest123");
        waitFor(TabFragment.class);

        // set a gesture, as the user menu's 手势设置 opens it
        phone.start(new Intent(phone.app, GestureLockActivity.class).putExtra("type", "setGesture"));
        // The new gesture is drawn twice because setting it takes a confirming second draw.
        draw(1, 2, 3, 6, 9);
        draw(1, 2, 3, 6, 9);
        settle();
        waitFor(TabFragment.class);

        // a new run of the app: 个人中心 asks for the gesture, which logs in
        NormetoClient.INSTANCE.isLogged = false;
        tapTab(0);
        tapTab(2);
        waitFor(GestureLockActivity.class);
        draw(1, 2, 3, 6, 9);
        settle();
        waitFor(TabFragment.class);
        assertTrue(NormetoClient.INSTANCE.isLogged);
        assertEquals("个人中心", currentTab());

        // three wrong gestures reset it and go to the login screen
        NormetoClient.INSTANCE.isLogged = false;
        tapTab(0);
        tapTab(2);
        waitFor(GestureLockActivity.class);
        draw(7, 8, 9, 6);
        // The first wrong gesture only shows a toast; the lock screen stays.
        assertEquals("解锁错误,请重试", toast());
        draw(7, 8, 9, 6);
        draw(7, 8, 9, 6);
        // The long run lets any delay before the move to LoginActivity pass.
        phone.run(3500);
        waitFor(LoginActivity.class);
        // The flag is read back from the app's own preferences file and keys, spelled as the app
        // spells them, to confirm the gesture was cleared.
        assertFalse(phone.app.getSharedPreferences("gestrue", 0).getBoolean("isGestrue", false));
    }

    @Test
    public void a6_gestureExpiresAfterSevenDaysUnused() {
        // The saved time is set 8 × 24 × 3600 × 1000 = 691,200,000 ms ago, one day past the seven
        // days the toast names.
        phone.app.getSharedPreferences("gestrue", 0).edit().putString("gestrueValue", "1,2,3,6")
                .putBoolean("isGestrue", true).putLong("time", System.currentTimeMillis() - 8L * 24 * 3600 * 1000).commit();
        openTabs();
        tapTab(2);
        assertEquals("手势7天未使用已经失效，请重新用密码登陆", toast());
        waitFor(LoginActivity.class);
    }

    @Test
    public void a7_sessionTimeout() {
        openTabs();
        submitLogin("touzi01", "invest123");
        waitFor(TabFragment.class);
        // After login every session is expired on the server; the next request the app makes must
        // find this and send the user to login with reason timeout, clearing the flag.
        server.expireSessions();
        tapTab(3);
        tapTab(2);
        settle();
        waitFor(LoginActivity.class);
        assertEquals("timeout", phone.current().getIntent().getStringExtra("reason"));
        assertFalse(NormetoClient.INSTANCE.isLogged);
    }

    @Test
    public void u1_userCentreOverview() {
        openTabs();
        submitLogin("touzi01", "invest123");
        waitFor(TabFragment.class);
        settle();
        Store.User user = server.store.userByName("touzi01");
        assertTrue(phone.texts().toString(), phone.texts().contains("touzi01"));
        // The balance is accepted either as a fixed figure or as Store.money of the stored
        // balance.
        assertTrue(phone.texts().toString(), phone.texts().toString().contains("120,000.00")
                || phone.texts().toString().contains(Store.money(user.balance)));
        assertTrue(phone.current().findViewById(R.id.new_msg_circle).isShown());
        // No queued activity start is left after the overview loads.
        assertNull(Shadows.shadowOf(phone.app).getNextStartedActivity());
    }
}

/*
 * Exercises the deposit, withdraw and bank-card screens of the user centre and checks their
 * figures against the server's store. Every test enters through `open`, which logs in from the
 * tabs and taps the deposit or withdraw action. `text` reads one field by id, and `shows` searches
 * the joined screen texts for a substring, where an exact match of one entry is not needed.
 * Balances are compared with `BigDecimal.compareTo`, so scale does not matter. The expected
 * figures follow from the balances, orders and withdrawals the store holds for these accounts.
 */
package com.normeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.client.user.account.SafetySettingsActivity;
import com.normeto.app.client.user.deposit.DepositActivity;
import com.normeto.app.client.user.deposit.DepositBrowserActivity;
import com.normeto.app.client.user.deposit.DepositLimitCaptionActivity;
import com.normeto.app.client.user.deposit.DepositRecordActivity;
import com.normeto.app.client.user.deposit.VerifyCodeDialog;
import com.normeto.app.client.user.mention.MentionActivity;
import com.normeto.app.client.user.mention.MentionAddCardActivity;
import com.normeto.app.client.user.mention.MentionExplainActivity;
import com.normeto.app.client.user.mention.MentionRecordActivity;
import com.normeto.app.client.user.mention.MentionUpdateCardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import lending.MoneyRoutes;
import lending.Store;

/** M1–M6: deposit, bank limits, deposit records, withdraw, withdrawal notes and records, bank card. */
public class MoneyTest extends AppTest {

    /** The user logs in through the 个人中心 tab and taps this action of it (充值 / 提现). */
    private void open(String name, String password, int action, Class<?> screen) {
        // The tabs must be open first so that the login and the action tap happen on the
        // user-centre tab.
        openTabs();
        logIn(name, password);
        phone.tap(action);
        waitFor(screen);
        settle();
    }

    /**
     * Throws when the id is missing or the view is not a `TextView`, failing the test.
     */
    private String text(int id) {
        return ((TextView) phone.current().findViewById(id)).getText().toString();
    }

    private boolean shows(String s) {
        // The list is joined into one string, so the search matches any part of any entry.
        return phone.texts().toString().contains(s);
    }

    private Store.User user(String name) {
        return server.store.userByName(name);
    }

    /** The user confirms the wheel dialog on top as it stands (its first entries). */
    private void pickWheel() {
        // The most recently created alert dialog is taken as the wheel; the positive button
        // accepts the entries it opened on.
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(wheel.isShowing());
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.run(100);
    }

    private void sendSmsCode() {
        phone.tap(R.id.send_phone_code_btn);
        settle();
    }

    @Test
    public void m1_deposit() throws Exception {
        open("touzi01", "invest123", R.id.user_action_deposit, DepositActivity.class);
        Store.User u = user("touzi01");
        assertEquals("120000.00", text(R.id.user_deposit_balance));
        type(R.id.user_deposit_input_amount, "1000");
        settle();
        // A deposit of 1000 carries a fee of 2.00, so 998.00 arrives and the balance would become
        // 120000 + 998 = 120998.00.
        assertEquals("2.00", text(R.id.user_deposit_label_fee));
        assertEquals("998.00", text(R.id.user_deposit_label_actual));
        assertEquals("120998.00", text(R.id.user_deposit_label_final));

        phone.tap(R.id.user_deposit_btn_deposit);
        waitFor(VerifyCodeDialog.class);
        settle();
        // `server.lastCaptcha` is the code the server put in the captcha it last served.
        type(R.id.captcha_input, server.lastCaptcha);
        phone.tap(R.id.confirm);
        settle();
        waitFor(DepositBrowserActivity.class);

        // the order is made unpaid; the pay page opens on it with the session cookie
        MoneyRoutes.Recharge order = server.store.money.lastRecharge(u.id);
        // The order stores the gross 1000 and stays unpaid until the billing side reports it.
        assertFalse(order.paid);
        assertEquals(0, new BigDecimal("1000").compareTo(order.money));
        // The pay page URL is built from the order's nid; the web view must have loaded exactly
        // it.
        String url = "http://manager.payhost.example:8080/pay/" + order.nid;
        assertEquals(url, shadowOf((WebView) phone.current().findViewById(R.id.browser)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url), CookieManager.getInstance().getCookie(url).contains("PHPSESSID="));
        String page;
        // Fetching the page over HTTP shows the server's own view of the order, independent of the
        // web view.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains(order.nid) && page.contains("未支付"));
        // Nothing is credited before payment.
        assertEquals(0, new BigDecimal("120000").compareTo(u.balance));

        // the billing service reports it paid: the balance grows by what arrives
        assertTrue(server.markPaid(order.nid));
        phone.back();
        waitFor(DepositActivity.class);
        phone.back();
        waitFor(TabFragment.class);
        settle();
        // The tab shows 120998.00 after coming back: the net 998 was credited, not the gross 1000.
        assertEquals("120998.00", text(R.id.user_account_balance));
        assertEquals(0, new BigDecimal("120998").compareTo(u.balance));
    }

    @Test
    public void m2_depositLimits() {
        open("touzi01", "invest123", R.id.user_action_deposit, DepositActivity.class);
        phone.tap(R.id.user_deposit_link_caption);
        waitFor(DepositLimitCaptionActivity.class);
        settle();
        List<String> texts = phone.texts();
        assertTrue(texts.toString(), texts.contains("中国工商银行") && texts.contains("单日5万(单笔5万)"));
        // Each bank's name and its limit text must be whole entries on the screen.
        assertTrue(texts.toString(), texts.contains("招商银行") && texts.contains("单日5万(单笔5000元)"));
    }

    @Test
    public void m3_depositRecords() {
        open("touzi01", "invest123", R.id.user_action_deposit, DepositActivity.class);
        phone.tap(R.id.navbar_right_menu);
        waitFor(DepositRecordActivity.class);
        settle();
        // totals of the paid orders: 200000 (fee 100) and 50000 by hand (no fee)
        assertEquals("250000.00", text(R.id.amount));
        assertEquals("249900.00", text(R.id.actual));
        assertEquals("100.00", text(R.id.fee));
        // The user's latest order is the unpaid one, so its nid appears alongside the paid
        // entries.
        MoneyRoutes.Recharge unpaid = server.store.money.lastRecharge(user("touzi01").id);
        assertTrue(phone.texts().toString(), shows(unpaid.nid) && shows("未支付") && shows("充值成功") && shows("线下充值"));
    }

    @Test
    public void m4_withdraw() {
        open("touzi01", "invest123", R.id.user_action_withdraw, MentionActivity.class);
        Store.User u = user("touzi01");
        // The available balance offered for withdrawal matches the seeded 120000.
        assertEquals("120000.00", text(R.id.mention_cash));
        assertTrue(phone.texts().toString(), shows("中国工商银行") && shows("6222020200112233445") && shows("北京中关村支行"));
        type(R.id.mention_input_amount, "1000");
        settle();
        // Withdrawing 1000 costs 2.00, so 998.00 arrives while the full 1000 leaves the balance:
        // 120000 − 1000 = 119000.00.
        assertEquals("2.00", text(R.id.mention_show_text));
        assertEquals("998.00", text(R.id.mention_arrive_text));
        assertEquals("119000.00", text(R.id.mention_available_text));

        phone.tap(R.id.mention_btn_cash);
        settle();
        assertEquals("提现成功，手续费2.00元，实际到账998.00元", toast());
        assertEquals(0, new BigDecimal("119000").compareTo(u.balance));
        // Index 0 must hold the new withdrawal, for 1000 in total to the bound card's account.
        MoneyRoutes.Cash cash = server.store.money.cashesOf(u.id).get(0);
        assertEquals(0, new BigDecimal("1000").compareTo(cash.total));
        assertEquals("6222020200112233445", cash.account);
    }

    @Test
    public void m5_withdrawalNotesAndRecords() {
        open("touzi01", "invest123", R.id.user_action_withdraw, MentionActivity.class);
        phone.tap(R.id.mention_explain);
        waitFor(MentionExplainActivity.class);
        assertTrue(phone.texts().toString(), shows(phone.app.getString(R.string.mention_explain_desc_1)));
        phone.back();
        waitFor(MentionActivity.class);

        phone.tap(R.id.navbar_right_menu);
        waitFor(MentionRecordActivity.class);
        settle();
        // two withdrawals: 20000 (fee 20) and 5000 (fee 5)
        assertEquals("25000.00", text(R.id.cash_success));
        // 25000 − 25 in fees = 24975 paid out; the first record shows 20000 − 20 = 19980.00, and
        // the card number is masked to its last four digits.
        assertEquals("24975.00", text(R.id.cash_to_pay_account));
        assertEquals("25.00", text(R.id.cash_fee));
        assertTrue(phone.texts().toString(), shows("19980.00元") && shows("中国工商银行: 6222 **** **** 3445") && shows("提现成功"));
    }

    @Test
    public void m6_bankCard() {
        // jiekuan01 has no card: the withdraw screen offers to add one
        open("jiekuan01", "borrow123", R.id.user_action_withdraw, MentionActivity.class);
        // `mention_card_middle2` is the add-a-card prompt, shown only while no card is bound.
        assertTrue(phone.current().findViewById(R.id.mention_card_middle2).isShown());
        phone.tap(R.id.mention_bottom_include);
        waitFor(MentionAddCardActivity.class);
        settle();
        // The save title marks the screen as adding a new card.
        assertEquals("保存", text(R.id.navbar_right_menu));
        phone.tap(R.id.mention_bank_edittext);
        pickWheel();
        type(R.id.mention_account_editext, "6217000010001234567");
        phone.tap(R.id.mention_open_editext);
        pickWheel();
        type(R.id.mention_other_editext, "北京西单支行");
        sendSmsCode();
        assertEquals("短信验证码发送成功", toast());
        // The SMS code is read from what the server sent to the account's phone number.
        String code = server.lastSms("13700000003");
        // a wrong SMS code binds nothing
        type(R.id.phone_code, code.equals("000000") ? "111111" : "000000");
        phone.tap(R.id.navbar_right_menu);
        settle();
        assertEquals("短信验证码错误", toast());
        assertTrue(phone.current() instanceof MentionAddCardActivity);
        // A refused code binds no card in the store.
        assertNull(server.store.money.cards.get(user("jiekuan01").id));
        type(R.id.phone_code, code);
        phone.tap(R.id.navbar_right_menu);
        settle();
        assertEquals("银行卡绑定成功", toast());
        waitFor(MentionActivity.class);
        settle();
        MoneyRoutes.BankCard card = server.store.money.cards.get(user("jiekuan01").id);
        assertEquals("6217000010001234567", card.account);
        // The bank is stored as a code and shown as the name `bankName` gives for it.
        assertTrue(phone.texts().toString(), shows(server.store.money.bankName(card.bank)) && shows("6217000010001234567"));

        // the card, read-only, then changed
        phone.tap(R.id.mention_bottom_include);
        waitFor(MentionAddCardActivity.class);
        settle();
        // For a bound card the title switches to the change action and the account field is
        // locked.
        assertEquals("修改", text(R.id.navbar_right_menu));
        assertFalse(phone.current().findViewById(R.id.mention_account_editext).isEnabled());
        phone.tap(R.id.navbar_right_menu);
        waitFor(MentionUpdateCardActivity.class);
        settle();
        assertTrue(phone.texts().toString(), shows("张伟"));
        // The old number, the new number and the pay password go into these three fields, in that
        // order.
        type(R.id.mention_name_arrow, "6217000010001234567");
        type(R.id.mention_account_text, "6217000010007654321");
        type(R.id.mention_addcard_show_include, "pay111111");
        sendSmsCode();
        type(R.id.phone_code, server.lastSms("13700000003"));
        phone.tap(R.id.mention_card_submit);
        settle();
        assertEquals("银行卡修改成功", toast());
        waitFor(MentionAddCardActivity.class);
        settle();
        // `card` is the object fetched before the change, and it now holds the new number.
        assertEquals("6217000010007654321", card.account);
        assertEquals("6217000010007654321", text(R.id.mention_account_editext));
    }

    @Test
    public void depositChecks() {
        open("touzi01", "invest123", R.id.user_action_deposit, DepositActivity.class);
        phone.tap(R.id.user_deposit_btn_deposit);
        // An empty amount is refused before any request, and the screen stays.
        assertEquals("充值金额不能为空", toast());
        assertTrue(phone.current() instanceof DepositActivity);
        // Typing a lone dot is rejected as soon as the text changes.
        type(R.id.user_deposit_input_amount, ".");
        settle();
        assertEquals("请输入正确的充值金额", toast());

        // a wrong captcha makes no order
        int orders = server.store.money.recharges.size();
        type(R.id.user_deposit_input_amount, "500");
        phone.tap(R.id.user_deposit_btn_deposit);
        waitFor(VerifyCodeDialog.class);
        settle();
        // Prefixing x makes the captcha wrong whatever the real code is.
        type(R.id.captcha_input, "x" + server.lastCaptcha);
        phone.tap(R.id.confirm);
        settle();
        assertEquals("图形验证码不正确", toast());
        assertTrue(phone.current() instanceof DepositActivity);
        // No recharge order is created for a wrong captcha.
        assertEquals(orders, server.store.money.recharges.size());
    }

    @Test
    public void withdrawChecks() {
        open("touzi01", "invest123", R.id.user_action_withdraw, MentionActivity.class);
        phone.tap(R.id.mention_btn_cash);
        assertEquals("请输入提现金额", toast());
        type(R.id.mention_input_amount, ".");
        settle();
        assertEquals("请输入正确的提现金额", toast());
        // Cleared so that the toast checked next comes from the tap, not from typing.
        ShadowToast.reset();
        phone.tap(R.id.mention_btn_cash);
        assertEquals("请输入正确的提现金额", toast());
        // 200000 exceeds the 120000 available, and this is refused both while typing and on the
        // tap.
        type(R.id.mention_input_amount, "200000");
        settle();
        assertEquals("提现金额不能大于可用余额", toast());
        phone.tap(R.id.mention_btn_cash);
        settle();
        assertEquals("提现金额不能大于可用余额", toast());
        assertEquals(0, new BigDecimal("120000").compareTo(user("touzi01").balance));
        // The balance and the existing withdrawals are untouched.
        assertEquals(2, server.store.money.cashesOf(user("touzi01").id).size());
    }

    @Test
    public void withdrawWithoutCardOrPayPassword() {
        open("jiekuan01", "borrow123", R.id.user_action_withdraw, MentionActivity.class);
        type(R.id.mention_input_amount, "100");
        phone.tap(R.id.mention_btn_cash);
        settle();
        // Without a card, the withdrawal is refused with this message.
        assertEquals("请先绑定银行卡", toast());

        // no pay password yet: code 15 opens the safety settings on the pay password
        user("jiekuan01").payPassword = null;
        phone.tap(R.id.mention_btn_cash);
        settle();
        assertEquals("您还没有设置交易密码，请先设置交易密码", toast());
        waitFor(SafetySettingsActivity.class);
        // The `ACTION_TYPE` extra set to true opens the safety settings on the pay-password entry.
        assertTrue(phone.current().getIntent().getBooleanExtra(SafetySettingsActivity.ACTION_TYPE, false));
        // The 2000 balance is unchanged by either refusal.
        assertEquals(0, new BigDecimal("2000").compareTo(user("jiekuan01").balance));
    }
}

/*
 * Drives the borrower's loan screens on the simulated phone and checks what they show against the
 * server's store. Each test logs in, reaches a screen through the user-centre menu or a tap on a
 * tab action, then works through small helpers. `assertShows` matches whole visible texts, `row`
 * and `tapRow` reach rows of the visible list, and `confirm` fills the repay dialog. The repayment
 * tests read balances and repaid periods from `server.store` after the app's calls, so every
 * expected figure follows from the data the store holds for these accounts.
 */
package com.normeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.normeto.app.client.common.PDFViewerActivity;
import com.normeto.app.client.user.Repayment.RepaymentActivity;
import com.normeto.app.client.user.Repayment.RepaymentDetailActivity;
import com.normeto.app.client.user.loan.*;
import com.normeto.app.myview.BaseEditextDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import lending.LoanRoutes;
import lending.Store;

/** L1–L5: the borrower's loans, payback plan, statistics, credit limit and repayment, from the user centre. */
public class LoansTest extends AppTest {

    /**
     * Opening the tabs before the login leaves the user centre on screen, where `menu` and the
     * `user_action_payback` tap look for their views.
     */
    @Override
    protected void logIn(String name, String password) {
        openTabs();
        super.logIn(name, password);
    }

    /** The user taps an entry of the user centre's menu (group 2: 借款统计, 我的借款, 还款计划, 额度). */
    private void menu(int child, Class<?> screen) {
        // The expanded group's children are only laid out after the clock runs, so the 100 ms
        // comes before the flat position is read. `getChildAt` takes an index among laid-out
        // children, hence the first visible position is subtracted: flat 4 with the list starting
        // at 1 is child 3.
        ExpandableListView list = (ExpandableListView) phone.current().findViewById(R.id.expand_user_menu);
        list.expandGroup(2);
        phone.run(100);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, child));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, list.getItemIdAtPosition(flat));
        waitFor(screen);
        settle();
    }

    /**
     * Each text must equal one whole entry of `phone.texts()`, not just appear inside one; the
     * failure message lists everything on screen.
     */
    private void assertShows(String... texts) {
        for (String t : texts) {
            assertTrue(t + " not in " + phone.texts(), phone.texts().contains(t));
        }
    }

    /**
     * Depth-first search that prunes any view not shown or with no visible area, so a `data_list`
     * on a pager page off screen is never returned. The first match in child order wins; null when
     * none.
     */
    private View visible(View v, int id) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = visible(((ViewGroup) v).getChildAt(i), id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** A row of the list on the screen (the pager's visible page). */
    private View row(int index) {
        // The row is a child of the `data_list`'s first child, counted among laid-out rows only.
        // When no `data_list` is visible, `list` is null and the cast chain throws, failing the
        // test.
        ViewGroup list = (ViewGroup) visible(phone.current().getWindow().getDecorView(), R.id.data_list);
        return ((ViewGroup) list.getChildAt(0)).getChildAt(index);
    }

    private void tapRow(int index, Class<?> screen) {
        row(index).performClick();
        waitFor(screen);
        settle();
    }

    /**
     * `phone.tap` only finds views on screen, so a tab or button hidden behind another page makes
     * this throw.
     */
    private void page(int id) {
        phone.tap(id);
        settle();
    }

    /**
     * Robolectric keeps dialogs that have since closed in its shown list, so `isShowing` picks the
     * one now up.
     */
    private Dialog repayDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof BaseEditextDialog && d.isShowing()) {
                return d;
            }
        }
        throw new AssertionError("no repay dialog");
    }

    /** The repay dialog is up: the user types the pay password and confirms. */
    private void confirm(String payPassword) {
        Dialog d = repayDialog();
        ((EditText) d.findViewById(R.id.repayment_dialog_edit)).setText(payPassword);
        // `dialog_btn_button2` is the dialog's confirm button; the repay request goes out on this
        // click.
        d.findViewById(R.id.dialog_btn_button2).performClick();
        settle();
    }

    private static void assertMoney(String expected, BigDecimal actual) {
        // `compareTo` ignores scale, so 8211.78 matches a stored 8211.780, which
        // `BigDecimal.equals` would reject.
        assertEquals(0, new BigDecimal(expected).compareTo(actual));
    }

    @Test
    public void l1_myLoans() {
        logIn("qiye03", "company789");
        menu(1, LoanMinePagerActivity.class);
        assertShows("经营扩张借款", "复审中", "80000.00元");
        tapRow(0, LoanDetailsActivity.class);
        assertShows("申请中详情", "经营扩张借款", "平台正在审核您的借款申请，审核结果将以站内信通知您。");
        // A loan still under review offers no contract link in the navigation bar.
        assertFalse(phone.current().findViewById(R.id.navbar_right_menu).isShown());
        phone.back();

        page(R.id.receivables_btn);
        assertShows("新手体验标", "流动资金周转借款", "车辆购置周转借款");
        tapRow(1, LoanDetailsActivity.class);
        assertShows("招标中详情", "流动资金周转借款", "45.0%", "借款协议");
        // The `loan` extra ties the details screen to a store record; the title check proves row 1
        // is that loan.
        String nid = ((com.normeto.app.client.model.LoanOnGoing) phone.current().getIntent().getSerializableExtra("loan")).nid;
        assertEquals("流动资金周转借款", server.store.loan(nid).title);
        // Toasts are cleared so that the null check below sees only what the contract download
        // produced.
        ShadowToast.reset();
        phone.tap(R.id.navbar_right_menu);
        waitFor(PDFViewerActivity.class);
        // Two seconds of app time give the contract download time to finish or fail.
        phone.run(2000);
        assertEquals("loan", phone.current().getIntent().getStringExtra("type"));
        assertEquals(nid, phone.current().getIntent().getStringExtra("nid"));
        assertNull("contract failed: " + toast(), toast());
        phone.back();
        // The first back leaves the PDF viewer; the second leaves the details screen for the
        // pager.
        waitFor(LoanDetailsActivity.class);
        phone.back();

        page(R.id.ongoing_btn);
        assertShows("门店翻新借款", "21458.69元", "1788.22元");
        tapRow(0, LoanInRepayDetailActivity.class);
        assertShows("还款中详情", "门店翻新借款", "21458.69元", "19670.47元", "借款协议");
        phone.back();

        page(R.id.received_btn);
        assertShows("原料采购周转借款", "10270.00元");
        tapRow(0, LoanRepaidDetailsActivity.class);
        assertShows("已还清借款详情", "原料采购周转借款", "第1期");
        // `repayment_Button_next` moves the detail screen from one period to the next.
        page(R.id.repayment_Button_next);
        assertShows("第2期");
    }

    @Test
    public void l2_paybackPlan() {
        logIn("qiye03", "company789");
        menu(2, LoanPaybackPlanActivity.class);
        // period 1 is paid: the plan starts at the next period the user owes
        java.util.List<LoanRoutes.RepayPeriod> periods = LoanRoutes.periods(server.store, server.store.loan("20250110007"));
        assertShows("门店翻新借款", "待还款", "2/12", "3/12", Store.money(periods.get(1).money) + "元",
                Store.money(periods.get(1).interest) + "元");
        // `1/12` is the paid first period and must be absent as a whole entry.
        assertFalse(phone.texts().contains("1/12"));
        // the user scrolls to the end: the next pages come in and the list stays
        for (int i = 0; i < 4; i++) {
            ((android.support.v7.widget.RecyclerView) phone.current().findViewById(R.id.data_list)).fling(8000);
            settle();
        }
        assertShows("12/12", Store.money(periods.get(11).money) + "元");
        // The empty-list notice stays hidden, so loading more pages did not replace the rows
        // already shown.
        assertFalse(phone.current().findViewById(R.id.no_content_noty).isShown());
        // The last toast is `no_more_data`, shown once paging reaches the end.
        assertEquals(phone.app.getString(R.string.no_more_data), toast());
    }

    @Test
    public void l3_loanStatistics() {
        logIn("qiye03", "company789");
        menu(0, LoanStatisticActivity.class);
        // Sums and counts from the statistics header, each figure matched exactly.
        assertShows("1788.22元", "300000.00元（3笔）", "19670.47元（11笔）", "30000.00元");
        // Each statistics item opens the same list screen, told apart by the title string checked
        // next.
        page(R.id.running_item);
        waitFor(LoanMinePagerActivity_Item.class);
        assertShows(phone.app.getString(R.string.biaoing_borrow), "流动资金周转借款", "车辆购置周转借款");
        phone.back();
        page(R.id.repaing_item);
        waitFor(LoanMinePagerActivity_Item.class);
        assertShows(phone.app.getString(R.string.repaing_borrow), "门店翻新借款", "21458.69元");
        phone.back();
        page(R.id.loaded_item);
        waitFor(LoanMinePagerActivity_Item.class);
        assertShows(phone.app.getString(R.string.repaed_borrow), "原料采购周转借款", "10270.00元");
    }

    @Test
    public void l4_creditLimit() {
        logIn("qiye03", "company789");
        menu(3, LoanCreditLimitActivity.class);
        assertShows("700000.00", "350000.00", "信用额度：500000.00元", "抵押额度：200000.00元",
                "审核未通过", "申请额度：100000.00元");
        ViewPager pager = (ViewPager) phone.current().findViewById(R.id.viewpager);
        // Page 1 of the pager holds the history of limit changes.
        pager.setCurrentItem(1);
        settle();
        assertShows("+10000.00元", "借款「原料采购周转借款」还清返还额度", "-20000.00元");

        // The new application is appended, so it is found at index `before`.
        int before = server.store.creditLines.applications.size();
        phone.tap(R.id.navbar_right_menu);
        waitFor(CreditLimitFormAcitivity.class);
        settle();
        assertShows("资金周转");
        type(R.id.amount, "20000");
        type(R.id.desc, "扩大经营需要");
        phone.tap(R.id.submit);
        settle();
        assertEquals("提交成功", toast());
        // After a successful submit the form closes back to the credit-limit screen.
        waitFor(LoanCreditLimitActivity.class);
        assertEquals(before + 1, server.store.creditLines.applications.size());
        LoanRoutes.CreditApplication a = server.store.creditLines.applications.get(before);
        assertEquals(server.store.userByName("qiye03").id, a.userId);
        assertEquals("credit", a.type);
        assertMoney("20000", a.account);
        assertEquals("扩大经营需要", a.content);
        ((ViewPager) phone.current().findViewById(R.id.viewpager)).setCurrentItem(0);
        settle();
        assertShows("申请额度：20000.00元");
    }

    @Test
    public void creditApplicationRefused() {
        // jiekuan02's credit application 407 is still pending: a second one is refused with the stand-in's word
        logIn("jiekuan02", "borrow456");
        menu(3, LoanCreditLimitActivity.class);
        int before = server.store.creditLines.applications.size();
        phone.tap(R.id.navbar_right_menu);
        waitFor(CreditLimitFormAcitivity.class);
        settle();
        type(R.id.amount, "20000");
        type(R.id.desc, "再申请一次");
        phone.tap(R.id.submit);
        settle();
        assertEquals("您已有一笔信用额度申请正在审核中，请等待审核结果", toast());
        // A refused submit leaves the form open and the store's applications unchanged.
        assertTrue(phone.current() instanceof CreditLimitFormAcitivity);
        assertEquals(before, server.store.creditLines.applications.size());
    }

    @Test
    public void l5_repay() {
        logIn("qiye03", "company789");
        // The investor's balance is kept so that the gain from this repayment can be measured.
        Store.User me = server.store.userByName("qiye03"), investor = server.store.userByName("touzi01");
        BigDecimal invested = investor.balance;
        Store.Loan loan = server.store.loan("20250110007");
        page(R.id.user_action_payback);
        waitFor(RepaymentActivity.class);
        assertShows("门店翻新借款", "21458.69元", "1788.22元");

        // The pay-this-period button of row 0 opens the repay dialog over the list.
        row(0).findViewById(R.id.repayment_Button_thisperiod).performClick();
        settle();
        // The dialog shows the borrower's available balance before paying.
        assertEquals("10000.00", ((android.widget.TextView) repayDialog().findViewById(R.id.repayment_dialog_balance)).getText().toString());
        confirm("pay333333");
        // Period 1 was paid earlier, so this pays period 2.
        assertEquals("还款成功，第2期还款1788.22元", toast());
        assertEquals(2, loan.repaidTimes.size());
        // 10000.00 − 1788.22 = 8211.78 is left to the borrower, and the investor gains exactly the
        // instalment.
        assertMoney("8211.78", me.balance);
        assertMoney("1788.22", investor.balance.subtract(invested));
        // The push queue is keyed by the investor's id; the repayment leaves a notice in it.
        assertTrue(server.store.push.queues.get(investor.id).toString().contains("回款通知"));
        // the list is reloaded with what is now paid
        assertShows("3576.44元");

        tapRow(0, RepaymentDetailActivity.class);
        assertShows("还款详情", "门店翻新借款", "第1期");
        page(R.id.repayment_Button_next);
        // Period 2 splits into 1585.47 + 202.75 = 1788.22.
        assertShows("第2期", "1585.47元", "202.75元");
        page(R.id.repayment_Button_next);
        assertShows("第3期");
        // With period 2 paid, period 3 is next due, so its pay button is enabled.
        assertTrue(phone.current().findViewById(R.id.repayment_Button_thisperiod).isEnabled());
        page(R.id.repayment_Button_pre);
        assertShows("第2期");
    }

    @Test
    public void repayRefusals() {
        logIn("jiekuan02", "borrow456");
        Store.Loan loan = server.store.loan("20241201008");
        int paid = loan.repaidTimes.size();
        page(R.id.user_action_payback);
        waitFor(RepaymentActivity.class);
        row(0).findViewById(R.id.repayment_Button_thisperiod).performClick();
        settle();
        // `repayDialog` must still find the dialog on the second try, so a refused password leaves
        // it open.
        confirm("pay000000");
        assertEquals("交易密码错误", toast());
        // The right password passes, but a balance of 500.00 cannot cover 1524.00.
        confirm("pay222222");
        assertEquals("可用余额不足，本期需还款1524.00元，可用余额500.00元，请先充值", toast());
        // Neither refusal records a period or changes the balance.
        assertEquals(paid, loan.repaidTimes.size());
        assertMoney("500", server.store.userByName("jiekuan02").balance);
    }

    @Test
    public void repayPeriodOutOfOrder() {
        // qiye03 owes period 2: period 3 cannot be paid before it
        logIn("qiye03", "company789");
        page(R.id.user_action_payback);
        waitFor(RepaymentActivity.class);
        // The detail screen opens at period 1; two taps on next reach period 3.
        tapRow(0, RepaymentDetailActivity.class);
        page(R.id.repayment_Button_next);
        page(R.id.repayment_Button_next);
        assertShows("第3期");
        // Cleared so that the toast checked below comes from this tap.
        ShadowToast.reset();
        page(R.id.repayment_Button_thisperiod);
        assertEquals("您上一期还没有还款，请先还款上一期", toast());
        // The refusal comes without a repay dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof BaseEditextDialog && d.isShowing());
        }
        // Only period 1 stays paid.
        assertEquals(1, server.store.loan("20250110007").repaidTimes.size());
    }
}

/*
 * Logs an investor in, opens the screens of the 个人中心 menu's 投资管理 group, and checks what they show
 * against the LendingServer store. The screens covered are investments in three states with their
 * details and tender contract PDF, the statistics, paging of the payback plan, favourites with
 * cancelling, and the empty lists of a user who has no investments. Helpers find the list that is
 * actually visible, count and tap its rows, switch tabs, and send the touch streams for a
 * pull-down and a drag to the end, each followed by settle() so that server answers are handled.
 * Expected dates are worked out from today's date.
 */
package com.normeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.normeto.app.client.common.PDFViewerActivity;
import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.client.user.invest.InvestDetailsActivity;
import com.normeto.app.client.user.invest.InvestFavActivity;
import com.normeto.app.client.user.invest.InvestMinePagerActivity;
import com.normeto.app.client.user.invest.InvestMinePagerActivity_Item;
import com.normeto.app.client.user.invest.InvestPaybackPlanActivity;
import com.normeto.app.client.user.invest.InvestStaticsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** I1–I4: the investor's records, from the 投资管理 group of the 个人中心 menu. */
public class InvestRecordsTest extends AppTest {

    /** The user logs in through the 个人中心 tab, expands 投资管理 and taps the entry at this index. */
    private void open(String name, String password, int entry, Class<?> screen) {
        // logIn ends on the tab screen with 个人中心 selected, where this menu is.
        openTabs();
        logIn(name, password);
        menu(entry, screen);
    }

    private void menu(int entry, Class<?> screen) {
        ExpandableListView menu = (ExpandableListView) phone.current().findViewById(R.id.expand_user_menu);
        // Group 1 is 投资管理; it is expanded so its children get flat list positions.
        menu.expandGroup(1);
        phone.run(100);
        // Packs (group 1, child entry) into a flat position; with group 0 collapsed, child 2 is at
        // flat 1 + 1 + 2 = 4.
        int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, entry));
        // getChildAt indexes only the views on screen, so the first visible position is
        // subtracted; performItemClick fires the listener a real tap would.
        menu.performItemClick(menu.getChildAt(flat - menu.getFirstVisiblePosition()), flat, flat);
        waitFor(screen);
        settle();
    }

    /** The day the app shows for a time the seed gives as so many days ago, moved on by whole months. */
    private static String day(int daysAgo, int months) {
        // For daysAgo 50 and months 2 the date goes back 50 days, then forward two months;
        // Calendar moves the day back to the month's last day when the month is shorter.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private void assertShows(String... texts) {
        // containsAll compares whole entries of phone.texts(), not substrings; on failure the
        // message lists every text.
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList(texts)));
    }

    /** The list on the screen (of a pager, the page shown). */
    private RecyclerView list() {
        // The search starts at the window's decor view, so of the pager pages that each hold a
        // data_list, the one on screen is returned; the result is null if none is visible.
        return (RecyclerView) shown(phone.current().getWindow().getDecorView(), R.id.data_list);
    }

    private static View shown(View v, int id) {
        // A view matches only if it has the id, is shown and has some area inside the window;
        // pages scrolled off screen fail the last test.
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
            return v;
        }
        // Depth first, children in order, so the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private ViewGroup rowsView() {
        // Rows are counted inside the list's first child, not as the RecyclerView's own children.
        return (ViewGroup) list().getChildAt(0);
    }

    private int rows() {
        return rowsView().getChildCount();
    }

    private void tapRow(int i, Class<?> screen) {
        rowsView().getChildAt(i).performClick();
        waitFor(screen);
        settle();
    }

    private void tab(int id) {
        phone.tap(id);
        settle();
    }

    /** A finger pulls the list down; Robolectric's spinner never ends its animation, so it is ended as drawn. */
    private void pullDown() throws Exception {
        // 21 events, 16 ms apart, move the finger at x 100 from y 10 to y 610 (10 + 20 × 30), a
        // pull of 600 px.
        View layout = phone.current().findViewById(R.id.swipe_refresh);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 20; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, 100, 10 + i * 30, 0));
        }
        phone.run(500);
        // View's onAnimationEnd is not accessible from here, so reflection calls it on the
        // layout's second child, the spinner, to end the animation by hand.
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(((ViewGroup) layout).getChildAt(1));
        settle();
    }

    /** A finger drags the list up to its end; the list reads its rows when it comes to rest. */
    private void dragToEnd() {
        // Three drags of 21 events, 100 ms apart, move from y 700 to y 100 (700 − 20 × 30); the
        // 300 ms after each lets the list come to rest.
        for (int k = 0; k < 3; k++) {
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 20; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                list().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, action, 100, 700 - i * 30, 0));
            }
            phone.run(300);
        }
        settle();
    }

    @Test
    public void i1_myInvestments() throws Exception {
        open("touzi01", "invest123", 1, InvestMinePagerActivity.class);
        // The first page holds the one loan being repaid; its next payback date is 50 days back
        // plus two months.
        assertShows("门店翻新借款", "13.2%", "20000.00元", "1788.22元", "下期回款：" + day(50, 2));
        assertEquals(1, rows());
        tapRow(0, InvestDetailsActivity.class);
        assertShows("回款中详情", "门店翻新借款", "企业借款", "1788.22元", day(50, 2));

        // the tender contract: the stand-in's PDF is downloaded, saved and its pages counted
        File[] before = phone.app.getCacheDir().listFiles();
        // The cache listing taken before the tap lets the file the viewer writes be told apart
        // from older files.
        phone.tap(R.id.navbar_right_menu);
        waitFor(PDFViewerActivity.class);
        phone.run(2000);
        assertEquals("tender", phone.current().getIntent().getStringExtra("type"));
        // The nid extra names the loan the contract is for, which is checked against the server's
        // store.
        String nid = phone.current().getIntent().getStringExtra("nid");
        assertEquals("门店翻新借款", server.store.loan(nid).title);
        // A dialog still showing means the PDF never finished loading; the latest toast is printed
        // to show why.
        assertFalse("contract not loaded: " + ShadowToast.getTextOfLatestToast(), ShadowDialog.getLatestDialog().isShowing());
        File saved = null;
        for (File f : phone.app.getCacheDir().listFiles()) {
            // Any file missing from the earlier listing is taken as the saved PDF; before is null
            // when the cache directory could not be listed.
            if (before == null || !Arrays.asList(before).contains(f)) {
                saved = f;
            }
        }
        // ISO-8859-1 maps each byte to one char, so the PDF's bytes can be searched as text
        // without decoding errors.
        String pdf = new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("(Loan Agreement No. " + nid + "-"));
        // The page tree's /Count must equal the number of page objects; splitting on "/Type /Page
        // /" yields one piece more than there are matches, hence the minus one.
        Matcher count = Pattern.compile("/Type /Pages .*/Count (\\d+)").matcher(pdf);
        assertTrue(count.find());
        assertEquals(Integer.parseInt(count.group(1)), pdf.split("/Type /Page /").length - 1);
        phone.back();
        waitFor(InvestDetailsActivity.class);
        // A second back leaves the details screen and returns to the pager.
        phone.back();

        tab(R.id.ongoing_btn);
        // The ongoing tab lists three loans that are still taking bids.
        assertEquals(3, rows());
        assertShows("流动资金周转借款", "车辆购置周转借款", "经营扩张借款", "45.0%", "120000.00元", "发布时间：" + day(2, 0));
        tapRow(0, InvestDetailsActivity.class);
        assertShows("投标中详情", "流动资金周转借款", "投标进度", "45.0%", "20000.00元");
        phone.back();

        tab(R.id.received_btn);
        assertEquals(1, rows());
        assertShows("原料采购周转借款", "6000.00元", "6162.00元", "回款时间：" + day(40, 0));
        tapRow(0, InvestDetailsActivity.class);
        assertShows("已回款详情", "合同", "已收总额", "6162.00元", day(40, 0));
    }

    @Test
    public void i2_investStatistics() {
        // Entry 0 is the statistics screen; each of its three totals opens one list, which must
        // show a matching heading, a loan title and its number of rows.
        open("touzi01", "invest123", 0, InvestStaticsActivity.class);
        assertShows("382.00", "216000.00", "14.28", "190000.00元", "19670.47元", "7950.22元");

        Object[][] totals = {{R.id.menu_invest, "投标中的投资", "流动资金周转借款", 3},
                {R.id.menu_receivable, "回款中的投资", "门店翻新借款", 1},
                {R.id.menu_received, "已回款的投资", "原料采购周转借款", 1}};
        for (Object[] total : totals) {
            phone.tap((Integer) total[0]);
            waitFor(InvestMinePagerActivity_Item.class);
            settle();
            assertShows((String) total[1], (String) total[2]);
            // total[3] is a boxed Integer, so assertEquals(Object, Object) compares it with the
            // boxed result of rows().
            assertEquals(total[3], rows());
            phone.back();
            waitFor(InvestStaticsActivity.class);
        }
    }

    @Test
    public void i3_paybackPlan() throws Exception {
        open("touzi01", "invest123", 2, InvestPaybackPlanActivity.class);
        // The plan's first page holds five periods.
        assertEquals(5, rows());
        assertShows("门店翻新借款", "2/12", day(50, 2), "qiye03", "1788.22元", "1585.47元", "202.75元", "0天");

        // pulling down appends the next page of five, then the last period, then nothing more
        pullDown();
        assertEquals(10, rows());
        pullDown();
        assertEquals(11, rows());
        // The eleventh row is below the visible part, so the list is scrolled to render its 12/12
        // text.
        list().scrollTo(0, rowsView().getHeight());
        phone.run(300);
        assertTrue(phone.texts().toString(), phone.texts().contains("12/12"));
        list().scrollTo(0, 0);
        // Reset so that the toast checked next can only come from this pull.
        ShadowToast.reset();
        pullDown();
        assertEquals("没有更多数据了", toast());
        assertEquals(11, rows());
    }

    @Test
    public void i4_favouriteLoans() {
        open("touzi01", "invest123", 3, InvestFavActivity.class);
        int user = server.store.userByName("touzi01").id;
        // The seed gives touzi01 loans 3 and 5 as favourites, in that order.
        assertEquals(Arrays.asList(3, 5), server.store.favourites.get(user));
        assertShows("我的收藏", "编辑", "教育培训分期", "装修分期借款", "21%", "4000元");

        // tap returns the phone, so run(500) follows on and lets the edit mode appear.
        phone.tap(R.id.navbar_right_menu).run(500);
        // Confirming with nothing picked only shows a toast; the server still holds both
        // favourites.
        phone.tap(R.id.confirm);
        assertEquals("请选择要取消收藏的借款", toast());
        assertEquals(2, server.store.favourites.get(user).size());

        // one picked, then all the rest
        String picked = ((TextView) rowsView().getChildAt(0).findViewById(R.id.indexlist_adapter_item_title)).getText().toString();
        rowsView().getChildAt(0).performClick();
        phone.tap(R.id.confirm);
        settle();
        assertEquals(1, server.store.favourites.get(user).size());
        assertEquals(1, rows());
        assertFalse(phone.texts().contains(picked));
        // The remaining favourite's title is looked up in the store by its loan id.
        assertShows(server.store.loans.get(server.store.favourites.get(user).get(0)).title);
        phone.tap(R.id.select_all);
        phone.tap(R.id.confirm);
        settle();
        // The user's entry may be removed or left empty; either counts as having no favourites.
        assertTrue(server.store.favourites.get(user) == null || server.store.favourites.get(user).isEmpty());
        assertShows("还没有收藏的借款", "去看看借款");
        // The empty view's button leads back to the tab screen.
        phone.tap(R.id.noty_action);
        waitFor(TabFragment.class);
    }

    @Test
    public void favouritesPageAtTheEndAndAfterACancel() {
        int user = server.store.userByName("touzi01").id;
        // one full page: every loan of the stand-in
        server.store.favourites.put(user, new java.util.ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)));
        open("touzi01", "invest123", 3, InvestFavActivity.class);
        assertEquals(10, rows());
        ShadowToast.reset();
        dragToEnd();
        assertEquals("没有更多数据了", toast());
        assertEquals(10, rows());

        phone.tap(R.id.navbar_right_menu).run(500);
        rowsView().getChildAt(0).performClick();
        phone.tap(R.id.confirm);
        settle();
        // One pick removes exactly one favourite, on the server and in the list.
        assertEquals(9, server.store.favourites.get(user).size());
        assertEquals(9, rows());
        // after a cancel, reaching the end again keeps the list: all nine can still be cancelled
        dragToEnd();
        assertEquals(9, rows());
        ShadowToast.reset();
        phone.tap(R.id.select_all);
        phone.tap(R.id.confirm);
        settle();
        // Toasts were reset just before, so null shows that cancelling all nine raised no toast at
        // all.
        assertNull(toast());
        assertTrue(server.store.favourites.get(user) == null || server.store.favourites.get(user).isEmpty());
        assertShows("还没有收藏的借款");
    }

    @Test
    public void noInvestmentsShowEmptyLists() {
        // jiekuan01 has no investments, so every tab shows the empty view instead of a list.
        open("jiekuan01", "borrow123", 1, InvestMinePagerActivity.class);
        for (int tab : new int[] {R.id.receivables_btn, R.id.ongoing_btn, R.id.received_btn}) {
            tab(tab);
            // list() returns null when no data_list is visible, which shows the empty view
            // replaced the list.
            assertTrue(phone.texts().toString(), list() == null && phone.texts().contains("暂无记录"));
            android.widget.ImageView icon = (android.widget.ImageView) shown(phone.current().getWindow().getDecorView(), R.id.nodata_image_ico);
            // getCreatedFromResId gives the drawable resource the empty icon was built from.
            assertEquals(R.drawable.nodata_myinvestment, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        phone.back();
        waitFor(TabFragment.class);
        // The menu is opened again from the tab screen, this time at entry 2, the payback plan.
        menu(2, InvestPaybackPlanActivity.class);
        assertShows("暂无待回款");
        assertTrue(phone.texts().toString(), list() == null);
    }
}

/*
 * Drives the home tab, loan detail and investing screens and the 更多 tab's pages on the simulated
 * phone against the lending server. It asserts on both screen text and the server's store. The
 * list helpers read loan titles from the index list's adapter and open a loan by its title;
 * filter, touch and pullDown act on the list as a user would, and settle waits for each resulting
 * request. Several tests change the store or the server before the app reads it, for example by
 * adding loans or tenders, stopping the server, or replacing the HTTP thread pool, to reach
 * paging, failure and slow-network paths.
 */
package com.normeto.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.loopj.android.http.AsyncHttpClient;
import com.normeto.app.client.common.PDFViewerActivity;
import com.normeto.app.client.index.*;
import com.normeto.app.client.main.LoginActivity;
import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.client.model.IndexListBean;
import com.normeto.app.client.more.*;
import com.normeto.app.client.user.account.AuthNameActivity;
import com.normeto.app.net.NormetoClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

import lending.LendingServer;
import lending.Store;

/** S3, H1–H9: the home tab, a loan's detail, investing, the 更多 tab's pages. */
public class HomeTest extends AppTest {

    private List<String> loans() {
        // Waits up to 5 s for rows, then reads every item's title from the adapter, including rows
        // off screen. If no rows arrive the result is an empty list and the assertion that follows
        // fails instead.
        final ListView list = (ListView) view(R.id.index_list);
        phone.runUntil(() -> list.getCount() > 0, 5000);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((IndexListBean) list.getItemAtPosition(i)).title);
        }
        return titles;
    }

    private void openLoan(String title) {
        // The title must be in the list. setSelection scrolls its row into view so a child view
        // exists, and that child's index is the position minus the first visible position.
        int i = loans().indexOf(title);
        ListView list = (ListView) view(R.id.index_list);
        list.setSelection(i);
        phone.run(100);
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
        reach(TenderActivity.class);
    }

    @Override
    protected void logIn(String name, String password) {
        // After the base login lands on the tabs, returns to tab 0 so home tests continue from the
        // loan list.
        super.logIn(name, password);
        tapTab(0);
        settle();
    }

    private void fillLogin(String name, String password) {
        // Used when the login screen is already open, as the gates in loginAndRealNameGates open
        // it.
        type(R.id.name_or_email, name);
        type(R.id.password, password);
        press(R.id.login_button);
    }

    private void press(int id) {
        phone.tap(id);
        settle();
    }

    private void reach(Class<?> screen) {
        waitFor(screen);
        settle();
    }

    private View view(int id) {
        return phone.current().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean shows(String... texts) {
        return phone.texts().containsAll(asList(texts));
    }

    /** Taps 登录 / 认证 in the BaseDialog on top; its message. */
    private String dialogRight() {
        // The button is clicked first, then the message is read from the same dialog object.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn_button2).performClick();
        return ((TextView) dialog.findViewById(R.id.dialog_layout_content)).getText().toString();
    }

    /** In the filter drawer, picks (group, option) pairs, then 确定. */
    private void filter(int... picks) {
        // picks holds flat pairs, group then option, so its length must be even. With no picks the
        // drawer is only opened and confirmed, which reloads the list.
        phone.tap(R.id.more_button).run(500);
        ExpandableListView groups = (ExpandableListView) view(R.id.expandableListView);
        for (int i = 0; i < picks.length; i += 2) {
            groups.expandGroup(picks[i]);
            phone.run(100);
            // Converts the group and child to a flat position in the expanded list. The clicked
            // child view is that position minus the first visible one.
            int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(picks[i], picks[i + 1]));
            groups.performItemClick(groups.getChildAt(flat - groups.getFirstVisiblePosition()), flat, flat);
        }
        press(R.id.index_sure);
    }

    /** A finger down, moved dy pixels a frame, lifted. */
    private void touch(View view, int frames, int dy) {
        // Sends frames + 1 events 16 ms apart: DOWN at y 10, then MOVEs, then UP at y 10 + frames
        // × dy. One frame with dy 0 is a tap; 20 frames with dy 30 drag 600 pixels down.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= frames; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == frames ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, 100, 10 + i * dy, 0));
        }
        phone.run(500);
    }

    private String firstArticle() {
        // Opens the first article in the list on screen and returns the HTML its WebView was
        // given.
        ListView list = (ListView) view(R.id.index_part_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        reach(CssAdwebviewActivity.class);
        return webPage(R.id.css_web);
    }

    private String webPage(int id) {
        // The data of the last loadDataWithBaseURL call, which covers pages the app builds from
        // text and not from a URL.
        return shadowOf((WebView) view(id)).getLastLoadDataWithBaseURL().data;
    }

    private int background(int id) {
        // The drawable resource the view's background was created from, used to tell a button's
        // two states apart.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    /**
     * A newer version on the server brings up the update prompt. Accepting it queues one
     * DownloadManager request for the server's apk URL and starts UpdateService, which waits for
     * the download to finish.
     */
    @Test
    public void s3_updateCheck() throws Exception {
        server.store.app.version = "1.1.0";
        openTabs();
        settle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本请立即更新", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.run(100);
        assertEquals("下载中……下载完成后将自动安装.", toast());

        // the system is asked for the apk; UpdateService waits for it
        DownloadManager dm = (DownloadManager) phone.app.getSystemService("download");
        Cursor downloads = dm.query(new DownloadManager.Query());
        downloads.moveToFirst();
        // The only request so far is the one the app queued, so the first row's id is that
        // request's id.
        long id = downloads.getLong(downloads.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(server.store.app.apkUrl(), shadowOf(request).getUri().toString());
        assertNotNull(phone.service(UpdateService.class));

        // the system saves the file and says so
        File apk = new File(phone.app.getCacheDir(), "update.apk");
        // The file content is fetched from the server's apk URL. Setting the destination and the
        // SUCCESSFUL status makes the shadow report the download as finished.
        Files.copy(new URL(server.store.app.apkUrl()).openStream(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        request.setDestinationUri(Uri.fromFile(apk));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // the device's package manager reads the saved file as this app, signed as the installed one (Robolectric parses no apk)
        Cursor done = dm.query(new DownloadManager.Query().setFilterById(id));
        done.moveToFirst();
        File saved = new File(done.getString(done.getColumnIndex("local_filename")));
        // One made-up signature is set on both the installed package and the saved archive, so the
        // two signatures match.
        Signature signer = new Signature("6e6f726d65746f");
        shadowOf(phone.app.getPackageManager()).getInternalMutablePackageInfo(phone.app.getPackageName()).signatures = new Signature[] {signer};
        PackageInfo archive = new PackageInfo();
        archive.packageName = phone.app.getPackageName();
        archive.signatures = new Signature[] {signer};
        shadowOf(phone.app.getPackageManager()).setPackageArchiveInfo(saved.getPath(), archive);
        // the installer opens on the file, the service stops
        phone.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper delivers the broadcast to the app's receiver before the started
        // activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(Uri.fromFile(saved), install.getData());
        phone.run(100);
        assertNull(phone.service(UpdateService.class));

        // back at the installed version: 更多 → 关于 → 检查更新 offers nothing
        server.store.app.version = "1.0.0";
        tapTab(3);
        phone.tap(R.id.about);
        waitFor(AboutActivity.class);
        // Checked twice. Neither check may queue another download, so the request count is still 1
        // at the end.
        press(R.id.check_update);
        press(R.id.check_update);
        assertEquals("点击检查是否有新版本", text(R.id.version_note));
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    /**
     * Nine seeded loans. A filter narrows them to one and 清除 brings all nine back.
     */
    @Test
    public void h1_loanList() throws Exception {
        openTabs();
        assertEquals(9, loans().size());
        assertTrue(shows("装修分期借款", "14.4%", "12个月", "投标中"));

        filter(3, 3, 0, 4); // 还款中, 1万-3万
        assertEquals(asList("门店翻新借款"), loans());
        phone.tap(R.id.more_button).run(500);
        press(R.id.index_clear);
        assertEquals(9, loans().size());
        phone.tap(R.id.ld_back).run(500);

        // paging: 27 loans, 20 a page; a pull adds the next page
        for (int copy = 1; copy <= 2; copy++) {
            // Each pass loads a fresh copy of the seed loans and shifts id by 100 × copy and nid
            // by copy, so they enter the map as new loans: 9 × 3 = 27 in all.
            for (Store.Loan more : Store.load(Store.seedFile()).loans.values()) {
                more.id += 100 * copy;
                more.nid += copy;
                server.store.loans.put(more.id, more);
            }
        }
        // With no picks, the drawer's 确定 alone reloads the list, and only the first page of 20 is
        // shown.
        filter();
        assertEquals(20, loans().size());
        pullDown();
        assertEquals(27, loans().size());
        // a new filter starts at the first page again
        filter(3, 3);
        // Six of the 27 loans match the 还款中 option alone.
        assertEquals(6, loans().size());
    }

    private void pullDown() throws Exception {
        // Drags the swipe layout 600 pixels down over 20 frames, the pull that loads the next
        // page.
        View layout = view(R.id.swipe_refresh);
        touch(layout, 20, 30);
        // Robolectric animates the spinner without the View.onAnimationEnd a drawn one gets
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Child 1 of the swipe layout is taken as the spinner view.
        end.invoke(((ViewGroup) layout).getChildAt(1));
        settle();
    }

    /**
     * The banner pager advances on its own. Once the three indicator points exist, 5.5 s of clock
     * moves it one page.
     */
    @Test
    public void h2_banner() throws Exception {
        openTabs();
        loans();
        ViewPager pager = (ViewPager) view(R.id.view_pager);
        assertTrue(phone.runUntil(() -> ((ViewGroup) view(R.id.points)).getChildCount() == 3, 3000));
        int first = pager.getCurrentItem();
        phone.run(5500);
        assertEquals(first + 1, pager.getCurrentItem());

        // a banner without a page opens nothing; the next one opens its ad page
        assertTrue(server.store.banners.get(pager.getCurrentItem() % 3).url.isEmpty());
        // A DOWN and an UP at one point, which the pager reads as a tap.
        touch(pager, 1, 0);
        assertTrue(phone.current() instanceof TabFragment);
        phone.run(5500);
        // The pager's position modulo 3 gives the banner's index among the three the store serves.
        Store.Banner banner = server.store.banners.get(pager.getCurrentItem() % 3);
        touch(pager, 1, 0);
        waitFor(AdWebviewActivity.class);
        assertTrue(shows(banner.name));
        String url = shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl();
        // The ad page URL is the admin base plus the banner's url, and fetching it must return the
        // banner's content.
        assertEquals("http://admin.lending.example:8080/" + banner.url, url);
        assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains(banner.content));
    }

    /**
     * Opens the notices list, then the second radio's list, and checks the first article's HTML
     * and title. The terms entry then opens its own article.
     */
    @Test
    public void h3_helpAndNotices() {
        openTabs();
        phone.tap(R.id.indexview_two);
        reach(IndexPartActivity.class);
        assertTrue(shows("网站公告", "新手体验标上线公告", "平台系统升级维护公告"));
        press(R.id.view_right_radios);
        assertTrue(shows("专访：小微企业融资的新渠道"));
        assertTrue(firstArticle().contains("媒体记者走访平台"));
        assertEquals("专访：小微企业融资的新渠道", text(R.id.title_text));

        // the terms open by their tag
        phone.back().back();
        phone.tap(R.id.indexview_four);
        reach(IndexPartActivity.class);
        assertTrue(firstArticle().contains("网络借贷存在借款人违约"));
    }

    /**
     * The detail shows the loan's fields, its addition time and the remaining amount, a countdown
     * in days, hours, minutes and seconds, and no seal while the loan is open for investment.
     */
    @Test
    public void h4_loanDetail() {
        openTabs();
        openLoan("教育培训分期");
        Store.Loan loan = server.store.loans.get(5);
        assertTrue(shows("教育培训分期", "21%", "3个月", "等额本息", "教育培训",
                Store.time(loan.addtime), phone.app.getString(R.string.units, "1000.00")));
        assertTrue(text(R.id.tender4_value4).matches("\\d+天\\d+时\\d+分\\d+秒"));
        assertFalse(view(R.id.status_img).isShown());

        // four pages: the borrower, the description, the materials, the borrowing record
        ViewPager pages = (ViewPager) view(R.id.tender_viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        String[] seen = {"jiekuan01", loan.content, "收入证明", "发布借款"};
        // Each of the four pages must show its expected text once it is selected.
        for (int i = 0; i < 4; i++) {
            pages.setCurrentItem(i);
            phone.run(500);
            assertTrue(shows(seen[i]));
        }
        press(R.id.view_right_radios);
        assertTrue(shows("tou***02", "¥1000.00"));

        // a loan in repayment: its seal, and no investing
        phone.back();
        openLoan("门店翻新借款");
        assertTrue(view(R.id.status_img).isShown());
        assertEquals("已满标", text(R.id.tender_bottom_middle));
        assertFalse(view(R.id.tender_bottom_middle).isEnabled());
    }

    @Test
    public void recordsTotalCountsEveryPage() {
        // ten earlier investments of 50: the records tab lists the newest ten, the total counts all eleven
        Store.Loan loan = server.store.loans.get(5);
        Store.Tender first = server.store.tendersOf(loan).get(0);
        for (int i = 1; i <= 10; i++) {
            Store.Tender t = new Store.Tender();
            t.id = 900 + i;
            t.loanId = loan.id;
            t.userId = first.userId;
            t.amount = new BigDecimal("50");
            // Each added tender is timed 1 to 10 minutes before the seed tender, so their order by
            // time is fixed.
            t.addtime = first.addtime - i * 60000L;
            server.store.tenders.add(t);
        }
        openTabs();
        openLoan("教育培训分期");
        press(R.id.view_right_radios);
        assertEquals(10, ((ListView) view(R.id.tender_record_list)).getCount());
        assertEquals("已投资:¥3500.00元, 还可投资", text(R.id.Tender_sum_before));
        assertEquals("¥500.00", text(R.id.Tender_record_sum));
    }

    @Test
    public void leavingBeforeTheListArrives() throws Exception {
        // a slow network: the app's requests wait behind one the test holds
        CountDownLatch slow = new CountDownLatch(1);
        ExecutorService line = Executors.newFixedThreadPool(1);
        // The pool's single thread is held by a task waiting up to 10 s on the latch, so every
        // request the app sends queues behind it. The client's pool is replaced for this test
        // only; the next test's newProcess installs a new client.
        line.submit(() -> slow.await(10, TimeUnit.SECONDS));
        ((AsyncHttpClient) httpClient().get(NormetoClient.INSTANCE)).setThreadPool(line);
        openTabs();
        phone.back().back();
        assertNull(phone.current());
        slow.countDown();
        // The latch task belongs to the same pool, so settle's in-flight check also waits for it
        // to end. Nothing is asserted, so the test passes if no answer arriving after the screens
        // closed throws.
        settle();
        line.shutdown();
    }

    /**
     * Taps the heart twice, on and then off. Each time the toast, the drawable and the server's
     * favourites for the user are checked.
     */
    @Test
    public void h5_favourite() {
        openTabs();
        logIn("touzi01", "invest123");
        openLoan("流动资金周转借款");
        assertEquals(R.drawable.invest_btn_attention, background(R.id.tender_bottom_love));
        for (boolean on : new boolean[] {true, false}) { // and back
            press(R.id.tender_bottom_love);
            assertEquals(on ? "收藏成功" : "取消成功", toast());
            assertEquals(on ? R.drawable.invest_btn_attention_pre : R.drawable.invest_btn_attention, background(R.id.tender_bottom_love));
            assertEquals(on, server.store.favourites.get(1).contains(1));
        }
    }

    /**
     * Invests 1000 with the first coupon. The dialog shows the loan and the amounts 20000.00 and
     * 120000.00, and the spinner holds a hint entry plus two coupons.
     */
    @Test
    public void h6_invest() {
        openTabs();
        logIn("touzi01", "invest123");
        openLoan("流动资金周转借款");
        phone.tap(R.id.tender_bottom_middle);
        reach(AmountInputDialog.class);
        assertTrue(shows("流动资金周转借款", "20000.00", "120000.00"));
        Spinner coupons = (Spinner) view(R.id.coupons);
        assertEquals(3, coupons.getCount()); // 选择加息卷 and the two coupons still valid
        coupons.setSelection(1);
        type(R.id.tender_amount_input, "1000");
        phone.tap(R.id.put_in);
        reach(TenderActivity.class);
        assertEquals("投标成功，投资金额1000.00元", toast());
        Store.User me = server.store.userByName("touzi01");
        // The balance shown in the dialog, 120000.00, is down by the 1000 invested.
        assertEquals("119000.00 191000.00", Store.money(me.balance) + " " + Store.money(me.frozen));
        Store.Tender tender = server.store.tenders.get(server.store.tenders.size() - 1);
        assertTrue(tender.loanId == 1 && tender.couponId == 201);
        // the detail reloads: what is left of the loan
        assertTrue(shows(phone.app.getString(R.string.units, "26500.00")));
    }

    @Test
    public void h7_calculator() {
        openTabs();
        logIn("touzi01", "invest123");
        openLoan("装修分期借款");
        phone.tap(R.id.tender_bottom_Rinclude);
        waitFor(TenderEaringActivity.class);
        assertTrue(shows("12个月", "14.4%"));
        type(R.id.tender_cal_edit, "10000");
        press(R.id.tender_cal_button);
        // 10000 at 14.4% over 12 months, equal instalments
        assertEquals("每个月将偿还:899.75元", text(R.id.tender_cal_repay));
        assertEquals("还款本息总额:10797.05元", text(R.id.tender_cal_sum));
        assertEquals(12, ((ListView) view(R.id.tender_cal_list)).getCount());
        // The first row: interest 10000 × 0.012 = 120, principal 899.75 − 120 = 779.75, leaving
        // 10000 − 779.75 = 9220.25.
        assertTrue(shows("779.75", "120", "9220.25"));

        // its own invest button
        phone.tap(R.id.tender_bottom_middle);
        waitFor(AmountInputDialog.class);
        type(R.id.tender_amount_input, "500");
        phone.tap(R.id.put_in);
        reach(TenderEaringActivity.class);
        assertEquals("投标成功，投资金额500.00元", toast());
        // The loan's invested total in the store is the 500 just put in.
        assertEquals("500.00", Store.money(server.store.loans.get(3).invested(server.store)));
    }

    /**
     * The sample contract is saved in the files directory as contract_sample.pdf and opened. Read
     * as ISO-8859-1, so each byte maps to one char, it must start with the PDF header.
     */
    @Test
    public void h8_sampleContract() throws Exception {
        openTabs();
        openLoan("装修分期借款");
        phone.tap(R.id.navbar_right_menu);
        waitFor(PDFViewerActivity.class);
        File pdf = new File(phone.current().getIntent().getStringExtra("file_path"));
        assertEquals(new File(phone.app.getFilesDir(), "contract_sample.pdf"), pdf);
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF-"));
        assertFalse("文件不存在".equals(toast()));
    }

    /**
     * First checks the 关于我们 page's HTML. Then it toggles the message switch for a user whose
     * messages start off.
     */
    @Test
    public void h9_aboutAndMessageSwitch() {
        openTabs();
        tapTab(3);
        phone.tap(R.id.about_us);
        reach(AboutMeActivity.class);
        assertTrue(shows("关于我们"));
        assertTrue(webPage(R.id.css_web).contains("诺美投是一家网络借贷信息中介平台"));
        phone.back();

        // touzi02 has messages off: one tap turns them on; opened again, one tap turns them off
        logIn("touzi02", "invest456");
        tapTab(3);
        for (boolean on : new boolean[] {true, false}) {
            if (!on) {
                // The second pass runs in a new process, so the switch starts from what the app
                // reads back and not from what it held in memory.
                newProcess();
                openTabs();
                tapTab(3);
            }
            press(R.id.msg_switch);
            assertEquals(on ? "接收消息设置成功." : "拒收消息设置成功.", toast());
            assertEquals(on, server.store.receiveMessages.get(2));
            // The default is the opposite of the expected value, so the check passes only if the
            // app wrote the preference.
            assertEquals(on, phone.app.getSharedPreferences("app_config", 0).getBoolean("isReceiveSysMsg", !on));
            assertEquals(on ? R.drawable.btn_switch_on : R.drawable.btn_switch_off, background(R.id.msg_switch));
        }
    }

    /**
     * The server is down when the list first loads, so the failure view shows. After a restart and
     * reset, 刷新 loads the nine loans, and an option with no matches shows the empty view.
     */
    @Test
    public void loanListFailureAndEmpty() {
        server.stop();
        openTabs();
        phone.run(3000);
        assertTrue(view(R.id.loading_data_fail).isShown());
        server = LendingServer.start();
        server.reset();
        press(R.id.refresh_list_data);
        assertEquals(9, loans().size());

        filter(1, 6); // 24%以上
        assertTrue(view(R.id.no_data).isShown() && shows("暂无可投资的项目"));
    }

    /**
     * While logged out, the favourite and invest buttons open login first and go on once it
     * succeeds. Without real-name approval, invest leads to the real-name form.
     */
    @Test
    public void loginAndRealNameGates() {
        openTabs();
        openLoan("装修分期借款");
        // logged out, the favourite asks for the login first, then is made
        phone.tap(R.id.tender_bottom_love);
        assertEquals("您还没有登录，请先登录！", dialogRight());
        waitFor(LoginActivity.class);
        fillLogin("touzi02", "invest456");
        reach(TenderActivity.class);
        assertEquals("收藏成功", toast());
        assertTrue(server.store.favourites.get(2).contains(3));

        // so does investing, which then goes on to the amount
        NormetoClient.INSTANCE.isLogged = false;
        // isLogged was set false by hand, so the app treats the user as logged out again without a
        // new process.
        phone.tap(R.id.tender_bottom_middle);
        dialogRight();
        waitFor(LoginActivity.class);
        fillLogin("touzi02", "invest456");
        waitFor(AmountInputDialog.class);
        phone.back();

        // without real-name approval, investing leads to the real-name form
        NormetoClient.INSTANCE.account.approveInfo = false;
        phone.tap(R.id.tender_bottom_middle);
        assertEquals("您还没有进行实名认证！\n请进行实名认证！", dialogRight());
        waitFor(AuthNameActivity.class);
    }

    /**
     * An empty amount gives a field error. 3000 against this borrower's 2000.00 balance is refused
     * by the server and the balance stays the same. A day loan needs experience money, which this
     * user lacks.
     */
    @Test
    public void amountChecks() {
        openTabs();
        logIn("jiekuan01", "borrow123");
        openLoan("装修分期借款");
        phone.tap(R.id.tender_bottom_middle);
        waitFor(AmountInputDialog.class);
        phone.tap(R.id.put_in);
        assertEquals("请输入金额", ((TextView) view(R.id.tender_amount_input)).getError().toString());
        // more than the balance: the platform's message, no money moves
        type(R.id.tender_amount_input, "3000");
        phone.tap(R.id.put_in);
        reach(TenderActivity.class);
        assertEquals("账户余额不足", toast());
        assertEquals("2000.00", Store.money(server.store.userByName("jiekuan01").balance));

        // a day loan takes the experience money, of which this user has none
        phone.back();
        openLoan("新手体验标");
        phone.tap(R.id.tender_bottom_middle);
        waitFor(AmountInputDialog.class);
        assertEquals("0", text(R.id.tender_amount_input_txt));
        phone.tap(R.id.put_in);
        assertEquals("您没有体验金额，不能投该标", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * The detail has loaded when the server is stopped. The invest request fails with the client's
     * network error toast, and the loading panel is hidden again.
     */
    @Test
    public void investPageUnreachable() {
        openTabs();
        logIn("touzi01", "invest123");
        openLoan("流动资金周转借款");
        server.stop();
        phone.tap(R.id.tender_bottom_middle);
        settle();
        assertEquals("network error", toast());
        assertFalse(view(R.id.loading_panel).isShown());
    }

    /**
     * Each bad input gives its own toast, and the result panel never appears.
     */
    @Test
    public void calculatorInputChecks() {
        openTabs();
        openLoan("装修分期借款");
        phone.tap(R.id.tender_bottom_Rinclude);
        waitFor(TenderEaringActivity.class);
        String[][] cases = {{"", "请输入投标金额"}, {"abc", "投标金额必须为数字"}, {"0", "投标金额不能少于等于0！"}};
        for (String[] c : cases) {
            type(R.id.tender_cal_edit, c[0]);
            phone.tap(R.id.tender_cal_button);
            assertEquals(c[1], toast());
        }
        assertFalse(view(R.id.Tender_cal_result).isShown());
    }
}

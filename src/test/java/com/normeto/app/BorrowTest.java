/*
 * Drives the app's borrowing screens through the simulated phone and checks both what the screens
 * show and what the lending server's store recorded. Tests log in as seeded borrower accounts,
 * pick an identity on the 借款 tab and open a product row. From there they fill hub forms, upload
 * proof images or file loan applications. Helpers find views by text or id, tap them, and settle
 * until the HTTP requests are answered. Per-user store lookups go through uid, which only the
 * logIn override sets, so checks on stage forms, rating forms or proofs need a login first. Dialog
 * helpers act only on the most recently shown dialog.
 */
package com.normeto.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normeto.app.client.borrow.*;
import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.client.user.account.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.util.Arrays;

import lending.Store;

/** B1–B9: borrowing, from the 借款 tab (or the screen its caller opens) to the stand-in's records. */
public class BorrowTest extends AppTest {

    /**
     * Id of the logged-in user in the server's store, used to read their stage forms, rating forms
     * and proofs. It stays 0 in tests that never log in.
     */
    private int uid;

    @Override
    protected void logIn(String name, String password) {
        super.logIn(name, password);
        // Read after the login has completed. userByName must find the account, since id is taken
        // straight off its result.
        uid = server.store.userByName(name).id;
    }

    /**
     * Tab 1 first shows an identity chooser. Tapping one of its identity views returns to the tabs
     * with that identity's product pages, and settle lets their product lists load.
     */
    private void borrowTab(int identity) {
        tapTab(1);
        waitFor(BorrowIdentitySelectActivity.class);
        phone.tap(identity);
        waitFor(TabFragment.class);
        settle();
    }

    /**
     * Logs in, chooses the student identity and opens the 分期e贷-产品 row. It ends on the installment
     * hub with the hub's form statuses loaded.
     */
    private void openHub(String name, String password) {
        openTabs();
        logIn(name, password);
        borrowTab(R.id.identity_student);
        tapRow("分期e贷-产品", R.id.borrow_btn);
        waitFor(ZXYConfirmActivity.class);
        settle();
    }

    /** The hub's 下一步, answering 是 to 补全证明材料: the proof status screen. */
    private void openProofs() {
        openHub("jiekuan01", "borrow123");
        phone.tap(R.id.btn_next);
        // Answering 是 leads to the proof status screen. Answering 否, as b4 does, opens the
        // application form instead.
        dialogButton("是");
        waitFor(ZXYAuthStatesActivity.class);
        settle();
    }

    /**
     * Depth-first search for a shown TextView whose text equals the string exactly. A subtree that
     * is not shown is skipped whole, so views on hidden pages or in hidden rows cannot match.
     * Children are searched in index order and the first hit wins, so with duplicate texts the
     * earliest one in the tree is returned.
     */
    private View viewWithText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Finds the title's text view, then climbs its ancestors until one contains the button id.
     * That nearest ancestor counts as the row, so the click lands on the button in the title's own
     * row and not on the first such button in the list.
     */
    private void tapRow(String title, int button) {
        View row = viewWithText(phone.current().getWindow().getDecorView(), title);
        assertNotNull(title + " not in " + phone.texts(), row);
        // Precondition: some ancestor holds the button. Otherwise the climb reaches a parent that
        // is not a View and the cast fails.
        while (row.findViewById(button) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(button).performClick();
        phone.run(300);
    }

    /**
     * Sums getTop from the view up through each parent until a ScrollView is reached, which gives
     * the view's offset inside the scroll content, then scrolls there before tapping. For example,
     * a button at top 40 inside a layout at top 900 scrolls the ScrollView to 940. With no
     * ScrollView ancestor the tap goes ahead without scrolling.
     */
    private void scrollTap(int id) {
        View v = phone.current().findViewById(id);
        int y = 0;
        while (v != null && !(v instanceof ScrollView)) {
            y += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v != null) {
            v.scrollTo(0, y);
        }
        phone.tap(id);
    }

    /**
     * Switches the product pager to the given page and runs 800 ms, so the page's rows exist
     * before tapRow searches for them.
     */
    private void showPage(int page) {
        ((ViewPager) phone.current().findViewById(R.id.borrow_vp)).setCurrentItem(page);
        phone.run(800);
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Precondition: the latest dialog has a dialog_layout_content view, as the app's own message
     * dialogs do.
     */
    private String dialogMessage() {
        return ((TextView) dialog().findViewById(R.id.dialog_layout_content)).getText().toString();
    }

    /**
     * Clicks the shown view in the latest dialog whose text equals the label. If none is found,
     * the test fails with the label as the message.
     */
    private void dialogButton(String text) {
        View b = viewWithText(dialog().getWindow().getDecorView(), text);
        assertNotNull(text, b);
        b.performClick();
        phone.run(300);
    }

    /** The user taps the item below the wheel's middle, lets it come to rest (frames drawn), 确定. */
    private void pickNextInWheel() {
        // The wheel is looked up in the latest dialog, so the wheel picker must be the dialog on
        // top.
        View wheel = dialog().findViewById(R.id.first_wheel);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same time and point, at 70% of the wheel's height, so the wheel
        // sees a tap below its centre.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, action, wheel.getWidth() / 2f, wheel.getHeight() * 0.7f, 0));
        }
        View decor = wheel.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Runs 40 frames of 16 ms each, about 640 ms of clock. Every frame is drawn into an
        // off-screen bitmap, so whatever the wheel does while drawing runs as it would on screen.
        for (int i = 0; i < 40; i++) {
            phone.run(16);
            decor.draw(frame);
        }
        ((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        phone.run(300);
    }

    /** 从相册选择: the system's picker hands back the PNG the user chose. */
    private void pickImage() throws IOException {
        // The photo area's menu offers 从相册选择 and 拍照. This taps the album choice.
        phone.tap(R.id.menu_pick);
        // A 40×30 PNG is written under the external storage directory, and its file URI is what
        // the picker hands back.
        File png = new File(Environment.getExternalStorageDirectory(), "Pictures/proof.png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(phone.current()).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        phone.run(300);
    }

    /** 拍照: the camera saves its photo in the file the app names and hands back no data. */
    private void takePhoto() throws IOException {
        phone.current().findViewById(R.id.menu_capture).performClick();
        // The camera intent the app started carries EXTRA_OUTPUT naming where the photo goes. The
        // test writes a JPEG to that path itself.
        Intent camera = shadowOf(phone.app).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(photo.getPath());
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The result carries no data, as with a camera that saved to EXTRA_OUTPUT. The app has to
        // read the photo from the file it named.
        shadowOf(phone.current()).receiveResult(camera, Activity.RESULT_OK, null);
        phone.run(300);
    }

    private void uploadOne() throws IOException {
        // One proof from the upload screen: photo area, album pick, submit, then the success toast
        // is checked.
        phone.tap(R.id.pick_photo_layout);
        pickImage();
        phone.tap(R.id.btn_submit);
        settle();
        assertEquals("上传成功", toast());
    }

    private String text(int id) {
        return ((TextView) phone.current().findViewById(id)).getText().toString();
    }

    private String error(int id) {
        // String.valueOf turns a missing error into the text "null", so assertions compare strings
        // either way.
        return String.valueOf(((TextView) phone.current().findViewById(id)).getError());
    }

    private String state(int row) {
        // A status row holds its state text as child 1 of the row's ViewGroup.
        return ((TextView) ((ViewGroup) phone.current().findViewById(row)).getChildAt(1)).getText().toString();
    }

    private void assertShows(String... texts) {
        for (String t : texts) {
            // Each text must be among the texts the phone currently shows. The failure message
            // lists what is shown.
            assertTrue(t + " not in " + phone.texts(), phone.texts().contains(t));
        }
    }

    private void saveForm() {
        // The nav bar's right menu saves the open form, and settle waits for the save request's
        // answer.
        phone.tap(R.id.navbar_right_menu);
        settle();
    }

    /** Opens a hub's form (row 0: already open), checks a loaded value, types a new one, saves. */
    private void editForm(int row, int loadedField, String loaded, int field, String typed) {
        // A row of 0 means the form is already on screen, for forms whose fields were filled
        // before the call. After the save the app must be back on one of the two hubs, and the
        // final settle lets the hub reload its statuses.
        if (row != 0) {
            phone.tap(row);
            settle();
        }
        assertEquals(loaded, text(loadedField));
        type(field, typed);
        saveForm();
        assertTrue(toast(), toast().startsWith("保存成功"));
        assertTrue(phone.current() instanceof ZXYConfirmActivity || phone.current() instanceof XQRBasicInfoActivity);
        settle();
    }

    /** Equal monthly instalments (等额本息), as the app shows them. */
    private static String monthly(double amount, double apr, int months) {
        // r is the monthly rate and the result is amount × r × (1+r)^n / ((1+r)^n − 1). For 10000
        // at 14.4 over 12 months: r = 0.012, (1+r)^12 ≈ 1.15389, and 10000 × 0.012 × 1.15389 /
        // 0.15389 ≈ 899.75, formatted as 899.75元.
        double r = apr / 1200, pow = Math.pow(1 + r, months);
        return String.format("%.2f元", amount * r * pow / (pow - 1));
    }

    private String stage(String form, String key) {
        // get is called on what stageForm returns, so the named form must already exist for the
        // user.
        return server.store.stageForm(uid, form).get(key);
    }

    private String rating(String form, String key) {
        // The same lookup for a business user's rating forms.
        return server.store.ratingForm(uid, form).get(key);
    }

    /**
     * With the business identity, the row's 更多 dialog shows the product description as stored on
     * the server, and 消费e贷 opens the business loan form. Page 2 holds a product not yet offered,
     * and page 0 holds the two installment products, whose 现金 row opens the installment hub.
     */
    @Test
    public void b1_loanProducts() {
        openTabs();
        logIn("jiekuan01", "borrow123");
        borrowTab(R.id.identity_business);
        assertShows("经营e贷", "消费e贷");
        tapRow("经营e贷", R.id.show_more);
        assertEquals(server.store.products.get("credit_operate").description, dialogMessage());
        dialogButton("确认");
        tapRow("消费e贷", R.id.borrow_btn);
        waitFor(XQRBorrowDetailActivity.class);
        assertShows("消费e贷");
        phone.back();
        waitFor(TabFragment.class);

        showPage(2);
        tapRow("安居乐-消费", R.id.borrow_btn);
        assertEquals("暂未上线，敬请期待", dialogMessage());
        dialogButton("确认");

        showPage(0);
        assertShows("分期e贷-产品", "分期e贷-现金");
        tapRow("分期e贷-现金", R.id.borrow_btn);
        waitFor(ZXYConfirmActivity.class);
        assertShows("分期e贷-现金");
    }

    /**
     * Runs with no login. Typing a 12-month term fills in the 16.2 rate, and the monthly figure
     * must equal monthly() for 5000 at that rate.
     */
    @Test
    public void b2_borrowCalculator() {
        openTabs();
        borrowTab(R.id.identity_student);
        phone.tap(R.id.more_button);
        waitFor(BorrowCalculatorActivity.class);
        type(R.id.borrow_time_edittext, "12");
        assertEquals("16.2", text(R.id.borrow_ll_edittext));
        type(R.id.borrow_money_edittext, "5000");
        phone.tap(R.id.btn_calculator);
        settle();
        assertEquals(monthly(5000, 16.2, 12), text(R.id.borrow_money_month));
    }

    /**
     * Each editForm opens a hub form, checks a value seeded on the server, saves a new one and
     * reads it back from the stage form. Fields left untouched, such as live_area, must keep their
     * stored value after the save.
     */
    @Test
    public void b3_installmentHubAndForms() {
        openHub("jiekuan01", "borrow123");
        assertEquals("已完善", text(R.id.sos_info_is_done));
        assertEquals("未完善", text(R.id.other_info_is_done));

        editForm(R.id.basic_info_rl, R.id.basic_info_email, "jiekuan01@mail.example", R.id.basic_info_qq, "80054321");
        assertEquals("80054321", stage("personal", "qq"));
        assertEquals("330106", stage("personal", "live_area"));
        editForm(R.id.school_info_rl, R.id.school_info_name, "浙江工商大学", R.id.school_info_grade, "2024级");
        assertEquals("2024级", stage("school", "grade"));
        editForm(R.id.month_pay_info_rl, R.id.monthpay_info_life, "1800", R.id.monthpay_info_life, "2000");
        assertEquals("2000", stage("life", "month_life_cost"));
        editForm(R.id.family_info_rl, R.id.family_info_father_name, "张建国", R.id.family_info_father_phone, "13911112222");
        assertEquals("13911112222", stage("family", "father_phone"));
        editForm(R.id.sos_info_rl, R.id.sos_info_teacher, "李老师", R.id.sos_info_monitor, "周明");
        assertEquals("周明", stage("contacts", "monitor_name"));

        // other loans: amounts typed, the repayment date from the date picker
        phone.tap(R.id.other_info_rl);
        // The other-loans form starts 未完善, so its amount and date are set before editForm saves
        // it.
        waitFor(ZXYOtherInfoActivity.class);
        settle();
        type(R.id.other_info_count, "3000");
        phone.tap(R.id.other_info_date_selector);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from 0, so the 2 passed here appears as 3 in the form's date
        // text.
        picker.updateDate(2026, 2, 5);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        phone.run(300);
        // The date row now holds the picked date. editForm checks it there, types the lender name
        // and saves.
        editForm(0, R.id.other_info_date_selector, "2026-3-5", R.id.other_info_name, "浙江某银行");
        assertEquals("已完善", text(R.id.other_info_is_done));
        assertEquals("浙江某银行", stage("otherLoan", "loan_org"));
        assertEquals("2026-3-5", stage("otherLoan", "repayment_date"));
        assertEquals("3000", stage("otherLoan", "loan_sum"));
    }

    /**
     * 否 skips the proofs and opens the application form with term, use and location preset. The
     * monthly figure updates as soon as the amount is typed, with no tap needed.
     */
    @Test
    public void b4_installmentApplication() {
        openHub("jiekuan01", "borrow123");
        phone.tap(R.id.btn_next);
        assertEquals("是否需要补全证明材料？", dialogMessage());
        dialogButton("否");
        waitFor(BorrowDetailActivity.class);
        settle();
        assertEquals("3个月", text(R.id.zxy_detail_borrow_time));
        assertEquals("电子产品", text(R.id.zxy_detail_use));
        assertEquals("北京市", text(R.id.zxy_detail_location));
        type(R.id.zxy_detail_money, "5000");
        settle();
        assertEquals(monthly(5000, 14.4, 3), text(R.id.zxy_detail_month_pay));

        type(R.id.zxy_detail_product, "电脑");
        type(R.id.zxy_detail_prams, "14寸");
        type(R.id.zxy_detail_price, "6000");
        type(R.id.zxy_detail_borrow_desc, "买电脑");
        type(R.id.zxy_detail_sale_phone, "010-12345678");
        // The server's last issued captcha is the one the form shows, so typing it passes the
        // server's check.
        type(R.id.vcode_input, server.lastCaptcha);
        scrollTap(R.id.zxy_detail_ht_checkbox);
        // The list size before submitting is the index the new application takes when the store
        // appends it.
        int before = server.store.applications.size();
        scrollTap(R.id.btn_submit);
        settle();
        assertTrue(dialogMessage(), dialogMessage().startsWith("借款申请已提交"));
        Store.Application a = server.store.applications.get(before);
        assertEquals(uid, a.userId);
        assertEquals("credit_staging", a.type);
        assertEquals("5000.00", a.amount.toPlainString());
        assertEquals(3, a.period);
        assertEquals("电脑", a.details.get("productName"));
        assertEquals("010-12345678", a.details.get("sellDeputyPhone"));
        dialogButton("确认");
        waitFor(ZXYAuthStatesActivity.class);
    }

    /**
     * A single upload turns the study proof to 审核中 on screen and PROOF_CHECKING in the store. On
     * the batch screen a picked row shows 待上传 until 批量上传 sends it.
     */
    @Test
    public void b5_proofs() throws Exception {
        openProofs();
        assertEquals("已通过", state(R.id.id_card_front_state));
        assertEquals("未上传", state(R.id.study_proof_state));
        phone.tap(R.id.study_proof_state);
        waitFor(ZXYAuthImgUploadActivity.class);
        assertShows("学生证");
        uploadOne();
        waitFor(ZXYAuthStatesActivity.class);
        settle();
        assertEquals("审核中", state(R.id.study_proof_state));
        assertEquals(Store.PROOF_CHECKING, server.store.proof(uid, 103).status);

        // 一键认证: a picture for a row, then 批量上传
        phone.tap(R.id.navbar_right_menu);
        waitFor(ZXYBatchUploadActivity.class);
        settle();
        phone.tap(R.id.school_query_state);
        pickImage();
        assertEquals("待上传", state(R.id.school_query_state));
        phone.tap(R.id.btn_submit);
        settle();
        assertEquals(Store.PROOF_CHECKING, server.store.proof(uid, 104).status);
        assertEquals("批量上传", text(R.id.btn_submit));
        phone.back();
        waitFor(ZXYAuthStatesActivity.class);
        settle();
        assertEquals("审核中", state(R.id.school_query_state));
    }

    @Test
    public void b6_creditLevels() {
        openProofs();
        phone.tap(R.id.level_desc);
        waitFor(LevelDescActivity.class);
        settle();
        assertShows("0～19分", "20～39分");
        // the first row shows the F- badge the stand-in serves, in that level's colour, once its
        // download (on the service's own threads) is in
        boolean badge = false;
        // Polls up to 40 × 250 ms, about 10 s. Each round draws the first row's icon into a bitmap
        // and looks for a pixel exactly equal to 0xFF9E9E9E.
        for (int i = 0; i < 40 && !badge; i++) {
            phone.run(250);
            View icon = ((ViewGroup) phone.current().findViewById(R.id.level_list)).getChildAt(0).findViewById(R.id.gif_view);
            int w = icon.getWidth(), h = icon.getHeight();
            Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            icon.draw(new Canvas(drawn));
            int[] px = new int[w * h];
            drawn.getPixels(px, 0, w, 0, 0, w, h);
            badge = Arrays.stream(px).anyMatch(c -> c == 0xFF9E9E9E);
        }
        assertTrue("no F- badge drawn", badge);
    }

    /**
     * Uses a business user with seeded credit. The form shows rating, available credit and
     * certifications, and a 100000 request within the 150000.00 limit is filed as credit_operate.
     */
    @Test
    public void b7_businessLoan() {
        openTabs();
        logIn("qiye03", "company789");
        borrowTab(R.id.identity_business);
        tapRow("经营e贷", R.id.borrow_btn);
        waitFor(XQRBorrowDetailActivity.class);
        settle();
        assertShows("AAA（205分）", "可用额度：150000.00元", "已实名认证", "VIP已认证", "资金周转", "等额本息", "1个月", "3天");
        type(R.id.xqr_detail_title, "门店扩张周转");
        type(R.id.xqr_detail_money, "100000");
        type(R.id.xqr_detail_rate, "12");
        type(R.id.xqr_detail_desc, "新开门店备货");
        int before = server.store.applications.size();
        scrollTap(R.id.btn_submit);
        settle();
        assertTrue(dialogMessage(), dialogMessage().startsWith("借款申请已提交"));
        Store.Application a = server.store.applications.get(before);
        assertEquals("credit_operate", a.type);
        assertEquals("门店扩张周转", a.title);
        assertEquals("100000.00", a.amount.toPlainString());
        dialogButton("确认");
        waitFor(XQRAuthStatesActivity.class);
        settle();
        assertEquals("已通过", state(R.id.state_2_6));
    }

    /**
     * The business profile hub is opened from the user info screen. Each rating form is edited and
     * saved, and the store is checked for both the typed value and values left untouched.
     */
    @Test
    public void b8_businessProfile() {
        openTabs();
        logIn("qiye03", "company789");
        phone.start(new Intent(phone.app, UserInfoActivity.class));
        settle();
        phone.tap(R.id.navbar_right_menu);
        waitFor(XQRBasicInfoActivity.class);
        settle();
        assertEquals("已完善", text(R.id.basic_binfo_is_done));
        assertEquals("未完善", text(R.id.basic_bhouse_is_done));

        phone.tap(R.id.basic_binfo_rl);
        waitFor(XQBBasicPerInfo.class);
        settle();
        assertEquals("已婚", text(R.id.xqr_basic_pmarrage_editext));
        phone.tap(R.id.realite2_basic);
        // Moves the marriage wheel one item on, from 已婚 to 离异. After the save the store holds "3"
        // for marry.
        pickNextInWheel();
        assertEquals("离异", text(R.id.xqr_basic_pmarrage_editext));
        saveForm();
        waitFor(XQRBasicInfoActivity.class);
        assertEquals("3", rating("basic", "marry"));
        // jiguan_city was not touched, so its stored value has to survive the save.
        assertEquals("110100", rating("basic", "jiguan_city"));

        editForm(R.id.basic_bdata_rl, R.id.xqy_work_name_editext, "北京诺美商贸有限公司", R.id.xqy_work_position_edtext, "董事长");
        assertEquals("董事长", rating("job", "office"));
        editForm(R.id.basic_bboss_rl, R.id.xqr_basic_ename_edtext, "北京诺美商贸有限公司", R.id.xqr_basic_erent_edtext, "18000");
        assertEquals("18000", rating("company", "rent_money"));
        editForm(R.id.basic_bcontast_rl, R.id.xqr_basic_ctqq_edtext, "50012345", R.id.xqr_basic_ctqq_edtext, "50054321");
        assertEquals("50054321", rating("contact", "qq"));
        assertEquals("110105", rating("contact", "live_area"));
        editForm(R.id.basic_bstatus_rl, R.id.xqr_basic_crepayment_edtext, "60000", R.id.xqr_basic_crepayment_edtext, "65000");
        assertEquals("65000", rating("finance", "month_money"));

        // The house form starts 未完善, so its fields are typed before editForm. editForm then checks
        // the area just typed, adds the share and saves.
        phone.tap(R.id.basic_bhouse_rl);
        settle();
        type(R.id.xqr_basic_hadress_edtext, "建国路88号院3号楼1801");
        type(R.id.xqr_basic_harea_edtext, "128");
        type(R.id.xqr_basic_hpeople1_edtext, "刘强");
        editForm(0, R.id.xqr_basic_harea_edtext, "128", R.id.xqr_basic_hright1_edtext, "100%");
        assertEquals("已完善", text(R.id.basic_bhouse_is_done));
        assertEquals("刘强", rating("house", "holder1"));
    }

    /**
     * On the business proof screen, one proof is uploaded from its own row. Then a batch of three
     * rows is sent, two from the album and one from the camera. All are PROOF_CHECKING once 批量上传
     * has been answered.
     */
    @Test
    public void b9_businessProofs() throws Exception {
        openTabs();
        logIn("qiye03", "company789");
        phone.start(new Intent(phone.app, XQRAuthStatesActivity.class));
        settle();
        assertEquals("已通过", state(R.id.state_2_6));
        assertEquals("未上传", state(R.id.state_1_1));
        phone.tap(R.id.state_1_1);
        waitFor(ZXYAuthImgUploadActivity.class);
        assertShows("工作证明");
        uploadOne();
        waitFor(XQRAuthStatesActivity.class);
        assertEquals("审核中", state(R.id.state_1_1));
        assertEquals(Store.PROOF_CHECKING, server.store.proof(uid, 202).status);

        phone.tap(R.id.navbar_right_menu);
        waitFor(XQRBatchUploadActivity.class);
        settle();
        for (int row : new int[] {R.id.state_2_0, R.id.state_2_3}) {
            scrollTap(row);
            pickImage();
            assertEquals("待上传", state(row));
        }
        scrollTap(R.id.state_2_1);
        takePhoto();
        assertEquals("待上传", state(R.id.state_2_1));
        scrollTap(R.id.btn_submit);
        settle();
        assertEquals("上传完成", state(R.id.state_2_0));
        assertEquals(Store.PROOF_CHECKING, server.store.proof(uid, 211).status);
        assertEquals(Store.PROOF_CHECKING, server.store.proof(uid, 212).status);
        assertEquals(Store.PROOF_CHECKING, server.store.proof(uid, 214).status);
    }

    /**
     * Validation runs as the fields change. An empty term gives a toast on tapping, out-of-range
     * values set field errors, and a rejected amount leaves the result at 0.00元.
     */
    @Test
    public void calculatorChecksWhatIsTyped() {
        openTabs();
        borrowTab(R.id.identity_student);
        phone.tap(R.id.more_button);
        waitFor(BorrowCalculatorActivity.class);
        phone.tap(R.id.btn_calculator);
        assertEquals("借款期限不能为空！", toast());
        type(R.id.borrow_time_edittext, "2");
        assertEquals("有效的借款期限为3~48个月", error(R.id.borrow_time_edittext));
        // With the 2-month term rejected, the rate field shows 0.0 and not a product rate.
        assertEquals("0.0", text(R.id.borrow_ll_edittext));
        type(R.id.borrow_ll_edittext, "120");
        assertEquals("有效的年化利率为0~99%", error(R.id.borrow_ll_edittext));
        type(R.id.borrow_money_edittext, "500");
        assertEquals("有效的借款金额为1000~10000元", error(R.id.borrow_money_edittext));
        type(R.id.borrow_time_edittext, "6");
        phone.tap(R.id.btn_calculator);
        assertEquals("请输入正确的借款金额", toast());
        assertEquals("0.00元", text(R.id.borrow_money_month));
    }

    /**
     * A borrower with incomplete basic info is stopped at 下一步. The forms refuse an empty living
     * cost and a short father's phone, and no family form reaches the store.
     */
    @Test
    public void hubLetsOnlyCompleteBorrowersOn() {
        openHub("jiekuan02", "borrow456");
        assertEquals("未完善", text(R.id.basic_info_is_done));
        phone.tap(R.id.btn_next);
        assertEquals("个人基本信息未填写完整，无法继续借款", dialogMessage());
        dialogButton("确认");

        phone.tap(R.id.month_pay_info_rl);
        waitFor(ZXYMonthPayInfoActivity.class);
        settle();
        saveForm();
        assertEquals("月生活费不能为空", toast());
        phone.back();
        phone.tap(R.id.family_info_rl);
        waitFor(ZXYFamilyInfoActivity.class);
        settle();
        type(R.id.family_info_father_name, "陈国强");
        type(R.id.family_info_father_phone, "12345");
        saveForm();
        assertEquals("父亲联系电话格式错误", toast());
        assertNull(server.store.stageForm(uid, "family"));
    }

    /**
     * Local checks run first (product name, then sales phone), and only then the server's captcha
     * check.
     */
    @Test
    public void applicationChecksFormAndCaptcha() {
        openHub("jiekuan01", "borrow123");
        phone.tap(R.id.btn_next);
        dialogButton("否");
        waitFor(BorrowDetailActivity.class);
        settle();
        scrollTap(R.id.zxy_detail_ht_checkbox);
        scrollTap(R.id.btn_submit);
        assertEquals("请输入产品名称", toast());
        type(R.id.zxy_detail_product, "手机");
        type(R.id.zxy_detail_prams, "128G");
        type(R.id.zxy_detail_price, "3000");
        type(R.id.zxy_detail_sale_phone, "12345");
        type(R.id.zxy_detail_money, "3000");
        type(R.id.zxy_detail_borrow_desc, "买手机");
        scrollTap(R.id.btn_submit);
        assertEquals("销售代表联系电话错误", toast());
        // Clearing the bad phone lets the next submit pass the local checks and reach the server.
        type(R.id.zxy_detail_sale_phone, "");

        // a wrong captcha: the stand-in's message, nothing filed, a new captcha shown
        String shown = server.lastCaptcha;
        // Any value other than the shown captcha: 0000, or 1111 when 0000 is the one shown.
        type(R.id.vcode_input, "0000".equals(shown) ? "1111" : "0000");
        int before = server.store.applications.size();
        scrollTap(R.id.btn_submit);
        settle();
        assertEquals("验证码错误", toast());
        assertEquals(before, server.store.applications.size());
        // The server issued a new captcha after the failed attempt.
        assertNotEquals(shown, server.lastCaptcha);
    }

    /**
     * The local check rejects a minimum bid of 200000 over the 180000 amount. With that cleared,
     * the server refuses 180000 against the 150000.00 still available.
     */
    @Test
    public void businessLoanChecksForm() {
        openTabs();
        logIn("qiye03", "company789");
        borrowTab(R.id.identity_business);
        tapRow("消费e贷", R.id.borrow_btn);
        waitFor(XQRBorrowDetailActivity.class);
        settle();
        scrollTap(R.id.btn_submit);
        assertEquals("请输入借款标题", toast());
        type(R.id.xqr_detail_title, "装修借款");
        type(R.id.xqr_detail_money, "180000");
        type(R.id.xqr_detail_rate, "10");
        type(R.id.xqr_detail_mini, "200000");
        type(R.id.xqr_detail_desc, "新房装修");
        scrollTap(R.id.btn_submit);
        assertEquals("最低投标金额不能大于借款金额", toast());
        // more than the credit still available: the stand-in's message, nothing filed
        type(R.id.xqr_detail_mini, "");
        int before = server.store.applications.size();
        scrollTap(R.id.btn_submit);
        settle();
        assertEquals("借款金额超过可用信用额度（150000.00元）", toast());
        assertEquals(before, server.store.applications.size());
    }
}

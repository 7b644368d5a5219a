/*
 * Drives the app's launch through a simulated phone against the lending server's store: one test
 * follows a new user from IntroActivity through the welcome pages to TabFragment and checks that a
 * loan title from the store is on screen, the other sets the returning-user preference first and
 * expects TabFragment directly. Each test gets a fresh Phone, and tearDown stops its services.
 */
package com.normeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.normeto.app.client.main.WelcomeActivity;
import com.normeto.app.client.maintabactivity.TabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lending.LendingServer;
import lending.Store;

/** S: the app's start, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private LendingServer mServer;
    private Phone mPhone;

    @Before
    public void setUp() {
        mServer = LendingServer.start();
        mServer.reset();
        mPhone = new Phone();
    }

    /** The services' timers would post into the next test's main looper. */
    @After
    public void tearDown() {
        mPhone.stopServices();
    }

    @Test
    public void s1_appStart() {
        final Phone phone = mPhone.launch();
        phone.run(1500);
        assertEquals("IntroActivity", phone.current().getClass().getSimpleName());
        // IntroActivity must be on top after 1.5 s of the app's clock and give way to
        // WelcomeActivity within one more second.
        assertTrue(phone.runUntil(() -> phone.current() instanceof WelcomeActivity, 1000));

        // the user pages through the welcome pages and taps start on the last one
        ViewPager pager = (ViewPager) phone.current().findViewById(R.id.pager);
        // Page 0 is already shown, so the loop starts at 1; with three pages it visits 1 and 2,
        // running 600 ms after each so the page change settles.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            phone.run(600);
        }
        phone.tap(R.id.start);
        assertTrue(phone.runUntil(() -> phone.current() instanceof TabFragment, 1000));

        // the home tab lists the loans the platform has open
        assertTrue(phone.runUntil(() -> ((ListView) phone.current().findViewById(R.id.index_list)).getCount() > 0, 5000));
        // Passes if any one of the store's loan titles is among the screen texts; on failure the
        // message lists every text shown.
        boolean shown = false;
        for (Store.Loan loan : mServer.store.loans.values()) {
            shown |= phone.texts().contains(loan.title);
        }
        assertTrue(phone.texts().toString(), shown);
    }

    @Test
    public void s1_returningUserGoesStraightToTabs() {
        Phone phone = mPhone;
        // Written before launch, so the flag is already stored when the app starts.
        phone.app.getSharedPreferences("app_pref", 0).edit().putBoolean("KEY_IS_OLD_CUSTOMER", true).commit();
        phone.launch().run(2500);
        assertTrue(phone.current() instanceof TabFragment);
    }
}

package com.normeto.app;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.normeto.app.client.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import lending.LendingServer;

/**
 * The README's start command: starts the backend stand-in, then runs the app as a phone starts it, for
 * -Dstart.seconds of the app's clock (default 10), paging through the welcome pages as a new user does. Each screen it reaches is written to target/screens/ and its
 * texts are printed. Run only by the start command (excluded from the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        LendingServer.start();
        Phone phone = new Phone().launch();
        // Reads the start.seconds system property; the default of 10 gives 10000 ms.
        long end = Long.getLong("start.seconds", 10) * 1000;
        Activity shown = null;
        int screens = 0;
        for (long t = 0; t < end; t += 1000) {
            Activity top = phone.current();
            phone.run(1000);
            // A screen is shown only when the same activity stayed on top for a whole second and
            // has not been shown yet, so screens passed through quickly are skipped.
            if (top != null && top == phone.current() && top != shown) {
                shown = top;
                show(phone, ++screens);
                if (top instanceof WelcomeActivity) {
                    // a new user pages through the welcome pages and taps the start button on the last one
                    ViewPager pager = (ViewPager) top.findViewById(R.id.pager);
                    // Page 0 is already on screen when the activity opens.
                    for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                        pager.setCurrentItem(page);
                        // 600 ms lets each page scroll settle before the next one.
                        phone.run(600);
                    }
                    show(phone, ++screens);
                    phone.tap(R.id.start);
                }
            }
        }
        // Catches a screen that arrived during the last second.
        if (phone.current() != null && phone.current() != shown) {
            show(phone, ++screens);
        }
    }

    private static void show(Phone phone, int n) throws Exception {
        String name = phone.current().getClass().getSimpleName();
        // The number goes first in the file name, so the files sort in the order the screens were
        // reached.
        File png = phone.screenshot(new File("target/screens/" + n + "-" + name + ".png"));
        System.out.println("== screen " + n + ": " + name + " (" + png + ")");
        for (String text : phone.texts()) {
            System.out.println("   " + text);
        }
    }
}

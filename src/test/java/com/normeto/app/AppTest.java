package com.normeto.app;

import android.content.Context;
import android.widget.EditText;
import android.widget.TabWidget;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.normeto.app.client.main.LoginActivity;
import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.client.model.Account;
import com.normeto.app.net.NormetoClient;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lending.LendingServer;

/** What the app's tests share: the backend stand-in in its seed state, a fresh app process, a phone. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected LendingServer server;
    protected Phone phone;

    @Before
    public void startPlatformAndPhone() {
        server = LendingServer.start();
        server.reset();
        newProcess();
        phone.app.getSharedPreferences("app_pref", 0).edit().putBoolean("KEY_IS_OLD_CUSTOMER", true).commit();
    }

    /** The app starts in a new process, with a new phone host; what the app saved on the phone stays. */
    protected void newProcess() {
        if (phone != null) {
            phone.stopServices();
        }
        // Robolectric keeps a class's statics from one test to the next; a phone starts each run in a new process
        NormetoClient.INSTANCE.isLogged = false;
        NormetoClient.INSTANCE.account = new Account();
        try {
            // with its own HTTP client, whose connections and threads the last test's requests no longer touch;
            // android-async-http 1.4.6 shares one context among its threads, so on this fast local line a request
            // could take up another's released connection from it ("Connection has been shut down"): each request
            // gets its own context, over the shared one that holds the cookies
            httpClient().set(NormetoClient.INSTANCE, new AsyncHttpClient() {
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext context,
                        HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context android) {
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(context), request, contentType,
                            handler, android);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        NormetoClient.INSTANCE.init(RuntimeEnvironment.getApplication());
        phone = new Phone();
    }

    /** Background timers of the app's services would post into the next test's main looper. */
    @After
    public void stopPhone() {
        phone.stopServices();
    }

    /** A returning user opens the app and waits for the main tabs. */
    protected Phone openTabs() {
        phone.launch();
        waitFor(TabFragment.class);
        return phone;
    }

    /** From the main tabs: 个人中心 opens the login screen; the user types name and password and taps 登录. */
    protected void submitLogin(String name, String password) {
        tapTab(2);
        waitFor(LoginActivity.class);
        type(R.id.name_or_email, name);
        type(R.id.password, password);
        phone.tap(R.id.login_button);
        settle();
    }

    /** The user logs in from the main tabs and is back on them. */
    protected void logIn(String name, String password) {
        submitLogin(name, password);
        waitFor(TabFragment.class);
        settle();
    }

    protected void waitFor(final Class<?> screen) {
        if (!phone.runUntil(() -> screen.isInstance(phone.current()), 5000)) {
            throw new AssertionError("expected " + screen.getSimpleName() + " but the screen is "
                    + (phone.current() == null ? "closed" : phone.current().getClass().getSimpleName()) + ": " + phone.texts());
        }
    }

    /** The user taps the tab at this index in the bottom bar. */
    protected void tapTab(int index) {
        TabWidget tabs = (TabWidget) phone.current().findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(index).performClick();
        phone.run(300);
    }

    protected void type(int id, String text) {
        ((EditText) phone.current().findViewById(id)).setText(text);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs until the stand-in has answered every request the app sent and the app has handled the answers. */
    protected void settle() {
        phone.run(1500);
        for (int round = 0; round < 20 && requestsInFlight(); round++) {
            phone.runUntil(() -> !requestsInFlight(), 10000);
            phone.run(100);
        }
    }

    protected static Field httpClient() throws ReflectiveOperationException {
        Field client = NormetoClient.class.getDeclaredField("mHttpClient");
        client.setAccessible(true);
        return client;
    }

    private static boolean requestsInFlight() {
        try {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) httpClient().get(NormetoClient.INSTANCE)).getThreadPool();
            return pool.getTaskCount() > pool.getCompletedTaskCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.normeto.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normeto.app.client.main.IntroActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * The host's part of a phone, on Robolectric: launches the app as the launcher does, lets the main looper's clock
 * run, starts each activity and service the app asks for, brings back the activity below when the top one
 * finishes, and shows what is on the screen. It never calls the app's own methods.
 */
public class Phone {

    /** Activities on the back stack, the top last. */
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();

    /** The intent each activity on the stack was started with. */
    private final Map<ActivityController<? extends Activity>, Intent> mIntents = new HashMap<ActivityController<? extends Activity>, Intent>();

    public final Application app = RuntimeEnvironment.getApplication();

    /** The services the app has started and that still run, by class name. */
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<String, ServiceController<? extends Service>>();
    private int mStartId;

    /** The phone's own device id, which the app reads through TelephonyManager. */
    public static final String DEVICE_ID = "860000010000001";

    public Phone() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
    }

    /** The phone's media store, as far as the system asks it when an app hands the camera a file: it scans the file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Grants what the manifest asks for, as the phone's user would, and taps the launcher icon. */
    public Phone launch() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, IntroActivity.class.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(launcher);
    }

    /**
     * Starts the activity the intent names, on top of the current one; a singleTask activity already on the stack,
     * or one asked for with FLAG_ACTIVITY_CLEAR_TOP, is brought back instead, and is given the intent.
     */
    public Phone start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int launchMode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            boolean reuse = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            for (int i = mStack.size() - 1; reuse && i >= 0; i--) {
                if (mStack.get(i).get().getClass() == cls) {
                    boolean covered = mStack.size() > i + 1;
                    while (mStack.size() > i + 1) {
                        mStack.remove(mStack.size() - 1).pause().stop().destroy();
                    }
                    if (covered) {
                        top().newIntent(intent).restart().resume();
                    } else {
                        top().pause().newIntent(intent).resume();
                    }
                    return this;
                }
            }
            if (!mStack.isEmpty()) {
                top().pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            mStack.add(controller);
            mIntents.put(controller, intent);
            controller.setup();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Lets the clock run for the given time of the app, in frames, answering what the app asks of the host. */
    public Phone run(long millis) {
        for (long t = 0; t < millis; t += 16) {
            step();
        }
        return this;
    }

    /** Runs until the condition holds or the deadline (clock time of the app, and as much real time) passes; says whether it holds. */
    public boolean runUntil(java.util.concurrent.Callable<Boolean> condition, long millis) {
        // the stand-in answers in real time: a slow machine gets as much real time as the app's clock allows
        long realEnd = java.time.Instant.now().toEpochMilli() + millis;
        for (long t = 0; t < millis || java.time.Instant.now().toEpochMilli() < realEnd; t += 16) {
            try {
                if (condition.call()) {
                    return true;
                }
            } catch (Exception ignored) {
                // not yet
            }
            step();
        }
        return false;
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        if (!mStack.isEmpty()) {
            // the display draws a frame, which moves scrolling views on
            View decor = current().getWindow().getDecorView();
            Picture frame = new Picture();
            decor.draw(frame.beginRecording(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1)));
            frame.endRecording();
        }
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
        }
        // a service that stopped itself is destroyed, as the system does
        for (java.util.Iterator<ServiceController<? extends Service>> it = mServices.values().iterator(); it.hasNext();) {
            ServiceController<? extends Service> running = it.next();
            if (shadowOf(running.get()).isStoppedBySelf()) {
                it.remove();
                running.destroy();
            }
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                start(next);
            }
        }
        // an activity below the top that finished leaves the stack, as the system does
        for (int i = mStack.size() - 2; i >= 0; i--) {
            if (mStack.get(i).get().isFinishing()) {
                mStack.remove(i).destroy();
            }
        }
        while (!mStack.isEmpty() && top().get().isFinishing()) {
            ActivityController<? extends Activity> done = mStack.remove(mStack.size() - 1);
            done.pause().stop().destroy();
            if (!mStack.isEmpty()) {
                top().restart();
                try {
                    // an activity started for a result hands it to the one below
                    shadowOf(top().get()).receiveResult(mIntents.remove(done),
                            shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                    // nothing to hand on
                }
                top().resume();
            }
        }
    }

    /** Creates the service the intent names when it is not running, then hands it the start command. */
    private void startService(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = mServices.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                mServices.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++mStartId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running service of this class, or null when none runs. */
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = mServices.get(cls.getName());
        return controller == null ? null : cls.cast(controller.get());
    }

    /** The system stops a running service, as it does to free memory. */
    public Phone killService(Class<? extends Service> cls) {
        ServiceController<? extends Service> controller = mServices.remove(cls.getName());
        if (controller != null) {
            controller.destroy();
        }
        return run(100);
    }

    /** The app's process ends: the services still running are destroyed, so their timers stop with them. */
    public void stopServices() {
        for (ServiceController<? extends Service> running : mServices.values()) {
            running.destroy();
        }
        mServices.clear();
    }

    private ActivityController<? extends Activity> top() {
        return mStack.get(mStack.size() - 1);
    }

    /** The user presses the back key. */
    public Phone back() {
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return run(100);
    }

    /** The activity on top, or null when the app has closed. */
    public Activity current() {
        return mStack.isEmpty() ? null : top().get();
    }

    /** The texts a person sees on the top screen, in order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The user taps the view with this id that is on the screen. */
    public Phone tap(int id) {
        View view = find(current().getWindow().getDecorView(), id);
        if (view == null) {
            throw new AssertionError("nothing with id " + current().getResources().getResourceName(id) + " on the screen");
        }
        view.performClick();
        return run(100);
    }

    private static View find(View view, int id) {
        if (!onScreen(view)) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the top screen into a PNG file. */
    public File screenshot(File file) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}

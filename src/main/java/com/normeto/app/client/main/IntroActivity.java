/*
 * Splash screen that starts PushService and DefendService, sends the com.normeto.app.pushservice
 * broadcast and reads whether the user is an old customer. After 2000 ms it opens WelcomeActivity
 * for new users or TabFragment for returning ones, then finishes. The delayed step runs in
 * DelayLauncher on the thread that created the activity.
 */
package com.normeto.app.client.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.normeto.app.R;
import com.normeto.app.application.DefendService;
import com.normeto.app.application.PushService;
import com.normeto.app.client.maintabactivity.TabFragment;

import java.lang.ref.WeakReference;

public class IntroActivity extends Activity {
    /**
     * DelayLauncher is static and holds the activity through a WeakReference, so the pending
     * delayed message does not by itself keep the activity reachable.
     */
    private final DelayLauncher mLauncher = new DelayLauncher(this);
    private boolean mIsOldCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        Intent intent_push = new Intent(IntroActivity.this, PushService.class);//启动推送服务
        startService(intent_push);
        Intent intent_defend = new Intent(IntroActivity.this, DefendService.class);//启动守护服务
        startService(intent_defend);
        SharedPreferences preference = getSharedPreferences("app_pref", MODE_PRIVATE);
        // 初始化变量
        mIsOldCustomer = preference.getBoolean("KEY_IS_OLD_CUSTOMER", false);
        Intent intent2 = new Intent("com.normeto.app.pushservice");
        sendBroadcast(intent2);
        // The message's what value is never inspected. Any message delivered to DelayLauncher
        // starts the next screen.
        mLauncher.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    static private class DelayLauncher extends Handler {
        private final WeakReference<IntroActivity> mActivity;

        public DelayLauncher(IntroActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IntroActivity activity = mActivity.get();
            // If the activity has already been collected when the message arrives, nothing is
            // started.
            if (activity != null) {
                // IntroActivity is finished here, so Back from the next screen leaves the app instead of
                // returning to this splash.
                if (!activity.mIsOldCustomer) {
                    activity.startActivity(new Intent(activity, WelcomeActivity.class));
                } else {
                    Intent tabIntent = new Intent(activity, TabFragment.class);
                    activity.startActivity(tabIntent);
                }
                activity.finish();
            }
        }
    }
}

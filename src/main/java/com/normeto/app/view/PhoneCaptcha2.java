/*
 * Compound view that pairs a code input with a send button, which posts an SMS-code request and
 * then locks the button behind a countdown. A caller picks one of the set…Params methods to fill
 * in the URL and form fields, and registers a PhoneCaptchaListener. onClick asks the listener
 * first, then posts through NormetoClient and starts the countdown at once.
 * TimeoutButtonEnableHandler ticks once a second on mResendTimeout and updates the label until the
 * count reaches zero. At zero the button is re-enabled and the listener's onTimeOut runs. A
 * rejected request or a session timeout re-enables the button early.
 */
package com.normeto.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 发送手机验证码button
 */
public class PhoneCaptcha2 extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "PhoneCaptcha";
    public EditText mPhoneCodeInput;
    private Button mSendBtn;
    /**
     * Seconds left on the resend countdown. startSendBtnCountdown and resetSendBtn set it to 160,
     * and each handler tick lowers it by one.
     */
    private int mResendTimeout = 0;
    private PhoneCaptchaListener mListener;

    private Resources mResources;

    /**
     * Gate checked by onClick. Only the set…Params methods make it true, and clearParams makes it
     * false again.
     */
    private boolean mParamSetted;
    private String mUrl = null;

    private Handler mHandler;
    /**
     * Form fields for the next post. It is null until a setter that builds it runs, and it is
     * passed to the post as is.
     */
    private RequestParams params;

    public PhoneCaptcha2(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PhoneCaptcha2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PhoneCaptcha2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mResources = getContext().getResources();
        LayoutInflater.from(context).inflate(R.layout.view_phone_captcha_2, this);
        setOrientation(HORIZONTAL);
        mPhoneCodeInput = (EditText) findViewById(R.id.phone_code);
        mSendBtn = (Button) findViewById(R.id.send_phone_code_btn);
        // Handler() binds to the looper of the thread running the constructor, so ticks run on the
        // UI thread when the view is built there.
        mHandler = new TimeoutButtonEnableHandler(this);
        mSendBtn.setOnClickListener(this);
        setEnabled(false);
    }

    public void setForgotPasswordParams(String username) {
        params = new RequestParams();
        if (username != null) {
            params.put("username", username);
        }
        params.put("type", "getpwd");
        mUrl = "/?plugins&communicate=getPwdMsg";
        mParamSetted = true;

    }


    public void setCheckoutPasswordParams() {
        params = new RequestParams();
        params.put("type", "getpaypwd");
        mUrl = "/?plugins&communicate=getPwdMsg";
        mParamSetted = true;

    }

    public void setRegisterParams(String phoneNum) {
        params = new RequestParams();
        if (phoneNum != null) {
            params.put("phoneNum", phoneNum);
        }
        params.put("step", "step1");
        mUrl = "/?plugins&communicate=reg";
        mParamSetted = true;
    }

    /**
     * 设置成提现验证码请求参数
     *
     * @param type 为 0 时不传 operType
     */
    public void setMentionParams(int type) {
        params = new RequestParams();
        if (type != 0) {
            params.put("operType", type);
        }
        mUrl = "/?plugins&communicate=getCashMsg";
        mParamSetted = true;
    }

    /**
     * Sets only the URL and the flag, so params keeps whatever an earlier setter built, or null if
     * none ran.
     */
    public void setAuthPhoneParams() {
        mUrl = "/?plugins&communicate=approve&qt=approvePhone&action=editphonesms";
        mParamSetted = true;
    }

    public void setChangePhoneParams(String phoneNum) {
        params = new RequestParams();
        params.put("ajax_phone", phoneNum);
        mUrl = "/?plugins&communicate=approve&qt=approvePhone&action=editphonestep3";
        mParamSetted = true;
    }

    public void clearParams() {
        params = null;
        mUrl = null;
        mParamSetted = false;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            Log.w(TAG, "YOU MUST SET LISTENER AND INIT REQUEST PARAMS ON CLICK EVENT FIRED.");
            return;
        }
        // The listener runs before the mParamSetted check, so it may call a set…Params method
        // here. Returning false aborts the click and leaves the button untouched.
        if (!mListener.onSendBtnClick(v)) {
            return ;
        }

        if (!mParamSetted) {
            Log.w(TAG, "YOU MUST INIT REQUEST PARAMS FIRST");
            return;
        }
        // The button is disabled before posting, and the countdown starts right after the call
        // without waiting for the response, so a quick second tap does nothing.
        mSendBtn.setEnabled(false);
        NormetoClient.INSTANCE.post(mUrl, params, new ResultHandler() {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                Toast.makeText(getContext(), "短信验证码发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
                // Failure paths end the countdown early: enableSendBtn clears pending ticks and
                // restores the send label.
                enableSendBtn();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                enableSendBtn();
            }
        });
        startSendBtnCountdown();
    }


    public void setListener(PhoneCaptchaListener listener) {
        mListener = listener;
    }

    public interface PhoneCaptchaListener {

        boolean onSendBtnClick(View v);

        void onTimeOut();
    }

    /**
     * Static and holding only a weak reference, so a queued tick does not keep a detached view
     * alive. Every message uses what 0.
     */
    private static class TimeoutButtonEnableHandler extends Handler {
        private final WeakReference<PhoneCaptcha2> mPhoneCaptcha;

        public TimeoutButtonEnableHandler(PhoneCaptcha2 view) {
            mPhoneCaptcha = new WeakReference<PhoneCaptcha2>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PhoneCaptcha2 captcha = mPhoneCaptcha.get();
            if (captcha == null) {
                Log.w(TAG, "captacha reference if null ");
                return;
            }
            // Worked count: starting from 160, the first tick after one second shows 159, and the
            // 160th tick reaches 0, so the button returns after about 160 seconds.
            captcha.mResendTimeout--;
            if (captcha.mResendTimeout > 0) {
                captcha.mSendBtn.setText(String.format(captcha.mResources.getString(R.string.resend_phone_code),
                        captcha.mResendTimeout));
                sendEmptyMessageDelayed(0, 1000);
            } else {
                // enableSendBtn resets the counter to 160 before onTimeOut notifies the listener.
                captcha.enableSendBtn();
                captcha.onTimeOut();
            }
        }
    }

    private void onTimeOut() {
        if (mListener != null) {
            mListener.onTimeOut();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued ticks so no countdown keeps running against a view that has left the
        // window.
        mHandler.removeMessages(0);
    }

    public void enableSendBtn() {
        mSendBtn.setEnabled(true);
        resetSendBtn();
    }

    public void disableSendBtn() {
        mSendBtn.setEnabled(false);
    }

    public void startSendBtnCountdown() {
        mResendTimeout = 160;
        mSendBtn.setText(String.format(mResources.getString(R.string.resend_phone_code), mResendTimeout));
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void resetSendBtn() {
        // Removing the what-0 messages first stops a running countdown, so a later tick cannot
        // overwrite the label set here.
        mHandler.removeMessages(0);
        mResendTimeout = 160;
        mSendBtn.setText(R.string.send_phone_code);
    }
}

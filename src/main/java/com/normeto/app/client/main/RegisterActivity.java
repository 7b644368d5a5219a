/*
 * Runs a three-panel phone registration screen: step one takes a phone number and captcha code,
 * step two collects name, password and referrer, and step three shows the result. The PhoneCaptcha
 * widget calls onSendBtnClick to validate the number before sending a code. The step-two button
 * posts that code to NormetoClient.register and, when the request is fulfilled, showStep2 swaps
 * panels; the step-three button posts the account details the same way and then shows the result
 * panel. mCurrentStep, set only by the showStep methods, drives back navigation through goBack
 * from both the hardware back key and the title bar.
 */
package com.normeto.app.client.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.PhoneCaptcha;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterActivity extends Activity
        implements ITitleBar.OnGoBackListener, PhoneCaptcha.PhoneCaptchaListener {
    private static final String TAG = "RegisterActivity";

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.reg_form_field_phone)
    EditText mPhoneInput;

    @InjectView(R.id.phone_captcha_input)
    PhoneCaptcha mPhoneCaptcha;

    @InjectView(R.id.partial_reg_step1)
    View mStep1View;

    @InjectView(R.id.reg_indicator_step1_icon)
    TextView mIndicatorStep1Icon;

    @InjectView(R.id.reg_indicator_step1_txt)
    TextView mIndicatorStep1Text;

    @InjectView(R.id.partial_reg_step2)
    View mStep2View;

    @InjectView(R.id.reg_indicator_step2_icon)
    TextView mIndicatorStep2Icon;

    @InjectView(R.id.reg_indicator_step2_txt)
    TextView mIndicatorStep2Text;

    @InjectView(R.id.reg_form_field_name)
    EditText mNameInput;

    @InjectView(R.id.reg_form_field_password)
    EditText mPasswordInput;

    @InjectView(R.id.reg_form_field_refer)
    EditText mReferInput;

    @InjectView(R.id.reg_btn_step3)
    Button mStep3Btn;

    @InjectView(R.id.partial_reg_step3)
    View mStep3View;
    @InjectView(R.id.reg_indicator_step3_icon)
    TextView mIndicatorStep3Icon;
    @InjectView(R.id.reg_indicator_step3_txt)
    TextView mIndicatorStep3Text;

    @InjectView(R.id.reg_result_img)
    ImageView mRegisterResultImg;

    @InjectView(R.id.reg_result_txt)
    TextView mRegisterResultTxt;

    /**
     * Holds 1, 2 or 3 to match the visible panel; each showStep method sets it last, and goBack
     * branches on it.
     */
    private int mCurrentStep = 1;
    private static final int REG_RESULT_FAILED = 0;
    private static final int REG_RESULT_SUCCSSED = 1;
    /**
     * goBack compares this against REG_RESULT_SUCCSSED to decide whether back from step three may
     * return to step two.
     */
    private int mRegisterResultCode = REG_RESULT_FAILED;

    /**
     * These flags come from the launching Intent in onCreate and decide in goBack which screen
     * opens when the user leaves from step one; firstlogin is only passed on to LoginActivity.
     */
    private boolean mIsWelcome = false;
    private boolean mIsLogin = false;
    private boolean firstlogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView because the injector searches the just-inflated layout, and
        // the listener registration below needs the injected fields to be non-null.
        ButterKnife.inject(this);

        mTitleBar.setOnGoBackListener(this);
        mPhoneCaptcha.setListener(this);

         /* init ui */
        showStep1();
        // Missing extras default to false, so a launch without them just finishes on back from
        // step one without opening another screen.
        mIsWelcome = getIntent().getBooleanExtra("isWelcome", false);
        mIsLogin = getIntent().getBooleanExtra("isLogin", false);
        firstlogin = getIntent().getBooleanExtra("firstLogin", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key is always consumed so that it moves between panels instead of closing the
        // activity directly; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    private void goBack() {
        // From step one, the welcome flag takes precedence over the login flag when both are set,
        // and the activity finishes in every case.
        if (mCurrentStep == 1) {
            if (mIsWelcome) {
                startActivity(new Intent(RegisterActivity.this, TabFragment.class));
            } else if (mIsLogin) {
                Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
                i.putExtra("firstLogin", firstlogin);
                startActivity(i);
            }
            finish();
        } else {
            // From step two, back returns to step one; from step three it returns to step two only
            // when the stored result code is not the success value, and otherwise back does
            // nothing.
            if (mCurrentStep == 2) {
                showStep1();
            }

            if (mCurrentStep == 3 && mRegisterResultCode != REG_RESULT_SUCCSSED) {
                showStep2();
            }
        }
    }

    @OnClick(R.id.reg_btn_step2)
    public void onStep2BtnClick(View view) {
        Log.d(TAG, "onStep2BtnClick");
        // This runs before the code is checked, so the step-three button is enabled even when this
        // click returns early on an empty code.
        mStep3Btn.setEnabled(true);

        String code = mPhoneCaptcha.mPhoneCodeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            mPhoneCaptcha.mPhoneCodeInput.setError("请输入手机验证码");
            return;
        }

        // The step value tells the server which stage is being submitted; the phone number is not
        // part of this request, since onSendBtnClick handed it to the captcha widget beforehand.
        RequestParams params = new RequestParams();
        params.put("step", "step2");
        params.put("phone_code", code);


        NormetoClient.INSTANCE.register(params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Re-enables the captcha send button once the handler reports completion.
                mPhoneCaptcha.enableSendBtn();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                // Only a fulfilled response advances to step two; a rejection shows a toast and
                // leaves step one visible.
                showStep2();
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String msg, Throwable error) {
                super.onReject(msg, error);
                Toast.makeText(RegisterActivity.this, "验证失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @OnClick(R.id.reg_btn_step3)
    public void onStep3BtnClick(View view) {
        Log.d(TAG, "onStep3BtnClick");
        String nameStr = mNameInput.getText().toString();
        String pwdStr = mPasswordInput.getText().toString();
        String refStr = mReferInput.getText().toString();

        String phoneStr = mPhoneInput.getText().toString();

        // The user name is the only required field here; an empty password or referrer is sent as
        // an empty string, and the phone number is reread from the step-one field.
        if (TextUtils.isEmpty(nameStr)) {
            mNameInput.setError("请输入用户名");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("step", "step3");
        params.put("username", nameStr);
        params.put("phone", phoneStr);
        params.put("password", pwdStr);
        params.put("invite_username", refStr);


        NormetoClient.INSTANCE.register(params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                // The result panel appears only after the server fulfils the request; a rejection
                // leaves step two visible with only the base handler's reaction.
                showStep3();
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String msg, Throwable error) {
                super.onReject(msg, error);


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.reg_goto_login_btn)
    public void onGotoLoginBtnClick(View view) {
        Log.d(TAG, "onGotoLoginBtnClick");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Indicators up to the current step are enabled and later ones disabled, so the progress strip
     * marks steps one and two as reached.
     */
    private void showStep2() {
        mStep1View.setVisibility(View.GONE);
        mStep3View.setVisibility(View.GONE);
        mStep2View.setVisibility(View.VISIBLE);

        mIndicatorStep1Icon.setEnabled(true);
        mIndicatorStep1Text.setEnabled(true);

        mIndicatorStep2Icon.setEnabled(true);
        mIndicatorStep2Text.setEnabled(true);

        mIndicatorStep3Icon.setEnabled(false);
        mIndicatorStep3Text.setEnabled(false);

        mCurrentStep = 2;
    }

    private void showStep3() {

        mStep1View.setVisibility(View.GONE);
        mStep2View.setVisibility(View.GONE);
        mStep3View.setVisibility(View.VISIBLE);

        mIndicatorStep1Icon.setEnabled(true);
        mIndicatorStep1Text.setEnabled(true);

        mIndicatorStep2Icon.setEnabled(true);
        mIndicatorStep2Text.setEnabled(true);

        mIndicatorStep3Icon.setEnabled(true);
        mIndicatorStep3Text.setEnabled(true);

        mCurrentStep = 3;
    }

    /**
     * Leaves the step-one indicators alone, so they keep their previous state, which is enabled
     * after showStep2 or showStep3 has run.
     */
    private void showStep1() {
        mStep2View.setVisibility(View.GONE);
        mStep3View.setVisibility(View.GONE);
        mStep1View.setVisibility(View.VISIBLE);

        mIndicatorStep2Icon.setEnabled(false);
        mIndicatorStep2Text.setEnabled(false);

        mIndicatorStep3Icon.setEnabled(false);
        mIndicatorStep3Text.setEnabled(false);

        mCurrentStep = 1;
    }


    @Override
    public void onGoBack() {
        goBack();
    }

    /**
     * Takes no action when the captcha widget reports a timeout.
     */
    @Override
    public void onTimeOut() {

    }

    /**
     * The return value tells PhoneCaptcha whether to go on: it is false after any field error and
     * true only when the number passes both checks and has been handed to the widget.
     */
    @Override
    public boolean onSendBtnClick(View btn) {
        Log.d(TAG, "onSendBtnClick");
        boolean canSubmit = false;

        String phoneStr = mPhoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            mPhoneInput.setError("请输入电话号码");
        } else if (phoneStr.length() != 11) {
            mPhoneInput.setError("请输入正确的电话号码");
        } else {
            String telRegex = "1[3,4,5,6,7,8,9]\\d{9}$";// 第1位为数字1，第2位为3至9中的一个，后面是9位0～9的数字。
            Pattern p = Pattern.compile(telRegex);
            // Example: "13812345678" has 11 digits, starts with 1 and then 3, so it matches;
            // "12812345678" fails at the second digit and gets the same error as a wrong length.
            Matcher m = p.matcher(phoneStr);
            if (m.matches() == false) {
                mPhoneInput.setError("请输入正确的电话号码");
            } else {
                canSubmit = true;
                // Hands the validated number to the captcha widget before returning true.
                mPhoneCaptcha.setRegisterParams(phoneStr);
            }

        }

        return canSubmit;
    }


}

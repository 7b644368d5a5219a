/*
 * Screen for resetting the login password: the name, the new password twice and an SMS code from
 * PhoneCaptcha are checked on submit and sent through NormetoClient.resetPassword. onCreate binds
 * the views and takes the captcha's code field, then init registers one TextWatcher that gates the
 * submit button. requestPasswordReset clears old errors and then either focuses a failing field or
 * sends the request. A fulfilled reply opens LoginActivity.
 */
package com.normeto.app.client.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.PhoneCaptcha;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity
        implements ITitleBar.OnGoBackListener, PhoneCaptcha.PhoneCaptchaListener {
    protected static final String TAG = "ForgotPasswordActivity";
    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;
    @InjectView(R.id.pw_field_name)
    EditText mNameInput;
    @InjectView(R.id.pw_field_password)
    EditText mPasswordInput;
    @InjectView(R.id.pw_field_password_confirm)
    EditText mPasswordConfirmInput;
    @InjectView(R.id.phone_captcha_input)
    PhoneCaptcha mPhoneCaptcha;
    @InjectView(R.id.pw_form_confirm)
    Button mConfirmBtn;
    private TextWatcher mTextWatcher;
    private EditText mPhoneCodeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.inject(this);
        mTitleBar.setOnGoBackListener(this);
        mPhoneCaptcha.setListener(this);
        // Must follow ButterKnife.inject, which sets mPhoneCaptcha, and precede init, which adds
        // the watcher to this field. Otherwise a NullPointerException follows.
        mPhoneCodeInput = mPhoneCaptcha.mPhoneCodeInput;
        init();
    }


    public void init() {

        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Shared by all four inputs, so any edit rechecks every one. The button is enabled
                // only when three fields are non-empty and the code has exactly 6 characters, e.g.
                // "12345" disables it and "123456" enables it.
                if(mNameInput.getText().toString().length() == 0 ||
                        mPasswordInput.getText().toString().length() == 0 ||
                        mPasswordConfirmInput.getText().toString().length() == 0 ||
                        mPhoneCodeInput.getText().toString().length() != 6) {
                    mConfirmBtn.setEnabled(false);
                } else {
                    mConfirmBtn.setEnabled(true);
                }
            }
        };
        mNameInput.addTextChangedListener(mTextWatcher);
        mPasswordInput.addTextChangedListener(mTextWatcher);
        mPhoneCodeInput.addTextChangedListener(mTextWatcher);
        mPasswordConfirmInput.addTextChangedListener(mTextWatcher);
    }


    @OnClick(R.id.navbar_back)
    public void onBackClick(View v) {
        finish();
    }

    @OnClick(R.id.pw_form_confirm)
    public void requestPasswordReset() {
        // Reset errors.
        mNameInput.setError(null);
        mPhoneCodeInput.setError(null);
        mPasswordInput.setError(null);
        mPasswordConfirmInput.setError(null);

        // Store values at the time of the reset attempt.
        String name = mNameInput.getText().toString();
        String phoneCode = mPhoneCodeInput.getText().toString();
        String password = mPasswordInput.getText().toString();
        String passwordConfirm = mPasswordConfirmInput.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            mPasswordInput.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordInput;
            cancel = true;
        }
        if (TextUtils.isEmpty(name)) {
            mNameInput.setError(getString(R.string.error_name_required));
            focusView = mNameInput;
            cancel = true;
        }
        if (TextUtils.isEmpty(phoneCode)) {
            mPhoneCodeInput.setError(getString(R.string.error_captcha_required));
            focusView = mPhoneCodeInput;
            cancel = true;
        }
        // code only feeds the debug log. An empty code fails parseInt again, and a non-numeric one
        // such as "12a456" cancels and moves focus without showing error text. An all-digit code
        // above 2147483647 also throws and cancels.
        int code = 0;
        try {
            // Parsing only checks that the code is numeric; the code is sent as typed.
            code = Integer.parseInt(phoneCode);
        } catch (Exception e) {
            focusView = mPhoneCodeInput;
            cancel = true;
        }

        // cancel is only ever set together with focusView, so requestFocus never gets null.
        if (cancel) {
            // There was an error; don't attempt the reset and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            Log.d(TAG, "name=" + name);
            Log.d(TAG, "phone code =" + code);
            RequestParams params = new RequestParams();
            params.put("username", name);
            params.put("smscode", phoneCode);
            params.put("password", password);
            params.put("repassword", passwordConfirm);
            NormetoClient.INSTANCE.resetPassword(params, new ResultHandler(){
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }
                @Override
                public void onFulfill(JSONObject response) {
                    super.onFulfill(response);
                    try{
                        String result = response.getString("resultMsg");
                        Toast.makeText(ForgotPasswordActivity.this,result,Toast.LENGTH_SHORT).show();
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // This runs after the try whether or not resultMsg was read, so every
                    // fulfilled reply opens LoginActivity. This screen is not finished.
                    Intent intent = new Intent(ForgotPasswordActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
                @Override
                public void onSessionTimeout() {
                    super.onSessionTimeout();
                }
                @Override
                public void onReject(String reason, Throwable e) {
                    super.onReject(reason, e);
                }
            });
        }
    }

    /**
     * True for 6 or more characters, e.g. length 6 is valid and length 5 is not.
     */
    private boolean isPasswordValid(String password) {
        return password.length() >= 6;
    }

    @Override
    public void onGoBack() {
        finish();
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public boolean onSendBtnClick(View view) {
        // Gives false after marking and focusing the name field when the name is empty. Otherwise
        // it hands the name to mPhoneCaptcha.setForgotPasswordParams and gives true.
        mNameInput.setError(null);
        String name = mNameInput.getText().toString();

        boolean cancel = false, ok = true;
        View focusView = null;

        if (TextUtils.isEmpty(name)) {
            mNameInput.setError(getString(R.string.error_name_required));
            focusView = mNameInput;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt to get phone code and focus the first
            // form field with an error.
            ok = false;
            focusView.requestFocus();
        } else {
            mPhoneCaptcha.setForgotPasswordParams(name);
        }
        return ok;
    }

}

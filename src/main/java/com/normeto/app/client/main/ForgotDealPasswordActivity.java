/*
 * Screen for resetting the deal password: the user enters a name, a new password twice and an SMS
 * code taken from the PhoneCaptcha view, and submits them to NormetoClient.resetPayPassword.
 * onCreate binds the views, takes the captcha's code field and builds the loading dialog before
 * init registers one shared TextWatcher that gates the submit button. The captcha's send button
 * calls back onSendBtnClick, which requires a name first. Submitting shows the dialog, which
 * completion dismisses, and a readable reply is toasted before the screen closes.
 */
package com.normeto.app.client.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.PhoneCaptcha;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotDealPasswordActivity extends Activity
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
    /**
     * Points at the code field inside mPhoneCaptcha, not at a view of this layout. It is set in
     * onCreate and read by the watcher and by the request.
     */
    private EditText mPhoneCodeInput;
    FlippingLoadingDialog flippingLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_deal_password);
        ButterKnife.inject(this);
        mTitleBar.setOnGoBackListener(this);
        mPhoneCaptcha.setListener(this);
        // Must come after ButterKnife.inject, which sets mPhoneCaptcha, and before init, which
        // adds a listener to this field. Swapping either order gives a NullPointerException.
        mPhoneCodeInput = mPhoneCaptcha.mPhoneCodeInput;
        flippingLoadingDialog = new FlippingLoadingDialog(this);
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
                // One watcher serves all four inputs, so any edit rechecks every field. The button
                // is enabled only when name, password and confirmation are non-empty and the code
                // has exactly 6 characters: code "12345" keeps it disabled and "123456" enables
                // it. Until the first edit, the button keeps its state from the layout.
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
        // Nothing is validated here and the values are sent as typed. The only gate is the button
        // state that the watcher sets.
        flippingLoadingDialog.setMsg("正在提交修改...");
        flippingLoadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("username", mNameInput.getText().toString());
        params.put("smscode", mPhoneCodeInput.getText().toString());
        params.put("password", mPasswordInput.getText().toString());
        params.put("repassword", mPasswordConfirmInput.getText().toString());
        NormetoClient.INSTANCE.resetPayPassword(params, new ResultHandler(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                // This is the only place the dialog is dismissed, so it stays visible until the
                // handler reports completion.
                flippingLoadingDialog.dismiss();
            }
            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try{
                    // finish() sits inside the try. When the reply has no string resultMsg, the
                    // exception is printed and the screen stays open.
                    String result = response.getString("resultMsg");
                    Toast.makeText(ForgotDealPasswordActivity.this,result,Toast.LENGTH_SHORT).show();
                    finish();
                }catch (JSONException e){
                    e.printStackTrace();
                }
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
        // it hands the name to mPhoneCaptcha.setForgotPayPasswordParams and gives true.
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
            mPhoneCaptcha.setForgotPayPasswordParams(name);
        }
        return ok;
    }

}

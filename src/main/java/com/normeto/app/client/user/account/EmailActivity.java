/*
 * Either sends an activation email for an unverified address or changes a verified address in two
 * submits. onResume picks the mode from account.approveEmail and stores it in isChangeEmail, and
 * onSubmit dispatches on that flag and on mIsCommintNewEmailSuc. In change mode the first submit
 * validates the old and new addresses and posts them. On success it flips mIsCommintNewEmailSuc
 * and swaps the old-address area for the verify-code area, so the next submit posts the code with
 * the new address. mNewEmail is shared state: activeEmail or changeEmail sets it, and the
 * code-sending and final-update requests read it. Each request shows mLoading before posting and
 * dismisses it in onCompleted.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailActivity extends Activity implements ITitleBar.OnGoBackListener {
    @InjectView(R.id.title_bar) ITitleBar mTitleBar;
    @InjectView(R.id.noty) TextView mNoty;
    @InjectView(R.id.email) EditText mEmailInput;
    @InjectView(R.id.new_email) EditText mNewEmailInput;
    @InjectView(R.id.email_verify_code) EditText mEmailVerifyCodeInput;
    @InjectView(R.id.email_input_second) View mSecondEmail;
    @InjectView(R.id.old_email_layout) View mOldEmailLayout;
    @InjectView(R.id.email_verify_layout) View mVerifyLayout;
    @InjectView(R.id.submit) Button mSubmit;
    @InjectView(R.id.send_email_code_btn) Button mSendEmailCodeBtn;

    /**
     * Activation mode when false and change mode when true. onResume reassigns it on every resume,
     * and the text watcher and onSubmit read it.
     */
    private boolean isChangeEmail = false;
    private FlippingLoadingDialog mLoading;
    /**
     * mOldEmail is written only by changeEmail. mNewEmail stays null until activeEmail or
     * changeEmail assigns it.
     */
    private String mOldEmail;
    private String mNewEmail;
    //正则表达式：验证邮箱
    public Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}"
            + "\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}"
            + "|[0-9]{1,3})(\\]?)$");

    /**
     * Only changeEmail's success callback sets this to true, and nothing shown resets it. After
     * that, every submit in change mode goes to updateNewEmailCode.
     */
    public boolean mIsCommintNewEmailSuc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        // Must follow setContentView, because the lookups search the inflated layout. Until it
        // runs, mTitleBar, which the next line uses, is null.
        ButterKnife.inject(this);
        mTitleBar.setOnGoBackListener(this);
        mLoading = new FlippingLoadingDialog(this);

        mEmailInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The mode is checked on each edit, so in change mode this watcher does nothing
                // and only the new-address watcher enables submit. Clearing the text never
                // disables the button again.
                if (!TextUtils.isEmpty(s.toString()) && !isChangeEmail) {
                    mSubmit.setEnabled(true);
                }
            }

        });

        mNewEmailInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables submit only when both the new-address field and the first address field
                // hold text. It does not check the mode.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(mEmailInput.getText().toString())) {
                    mSubmit.setEnabled(true);
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // NormetoClient.INSTANCE.account must be non-null here. Because this runs on every resume,
        // a change to approveEmail is picked up on return to the screen.
        if(!NormetoClient.INSTANCE.account.approveEmail){
            isChangeEmail = false;
            showActiveEmailForm();
        }
        else {
            // Change mode leaves the layout as inflated, with the second-address and old-address
            // areas still visible.
            isChangeEmail = true;
        }
    }

    /**
     * Turns the layout into a single-address form: mEmailInput becomes the only address field and
     * the second-address area is hidden.
     */
    private void showActiveEmailForm() {
        mTitleBar.setTitle("邮   箱");
        mEmailInput.setHint("请输入邮箱");
        mSecondEmail.setVisibility(View.GONE);
        mSubmit.setText("发送激活邮件认证");
    }

    /**
     * Dispatch: activation mode goes to activeEmail; change mode goes to changeEmail until that
     * step's request succeeds, then to updateNewEmailCode.
     */
    @OnClick(R.id.submit)
    public void onSubmit(View view) {
        if (isChangeEmail) {
            if (mIsCommintNewEmailSuc) {
                updateNewEmailCode(); // 更改邮箱提交
            } else {
                changeEmail();//第一次点击更改邮箱
            }
        } else {
            activeEmail();
        }
    }

    @OnClick(R.id.send_email_code_btn)
    public void sendEmailCode(View view) {

    }

    /**
     * Posts the code with mNewEmail from changeEmail. The change counts as successful only when
     * resultCode is the string "1", and then the activity finishes.
     */
    private void updateNewEmailCode() {
        String code = mEmailVerifyCodeInput.getText().toString();
        // An empty code marks the field with an error and focuses it, and no request is sent.
        if(TextUtils.isEmpty(code)){
            mEmailVerifyCodeInput.setError("请输入验证码");
            mEmailVerifyCodeInput.requestFocus();
        }else {
            mLoading.show();
            RequestParams params = new RequestParams();
            params.put("newmail", mNewEmail);
            params.put("email_verifycode", code);
            NormetoClient.INSTANCE.post("/?plugins&communicate=approve&qt=approveEmail&action=updateemailsuccess", params, new ResultHandler() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    mLoading.dismiss();
                }

                @Override
                public void onFulfill(JSONObject response) {
                    super.onFulfill(response);
                    // getString throws JSONException when resultCode or resultMsg is missing, and
                    // the catch ends the callback with no toast shown.
                    if (response != null) {
                        try {
                            String resultCode = response.getString("resultCode");
                            if ("1".equals(resultCode)) {
                                Toast.makeText(EmailActivity.this, "修改邮箱成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(EmailActivity.this, "修改邮箱失败：" + response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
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
    }

    /**
     * Takes the address from mEmailInput into mNewEmail, then posts it only if it is non-empty and
     * matches pattern. Any fulfilled response counts as sent, and the activity finishes.
     */
    private void activeEmail() {
        mNewEmail = mEmailInput.getText().toString();
        if(TextUtils.isEmpty(mNewEmail)){
            mEmailInput.setError("请输入新的邮箱");
        }else {
            Matcher matcher = pattern.matcher(mNewEmail);
            if(!matcher.matches()){
                mEmailInput.setError("邮箱格式不正确");
            }else {
                mLoading.show();
                RequestParams params = new RequestParams();
                params.put("email", mNewEmail);
                NormetoClient.INSTANCE.post("/?plugins&communicate=approve&qt=approveEmail&action=sendactemail", params, new ResultHandler() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mLoading.dismiss();
                    }

                    @Override
                    public void onFulfill(JSONObject response) {
                        super.onFulfill(response);
                        mNoty.setText("激活邮件已发送！");
                        mNoty.setVisibility(View.VISIBLE);
                        Toast.makeText(EmailActivity.this, "激活邮件已发送！", Toast.LENGTH_SHORT).show();
                        finish();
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
    }

    /**
     * Checks run in order: old non-empty, old format, new non-empty, new format, then the two
     * differ. The first failure sets an error on its field, or shows a toast for equal addresses,
     * and no request is sent.
     */
    private void changeEmail() {
        mOldEmail = mEmailInput.getText().toString();
        if(TextUtils.isEmpty(mOldEmail)){
            mEmailInput.setError("请输入原始邮箱");
        }else {
            Matcher matcher = pattern.matcher(mOldEmail);
            if(!matcher.matches()){
                mEmailInput.setError("原始邮箱格式不正确");
            }else {
                mNewEmail = mNewEmailInput.getText().toString();
                if(TextUtils.isEmpty(mNewEmail)){
                    mNewEmailInput.setError("请输入新的邮箱");
                }else {
                    Matcher matcher2 = pattern.matcher(mNewEmail);
                    if(!matcher2.matches()){
                        mNewEmailInput.setError("新邮箱格式不正确");
                    }else {
                        if(mNewEmail.equals(mOldEmail)){
                            Toast.makeText(this, "新邮箱不能与旧邮箱相同!", Toast.LENGTH_SHORT).show();
                        }else {
                            mLoading.show();
                            RequestParams params = new RequestParams();
                            params.put("oldemail", mOldEmail);
                            params.put("newemail", mNewEmail);
                            NormetoClient.INSTANCE.post("/?plugins&communicate=approve&qt=approveEmail&action=updateemail", params, new ResultHandler() {
                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                    mLoading.dismiss();
                                }

                                @Override
                                public void onFulfill(JSONObject response) {
                                    super.onFulfill(response);
                                    // Moves to the second step. With the old-address area hidden
                                    // and the verify area shown, the next submit reaches
                                    // updateNewEmailCode through this flag.
                                    mIsCommintNewEmailSuc = true;
                                    mSubmit.setText("修  改");
                                    mOldEmailLayout.setVisibility(View.GONE);
                                    mVerifyLayout.setVisibility(View.VISIBLE);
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
                }
            }
        }
    }


    /**
     * Posts mNewEmail to sendemailverify and shows a toast once the response is fulfilled. The
     * value sent is whatever the last activeEmail or changeEmail call stored.
     */
    @OnClick(R.id.send_email_code_btn)
    public void sendEmailVerifyCode(View view) {
        mLoading.show();
        RequestParams params = new RequestParams();
        params.put("email", mNewEmail);
        NormetoClient.INSTANCE.post("/?plugins&communicate=approve&qt=approveEmail&action=sendemailverify", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoading.dismiss();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                Toast.makeText(EmailActivity.this, "邮箱验证码发送成功", Toast.LENGTH_SHORT).show();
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

    /**
     * Sends the same request as sendEmailVerifyCode but is bound to the verify-code input, so
     * tapping that field also requests a code.
     */
    @OnClick(R.id.email_verify_code)
    public void onSendBtnClick(View view) {
        mLoading.show();
        RequestParams params = new RequestParams();
        params.put("email", mNewEmail);
        NormetoClient.INSTANCE.post("/?plugins&communicate=approve&qt=approveEmail&action=sendemailverify", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoading.dismiss();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                Toast.makeText(EmailActivity.this, "邮箱验证码发送成功", Toast.LENGTH_SHORT).show();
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

    /**
     * The title bar's back action finishes without setting a result.
     */
    @Override
    public void onGoBack() {
        finish();
    }
}

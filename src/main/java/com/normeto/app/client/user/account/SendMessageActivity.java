/*
 * Screen for writing and sending an internal message protected by a captcha. onCreate binds the
 * views, makes the title bar's back action finish the screen, creates the loading dialog and
 * requests the first captcha image into mCaptcha. The refresh button clears the typed code and
 * requests a new image. sendMessage checks the four text fields in order, posts them as form
 * parameters while the dialog is shown, and closes the screen with a toast on success. onStop
 * cancels the latest captcha request.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.CaptchaLoadListener;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import org.json.JSONObject;

/**
 * 发送站内消息
 */
public class SendMessageActivity extends Activity implements ITitleBar.OnGoBackListener {

    private static final String TAG = "SendMessageActivity";
    private boolean mIsSentMsg;
    private FlippingLoadingDialog mLoading;

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.receiver_name)
    EditText mMsgReceiverName;

    @InjectView(R.id.title)
    EditText mMsgTitle;

    @InjectView(R.id.content)
    EditText mMsgContent;

    @InjectView(R.id.save_to_outbox)
    CheckBox mMsgSave;

    @InjectView(R.id.captcha_code_img)
    ImageView mCaptcha;

    @InjectView(R.id.captcha_input)
    EditText mCaptchaCode;

    /**
     * Holds only the most recent captcha request, since each loadCaptcha call overwrites it;
     * onStop can cancel just that one.
     */
    private RequestHandle mCaptchaLoadingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_write);

        // Must run after setContentView so the ids resolve, and before mTitleBar is used on the
        // next line.
        ButterKnife.inject(this);

        mTitleBar.setOnGoBackListener(this);
        mLoading = new FlippingLoadingDialog(this);

        loadCaptcha();
    }

    private void loadCaptcha() {
        // A failed load shows a long toast; success needs no further step in this class.
        mCaptchaLoadingHandler = NormetoClient.INSTANCE.loadCaptcha(this, mCaptcha, new CaptchaLoadListener() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable error) {
                Toast.makeText(SendMessageActivity.this, "加载验证码失败", Toast.LENGTH_LONG).show();
            }

        });
    }

    @OnClick(R.id.msg_verify_code)
    public void loadVerifyCode(View v) {
        // The old input belonged to the previous image, so it is cleared before a new one is
        // requested.
        mCaptchaCode.setText("");
        loadCaptcha();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCaptchaLoadingHandler != null) {
            // cancel(true) allows the running request to be interrupted, so no late image load
            // arrives after the screen is stopped.
            mCaptchaLoadingHandler.cancel(true);
        }
    }

    @Override
    public void onGoBack() {
        finish();
    }

    @OnClick(R.id.send)
    public void sendMessage(View view) {
        // The checks stop at the first empty field, so only one error is shown per tap; for
        // example, with a receiver but no title, only the title field gets an error.
        if (TextUtils.isEmpty(mMsgReceiverName.getText())) {
            mMsgReceiverName.setError("请输入收件人");
            return;
        } else if (TextUtils.isEmpty(mMsgTitle.getText())) {
            mMsgTitle.setError("请输入标题");
            return;
        } else if (TextUtils.isEmpty(mMsgContent.getText())) {
            mMsgContent.setError("请输入内容");
            return;
        } else if (TextUtils.isEmpty(mCaptchaCode.getText())) {
            mCaptchaCode.setError("请输入验证码");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("receive_user", mMsgReceiverName.getText());
        params.put("name", mMsgTitle.getText());
        params.put("contents", mMsgContent.getText());
        params.put("valicode", mCaptchaCode.getText());

        // The "sented" key is sent as "1" only when the box is ticked; otherwise it is left out
        // entirely.
        if (mMsgSave.isChecked()) {
            params.put("sented", "1");
        }

        mLoading.show();
        NormetoClient.INSTANCE.post("/?plugins&communicate=message&qt=message_send", params,
                new ResultHandler() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The isShowing check avoids dismissing a dialog that is already gone.
                        if (mLoading.isShowing()) {
                            mLoading.dismiss();
                        }
                    }

                    @Override
                    public void onFulfill(JSONObject response) {
                        super.onFulfill(response);
                        // On success the screen closes first; the toast still shows because it is
                        // not tied to the activity's window.
                        finish();
                        Toast.makeText(SendMessageActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSessionTimeout() {
                        super.onSessionTimeout();
                    }

                    @Override
                    public void onReject(String summary, Throwable error) {
                        super.onReject(summary, error);
                    }
                });
    }

}

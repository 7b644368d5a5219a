/*
 * Collects a trade password and an SMS code, then submits a cash withdrawal of a preset amount.
 * getDialog builds the dialog and stores the amount in Cash. The second button checks both inputs
 * and posts them with the amount, and the server response decides which toast appears. Timeout,
 * rejection and a fulfilled response close the dialog through the static mBaseDialog reference.
 * Error code 15 instead opens the safety settings screen to set a pay password. The PhoneCaptcha
 * view calls back into onSendBtnClick when its send button is pressed.
 */
package com.normeto.app.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.user.account.SafetySettingsActivity;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.PhoneCaptcha;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCodeDialog extends Dialog implements View.OnClickListener,
        PhoneCaptcha.PhoneCaptchaListener {

    private EditText ePass;
    private PhoneCaptcha mPhoneCaptcha;
    private Button mBtnButton1, mBtnButton2;
    public DialogInterface.OnClickListener mOnClickListener1,
            mOnClickListener2;
    private static BaseCodeDialog mBaseDialog;//准备销毁的dialog。
    private Context mContent;
    private LinearLayout titleLayout;
    private TextView titleText;
    /**
     * Amount to withdraw, set only by getDialog; an instance built with the constructor alone
     * sends 0.
     */
    private float Cash = 0;

    public BaseCodeDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContent = context;
        // The layout must be set before initViews, because findViewById finds views only after the
        // content is inflated.
        setContentView(R.layout.commom_code_dialog);
        initViews();
        initEvents();
    }

    public void initViews() {
        mBtnButton1 = (Button) findViewById(R.id.mention_dialog_btn_button1);
        mBtnButton2 = (Button) findViewById(R.id.mention_dialog_btn_button2);
        ePass = (EditText) findViewById(R.id.metion_dialog_edit);
        mPhoneCaptcha = (PhoneCaptcha) findViewById(R.id.mention_addcard_dialog_captcha);
        // Registers this dialog so that PhoneCaptcha calls onSendBtnClick and onTimeOut on it.
        mPhoneCaptcha.setListener(this);

        titleText = (TextView) findViewById(R.id.dialog_layout_title);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
    }

    public void initEvents() {
        mBtnButton1.setOnClickListener(this);
        mBtnButton2.setOnClickListener(this);
    }

    public static BaseCodeDialog getDialog(Context context, CharSequence title,float Cash,
                                          CharSequence button1,
                                          CharSequence button2) {
        // Each call replaces the static reference, so the click handler and the request callbacks
        // of any instance dismiss the dialog built most recently.
        mBaseDialog = new BaseCodeDialog(context);
        mBaseDialog.setCancelable(true);
        mBaseDialog.setCanceledOnTouchOutside(true);
        mBaseDialog.Cash = Cash;
        return mBaseDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mention_dialog_btn_button1:
                mBaseDialog.dismiss();
                break;
            case R.id.mention_dialog_btn_button2://点击提现按钮
                String password = ePass.getText().toString();
                // The code is read through PhoneCaptcha's public input field at click time, not
                // stored earlier.
                String code = mPhoneCaptcha.mPhoneCodeInput.getText().toString();
                getCashData(Cash,password,code);
                break;
            default:
                break;
        }
    }

    public void getCashData(float money,String paypassword,String ajax_phone_code){
        // The password is checked before the code, so with both empty only the password prompt
        // appears and no request is sent.
        if(TextUtils.isEmpty(paypassword)){
            Toast.makeText(mContent, "请输入交易密码", Toast.LENGTH_LONG).show();
            return;
        }
        if(TextUtils.isEmpty(ajax_phone_code)){
            Toast.makeText(mContent, "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("money",Float.valueOf(money));
        requestParams.put("paypassword",paypassword);
        requestParams.put("ajax_phone_code",ajax_phone_code);
        NormetoClient.INSTANCE.post("/?plugins&communicate=personalCash", requestParams, new ResultHandler() {
            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                //resultCode为1表示提现成功，不为1表示提现失败
                mBaseDialog.dismiss();
                try {
                    int code = response.getInt("resultCode");
                    // For example, resultCode 1 shows resultMsg unchanged, while resultCode 0 with
                    // resultMsg "x" shows the failure prefix followed by "x".
                    if(code == 1){
                        Toast.makeText(mContent, response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mContent, "提现失败："+response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
                mBaseDialog.dismiss();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                mBaseDialog.dismiss();
            }

            // 错误码15表示尚未设置支付密码
            @Override
            public void onErrorCode(int errorCode, JSONObject response) {
                // Code 15 opens safety settings with TYPE_PAY_PWD set to true and does not dismiss
                // this dialog; other codes get no handling in this override.
                if (errorCode == 15) {
                    Intent intent = new Intent(mContent, SafetySettingsActivity.class);
                    intent.putExtra("TYPE_PAY_PWD", true);
                    mContent.startActivity(intent);
                }
            }
        });
    }

    public void setTitle(String string){
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(string);
    }

    @Override
    public boolean onSendBtnClick(View view) {
        // Runs on each send press through the listener registered in initViews.
        mPhoneCaptcha.setMentionParams(1);//设置验证码类型
        return true;
    }

    /**
     * Takes no action when PhoneCaptcha reports its timeout.
     */
    @Override
    public void onTimeOut() {

    }
}

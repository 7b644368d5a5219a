/*
 * Shows the signed-in user's profile and the number of users they have invited. The profile fields
 * are copied from the client's cached account object, and the count comes from a server request.
 * Both run in onResume, so they refresh each time the screen returns, for example after editing
 * the phone or email on the screens that three rows open. The loading dialog is shown before the
 * request and dismissed when it completes. The title bar's right menu opens the borrower
 * basic-info screen.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.borrow.XQRBasicInfoActivity;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import org.json.JSONObject;

/**
 * 用户信息设置界面
 */
public class UserInfoActivity extends Activity implements ITitleBar.OnGoBackListener, ITitleBar.OnRightMenuListener {

    private static final String TAG = "UserInfoActivity";
    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.account_name_label)
    TextView mName;

    @InjectView(R.id.account_phone_label)
    TextView mPhone;

    @InjectView(R.id.account_email_label)
    TextView mEmail;

    @InjectView(R.id.account_refer_count_label)
    TextView mReferCount;

    @InjectView(R.id.user_birthday)
    TextView mBirthday;

    @InjectView(R.id.user_truename)
    TextView mTrueName;

    @InjectView(R.id.user_sex)
    TextView mSex;

    private FlippingLoadingDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // Views must be bound before the title bar listeners are set, since mTitleBar is assigned
        // by this call.
        ButterKnife.inject(this);
        mTitleBar.setOnGoBackListener(this);
        mTitleBar.setOnRightMenuListener(this);
        mLoading = new FlippingLoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown on every resume and dismissed in the request's onCompleted.
        mLoading.show();
        loadInvitedUserCount();
        // This reads only local cached data, so it fills the fields at once while the count
        // request is still running.
        displayData();
    }

    public void displayData() {
        mPhone.setText(NormetoClient.INSTANCE.account.phone);
        // An empty or null email is replaced by the missing-property text in the highlight colour.
        if (!TextUtils.isEmpty(NormetoClient.INSTANCE.account.email)) {
            mEmail.setText(NormetoClient.INSTANCE.account.email);
        } else {
            mEmail.setText(R.string.property_missing);
            mEmail.setTextColor(getResources().getColor(R.color.number_highlight));
        }

        mName.setText(NormetoClient.INSTANCE.account.username);
        mBirthday.setText(NormetoClient.INSTANCE.account.birthday);
        mSex.setText(NormetoClient.INSTANCE.account.sex);
        mTrueName.setText(NormetoClient.INSTANCE.account.realname);
    }

    public void loadInvitedUserCount() {
        RequestParams param = new RequestParams();
        // page 1 and epage 1 keep the request small; only resultData.total is read from the reply.
        param.put("page", 1);
        param.put("epage", 1);
        NormetoClient.INSTANCE.get("/?plugins&communicate=recommendfri", param, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Closes the dialog opened in onResume.
                mLoading.dismiss();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    // A total of "3", for example, is formatted into the invited_user_count
                    // string; a missing key makes getJSONObject or getString throw, and the label
                    // keeps its old text.
                    String count = response.getJSONObject("resultData").getString("total");
                    mReferCount.setText(getResources().getString(R.string.invited_user_count, count));
                } catch (Exception e) {
                    // Parse errors are only logged, and the screen stays usable.
                    Log.e(TAG, "loadInvitedUser error");
                    e.printStackTrace();
                }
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

    @OnClick(R.id.account_phone)
    public void changePhoneNumber(View view) {
        Intent intent = new Intent(this, AuthPhoneActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.account_email)
    public void changeEmail(View view) {
        Intent intent = new Intent(this, EmailActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.account_refer_count)
    public void inviteUser(View view) {
        Intent intent = new Intent(this, InviteFriendActivity.class);
        startActivity(intent);
    }

    @Override
    public void onGoBack() {
        finish();
    }

    @Override
    public void onRightMenuClick() {
        // The right menu leads to the borrower basic-info screen in the borrow module.
        Intent intent = new Intent(this, XQRBasicInfoActivity.class);
        startActivity(intent);
    }
}

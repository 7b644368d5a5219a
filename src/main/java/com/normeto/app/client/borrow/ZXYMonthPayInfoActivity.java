/*
 * Shows and edits three monthly costs: living, phone and food. onCreate injects the views, loads
 * saved values in init and wires the title bar in initEvents, whose right menu runs commitData.
 * commitData requires only the living cost, converts each input to a float and posts them, then
 * closes the screen once the server accepts.
 */
package com.normeto.app.client.borrow;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ZXYMonthPayInfoActivity extends BasicActivity {

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.monthpay_info_life)
    EditText mMonthPayInfoLife;

    @InjectView(R.id.monthpay_info_phone)
    EditText mMonthPayInfoPhone;

    @InjectView(R.id.monthpay_info_eat)
    EditText mMonthPayInfoEat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_zxy_monthpay_info);

        // Must follow setContentView, since injection searches the layout that was just set.
        ButterKnife.inject(this);

        initViews();
        init();
        initEvents();
    }

    protected void initViews() {

    }

    protected void initEvents() {
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                onBackPressed();
            }
        });

        mTitleBar.setOnRightMenuListener(new ITitleBar.OnRightMenuListener() {
            @Override
            public void onRightMenuClick() {
                commitData();
            }
        });
    }

    protected void init() {
        showLoadingDialog(null);
        RequestParams params = new RequestParams();
        // The same lookup endpoint as the family screen, selected here by infoType "life".
        params.put("infoType", "life");
        NormetoClient.INSTANCE.post("/?plugins&communicate=borrowStuInfo", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    // A missing key throws JSONException and stops filling; amounts set before it
                    // stay.
                    JSONObject obj = response.getJSONObject("resultData");
                    updateText(mMonthPayInfoLife, obj.getString("month_life_cost"));
                    updateText(mMonthPayInfoPhone, obj.getString("month_phone_cost"));
                    updateText(mMonthPayInfoEat, obj.getString("month_food_cost"));

                } catch (JSONException e) {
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

    private void updateText(TextView view, String text) {
        view.setText(text);
    }

    private void commitData() {
        RequestParams params = new RequestParams();
        String text = mMonthPayInfoLife.getText().toString();
        // Only the living cost is required; whitespace-only text counts as empty.
        if(text==null || "".equals(text.trim())) {
            Toast.makeText(this,"月生活费不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        // A value that fails to parse is sent as 0 instead of blocking the submit: "abc" gives 0
        // and an empty phone field gives 0. Float.parseFloat ignores surrounding whitespace, so "
        // 12.5 " gives 12.5.
        float momey = 0;
        try {
            momey = Float.parseFloat(mMonthPayInfoLife.getText().toString());
        } catch (Exception e) {

        }

        // Sent as a float, so "100" goes as 100.0.
        params.put("month_life_cost", momey);

        // Reset before each parse, so a failed parse sends 0 rather than the previous field's
        // amount.
        momey = 0;
        try {
            momey = Float.parseFloat(mMonthPayInfoPhone.getText().toString());
        } catch (Exception e) {

        }
        params.put("month_phone_cost", momey);
        momey = 0;
        try {
            momey = Float.parseFloat(mMonthPayInfoEat.getText().toString());
        } catch (Exception e) {

        }
        params.put("month_food_cost", momey);


        showLoadingDialog(null);
        // The dialog opened just above is dismissed in onCompleted.
        NormetoClient.INSTANCE.post("/?plugins&communicate=updateStageInfo&addType=life", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    Toast.makeText(getApplicationContext(), response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {

                }

                // Closes the screen only after a fulfilled response, even when resultMsg is
                // missing.
                finish();
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                // Adds a failure toast after the base reject handling; the screen stays open so
                // the user can retry.
                Toast.makeText(getApplicationContext(),"提交失败!",Toast.LENGTH_SHORT).show();
            }
        });
    }
}

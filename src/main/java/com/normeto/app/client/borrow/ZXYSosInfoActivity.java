/*
 * Shows and edits three emergency contacts, each a name and a phone: on creation it loads the
 * stored contacts from the server into six inputs, and the title bar's right menu posts the inputs
 * back, closing the screen once the server answers. Loading shows the shared loading dialog until
 * onCompleted; submitting shows none.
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

public class ZXYSosInfoActivity extends BasicActivity {
    @InjectView(R.id.sos_info_teacher)
    EditText mSosInfoTeacher;

    @InjectView(R.id.sos_info_teacher_phone)
    EditText mSosInfoTeacherPhone;

    @InjectView(R.id.sos_info_monitor)
    EditText mSosInfoMonitor;

    @InjectView(R.id.sos_info_monitor_phone)
    EditText mSosInfoMonitorPhone;

    @InjectView(R.id.sos_info_mate)
    EditText mSosInfoMate;

    @InjectView(R.id.sos_info_mate_phone)
    EditText mSosInfoMatePhone;

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_zxy_sos_info);
        // inject must run before init and initEvents, since both use the bound inputs and title
        // bar.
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
                ZXYSosInfoActivity.this.onBackPressed();
            }
        });

        // The right menu is the only path that submits; going back leaves without posting
        // anything.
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
        params.put("infoType", "contacts");
        // Same path as the other-loan screen's load; only infoType differs, here selecting the
        // contacts record.
        NormetoClient.INSTANCE.post("/?plugins&communicate=borrowStuInfo", params, new ResultHandler() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                // A missing key throws at that getString, leaving the later inputs unchanged; the
                // error is only printed.
                try {
                    JSONObject obj = response.getJSONObject("resultData");
                    updateText(mSosInfoTeacher, obj.getString("teacher_name"));
                    updateText(mSosInfoTeacherPhone, obj.getString("teacher_phone"));
                    updateText(mSosInfoMonitor, obj.getString("monitor_name"));
                    updateText(mSosInfoMonitorPhone, obj.getString("monitor_phone"));
                    updateText(mSosInfoMate, obj.getString("roommate_name"));
                    updateText(mSosInfoMatePhone, obj.getString("roommate_phone"));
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

    /**
     * All six values are sent as raw text with no parsing or check, so empty inputs are posted as
     * empty strings.
     */
    private void commitData() {
        RequestParams params = new RequestParams();
        params.put("teacher_name", mSosInfoTeacher.getText().toString());
        params.put("teacher_phone", mSosInfoTeacherPhone.getText().toString());
        params.put("monitor_name", mSosInfoMonitor.getText().toString());
        params.put("monitor_phone", mSosInfoMonitorPhone.getText().toString());
        params.put("roommate_name", mSosInfoMate.getText().toString());
        params.put("roommate_phone", mSosInfoMatePhone.getText().toString());
        NormetoClient.INSTANCE.post("/?plugins&communicate=updateStageInfo&addType=contacts", params, new ResultHandler() {
            // No loading dialog is shown for this request, so there is nothing to hide here.
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    Toast.makeText(getApplicationContext(), response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {

                }
                // Finishes after any fulfilled response, even when resultMsg is absent and no
                // toast shows.
                finish();
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            // After the base handling, a fixed failure toast is shown and the screen stays open,
            // so the inputs can be edited and submitted again.
            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                Toast.makeText(getApplicationContext(), "提交失败!", Toast.LENGTH_SHORT).show();
            }
        });

    }
}

/*
 * Shows and edits the record of one other loan: on creation it fetches the saved values from the
 * server into six inputs, and the title bar's right menu posts the edited values back and closes
 * the screen once the server answers. The repayment date is picked through a date dialog built
 * once and reused, whose listener writes the chosen date into the selector as year-month-day text.
 * Both requests show the shared loading dialog and hide it in onCompleted.
 */
package com.normeto.app.client.borrow;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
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
import com.normeto.app.util.DateUtils;
import com.normeto.app.view.ITitleBar;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ZXYOtherInfoActivity extends BasicActivity {

    /**
     * Created on the first tap of the date selector and reused afterwards; dismissed in onDestroy
     * if still showing.
     */
    private DatePickerDialog mDatePickerDialog;

    @InjectView(R.id.other_info_name)
    EditText mOtherInfoName;

    @InjectView(R.id.other_info_time)
    EditText mOtherInfoTime;

    @InjectView(R.id.other_info_count)
    EditText mOtherInfoCount;

    @InjectView(R.id.other_info_left)
    EditText mOtherInfoLeft;

    @InjectView(R.id.other_info_month)
    EditText mOtherInfoMonth;

    @InjectView(R.id.other_info_date_selector)
    TextView mOtherInfoDateSelector;

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, so it is shifted by one for display: month 2 and day 9
            // become "-3-9" after the year, the same form the click handler parses back.
            ZXYOtherInfoActivity.this.mOtherInfoDateSelector.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and inject must come first, since init and initEvents read the bound fields; init
        // only starts the request, and its results fill the inputs later.
        setContentView(R.layout.activity_borrow_zxy_other_info);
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
                ZXYOtherInfoActivity.this.onBackPressed();
            }
        });

        mTitleBar.setOnRightMenuListener(new ITitleBar.OnRightMenuListener() {
            @Override
            public void onRightMenuClick() {
                commitData();
            }
        });

        mOtherInfoDateSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from today and replaces each part that parses; for a selector reading
                // year-3-7, month becomes 2 and day 7. Empty text splits to one empty string, so
                // all three parses fail and today is kept.
                String[] mDate = ZXYOtherInfoActivity.this.mOtherInfoDateSelector.getText().toString().split("-");
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Each part has its own try, so a missing part (index past the array) or a
                // non-number falls back to today's value for that part only.
                try {
                    year = Integer.parseInt(mDate[0]);
                } catch (Exception e) {

                }
                try {
                    month = Integer.parseInt(mDate[1]) - 1;
                } catch (Exception e) {

                }
                try {
                    day = Integer.parseInt(mDate[2]);
                } catch (Exception e) {

                }
                // The dialog keeps its listener across taps; on reuse only its shown date is moved
                // to the parsed values.
                if (mDatePickerDialog == null) {
                    mDatePickerDialog = new DatePickerDialog(ZXYOtherInfoActivity.this, AlertDialog.THEME_HOLO_LIGHT, mDateSetListener, year, month, day);
                    mDatePickerDialog.setTitle(R.string.zxy_confirm_other_date);
                } else {
                    mDatePickerDialog.updateDate(year, month, day);
                }
                // Keeps a dialog from being opened over a screen that is already closing.
                if (!isFinishing()) {
                    mDatePickerDialog.show();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a still-open date dialog from outliving the
        // activity's window.
        if (mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
            mDatePickerDialog.dismiss();
        }
        super.onDestroy();
    }

    protected void init() {
        showLoadingDialog(null);
        RequestParams params = new RequestParams();
        params.put("infoType", "otherLoan");
        // The infoType value selects which stored record borrowStuInfo returns.
        NormetoClient.INSTANCE.post("/?plugins&communicate=borrowStuInfo", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                // getString throws when a key is absent, so inputs filled before that key keep the
                // new text and the rest keep what they had; the error is only printed.
                try {
                    JSONObject obj = response.getJSONObject("resultData");
                    updateText(mOtherInfoName, obj.getString("loan_org"));
                    updateText(mOtherInfoTime, obj.getString("loan_num"));
                    updateText(mOtherInfoCount, obj.getString("loan_sum"));
                    updateText(mOtherInfoLeft, obj.getString("notyet_sum"));
                    updateText(mOtherInfoMonth, obj.getString("month_repayment"));
                    updateText(mOtherInfoDateSelector, obj.getString("repayment_date"));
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
     * Builds the update from the inputs, turning the count into an int and the amounts into
     * floats. Each field is added in its own try, so one that fails to parse is left out rather
     * than stopping the request: an empty or "abc" amount drops only that key, while "12.5" is
     * sent as 12.5.
     */
    private void commitData() {
        showLoadingDialog(null);
        RequestParams params = new RequestParams();
        try {
            params.put("loan_org", mOtherInfoName.getText().toString());
        } catch (Exception e) {

        }
        try {
            params.put("loan_num", Integer.parseInt(mOtherInfoTime.getText().toString()));
        } catch (Exception e) {

        }
        try {
            params.put("loan_sum", Float.parseFloat(mOtherInfoCount.getText().toString()));
        } catch (Exception e) {

        }
        try {
            params.put("notyet_sum", Float.parseFloat(mOtherInfoLeft.getText().toString()));
        } catch (Exception e) {

        }
        try {
            params.put("month_repayment", Float.parseFloat(mOtherInfoMonth.getText().toString()));
        } catch (Exception e) {

        }
        try {
            params.put("repayment_date", mOtherInfoDateSelector.getText().toString());
        } catch (Exception e) {

        }
        NormetoClient.INSTANCE.post("/?plugins&communicate=updateStageInfo&addType=otherLoan", params, new ResultHandler() {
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
                // Runs whether or not resultMsg was present, so any fulfilled response closes the
                // screen.
                finish();
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            // Timeout and rejection only defer to the base handler and leave the screen open.
            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
            }
        });
    }
}

/*
 * Shows the user's loan statistics. onCreate inflates the layout, binds the views, wires the title
 * bar's back action and three list rows, then posts a single borrowStatics request behind a
 * loading dialog. When the reply's resultCode is 1, fields of resultData are written into nine
 * text views, mostly through the credit_record_amount and time_format string resources; any other
 * code leaves the views as the layout set them. Tapping a row opens LoanMinePagerActivity_Item
 * with a type code and a title resource chosen by that row.
 */
package com.normeto.app.client.user.loan;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.normeto.app.R;
import com.normeto.app.application.ErrorHandler;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves as its own back listener and row click handler, so onCreate registers this
 * instance for both.
 */
public class LoanStatisticActivity extends BasicActivity implements ITitleBar.OnGoBackListener, View.OnClickListener {

    /**
     * These fields stay null until ButterKnife.inject runs in onCreate, so nothing may touch them
     * before that call.
     */
    @InjectView(R.id.recent_payback_total)
    TextView mRecentPaybackTotal;
    @InjectView(R.id.loan_count)
    TextView mCount;
    @InjectView(R.id.loan_total)
    TextView mTotal;
    @InjectView(R.id.loan_ongoing_total)
    TextView mOngoingTotal;
    @InjectView(R.id.loan_payback_total)
    TextView mPaybackTotal;
    @InjectView(R.id.loan_payoff_total)
    TextView mPayOffTotal;
    @InjectView(R.id.all_loan_total)
    TextView mAllLoanTotal;
    @InjectView(R.id.loan_interest_total)
    TextView mInterestTotal;
    @InjectView(R.id.overdue_loan_total)
    TextView mOverdueTotal;
    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_statics);
        // Injection must follow setContentView so the ids resolve in the inflated layout;
        // mTitleBar is used on the very next statement.
        ButterKnife.inject(this);

        mTitleBar.setOnGoBackListener(this);
        // The three rows are not injected fields; they are looked up directly and all routed to
        // onClick, which tells them apart by id.
        findViewById(R.id.running_item).setOnClickListener(this);
        findViewById(R.id.repaing_item).setOnClickListener(this);
        findViewById(R.id.loaded_item).setOnClickListener(this);

        // The dialog opened here is closed in onFinish, which covers both the success path and the
        // failure path.
        showLoadingDialog("");
        // No request parameters are sent; the handler below writes straight into the bound views.
        NormetoClient.INSTANCE.post("/?plugins&communicate=borrowStatics", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    // getInt throws JSONException when the key is missing, which lands in the
                    // catch below.
                    int resultCode = response.getInt("resultCode");
                    // Only resultCode 1 fills the views; any other code shows nothing and gives no
                    // message.
                    if (resultCode == 1) {

                        JSONObject data = response.getJSONObject("resultData");
                        // 最近待还款金额
                        Resources resources = getResources();
                        mRecentPaybackTotal.setText(resources.getString(R.string.credit_record_amount,
                                data.getString("repayWaitNowAccount")));
                        // String concatenation prints the raw numbers, e.g. 3 gives "3" and 1500.0
                        // gives "1500.0". The same borrowSuccessAccount also feeds mAllLoanTotal
                        // through the amount format.
                        mCount.setText("" + data.getInt("borrowLoanNum"));
                        mTotal.setText("" + data.getDouble("borrowSuccessAccount"));
                        // The amount text and the count text from time_format are joined with no
                        // separator between them.
                        mOngoingTotal.setText(resources.getString(R.string.credit_record_amount,
                                data.getString("borrowNowAccount")) + resources.getString(R.string.time_format,
                                data.getString("borrowNowNum")));
                        mPaybackTotal.setText(resources.getString(R.string.credit_record_amount,
                                data.getString("repayWaitAccount")) + resources.getString(R.string.time_format,
                                data.getString("repayWaitTimes")));
                        // Unlike the two rows above, the paid-off row puts a "/" between the
                        // amount and the count.
                        mPayOffTotal.setText(resources.getString(R.string.credit_record_amount,
                                data.getString("repayYesAccount")) + "/" + resources.getString(R.string.time_format,
                                data.getString("repayYesTimes")));
                        // 借款总金额
                        mAllLoanTotal.setText(resources.getString(R.string.credit_record_amount,
                                data.getString("borrowSuccessAccount")));
                        mInterestTotal.setText(resources.getString(R.string.credit_record_amount,
                                data.getString("repayInterest")));
                        mOverdueTotal.setText(resources.getString(R.string.credit_record_amount,
                                data.getString("repayLateNoAccount")));
                    }

                } catch (JSONException e) {
                    // A missing or mistyped key stops the fill at that field. Views set before it
                    // keep their new text, and the rest keep their old text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // HTTP and network failures go to the shared ErrorHandler; the dialog is still
                // dismissed in onFinish.
                ErrorHandler.SELF.handleNetError(statusCode, errorResponse, throwable);
            }

            @Override
            public void onFinish() {
                // onFinish follows either onSuccess or onFailure, so the loading dialog is closed
                // once the request ends either way.
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onGoBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // These defaults apply to any view id that is not one of the three cases below.
        String type = "1";
        int titleId = R.string.borrow_title;
        switch (v.getId()) {
            case R.id.running_item:
                type = "1";
                titleId = R.string.biaoing_borrow;
                break;
            case R.id.repaing_item:
                type = "2";
                titleId = R.string.repaing_borrow;
                break;
            case R.id.loaded_item:
                type = "3";
                titleId = R.string.repaed_borrow;
                break;
        }
        // The type is sent as the String "1", "2" or "3" and the title as an int resource id,
        // under the keys "type" and "titleResId".
        Intent intent = new Intent(this, LoanMinePagerActivity_Item.class);
        intent.putExtra("type", type);
        intent.putExtra("titleResId", titleId);
        startActivity(intent);
    }
}

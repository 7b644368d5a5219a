/*
 * Shows a user's investment statistics and opens one of three detail lists from menu entries.
 * onCreate sets the layout, injects the views and wires the back and click listeners. It then
 * shows a loading dialog and requests the statistics through the shared NormetoClient; the
 * response handler fills the text views, and onFinish closes the dialog. onClick maps the tapped
 * menu view to a type code and a title resource and starts InvestMinePagerActivity_Item with both
 * as extras.
 */
package com.normeto.app.client.user.invest;

import android.content.Intent;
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

public class InvestStaticsActivity extends BasicActivity implements ITitleBar.OnGoBackListener, View.OnClickListener {
    /**
     * These fields are null until ButterKnife.inject runs, and each id must be present in
     * activity_invest_statics or injection throws.
     */
    @InjectView(R.id.account_interest) TextView mYesInterest;
    @InjectView(R.id.tender_total) TextView mTenderTotal;
    @InjectView(R.id.aver_return_rate) TextView mAverReturnRate;
    @InjectView(R.id.account_in_tender) TextView mInTender;
    @InjectView(R.id.account_in_recover) TextView mInRecover;
    @InjectView(R.id.account_has_recovered) TextView mHasRecovered;
    @InjectView(R.id.account_award_total) TextView mAwardTotal;
    @InjectView(R.id.account_re_fee_total) TextView mReFeeTotal;
    @InjectView(R.id.advance_total) TextView mAdvanceTotal;
    @InjectView(R.id.title_bar) ITitleBar mTitleBar;
    @InjectView(R.id.menu_invest) View investView;
    @InjectView(R.id.menu_receivable) View receivableView;
    @InjectView(R.id.menu_received) View receivedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_statics);
        // Must come after setContentView so the ids can be found, and before the listener calls
        // below, which dereference the injected fields.
        ButterKnife.inject(this);
        mTitleBar.setOnGoBackListener(this);
        investView.setOnClickListener(this);
        receivableView.setOnClickListener(this);
        receivedView.setOnClickListener(this);

        // The dialog is closed in onFinish, which the async handler runs after both success and
        // failure, so a failed request does not leave it on screen.
        showLoadingDialog("");
        NormetoClient.INSTANCE.getInvestStatics(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int resultCode = response.getInt("resultCode");
                    // Any result code other than 1 leaves the views at their layout defaults and
                    // shows no message.
                    if (resultCode != 1)
                        return;
                    JSONObject data = response.getJSONObject("resultData");
                    // The first three values are shown exactly as the server sends them; the ones
                    // below are wrapped in the units string.
                    mYesInterest.setText(data.getString("yes_interest"));
                    mTenderTotal.setText(data.getString("tender_total"));
                    mAverReturnRate.setText(data.getString("aver_return_rate"));

                    // The raw server string is the format argument of R.string.units; nothing is
                    // parsed, so the number appears as the server formatted it.
                    mInTender.setText(getString(R.string.units, data.getString("in_tender")));
                    mInRecover.setText(getString(R.string.units, data.getString("in_recover")));
                    mHasRecovered.setText(getString(R.string.units, data.getString("has_recovered")));
                    mAdvanceTotal.setText(getString(R.string.units, data.getString("advance_total")));
                    mAwardTotal.setText(getString(R.string.units, data.getString("award_total")));
                    mReFeeTotal.setText(getString(R.string.units, data.getString("re_fee_total")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ErrorHandler.SELF.handleNetError(statusCode, errorResponse, throwable);
            }

            @Override
            public void onFinish() {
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
        // These defaults are used only if the clicked view's id matches no case below; all three
        // views registered in onCreate match one.
        String type = "1";
        int titleId = R.string.returned_invest;
        switch (v.getId()) {
            case R.id.menu_invest:
                type = "1";
                titleId = R.string.biaoing_invest;
                break;
            case R.id.menu_receivable:
                type = "2";
                titleId = R.string.return_invest;
                break;
            case R.id.menu_received:
                type = "3";
                titleId = R.string.returned_invest;
                break;

        }

        // The type is passed as a String under "type" and the title as an int resource id under
        // "titleId", so the receiving activity must read them with those keys and types.
        Intent intent = new Intent(this, InvestMinePagerActivity_Item.class);
        intent.putExtra("titleId", titleId);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}

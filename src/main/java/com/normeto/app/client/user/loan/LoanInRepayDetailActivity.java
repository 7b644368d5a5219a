/*
 * Shows one LoanInRepay passed under the "loan" extra. onCreate binds the views, stores the item
 * in loanInRepay and fills in the title, terms and the repay, paid and unpaid totals. The right
 * title-bar menu opens PDFViewerActivity to download the loan's document, sending the stored
 * item's id as the nid.
 */
package com.normeto.app.client.user.loan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.common.PDFViewerActivity;
import com.normeto.app.client.model.LoanInRepay;
import com.normeto.app.view.ITitleBar;

public class LoanInRepayDetailActivity extends Activity implements ITitleBar.OnGoBackListener, ITitleBar.OnRightMenuListener {

    static final String TAG = "LoanInRepayDetail";
    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.title)
    TextView mLoanTitle;

    @InjectView(R.id.type)
    TextView mLoanType;

    @InjectView(R.id.amount)
    TextView mAmount;

    @InjectView(R.id.rate)
    TextView mRate;

    @InjectView(R.id.time_limit)
    TextView mTimeLimit;

    @InjectView(R.id.date)
    TextView mDate;

    @InjectView(R.id.loan_total)
    TextView mRepayTotal;

    @InjectView(R.id.paid_total)
    TextView mPaidTotal;

    @InjectView(R.id.unpaid_total)
    TextView mUnpaidTotal;

    private LoanInRepay loanInRepay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_inrepay_detail);
        // Must follow setContentView, since every bound ID is required to exist in the inflated
        // layout.
        ButterKnife.inject(this);

        mTitleBar.setOnGoBackListener(this);
        // The menu listener is always registered here, unlike in LoanDetailsActivity, where it
        // depends on an intent extra.
        mTitleBar.setOnRightMenuListener(this);
        Intent intent = getIntent();
        if (null != intent) {
            // The cast requires the extra to be a LoanInRepay or null; a null item is still
            // stored, and showLoanDetail skips it, leaving the layout's default texts.
            LoanInRepay loan = (LoanInRepay) intent.getSerializableExtra("loan");
            loanInRepay = loan;
            showLoanDetail(loan);
        }
    }

    @Override
    public void onGoBack() {
        finish();
    }

    /**
     * All money values go through string_money_format, and the rate has a % appended.
     */
    private void showLoanDetail(LoanInRepay loan) {
        if (null != loan) {
            mLoanTitle.setText(loan.title);
            mLoanType.setText(loan.type);
            mAmount.setText(getString(R.string.string_money_format, loan.amount));
            mRate.setText(loan.yearRate + "%");
            mTimeLimit.setText(loan.timeLimit);
            mDate.setText(loan.datetime);

            mRepayTotal.setText(getString(R.string.string_money_format, loan.repayTotal));
            mPaidTotal.setText(getString(R.string.string_money_format, loan.paidTotal));
            mUnpaidTotal.setText(getString(R.string.string_money_format, loan.unpaidTotal));
        }
    }

    @Override
    public void onRightMenuClick() {
        Intent intent = new Intent(LoanInRepayDetailActivity.this, PDFViewerActivity.class);
        // The item's id is sent under "nid", the same key LoanDetailsActivity uses when opening
        // PDFViewerActivity.
        intent.putExtra("nid", loanInRepay.id);
        intent.putExtra("type", "loan");
        intent.putExtra("action", "download");
        startActivity(intent);
    }
}

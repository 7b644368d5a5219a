/*
 * Shows the details of one loan passed in the intent extra "loan", with the view contents chosen
 * by the item's runtime type, and offers a right title-bar menu that opens PDFViewerActivity to
 * download the loan's document. onCreate binds views with ButterKnife, then loadDataFromIntent
 * reads the extra, sets the menu's visibility from the item's nid and fills the views; onNewIntent
 * repeats only that step. After loading, the two boolean extras adjust the operator layout and the
 * menu. mLoan is the shared state that onRightMenuClick reads when the menu is tapped.
 */
package com.normeto.app.client.user.loan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.common.PDFViewerActivity;
import com.normeto.app.client.model.LoanItem;
import com.normeto.app.client.model.LoanOnGoing;
import com.normeto.app.client.model.NidItem;
import com.normeto.app.view.ITitleBar;

import java.io.Serializable;

public class LoanDetailsActivity extends Activity implements ITitleBar.OnGoBackListener, ITitleBar.OnRightMenuListener {

    static final String TAG = "InvestDetails";
    /**
     * Intent extra key; true marks a loan still being applied for, which shows operatorLayout and
     * hides the right menu.
     */
    public static final String EXTRA_IS_REQUESTING = "isRequest";
    /**
     * Intent extra key; unless it is true, the right menu is hidden whatever item was loaded.
     */
    public static final String EXTRA_SHOW_PACT = "showPact";

    @InjectView(R.id.operator_layout)
    RelativeLayout operatorLayout;
    @InjectView(R.id.operator)
    TextView operatorText;
    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.title)
    TextView mLoanTitle;

    @InjectView(R.id.progress_label)
    TextView mLoanProgressLabel;

    @InjectView(R.id.progress)
    ProgressBar mLoanProgress;

    @InjectView(R.id.status)
    ImageView mStatus;

    @InjectView(R.id.type)
    TextView mLoanType;

    @InjectView(R.id.payment_method)
    TextView mPaybackMethod;

    @InjectView(R.id.amount)
    TextView mAmount;

    @InjectView(R.id.rate)
    TextView mRate;

    @InjectView(R.id.time_limit)
    TextView mTimeLimit;

    @InjectView(R.id.date)
    TextView mDate;

    /**
     * The last value read from the "loan" extra; it may be null or of a type neither display
     * method handles, in which case the views are left as they were.
     */
    private Serializable mLoan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_details);
        // Must follow setContentView, since every bound ID is required to exist in the inflated
        // layout.
        ButterKnife.inject(this);

        mTitleBar.setOnGoBackListener(this);
        // Cleared here; loadDataFromIntent sets a title only when the item is one of the two
        // displayed types.
        mTitleBar.setTitle("");
        // Runs before the two extra checks below, so their hide calls override the nid-based menu
        // visibility set here.
        loadDataFromIntent(getIntent());

		/* 获取申请状态，若果为申请中则show出审核中的layout */
        if (getIntent().getBooleanExtra(EXTRA_IS_REQUESTING, false)) {
            operatorLayout.setVisibility(View.VISIBLE);
            mTitleBar.setRightMenuVisibility(false);
            mTitleBar.setRightMenuLabel("");
        } else {
            // Menu visibility is not changed in this branch, so it stays as loadDataFromIntent set
            // it from the item's nid.
            mTitleBar.setRightMenuLabel(getResources().getString(R.string.loan_contract));
            mTitleBar.setOnRightMenuListener(this);
            operatorLayout.setVisibility(View.GONE);
        }

        /* 未要求展示借款协议时不展示 */
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_PACT, false)) {
            mTitleBar.setRightMenuVisibility(false);
            mTitleBar.setRightMenuLabel("");
        }
    }

    @Override
    public void onGoBack() {
        finish();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the data and the nid-based menu visibility are refreshed; the new intent's two
        // boolean extras are not read again.
        loadDataFromIntent(intent);
    }

    /**
     * Visibility comes first: a NidItem with a non-empty nid shows the menu, while any other
     * value, including a missing extra, hides it. Dispatch then goes by type: a LoanItem goes to
     * showApplyingDetail, a LoanOnGoing to showOnGoingDetail, and anything else leaves the views
     * unchanged.
     */
    private void loadDataFromIntent(Intent intent) {
        mLoan = intent.getSerializableExtra("loan");
        if (mLoan instanceof NidItem) {
            NidItem item = (NidItem) mLoan;
            Log.w(TAG, "loadDataFromIntent item.nid=" + item.nid);
            mTitleBar.setRightMenuVisibility(!TextUtils.isEmpty(item.nid));
        } else {
            mTitleBar.setRightMenuVisibility(false);
        }
        // Placed after the visibility step so that a missing extra still hides the menu.
        if (null == mLoan)
            return;
        if (mLoan instanceof LoanItem) {
            showApplyingDetail();
        } else if (mLoan instanceof LoanOnGoing) {
            showOnGoingDetail();
        }
    }

    /**
     * Fills the views for a loan under application. mStatus is made visible and its image is
     * picked from stattusId, which must match one of four exact strings; any other value keeps
     * whatever image the view already had.
     */
    private void showApplyingDetail() {
        mTitleBar.setTitle("申请中详情");
        mStatus.setVisibility(View.VISIBLE);
        LoanItem loan = (LoanItem) mLoan;
        mLoanTitle.setText(loan.title);
        if ("first".equals(loan.stattusId)) {
            mStatus.setImageResource(R.drawable.tiral);
        } else if ("false".equals(loan.stattusId)) {
            mStatus.setImageResource(R.drawable.tiral_fail);
        } else if ("full".equals(loan.stattusId)) {
            mStatus.setImageResource(R.drawable.review);
        } else if ("full_false".equals(loan.stattusId)) {
            mStatus.setImageResource(R.drawable.review_fail);
        }
        // The bar gets the percentage cast to int while the label shows the raw value, so a
        // fractional percentage such as 66.7 gives progress 66 and the label "66.7%".
        mLoanProgress.setProgress((int) loan.percentage);
        mLoanProgressLabel.setText(loan.percentage + "%");
        mLoanType.setText(loan.type);
        mPaybackMethod.setText(loan.paybackMethod);
        // The amount is formatted through the string_money_format resource, and the rate is shown
        // with a % appended.
        mAmount.setText(getString(R.string.string_money_format, loan.amount));
        mRate.setText(loan.yearRate + "%");
        mTimeLimit.setText(loan.timeLimit);
        mDate.setText(loan.datetime);
    }

    /**
     * Fills the same fields as showApplyingDetail, but with no status image.
     */
    private void showOnGoingDetail() {
        mTitleBar.setTitle("招标中详情");
        LoanOnGoing loan = (LoanOnGoing) mLoan;
        mLoanTitle.setText(loan.title);
        // Views are reused across onNewIntent; showApplyingDetail makes mStatus visible again.
        mStatus.setVisibility(View.GONE);
        mLoanProgress.setProgress((int) loan.percentage);
        mLoanProgressLabel.setText(loan.percentage + "%");
        mLoanType.setText(loan.type);
        mPaybackMethod.setText(loan.paybackMethod);
        mAmount.setText(getString(R.string.string_money_format, loan.amount));
        mRate.setText(loan.yearRate + "%");
        mTimeLimit.setText(loan.timeLimit);
        mDate.setText(loan.datetime);
    }

    @Override
    public void onRightMenuClick() {
        // Does nothing unless mLoan is a NidItem; the item's nid is sent to PDFViewerActivity
        // together with type "loan" and action "download".
        if (mLoan instanceof NidItem) {
            NidItem item = (NidItem) mLoan;
            Intent intent = new Intent(LoanDetailsActivity.this, PDFViewerActivity.class);
            intent.putExtra("action", "download");
            intent.putExtra("type", "loan");
            intent.putExtra("nid", item.nid);
            startActivity(intent);
        }
    }

}

/*
 * Shows one investment record passed as the Serializable extra "invest" and picks one of three
 * setups of the same screen by the record's runtime type: receivable, on-going or received.
 * onCreate injects the views, keeps the layout's initial date label, wires the title bar and loads
 * the intent. onNewIntent loads again into the same views, so each show method sets its own
 * visibility and labels. The title bar's right menu appears only for a NidItem with a non-empty
 * nid. Clicking it starts PDFViewerActivity with action "download", type "tender" and that nid.
 */
package com.normeto.app.client.user.invest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.common.PDFViewerActivity;
import com.normeto.app.client.model.InvestOnGoing;
import com.normeto.app.client.model.InvestReceivable;
import com.normeto.app.client.model.InvestReceived;
import com.normeto.app.client.model.NidItem;
import com.normeto.app.view.ITitleBar;

import java.io.Serializable;
import java.util.HashMap;

public class InvestDetailsActivity extends Activity implements
        ITitleBar.OnGoBackListener, ITitleBar.OnRightMenuListener {
    static final String TAG = "InvestDetails";

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;
    /**
     * The last record read from an intent; onRightMenuClick reads it again to get the nid.
     */
    private Serializable mInvest;

    @InjectView(R.id.title)
    TextView mInvestTitle;

    @InjectView(R.id.progress_layout)
    View mProgressLayout;
    @InjectView(R.id.progress_label)
    TextView mInvestProgressLabel;
    @InjectView(R.id.progress)
    ProgressBar mInvestProgress;
    @InjectView(R.id.status)
    ImageView mStatus;

    @InjectView(R.id.type)
    TextView mInvestType;

    @InjectView(R.id.rate)
    TextView mRate;

    @InjectView(R.id.type_layout)
    View mTypeLayout;
    @InjectView(R.id.amount)
    TextView mAmount;

    @InjectView(R.id.received_amount_layout)
    View mReceivedAmountLayout;
    @InjectView(R.id.received_amount_label)
    TextView mReceivedAmountLabel;
    @InjectView(R.id.received_amount)
    TextView mReceivedAmount;

    @InjectView(R.id.level_icon)
    ImageView mLevelIcon;
    @InjectView(R.id.date)
    TextView mDate;
    @InjectView(R.id.time_limit)
    TextView mTimeLimit;
    @InjectView(R.id.date_label)
    TextView mDateLabel;
    /**
     * Captured in onCreate before any show method changes mDateLabel, so showReceivableDetail can
     * restore it after the received or on-going setup has overwritten the label.
     */
    private CharSequence mDefaultDateLabel;

    /**
     * Maps level strings to badge drawables; "F" and "F-" share one icon. Any other string, or
     * null, finds no entry.
     */
    private static final HashMap<String, Integer> mLevelMap = new HashMap<String, Integer>();
    static {
        mLevelMap.put("A", R.drawable.level_a);
        mLevelMap.put("AA", R.drawable.level_aa);
        mLevelMap.put("AAA", R.drawable.level_aaa);
        mLevelMap.put("B", R.drawable.level_b);
        mLevelMap.put("C", R.drawable.level_c);
        mLevelMap.put("D", R.drawable.level_d);
        mLevelMap.put("E", R.drawable.level_e);
        mLevelMap.put("F", R.drawable.level_f);
        mLevelMap.put("F-", R.drawable.level_f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_details);
        // Must follow setContentView so the views exist, and must come before the next line, which
        // reads mDateLabel.
        ButterKnife.inject(this);
        mDefaultDateLabel = mDateLabel.getText();

        mTitleBar.setOnGoBackListener(this);
        mTitleBar.setOnRightMenuListener(this);
        mTitleBar.setTitle(getString(R.string.invest_on_going_detail));

        loadDataFromIntent(getIntent());
    }

    @Override
    public void onGoBack() {
        finish();
    }

    /**
     * A new intent reuses this activity and redraws it from the new extra. Each record type shows
     * again the views it needs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadDataFromIntent(intent);
    }

    /**
     * The right-menu check and the type dispatch are separate: a null extra or a type matching
     * none of the three hides the menu and leaves every view as it was.
     */
    private void loadDataFromIntent(Intent intent) {
        mInvest = intent.getSerializableExtra("invest");
        if (mInvest instanceof NidItem) {
            NidItem item = (NidItem) mInvest;
            Log.w(TAG, "loadDataFromIntent item.nid=" + item.nid);
            mTitleBar.setRightMenuVisibility(!TextUtils
                    .isEmpty(item.nid));
        } else {
            Log.w(TAG, "invest detail is no nid item");
            mTitleBar.setRightMenuVisibility(false);
        }

        if (mInvest != null) {
            if (mInvest instanceof InvestReceivable) {
                showReceivableDetail();
            } else if (mInvest instanceof InvestOnGoing) {
                showOnGoingDetail();
            } else if (mInvest instanceof InvestReceived) {
                showReceivedDetail();
            }
        }
    }

    /**
     * Shows the type row and the received-amount row, hides progress and status, and sets its own
     * label texts. mInvestType here shows receivedPrincipal, and mAmount's color is reset to
     * main_text.
     */
    private void showReceivedDetail() {
        mTitleBar.setTitle(getString(R.string.invest_received_detail));
        mTypeLayout.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        mStatus.setVisibility(View.GONE);
        mReceivedAmountLayout.setVisibility(View.VISIBLE);
        mReceivedAmountLabel.setText("已收总额");
        mReceivedAmount.setTextColor(getResources().getColor(
                R.color.number_highlight));
        mDateLabel.setText("收款时间：");

        InvestReceived invest = (InvestReceived) mInvest;
        mInvestType.setText(invest.receivedPrincipal);
        mInvestTitle.setText(invest.title);
        setLevelIcon(invest.level);
        mRate.setText(invest.yearRate + "%");
        mTimeLimit.setText(invest.timeLimit);
        mAmount.setText(getString(R.string.string_money_format, invest.amount));
        mAmount.setTextColor(getResources().getColor(R.color.main_text));
        mReceivedAmount.setText(getString(R.string.string_money_format,
                invest.receivedAmount));
        mReceivedAmount.setTextColor(getResources().getColor(
                R.color.number_highlight));
        mDate.setText(invest.receivedDate);
    }

    private void showOnGoingDetail() {
        mTitleBar.setTitle(getString(R.string.invest_on_going_detail));
        mTypeLayout.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mStatus.setVisibility(View.VISIBLE);
        mReceivedAmountLayout.setVisibility(View.GONE);
        mDateLabel.setText("发布时间：");

        InvestOnGoing invest = (InvestOnGoing) mInvest;
        mInvestType.setText(invest.typeName);
        mInvestTitle.setText(invest.title);

        // The bar's range is 0 to 100, and the cast truncates: a percentage of 45.8 fills 45 of it
        // while the label reads "45.8%".
        mInvestProgress.setMax(100);
        Log.i("TTT", "progress: " + (int) invest.percentage);
        try {
            mInvestProgress.setProgress((int) invest.percentage);
            mInvestProgressLabel.setText(invest.percentage + "%");
        } catch (Exception e) {
            Log.w(TAG, "转换投资中百分比为整数时发生错误。");
            e.printStackTrace();
        }
        // Only an exact match of the status string picks the allpass icon; any other value, null
        // included, gets apartpass.
        if ("全部通过".equals(invest.status)) {
            mStatus.setImageResource(R.drawable.allpass);
        } else {
            mStatus.setImageResource(R.drawable.apartpass);
        }

        setLevelIcon(invest.level);
        mRate.setText(invest.yearRate + "%");
        mTimeLimit.setText(invest.timeLimit);
        mAmount.setText(getString(R.string.string_money_format, invest.amount));
        mDate.setText(invest.publishedDate);
    }

    /**
     * Puts back the layout's own date label and the received_amount string resource in place of
     * the texts the received setup writes. mDate shows dueDate.
     */
    private void showReceivableDetail() {
        mTitleBar.setTitle(getString(R.string.invest_receivable_detail));
        mProgressLayout.setVisibility(View.GONE);
        mStatus.setVisibility(View.GONE);
        mReceivedAmountLayout.setVisibility(View.VISIBLE);
        mDateLabel.setText(mDefaultDateLabel);
        mReceivedAmountLabel.setText(R.string.received_amount);

        InvestReceivable invest = (InvestReceivable) mInvest;
        mInvestType.setText(invest.type);
        mInvestTitle.setText(invest.title);
        setLevelIcon(invest.level);
        mRate.setText(invest.yearRate + "%");
        mTimeLimit.setText(invest.timeLimit);
        mAmount.setText(getString(R.string.string_money_format, invest.amount));
        mReceivedAmount.setText(getString(R.string.string_money_format,
                invest.receivedAmount));
        mDate.setText(invest.dueDate);
    }

    /**
     * "AA" shows level_aa. An unmapped level such as "G" leaves the icon unchanged, which can be
     * the icon from an earlier record.
     */
    private void setLevelIcon(String level) {
        Integer levelImage = mLevelMap.get(level);
        if (levelImage != null && levelImage != 0) {
            mLevelIcon.setImageResource(levelImage);
        }
    }

    /**
     * Does nothing unless the record is a NidItem; loadDataFromIntent shows this menu only when
     * that nid is non-empty.
     */
    @Override
    public void onRightMenuClick() {
        if (mInvest instanceof NidItem) {
            NidItem item = (NidItem) mInvest;
            Intent intent = new Intent(this, PDFViewerActivity.class);
            intent.putExtra("action", "download");
            intent.putExtra("type", "tender");
            intent.putExtra("nid", item.nid);
            startActivity(intent);
        }
    }

}

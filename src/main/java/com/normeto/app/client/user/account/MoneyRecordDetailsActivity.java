/*
 * Shows one money record passed in the starting intent under the extra key record, filling in its
 * title, time, amount, balance, remark and description. Without that extra the views keep whatever
 * the layout gives them, and the title bar's back action closes the screen.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.model.MoneyRecord;
import com.normeto.app.view.ITitleBar;

public class MoneyRecordDetailsActivity extends Activity 
       implements ITitleBar.OnGoBackListener {
    private static final String TAG = "InvitedFriend";

    @InjectView(R.id.title_bar) ITitleBar mTitleBar;
    @InjectView(R.id.title) TextView mTitle;
    @InjectView(R.id.amount) TextView mAmount;
    @InjectView(R.id.datetime) TextView mDatetime;
    @InjectView(R.id.balance) TextView mBalance;
    @InjectView(R.id.remark) TextView mRemark;
    @InjectView(R.id.desc) TextView mDesc;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_record_detail);
        ButterKnife.inject(this);
         mTitleBar.setOnGoBackListener(this);
         MoneyRecord record = (MoneyRecord) getIntent()
                                  .getSerializableExtra("record");
         if (record != null) {
           mTitle.setText(record.typeName);
           mDatetime.setText(record.datetime);
           // record.amount must parse as a double, or parseDouble throws and onCreate fails. The
           // parsed number is formatted through the amount_2 string resource.
           mAmount.setText(getResources().getString(R.string.amount_2, 
                                                     Double.parseDouble(record.amount)));
           // Balance is shown as its raw string with the unit character appended, unlike the
           // formatted amount above.
           mBalance.setText(record.balance + "元");
           mRemark.setText(record.remark);
           mDesc.setText(record.desc);
         }
    }

   @Override public void onGoBack() {
     finish();
   }
}

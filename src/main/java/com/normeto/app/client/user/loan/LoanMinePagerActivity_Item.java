package com.normeto.app.client.user.loan;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

/**
 * One kind of the user's loans on its own screen, opened from LoanStatisticActivity. It hosts the
 * same fragment as the matching tab of LoanMinePagerActivity, so the request, paging, rows and
 * detail screens are the tab's:
 * <ul>
 * <li>type "1" (招标中, biaoing_borrow): LoanOnGoingFragment, borrowInTend;</li>
 * <li>type "2" (还款中, repaing_borrow): LoanInRepayFragment, borrowInRepay;</li>
 * <li>type "3" (已还清, repaed_borrow): LoanPaidOffFragment, borrowRepayed.</li>
 * </ul>
 * Extras: "type" (String "1"/"2"/"3"; any other value or none shows the tendering list) and
 * "titleResId" (int, string resource for the title bar; borrow_title when absent).
 *
 * Layout activity_loan_mine_2: title_bar (ITitleBar) and container (a ViewGroup that takes the
 * fragment).
 */
public class LoanMinePagerActivity_Item extends Activity implements ITitleBar.OnGoBackListener {

    private static final String TAG = "MyLoanItem";

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE_RES_ID = "titleResId";

    public static final String TYPE_ON_GOING = "1";
    public static final String TYPE_IN_REPAY = "2";
    public static final String TYPE_PAID_OFF = "3";

    ITitleBar mTitleBar;

    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_mine_2);

        mTitleBar = (ITitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnGoBackListener(this);

        // Without the extra the title falls back to borrow_title.
        int titleResId = getIntent().getIntExtra(EXTRA_TITLE_RES_ID, R.string.borrow_title);
        mTitleBar.setTitle(getString(titleResId));

        // The extra may be absent, so mType can be null; createFragment then shows the tendering
        // list.
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        Log.d(TAG, "loan list type : " + mType);

        // After a re-creation the fragment manager restores the fragment itself, so it is only
        // added on the first create.
        if (savedInstanceState == null) {
            // The commit is scheduled, not run at once, so the fragment is attached only after
            // onCreate returns.
            getFragmentManager().beginTransaction()
                    .add(R.id.container, createFragment(mType))
                    .commit();
        }
    }

    /**
     * The section numbers are the tabs' positions in LoanMinePagerActivity.
     */
    private Fragment createFragment(String type) {
        // The constant goes first so that a null type compares false instead of throwing.
        if (TYPE_IN_REPAY.equals(type)) {
            return LoanInRepayFragment.newInstance(2);
        } else if (TYPE_PAID_OFF.equals(type)) {
            return LoanPaidOffFragment.newInstance(3);
        } else {
            // Any type other than "2" or "3" lands here, including "1", null and unknown values.
            return LoanOnGoingFragment.newInstance(1);
        }
    }

    @Override
    public void onGoBack() {
        // The title bar's back control closes the screen just as the back key does.
        finish();
    }
}

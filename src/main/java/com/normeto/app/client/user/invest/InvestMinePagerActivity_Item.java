package com.normeto.app.client.user.invest;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

/**
 * One kind of the user's investments on its own screen, opened from InvestStaticsActivity. It
 * hosts the same fragment as the matching tab of InvestMinePagerActivity, so the request, paging
 * and rows are the tab's:
 * <ul>
 * <li>type "1" (投标中, biaoing_invest): InvestOnGoingFragment, investorBorrow;</li>
 * <li>type "2" (回款中, return_invest): InvestReceivableFragment, recover_tender;</li>
 * <li>type "3" (已回款, returned_invest): InvestReceivedFragment, investorCompleted.</li>
 * </ul>
 * Extras: "titleId" (int, string resource for the title bar) and "type" (String "1"/"2"/"3"; any
 * other value or none shows the receivable list).
 *
 * Layout activity_invest_mine_2: title_bar (ITitleBar) and container (a ViewGroup that takes the
 * fragment).
 */
public class InvestMinePagerActivity_Item extends Activity implements ITitleBar.OnGoBackListener {

    private static final String TAG = "InvestMineItem";

    public static final String EXTRA_TITLE_ID = "titleId";
    public static final String EXTRA_TYPE = "type";

    public static final String TYPE_ON_GOING = "1";
    public static final String TYPE_RECEIVABLE = "2";
    public static final String TYPE_RECEIVED = "3";

    ITitleBar mTitleBar;

    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_mine_2);

        mTitleBar = (ITitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnGoBackListener(this);

        // Without the extra the title falls back to invest_mine.
        int titleId = getIntent().getIntExtra(EXTRA_TITLE_ID, R.string.invest_mine);
        mTitleBar.setTitle(getString(titleId));

        // The extra may be absent, so mType can be null; createFragment then shows the receivable
        // list.
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        Log.d(TAG, "invest list type : " + mType);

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
     * The section numbers are the tabs' positions in InvestMinePagerActivity.
     */
    private Fragment createFragment(String type) {
        // The constant goes first so that a null type compares false instead of throwing.
        if (TYPE_ON_GOING.equals(type)) {
            return InvestOnGoingFragment.newInstance(1);
        } else if (TYPE_RECEIVED.equals(type)) {
            return InvestReceivedFragment.newInstance(2);
        } else {
            // Any type other than "1" or "3" lands here, including "2", null and unknown values.
            return InvestReceivableFragment.newInstance(0);
        }
    }

    @Override
    public void onGoBack() {
        // The title bar's back control closes the screen just as the back key does.
        finish();
    }
}

/*
 * Shows the user's credit line totals above a two-tab pager of record lists. onCreate inflates the
 * layout, injects the views, registers the activity for the title bar's back and right-menu
 * events, and links a TabIndicator to the ViewPager. onResume requests the credit statistics each
 * time the screen comes to the foreground. It fills the text views only when resultCode is 1. The
 * right menu opens the credit limit form.
 */
package com.normeto.app.client.user.loan;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.normeto.app.Bean.TabInfo;
import com.normeto.app.R;
import com.normeto.app.application.ErrorHandler;
import com.normeto.app.myview.TabIndicator;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanCreditLimitActivity extends Activity implements ITitleBar.OnGoBackListener, ITitleBar.OnRightMenuListener {
    @InjectView(R.id.credit_available)
    TextView mAvailable;
    @InjectView(R.id.credit_frozen)
    TextView mFrozen;
    @InjectView(R.id.recent_payback_total)
    TextView mRecentTotal;
    @InjectView(R.id.credit_limit)
    TextView mLimitCredit;
    @InjectView(R.id.vouch_limit)
    TextView mLimitVouch;
    @InjectView(R.id.pawn_limit)
    TextView mLimitPawn;
    @InjectView(R.id.vest_limit)
    TextView mLimitVest;
    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;
    /**
     * Built in onCreate over the activity's FragmentManager; supplies one fragment for each tab.
     */
    private RecordPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private TabIndicator mTabIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_credit_limit);
        // Must run after setContentView so the @InjectView ids can be found.
        ButterKnife.inject(this);
        mTitleBar.setOnRightMenuListener(this);
        mTitleBar.setOnGoBackListener(this);
        mTabIndicator = (TabIndicator) findViewById(R.id.tab_indicator);
        // Tab order must match getItem's positions: index 0 is apply records and index 1 is credit
        // limit records.
        List<TabInfo> mTabs = new ArrayList<>();
        mTabs.add(new TabInfo(getString(R.string.loan_apply_records)));
        mTabs.add(new TabInfo(getString(R.string.loan_credit_limit_records)));
        mSectionsPagerAdapter = new RecordPagerAdapter(getFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Converts page position into a pixel offset. Example: width 1080, margin 0,
                // position 1, offset 200 gives 1080 * 1 + 200 = 1280.
                mTabIndicator.onScrolled((mViewPager.getWidth() + mViewPager.getPageMargin()) * position + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mTabIndicator.onSwitched(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //method not used
            }
        });
        // Starts with tab 0 selected, matching the pager's first page.
        mTabIndicator.init(0, mTabs, mViewPager);
    }

    @Override
    public void onGoBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends no parameters. Because this runs in onResume, the figures refresh on every return
        // to this screen.
        NormetoClient.INSTANCE.post("/?plugins&communicate=creditLineStatics", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int resultCode = response.getInt("resultCode");
                    // Any other result code leaves the views as they were, with no message.
                    if(resultCode == 1){
                        JSONObject data = response.getJSONObject("resultData");
                        mRecentTotal.setText(data.getString("creditTotal"));
                        mAvailable.setText(data.getString("creditUse"));
                        mFrozen.setText(data.getString("creditFrost"));
                        // The raw value is placed into a formatted string resource for each limit
                        // type.
                        mLimitCredit.setText(getString(R.string.credit_limit, data.getString("credit")));
                        mLimitVouch.setText(getString(R.string.vouch_limit, data.getString("vouch")));
                        mLimitPawn.setText(getString(R.string.pawn_limit, data.getString("pawn")));
                        mLimitVest.setText(getString(R.string.vest_limit, data.getString("vest")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // HTTP and network failures are passed to ErrorHandler.SELF with the status code
                // and error body.
                ErrorHandler.SELF.handleNetError(statusCode, errorResponse, throwable);
            }
        });


    }

    /**
     * A {@link android.support.v13.app.FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class RecordPagerAdapter extends FragmentPagerAdapter {

        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 gives the apply records list; every other position gives the credit limit
         * records list.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return position == 0 ? CreditApplyRecordListFragment.newInstance(position) : CreditLimitRecordsListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of tabs built in onCreate.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles are supplied here; the labels come from the TabInfo list given to the
            // TabIndicator.
            return null;
        }
    }

    @Override
    public void onRightMenuClick() {
        // Opens the credit limit form; this activity stays on the back stack beneath it.
        Intent intent = new Intent(this, CreditLimitFormAcitivity.class);
        startActivity(intent);
    }
}

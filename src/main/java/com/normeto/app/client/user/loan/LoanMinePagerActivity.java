/*
 * Hosts a four-page ViewPager of loan lists and keeps it in step with four radio buttons. Checking
 * a button moves the pager, and selecting a page checks its button. Pages are built by
 * MyLoanPagerAdapter: 0 applying, 1 ongoing, 2 in repay, and 3 paid off. The buttons map as apply
 * to 0, receivables to 1, ongoing to 2 and received to 3. The title bar's back action closes the
 * activity.
 */
package com.normeto.app.client.user.loan;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class LoanMinePagerActivity extends Activity
        implements ViewPager.OnPageChangeListener, ITitleBar.OnGoBackListener {

    private static final String TAG = "MyLoan";

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.apply_btn)
    RadioButton mApplyBtn;
    @InjectView(R.id.receivables_btn)
    RadioButton mReceivablesBtn;
    @InjectView(R.id.ongoing_btn)
    RadioButton mOnGoingBtn;
    @InjectView(R.id.received_btn)
    RadioButton mReceivedBtn;

    MyLoanPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_mine);
        ButterKnife.inject(this);
        mTitleBar.setOnGoBackListener(this);

        mSectionsPagerAdapter = new MyLoanPagerAdapter(getFragmentManager());
        mViewPager = ((ViewPager) findViewById(R.id.pager));
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    @OnClick({R.id.receivables_btn, R.id.ongoing_btn, R.id.received_btn, R.id.apply_btn})
    public void onPageIndicatorRadioButtonClick(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.receivables_btn:
                Log.d(TAG, "on page indicator radio button click :receivables_btn");
                if (checked && mViewPager.getCurrentItem() != 1) {
                    mViewPager.setCurrentItem(1, true);
                }
                break;
            case R.id.ongoing_btn:
                Log.d(TAG, "on page indicator radio button click :ongoing_btn");
                if (checked && mViewPager.getCurrentItem() != 2) {
                    mViewPager.setCurrentItem(2, true);
                }
                break;
            case R.id.received_btn:
                Log.d(TAG, "on page indicator radio button click :received_btn");
                if (checked && mViewPager.getCurrentItem() != 3) {
                    mViewPager.setCurrentItem(3, true);
                }
                break;
            case R.id.apply_btn:
                Log.d(TAG, "on page indicator radio button click :receivables_btn");
                if (checked && mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            mApplyBtn.setChecked(true);
        }else if (position == 1) {
            mReceivablesBtn.setChecked(true);
        } else if (position == 2) {
            mOnGoingBtn.setChecked(true);
        } else if (position == 3) {
            mReceivedBtn.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onGoBack() {
        finish();
    }

    /**
     * 我的借款各状态页面
     */
    public class MyLoanPagerAdapter extends FragmentPagerAdapter {

        public MyLoanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return position == 0 ? LoanApplyingFragment.newInstance(position)
                    : position == 1 ? LoanOnGoingFragment.newInstance(position)
                    : position == 2 ? LoanInRepayFragment.newInstance(position)
                    : LoanPaidOffFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}

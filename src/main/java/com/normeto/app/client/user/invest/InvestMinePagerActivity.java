/*
 * Hosts a three-page swipe view of the user's investments (receivable, ongoing and received) with
 * three radio buttons acting as page indicators. Taps on a button move the pager through
 * onPageIndicatorRadioButtonClick, and swipes check the matching button through onPageSelected.
 * The two directions keep button and page in step without looping, because each side only acts
 * when the state actually differs or is set to true. The title bar's back action closes the
 * activity.
 */
package com.normeto.app.client.user.invest;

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

public class InvestMinePagerActivity extends Activity implements ViewPager.OnPageChangeListener, ITitleBar.OnGoBackListener {

  private static final String TAG = "InvestMine";

  MyInvestPagerAdapter mSectionsPagerAdapter;

  /**
   * Not injected; it is looked up by id in onCreate, after the layout is set, and every click or
   * page callback relies on it being assigned by then.
   */
  ViewPager mViewPager;

  @InjectView(R.id.receivables_btn) RadioButton mReceivablesBtn;
  @InjectView(R.id.ongoing_btn) RadioButton mOnGoingBtn;
  @InjectView(R.id.received_btn) RadioButton mReceivedBtn;
  @InjectView(R.id.title_bar) ITitleBar mTitleBar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invest_mine);
    // Binding must come before mTitleBar is used on the next line, or the field is still null.
    ButterKnife.inject(this);

    mTitleBar.setOnGoBackListener(this);

    // Create the adapter that will return a fragment for each of the three
    // primary sections of the activity.
    mSectionsPagerAdapter = new MyInvestPagerAdapter(getFragmentManager());

    // Set up the ViewPager with the sections adapter.
    mViewPager = (ViewPager) findViewById(R.id.pager);
    mViewPager.setAdapter(mSectionsPagerAdapter);
    // Registering this activity as the page listener lets swipes update the radio buttons through
    // onPageSelected.
    mViewPager.setOnPageChangeListener(this);
  }

  @OnClick({ R.id.receivables_btn, R.id.ongoing_btn, R.id.received_btn })
  public void onPageIndicatorRadioButtonClick(View view) {
    // Only a click that leaves the button checked moves the pager, and the current-item check
    // skips a scroll to the page already shown; for example, tapping the ongoing button while on
    // page 1 does nothing.
    boolean checked = ((RadioButton) view).isChecked();
    switch (view.getId()) {
      case R.id.receivables_btn:
        Log.d(TAG, "on page indicator radio button click :receivables_btn");
        if (checked) {
          if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0, true);
          }
        }
        break;
      case R.id.ongoing_btn:
        Log.d(TAG, "on page indicator radio button click :ongoing_btn");
        if (checked) {
          if (mViewPager.getCurrentItem() != 1) {
            mViewPager.setCurrentItem(1, true);
          }
        }
        break;
      case R.id.received_btn:
        Log.d(TAG, "on page indicator radio button click :received_btn");
        if (checked) {
          if (mViewPager.getCurrentItem() != 2) {
            mViewPager.setCurrentItem(2, true);
          }
        }
        break;
    }
  }

  public class MyInvestPagerAdapter extends FragmentPagerAdapter {

    public MyInvestPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * Any position other than 0 or 1 yields the received fragment; getCount limits positions to 0,
     * 1 and 2, which match the order of the indicator buttons.
     */
    @Override public Fragment getItem(int position) {
      // getItem is called to instantiate the fragment for the given page.

      Fragment fragment;
      if (position == 0) {
        fragment = InvestReceivableFragment.newInstance(position);
      } else if (position == 1) {
        fragment = InvestOnGoingFragment.newInstance(position);
      } else {
        fragment = InvestReceivedFragment.newInstance(position);
      }

      return fragment;
    }

    @Override public int getCount() {
      // three total pages.
      return 3;
    }

    /**
     * Returning null gives the pages no titles; the radio buttons serve as the page labels.
     */
    @Override public CharSequence getPageTitle(int position) {
      return null;
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  /**
   * Checking the button for the selected page keeps the indicators in step with a swipe; when a
   * tap started the scroll, the button is already checked, so nothing changes.
   */
  @Override public void onPageSelected(int position) {
    if (position == 0) {
      mReceivablesBtn.setChecked(true);
    } else if (position == 1) {
      mOnGoingBtn.setChecked(true);
    } else if (position == 2) {
      mReceivedBtn.setChecked(true);
    }
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  @Override public void onGoBack() {
    Log.d(TAG, "InvestMine finish");
    finish();
  }
}

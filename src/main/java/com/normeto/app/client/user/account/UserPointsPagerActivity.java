/*
 * Shows the user's points as two swipeable tabs, verified and material, in a ViewPager. Each page
 * is a PointsListFragment built by the inner adapter from its position. A custom TabIndicator
 * draws the tab labels and follows the pager through a page-change listener. onCreate builds the
 * tab list, sets the adapter, then registers the listener, and initialises the indicator last, on
 * tab 0.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.Bean.TabInfo;
import com.normeto.app.R;
import com.normeto.app.myview.TabIndicator;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class UserPointsPagerActivity extends Activity implements ITitleBar.OnGoBackListener {

    /**
     * The {@link FragmentPagerAdapter} that provides the fragment for each
     * points tab; it keeps every loaded fragment in memory.
     */
    private RecordPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * Looked up with findViewById rather than injected; it must be set before the page listener
     * can fire.
     */
    private TabIndicator mTabIndicator;

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_points);

        ButterKnife.inject(this);

        mTitleBar.setOnGoBackListener(this);
        mTabIndicator = (TabIndicator) findViewById(R.id.tab_indicator);

        List<TabInfo> mTabs = new ArrayList<TabInfo>();
        mTabs.add(new TabInfo(getString(R.string.verified_points)));
        mTabs.add(new TabInfo(getString(R.string.material_points)));

        // Create the adapter that will return a fragment for each of the two
        // points tabs of the activity.
        mSectionsPagerAdapter = new RecordPagerAdapter(getFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator gets an absolute scroll offset: with width 720, margin 0, position
                // 1 and offset 100, it receives 820.
                mTabIndicator.onScrolled((mViewPager.getWidth() + mViewPager.getPageMargin()) * position + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selected tab highlight in step with the shown page.
                mTabIndicator.onSwitched(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after the adapter and listener are set, so the indicator starts on tab 0 with both
        // tab labels.
        mTabIndicator.init(0, mTabs, mViewPager);
    }

    @Override
    public void onGoBack() {
        finish();
    }

    public class RecordPagerAdapter extends FragmentPagerAdapter {

        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 gets a true flag and page 1 false, so the two fragments differ only by
            // position and this flag.
            return PointsListFragment.newInstance(position, position == 0);
        }

        @Override
        public int getCount() {
            // Must equal the two TabInfo entries built in onCreate, or tabs and pages would not
            // match.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns no title because the tab labels come from the TabIndicator's own TabInfo
            // list.
            return null;
        }
    }
}

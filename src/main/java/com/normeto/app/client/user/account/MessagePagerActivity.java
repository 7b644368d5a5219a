/*
 * Shows inbox and sent messages as two swipeable pages under a tab indicator. onCreate binds the
 * title bar, builds the two tab labels and attaches the pager adapter. It then forwards page
 * selection and scroll offsets to the TabIndicator and initializes the indicator on page 0. The
 * adapter makes page 0 an inbox list and page 1 a sent list. The back button finishes the
 * activity, and the right menu opens the compose screen.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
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

public class MessagePagerActivity extends Activity implements ITitleBar.OnGoBackListener,
		ITitleBar.OnRightMenuListener {

	@InjectView(R.id.title_bar)
	ITitleBar mTitleBar;

	private MessagesPagerAdapter mSectionsPagerAdapter;
	private ViewPager mViewPager;
	private TabIndicator mTabIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);
		ButterKnife.inject(this);

		mTitleBar.setOnGoBackListener(this);
		mTitleBar.setOnRightMenuListener(this);

		mTabIndicator = (TabIndicator) findViewById(R.id.tab_indicator);

		// The tab order matches the adapter positions: tab 0 is the inbox and tab 1 is the sent
		// list.
		List<TabInfo> mTabs = new ArrayList<TabInfo>();
		mTabs.add(new TabInfo("收件箱"));
		mTabs.add(new TabInfo("已发送"));

		mSectionsPagerAdapter = new MessagesPagerAdapter(getFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mTabIndicator.onSwitched(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// Converts the page position into an absolute pixel offset. For example, with a
				// width of 1080, margin 0, position 1 and 200 offset pixels, the indicator
				// receives 1280.
				mTabIndicator.onScrolled((mViewPager.getWidth() + mViewPager
						.getPageMargin()) * position + positionOffsetPixels);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		mTabIndicator.init(0, mTabs, mViewPager);
	}

	public class MessagesPagerAdapter extends FragmentPagerAdapter {

		public MessagesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Only position 0 passes true, so page 0 loads received messages and page 1 loads sent
			// ones.
			return MessageListFragment.newInstance(position, position == 0);

		}

		@Override
		public int getCount() {
			// Must stay equal to the number of TabInfo entries passed to the indicator.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
		
	}

	@Override
	public void onGoBack() {
		finish();
	}

	@Override
	public void onRightMenuClick() {
		Intent intent = new Intent(this, SendMessageActivity.class);
		startActivity(intent);
	}
}

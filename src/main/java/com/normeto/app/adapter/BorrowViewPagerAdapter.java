/*
 * Serves a fixed list of caller-built page views to a ViewPager and supplies tab titles and icons
 * to PagerSlidingTabStrip. Each time a page is instantiated, initView finds that page's ListView
 * and gives it a new BorrowListAdapter. That adapter's data comes from OnInitListener for the page
 * position, and its clicks go to the shared click listener. Because getItemPosition always answers
 * POSITION_NONE, notifyDataSetChanged makes the pager destroy and rebuild every page, which
 * fetches each page's data again.
 */
package com.normeto.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.normeto.app.Bean.BorrowProductBean;
import com.normeto.app.R;
import com.normeto.app.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class BorrowViewPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.TitleIconTabProvider {
	
	private Context mContext;
	/**
	 * The title and icon arrays are matched by index, with one entry per tab.
	 */
	private int[] mTabTitles = { R.string.tab_zxy_title, R.string.tab_xqr_title, R.string.tab_ajl_title };
    private int[] mTabIcons = { R.drawable.borrow_product_tabs_icon_zxy,
    		R.drawable.borrow_product_tabs_icon_xqr, R.drawable.borrow_product_tabs_icon_ajl };
    private ArrayList<View> mProductViews;
    private View.OnClickListener mOnClickListener;
    private OnInitListener mDataListener;
    
	public BorrowViewPagerAdapter(Context mContext, ArrayList<View> views,
			OnInitListener dataListener, View.OnClickListener clickListener) {
		this.mContext = mContext;
		this.mProductViews = views;
		this.mDataListener = dataListener;
		this.mOnClickListener = clickListener;
	}

	@Override
	public int getCount() {
		return mProductViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Page views are reused across instantiations, so a view must leave the container before
        // it can be added to it again.
        container.removeView(mProductViews.get(position));
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mProductViews.get(position);
        initView(view, position);
        container.addView(view);
        return view;
    }
    private void initView(View view, int position) {
    	ListView mListView = (ListView) view.findViewById(R.id.listview);
    	
    	// If either listener is null, the ListView keeps whatever adapter it already had.
    	if (mDataListener != null && mOnClickListener != null) {
    		mListView.setAdapter(new BorrowListAdapter(mContext,
    				mDataListener.getData(position), mOnClickListener));    		
    	}
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    
	@Override
	public int getPageIconResId(int position) {
		// Positions past the end of the icon array yield resource id 0.
		return position < mTabIcons.length ? mTabIcons[position] : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mContext.getString(mTabTitles[position]);
	}
	
	/**
	 * Supplies the product list for a page position. It is called on every instantiation of that
	 * page.
	 */
	public interface OnInitListener{
		ArrayList<BorrowProductBean> getData(int position);
	}
}

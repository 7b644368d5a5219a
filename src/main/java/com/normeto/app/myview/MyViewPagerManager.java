/*
 * Drives a banner carousel and four section tiles found inside a given view. init binds the pager
 * to an adapter over Olist, starts it far from position 0, and registers page, touch and tap
 * listeners. getHttpData later replaces the banners and rebuilds the dot indicators. Shared count
 * and index reduce page positions with position % count to choose a banner and a highlighted dot.
 */
package com.normeto.app.myview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normeto.app.R;
import com.normeto.app.adapter.MyIndexViewPagerAdapter;
import com.normeto.app.client.index.AdWebviewActivity;
import com.normeto.app.client.index.IndexPartActivity;
import com.normeto.app.client.model.BannerBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyViewPagerManager implements View.OnClickListener{

	private Activity act;
	private LinearLayout pointsLayout;
	private MyViewPager pager;
	private List<ImageView> points = null;
	private View View_pager;
	private List<BannerBean> Olist = new ArrayList<BannerBean>();
	private MyIndexViewPagerAdapter adapter;
	/**
	 * Holds the number of banners and dots: 4 before data arrives, then the list size. It is the
	 * divisor in every page-to-banner mapping.
	 */
	private int count = 4;
	private int interval = 5000;
	/**
	 * Stores the last selected page position rather than a banner index, and it is reduced modulo
	 * count when the dots are drawn.
	 */
	private int index = 0;
	private LinearLayout lAnswer;
	private LinearLayout lInformation;
	private LinearLayout lGuide;
	private LinearLayout lAbout;
	
	public MyViewPagerManager(Activity act,View view) {
		this.act = act;
		init(view);
	}

	public View getPager(){
		return View_pager;
	}
	
	public void init(View view){
		View_pager = (View) view.findViewById(R.id.viewpager);
		pager =  (MyViewPager) View_pager
				.findViewById( R.id.view_pager);
		lAnswer = (LinearLayout) View_pager.findViewById(R.id.indexview_one);
		lInformation = (LinearLayout) View_pager.findViewById(R.id.indexview_two);
		lGuide = (LinearLayout) View_pager.findViewById(R.id.indexview_three);
		lAbout = (LinearLayout) View_pager.findViewById(R.id.indexview_four);	
		pointsLayout = (LinearLayout) View_pager
				.findViewById(R.id.points);
		// Dots are drawn here with the default count of 4, so the indicator has content before any
		// banners load.
		initPoints();
		adapter = new MyIndexViewPagerAdapter(act, Olist);
		pager.setAdapter(adapter);
		// Starting at count*1000, which is 4000 with the default count, leaves many pages in both
		// directions, and 4000 % 4 = 0 shows the first banner.
		pager.setCurrentItem(count*1000);
		pager.setInterval(interval);// 5秒钟轮询一次
		pager.setOnPageChangeListener(new PosterPageChange());
		pager.setSlideBorderMode(1);
		initevent();
	}

	public void getHttpData(List<BannerBean> list){
		count = list.size();
		// Clearing and refilling the same list keeps the adapter, which was built over Olist,
		// pointing at the new data.
		Olist.removeAll(Olist);
		Olist.addAll(list);
		adapter.setCount(count);
		adapter.notifyDataSetChanged();
		// The dots are rebuilt after count changes, and with an empty list count is 0 so no dots
		// are added.
		initPoints();
	}
	
	public void initevent(){
		lAnswer.setOnClickListener(this);
		lInformation.setOnClickListener(this);
		lGuide.setOnClickListener(this);
		lAbout.setOnClickListener(this);
		pager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Pausing on press keeps the pager from auto-advancing while the user drags
					// it.
					pager.stopAutoScroll(); 
					break;
				case MotionEvent.ACTION_UP:
					pager.startAutoScroll();
					break;
				case MotionEvent.ACTION_MOVE:
					pager.startAutoScroll();
					break;
				default:
					break;
				}
				// Returning false lets the pager still handle the event itself, so swiping keeps
				// working.
				return false;
			}
		});
		pager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
			
			@Override
			public void onSingleTouch(int position) {
				// An empty list returns before position % count, which would divide by zero when
				// count is 0.
				if(Olist.size() == 0){
					return ;
				}else if (TextUtils.isEmpty(Olist.get(position%count).url)) {
					// no link for this banner
				}else {
					Bundle bundle = new Bundle();
					// For example, with 3 banners a tap on page 4001 opens banner 4001 % 3 = 2.
					bundle.putString("url", Olist.get(position%count).url);
					bundle.putString("name", Olist.get(position%count).name);
					Intent it = new Intent(act,AdWebviewActivity.class);
					it.putExtras(bundle);
					act.startActivity(it);
				}
			}
		});
	}
	
	private void initPoints() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so the dot spacing does not scale with screen density.
		lp.setMargins(8, 15, 8, 15);
		if (points != null)
			points = null;
		points = new LinkedList<ImageView>();
		pointsLayout.removeAllViews();
		for (int i = 0; i < count; ++i) {
			ImageView mImageViewPoints = new ImageView(act);
			// With index 4002 and count 3, 4002 % 3 = 0, so the first dot is highlighted.
			if (i == index % count) {
				mImageViewPoints
						.setBackgroundResource(R.drawable.feature_point_cur);
			} else
				mImageViewPoints
						.setBackgroundResource(R.drawable.feature_point);
			mImageViewPoints.setLayoutParams(lp);
			points.add(mImageViewPoints);
			pointsLayout.addView(mImageViewPoints);
		}

	}
	
	public void start(){
		pager.startAutoScroll();
	}
	
	public void stop(){
		pager.stopAutoScroll();
	}
	
	class PosterPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int pos, float positionOffset,
								   int positionOffsetPixels) {

		}

		/**
		 * 描述：页面变化调用。
		 * 
		 * @param position
		 *            the position
		 */
		@Override
		public void onPageSelected(int position) {
			index = position;
			// Every dot is reset first, and the count > 0 check then keeps position % count from
			// dividing by zero before the current dot is marked.
			for (int i = 0; i < count; i++) {
				points.get(i).setBackgroundResource(
						R.drawable.feature_point);
			}
			if (count>0) {
				points.get(position % count).setBackgroundResource(
						R.drawable.feature_point_cur);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Each tile passes its label string and a fixed position, 0 to 3 in tile order, to
		// IndexPartActivity.
		switch (v.getId()) {
		case R.id.indexview_one:
			Intent question = new Intent(act,IndexPartActivity.class);
			question.putExtra("name", act.getResources().getString(R.string.index_part_answer));
			question.putExtra("position", 0);
			act.startActivity(question);
			break;
		case R.id.indexview_two:
			Intent info = new Intent(act,IndexPartActivity.class);
			info.putExtra("name", act.getResources().getString(R.string.index_part_info));
			info.putExtra("position", 1);
			act.startActivity(info);
			break;
		case R.id.indexview_three:
			Intent guide = new Intent(act,IndexPartActivity.class);
			guide.putExtra("name", act.getResources().getString(R.string.index_part_guide));
			guide.putExtra("position", 2);
			act.startActivity(guide);
			break;
		case R.id.indexview_four:
			Intent about = new Intent(act,IndexPartActivity.class);
			about.putExtra("name", act.getResources().getString(R.string.index_part_about));
			about.putExtra("position", 3);
			act.startActivity(about);
			break;
		default:
			break;
		}
	}
}

/*
 * Shows a paged list of loan payback plans that grows as the user scrolls to the bottom or swipes.
 * Each load posts the page number and a page size of five to the repayment list endpoint. Results
 * are appended to the list the adapter shares. An empty page shows the no-content panel on the
 * first page or a toast on later ones, and a rejection steps the page counter back. mListIsloading
 * keeps requests from overlapping: loadData sets it, and onLoadingDataFinished clears it along
 * with the adapter's footer and the loading animation.
 */
package com.normeto.app.client.user.loan;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.model.LoanPaybackPlan;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoanPaybackPlanActivity extends Activity implements ITitleBar.OnGoBackListener,
		SwipeRefreshLayout.OnRefreshListener {
	public static final String TAG = "LoanPaybackPlan";

	@InjectView(R.id.title_bar)
	ITitleBar mTitleBar;

	@InjectView(R.id.data_list)
	RecyclerView mRecyclerView;

	@InjectView(R.id.swipe_refresh)
	SwipeRefreshLayout mSwipeRefresh;

	@InjectView(R.id.no_content_noty)
	View mNoContent;

	@InjectView(R.id.loading)
	View mLoading;

	@InjectView(R.id.commom_loading)
	ImageView mLoadingImage;

	private LinearLayoutManager mLinearLayoutManager;

	private ArrayList<LoanPaybackPlan> mPlans;

	private LoanPaybackPlanListAdapter mDataAdapter;

	/**
	 * One-based page number of the last request; loadNextPage increments it before every load
	 * after the first.
	 */
	private int mPage = 1;

	private static final int PER_PAGE = 5;

	/**
	 * True from the moment a request is sent until the handler reports completion; both the scroll
	 * listener and onRefresh check it.
	 */
	private boolean mListIsloading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_payback_plan);

		// Injection must run before anything below touches the annotated views.
		ButterKnife.inject(this);

		mTitleBar.setOnGoBackListener(this);

		mPlans = new ArrayList<>();

		mDataAdapter = new LoanPaybackPlanListAdapter(this, mPlans);

		mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
		mRecyclerView.setAdapter(mDataAdapter);
		mRecyclerView.setHasFixedSize(false);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);

		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// 添加滚动监听
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				Log.d(TAG,
						"recyclerView.getVerticalScrollbarPosition()"
								+ recyclerView.getVerticalScrollbarPosition());
				// Example: with 5 plans loaded, 3 rows on screen and the first visible row at
				// index 2, 3 + 2 >= 5 holds, so reaching the bottom fetches the next page.
				int mVisibleItemCount = mLinearLayoutManager.getChildCount();
				int mTotalItemCount = mLinearLayoutManager.getItemCount();
				int mFirstItemIndex = mLinearLayoutManager
						.findFirstVisibleItemPosition();

				if (!mListIsloading
						&& (mVisibleItemCount + mFirstItemIndex) >= mTotalItemCount) {
					LoanPaybackPlanActivity.this.onRefresh();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		mSwipeRefresh.setOnRefreshListener(this);

		mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// The first request asks for page 1, since mPage starts at 1 and loadData does not
		// increment it.
		loadData();
		showLoading();
	}

	private void showLoading() {
		mLoading.setVisibility(View.VISIBLE);
		// Assumes the loading image's background is an AnimationDrawable; any other drawable makes
		// the cast throw.
		AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage
				.getBackground();
		animationDrawable.start();
	}

	private void hideLoading() {
		mLoading.setVisibility(View.GONE);
		AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage
				.getBackground();
		animationDrawable.stop();
		// Also ends the swipe spinner, since loads started by a swipe and by a scroll both finish
		// through here.
		mSwipeRefresh.setRefreshing(false);
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("page", mPage);
		params.put("epage", PER_PAGE);
		mListIsloading = true;
		mDataAdapter.setLoading(true);
		NormetoClient.INSTANCE.post(
				"/?plugins&communicate=repayListSimple", params,
				new ResultHandler() {

					@Override
					public void onCompleted() {
						super.onCompleted();
						onLoadingDataFinished();
					}

					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						List<LoanPaybackPlan> plans = LoanPaybackPlan
								.fromJsonArray(response);
						if (plans.isEmpty()) {
							onNoData();
						} else {
							showData(plans);
						}
					}

					@Override
					public void onReject(String reason, Throwable e) {
						super.onReject(reason, e);
						resetPage();
					}

				});
	}

	private void showData(List<LoanPaybackPlan> plans) {
		// Appends to the same list object the adapter was given, so notifying the adapter is
		// enough to show the new rows.
		mPlans.addAll(plans);
		mSwipeRefresh.setVisibility(View.VISIBLE);
		mDataAdapter.notifyDataSetChanged();
	}

	private void onNoData() {
		if (mPage == 1) {
			Log.d(TAG, "onNoData page ==1");
			mNoContent.setVisibility(View.VISIBLE);
			mTitleBar.setRightMenuVisibility(false);
			mSwipeRefresh.setVisibility(View.GONE);
		} else {
			Log.d(TAG, "onNoData page ==" + mPage);
			Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
		}
		// Rolls the page back so the empty page is asked for again next time: an empty page 3
		// leaves mPage at 2, and the next load asks for page 3 again.
		resetPage();
	}

	private void resetPage() {
		// The page never drops below 0, so the next load asks for page 1 again.
		if (mPage > 0) {
			mPage--;
		}
	}

	private void onLoadingDataFinished() {
		mListIsloading = false;
		mDataAdapter.setLoading(false);
		hideLoading();
	}

	@Override
	public void onRefresh() {
		// loadData sets mListIsloading, so a swipe while a page is loading sends nothing.
		if (mListIsloading) {
			return;
		}
		loadNextPage();
	}

	private void loadNextPage() {
		mPage++;
		loadData();
	}

	@Override
	public void onGoBack() {
		finish();
	}
}

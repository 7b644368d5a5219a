/*
 * Shows the user's credit-limit application records as a paged list, with a loading animation and
 * an empty-state view. onActivityCreated builds the adapter over the mApps list, onStart resets to
 * page 1 and clears that list, and loadData posts the page request and appends any records it
 * returns. A swipe-refresh asks for the next page rather than reloading. resetPage steps the page
 * counter back when a page comes back empty or the request is rejected, so the same page is
 * requested again next time.
 */
package com.normeto.app.client.user.loan;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.model.CreditLimitRecord;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreditLimitRecordsListFragment extends Fragment
		implements SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = "commonList";
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";

	/**
	 * Owned by this fragment but shared by reference with mDataAdapter, so changes made here show
	 * up after notifyDataSetChanged.
	 */
	private ArrayList<CreditLimitRecord> mApps;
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
	private CreditLimitRecordListAdapter mDataAdapter;
	private LinearLayoutManager mLinearLayoutManager;

	/**
	 * A 1-based page number sent with each request; onRefresh raises it and resetPage lowers it,
	 * but never below 1.
	 */
	private int mPage = 1;

	private Context mContext;

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static CreditLimitRecordsListFragment newInstance(int sectionNumber) {
		CreditLimitRecordsListFragment fragment = new CreditLimitRecordsListFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public CreditLimitRecordsListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_credit_apply_list,
				container, false);

		ButterKnife.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = this.getActivity();
		mApps = new ArrayList<CreditLimitRecord>();

		// The adapter gets the same list instance that loadData later fills, so this must run
		// before onStart calls mApps.clear().
		mDataAdapter = new CreditLimitRecordListAdapter(mContext, mApps);
		mLinearLayoutManager = new LinearLayoutManager(mContext);
		mRecyclerView.setAdapter(mDataAdapter);
		mRecyclerView.setHasFixedSize(false);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// setup refresh listener which triggers new data loading
		mSwipeRefresh.setOnRefreshListener(this);
		mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		showLoading();
	}

	private void showLoading() {
		mLoading.setVisibility(View.VISIBLE);
		// The loading image's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable  animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
		animationDrawable.start();
	}

	private void hideLoading() {
		AnimationDrawable  animationDrawable =  (AnimationDrawable) mLoadingImage.getBackground();
		animationDrawable.stop();
		mSwipeRefresh.setRefreshing(false);
		mLoading.setVisibility(View.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();
		mSwipeRefresh.setVisibility(View.VISIBLE);
		mNoContent.setVisibility(View.GONE);
		mSwipeRefresh.setRefreshing(true);
		mLoading.setVisibility(View.VISIBLE);
		// Each start discards earlier pages and fetches page 1 from scratch, so returning to the
		// fragment reloads the list.
		mPage = 1;
		mApps.clear();
		mDataAdapter.notifyDataSetChanged();
		loadData();
	}

	public void loadData() {
		RequestParams params = new RequestParams();
		params.put("page", mPage);
		params.put("epage", 5);
		NormetoClient.INSTANCE.post("/?plugins&communicate=creditLineLog", params, new ResultHandler() {

			@Override
			public void onCompleted() {
				super.onCompleted();
				// Stops the loading animation and the refresh indicator, and hides the loading
				// view, once the handler reports completion.
				onLoadingDataFinished();
			}

			@Override
			public void onFulfill(JSONObject response) {
				super.onFulfill(response);
				List<CreditLimitRecord> apps = CreditLimitRecord.fromJsonArray(response);
				// An empty page is the end signal, and onNoData decides between the empty-state
				// view and a no-more-data message.
				if (apps.isEmpty()) {
					onNoData();
				} else {
					mApps.addAll(apps);
					mDataAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onSessionTimeout() {
				super.onSessionTimeout();
			}

			@Override
			public void onReject(String reason, Throwable e) {
				super.onReject(reason, e);
				resetPage();
			}

		});
	}

	private void onNoData() {
		// The empty-state view shows only when nothing is loaded and this was page 1. For example,
		// if page 3 comes back empty after two full pages, a toast appears and mPage falls back to
		// 2.
		if (mApps.isEmpty() && mPage == 1) {
			mSwipeRefresh.setVisibility(View.GONE);
			mNoContent.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(mContext, R.string.no_more_data, Toast.LENGTH_SHORT)
					.show();
		}		
		resetPage();
	}

	private void resetPage() {
		if (mPage != 1)
			mPage--;
	}

	private void onLoadingDataFinished() {
		Log.d(TAG, " on Loading finished. ");
		hideLoading();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh fetches the next page and appends it; it does not reload from page 1.
		mPage++;
		loadData();
	}

}

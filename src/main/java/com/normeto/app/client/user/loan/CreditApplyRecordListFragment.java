/*
 * Lists the user's credit limit applications, fetched page by page from the server into a
 * RecyclerView. onCreateView inflates and injects the views, onActivityCreated builds the list,
 * adapter and layout manager, and onStart resets to page 1 with an empty list before calling
 * loadData. loadData posts the page to the creditLineList endpoint. Its ResultHandler appends the
 * results to the list shared with the adapter, shows the empty notice or a toast when a page comes
 * back empty, and hides the loading views on completion. A swipe refresh requests the next page
 * rather than reloading the first.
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
import com.normeto.app.client.model.CreditLimitApp;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreditApplyRecordListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "CreditApplyRecordList";
    /**
     * Key under which newInstance stores the section number in the fragment arguments.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    @InjectView(R.id.data_list) RecyclerView mRecyclerView;
    @InjectView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @InjectView(R.id.no_content_noty) View mNoContent;
    @InjectView(R.id.loading) View mLoading;
    @InjectView(R.id.commom_loading) ImageView mLoadingImage;
    private CreditLimitAppListAdapter mDataAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The same list object the adapter shows, so the screen changes only by clearing or appending
     * here and then calling notifyDataSetChanged.
     */
    private ArrayList<CreditLimitApp> mApplyList;
    /**
     * 1-based number of the page most recently requested; onRefresh raises it before loading, and
     * resetPage lowers it when that page fails or comes back empty.
     */
    private int mPage = 1;
    private Context mContext;

    /**
     * The number goes into the arguments Bundle, not a constructor, because Android keeps that
     * Bundle when it recreates the fragment.
     */
    public static CreditApplyRecordListFragment newInstance(int sectionNumber) {
        CreditApplyRecordListFragment fragment = new CreditApplyRecordListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_apply_list, container, false);
        // A fragment binds against its inflated view rather than the activity, so the injected
        // fields are usable from here on.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the injected views exist; the list and adapter must be built
        // before onStart, which clears the list and notifies the adapter.
        mContext = getActivity();

        mApplyList = new ArrayList<CreditLimitApp>();
        mDataAdapter = new CreditLimitAppListAdapter(mContext, mApplyList);
        mLinearLayoutManager = new LinearLayoutManager(mContext);

        mRecyclerView.setAdapter(mDataAdapter);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        // The layout must give commom_loading an AnimationDrawable background, or this cast and
        // the one in hideLoading throw ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.start();
    }

    private void hideLoading() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.stop();
        // Also stops the swipe indicator, which both onStart and a pull gesture turn on.
        mSwipeRefresh.setRefreshing(false);
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, the list restarts from page 1, and any empty notice left
        // from an earlier load is replaced by the list.
        mNoContent.setVisibility(View.GONE);
        mSwipeRefresh.setVisibility(View.VISIBLE);
        mSwipeRefresh.setRefreshing(true);
        mLoading.setVisibility(View.VISIBLE);
        // Page and list are reset together so that an empty first response is recognised as page 1
        // in onNoData.
        mPage = 1;
        mApplyList.clear();
        mDataAdapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        showLoading();
        RequestParams params = new RequestParams();
        // Sent as form fields; mPage must already hold the wanted page before loadData is called.
        params.put("page", mPage);
        params.put("epage", 5);
        NormetoClient.INSTANCE.post("/?plugins&communicate=creditLineList", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                Log.d(TAG, "onCompleted");
                onLoadingDataFinished();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                // An empty page is treated as the end of the data and goes to onNoData instead of
                // touching the list.
                List<CreditLimitApp> items = CreditLimitApp.fromJsonArray(response);
                if (items.isEmpty()) {
                    onNoData();
                } else {
                    // Items are appended, not replaced, so successive pages build up in one list.
                    mApplyList.addAll(items);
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
                // Stepping back lets the next refresh ask for the same page again, e.g. a failed
                // page 3 leaves mPage at 2, so the next pull requests page 3 again.
                resetPage();
            }
        });
    }

    private void onNoData() {
        Log.d(TAG, " on No data");
        // Only an empty first page with nothing loaded shows the empty notice; an empty later page
        // just means there are no more records.
        if (mApplyList.isEmpty() && mPage == 1) {
            mNoContent.setVisibility(View.VISIBLE);
            mSwipeRefresh.setVisibility(View.GONE);
        } else {
            Toast.makeText(mContext, R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }
        resetPage();
    }

    private void resetPage() {
        // Page 1 is the floor, so a failed or empty first page stays at 1.
        if (mPage != 1) {
            mPage -= 1;
        }
    }

    private void onLoadingDataFinished() {
        Log.d(TAG, " on Loading finished. hiding");
        hideLoading();
    }

    @Override
    public void onRefresh() {
        // A pull loads the following page and appends it, e.g. with pages 1 and 2 shown, a pull
        // requests page 3; only onStart reloads from page 1.
        mPage += 1;
        loadData();
    }
}

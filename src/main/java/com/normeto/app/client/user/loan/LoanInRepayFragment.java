/*
 * Shows a paged list of loans in repayment, fetched from the server one page at a time.
 * onCreateView binds the views. onActivityCreated then wires the adapter and the listeners, and
 * onStart resets to page 1 and calls loadData. mPage and mListIsloading are the shared state.
 * Swipe and scroll-to-bottom both go through onRefresh, which moves to the next page only when no
 * request is running. An empty or rejected result steps mPage back through resetPage, so the same
 * page is requested again next time.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.model.LoanInRepay;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoanInRepayFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * 1. 当前页
     * 2. 滚多一页数据
     */
    private int mPage = 1;
    /**
     * Set in loadData and cleared in onLoadingDataFinished. While it is true, onRefresh and the
     * scroll listener start no new request, so pages load one at a time.
     */
    private boolean mListIsloading = false;

    private static final String TAG = "LoanInRepay";

    /**
     * Backing list handed to mDataAdapter. Pages are appended to it and onStart clears it, and
     * each change is followed by notifyDataSetChanged.
     */
    private ArrayList<LoanInRepay> mInvests;

    @InjectView(R.id.data_list)
    RecyclerView mRecyclerView;
    private LoanInRepayAdapter mDataAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @InjectView(R.id.no_content_noty)
    View mNoContent;
    @InjectView(R.id.nodata_text_msg)
    TextView mNoDataTexView;
    @InjectView(R.id.nodata_image_ico)
    ImageView mNoDataImageIco;


    @InjectView(R.id.loading_panel)
    View mLoading;
    @InjectView(R.id.commom_loading)
    ImageView mLoadingImage;

    private Context mContext;


    /**
     * Stores the given position under ARG_SECTION_NUMBER in the fragment's arguments before
     * returning the fragment.
     */
    public static LoanInRepayFragment newInstance(int sectionNumber) {
        LoanInRepayFragment fragment = new LoanInRepayFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public and empty because the framework recreates fragments through a no-argument
     * constructor; arguments are passed through newInstance instead.
     */
    public LoanInRepayFragment() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();

        mInvests = new ArrayList<LoanInRepay>();

        mDataAdapter = new LoanInRepayAdapter(mContext, mInvests);
        mLinearLayoutManager = new LinearLayoutManager(mContext);

        mRecyclerView.setAdapter(mDataAdapter);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 滚到最底部的时候,会触发一个滚动状态改变消息,这个回调
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int mVisibleItemCount = mLinearLayoutManager.getChildCount();
                int mTotalItemCount = mLinearLayoutManager.getItemCount();
                int mFirstItemIndex = mLinearLayoutManager.findFirstVisibleItemPosition();
                if (!mListIsloading && (mVisibleItemCount + mFirstItemIndex) >= mTotalItemCount) {
                    onRefresh();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The swipe gesture also calls onRefresh, which requests the next page rather than page 1.
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }


    /**
     * Assumes mLoadingImage's background is an AnimationDrawable; the cast throws otherwise.
     * hideLoading below relies on the same assumption.
     */
    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.start();
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.stop();
    }

    @Override
    public void onStart() {
        // Each start reloads from page 1. It also shows the swipe layout again, since onNoData may
        // have hidden it on an earlier visit.
        super.onStart();

        // 显示刷新中的图标
        mSwipeRefresh.setRefreshing(true);
        mLoading.setVisibility(View.VISIBLE);

        mPage = 1;
        mInvests.clear();
        mDataAdapter.notifyDataSetChanged();
        mNoContent.setVisibility(View.GONE);
        mSwipeRefresh.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Raises both loading flags before posting, so triggers that arrive during the request are
     * ignored. It sends the current mPage together with a fixed epage of 5.
     */
    public void loadData() {
        showLoading();
        mListIsloading = true;
        mDataAdapter.setLoading(true);

        RequestParams params = new RequestParams();
        params.put("page", mPage);
        params.put("epage", 5);

        NormetoClient.INSTANCE.post("/?plugins&communicate=borrowInRepay", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Clears the flags raised in loadData, which lets onRefresh run again.
                onLoadingDataFinished();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                resetPage();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                Log.d(TAG, "onFulfill " + response.toString());
                // An empty parsed list goes to onNoData; otherwise the items are appended after
                // those already shown.
                List<LoanInRepay> items = LoanInRepay.fromJsonArray(response);
                if (items.isEmpty()) {
                    onNoData();
                } else {
                    mInvests.addAll(items);
                    mDataAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }
        });
    }

    private void onNoData() {
        // Shows the empty panel only when nothing has loaded and page 1 came back empty; a later
        // empty page only shows a toast. For example, an empty page 3 shows the toast, and mPage
        // drops back to 2 so the next onRefresh asks for page 3 again.
        if (mInvests.size() == 0 && mPage == 1) {
            mNoContent.setVisibility(View.VISIBLE);
            mNoDataTexView.setText(R.string.my_borrow_no_data);
            mNoDataImageIco.setImageResource(R.drawable.nodata_repay);
            mSwipeRefresh.setVisibility(View.GONE);
        } else {
            Toast.makeText(mContext, R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }
        resetPage();
    }

    /**
     * Never lets mPage go below 1, so page 1 is requested again after a failure on the first page.
     */
    private void resetPage() {
        if (mPage != 1) {
            mPage--;
        }
    }

    /**
     * Reverses everything loadData and showLoading set up: it hides the panel, stops the spinner
     * and drops both loading flags.
     */
    protected void onLoadingDataFinished() {
        hideLoading();
        mSwipeRefresh.setRefreshing(false);
        mListIsloading = false;
        mDataAdapter.setLoading(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout, then binds the annotated fields; those fields stay null until this
        // point.
        View rootView = inflater.inflate(R.layout.fragment_invest_common_list, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onRefresh() {
        if (mListIsloading) {
            return;
        }
        mPage++;
        loadData();
    }
}

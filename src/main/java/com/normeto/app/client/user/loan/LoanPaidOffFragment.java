/*
 * Lists the user's paid-off loans, fetched five per page from the server and appended to a list
 * the adapter draws. Lifecycle order matters: onCreateView binds views, onActivityCreated creates
 * the list, adapter and listeners, and onStart clears everything and requests page 1. Reaching the
 * list's end or pulling down goes through onRefresh, which advances mPage and calls loadData
 * unless mListIsloading shows a request is still open. Empty or failed pages step mPage back so
 * that page can be requested again.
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

public class LoanPaidOffFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_SECTION_NUMBER = "section_number";

    private static final String TAG = "LoanPaidOff";

    @InjectView(R.id.data_list)
    RecyclerView mRecyclerView;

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
     * Given to the adapter at creation and only ever appended to or cleared here.
     */
    private ArrayList<LoanInRepay> mLoans;
    private LoanPaidOffAdapter mDataAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Page number of the most recent request, starting at 1.
     */
    private int mPage = 1;
    /**
     * Set for the whole life of a request; onLoadingDataFinished is the only path that clears it.
     */
    private boolean mListIsloading = false;

    /**
     * Builds the fragment with its section number in the arguments bundle, keeping the no-argument
     * constructor the framework needs for re-creation.
     */
    public static LoanPaidOffFragment newInstance(int sectionNumber) {
        LoanPaidOffFragment fragment = new LoanPaidOffFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are injected by now because onCreateView has already run.
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();

        mLoans = new ArrayList<>();
        mDataAdapter = new LoanPaidOffAdapter(mContext, mLoans);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setAdapter(mDataAdapter);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int mVisibleItemCount = mLinearLayoutManager.getChildCount();
                int mTotalItemCount = mLinearLayoutManager.getItemCount();
                int mFirstItemIndex = mLinearLayoutManager.findFirstVisibleItemPosition();
                // Next-page trigger: with 12 items, first visible index 9 and 3 children visible,
                // 9 + 3 = 12 reaches the total and onRefresh is called.
                if (!mListIsloading
                        && (mVisibleItemCount + mFirstItemIndex) >= mTotalItemCount) {
                    onRefresh();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The four colors cycle in the refresh spinner.
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        // Throws ClassCastException unless the loading image's background is an AnimationDrawable.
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
        super.onStart();
        // Every start resets to page 1 with an empty list, so returning to this screen reloads
        // from scratch.
        mSwipeRefresh.setRefreshing(true);
        mNoContent.setVisibility(View.GONE);
        mSwipeRefresh.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        mPage = 1;
        mLoans.clear();
        mDataAdapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invest_common_list, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    public void loadData() {
        showLoading();
        mListIsloading = true;
        // Lets the adapter show its footer indicator on the last row while the request is open.
        mDataAdapter.setLoading(true);
        RequestParams params = new RequestParams();
        int per_page = 5;
        params.put("page", mPage);
        params.put("epage", per_page);

        NormetoClient.INSTANCE.post("/?plugins&communicate=borrowRepayed", params, new ResultHandler() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                onLoadingDataFinished();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                // An empty result goes to onNoData; otherwise the new items are added after those
                // already shown.
                List<LoanInRepay> items = LoanInRepay.fromJsonArray(response);
                if (items.isEmpty()) {
                    onNoData();
                } else {
                    mLoans.addAll(items);
                    mDataAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String reason,Throwable e) {
                super.onReject(reason,e);
                // Rolls the page counter back so the failed page is asked for again.
                resetPage();
            }
        });
    }

    private void onNoData() {
        // The empty-state panel replaces the list only when the very first page is empty; an empty
        // later page means the end was reached and a toast says so.
        if (mLoans.size() == 0 && mPage == 1) {
            Log.d(TAG,"onNoData");
            mNoContent.setVisibility(View.VISIBLE);
            mNoDataTexView.setText(R.string.my_borrow_no_data);
            mNoDataImageIco.setImageResource(R.drawable.nodata_repay);
            mSwipeRefresh.setVisibility(View.GONE);
        } else {
            Toast.makeText(mContext, R.string.no_more_data, Toast.LENGTH_SHORT)
                    .show();
        }
        // E.g. mPage 4 with nothing returned goes back to 3, so another scroll asks for page 4
        // again.
        resetPage();
    }

    private void resetPage() {
        // Keeps the page at 1 or above.
        if (mPage != 1) {
            mPage--;
        }
    }

    @Override
    public void onRefresh() {
        // A swipe loads the next page rather than reloading page 1, once no page is loading.
        if (mListIsloading) {
            return;
        }
        mPage++;
        loadData();
    }

    /**
     * Runs from onCompleted: hides the spinner panel, ends the swipe animation, clears the busy
     * flag and removes the adapter's footer.
     */
    protected void onLoadingDataFinished() {
        hideLoading();
        mSwipeRefresh.setRefreshing(false);
        mListIsloading = false;
        mDataAdapter.setLoading(false);
    }
}

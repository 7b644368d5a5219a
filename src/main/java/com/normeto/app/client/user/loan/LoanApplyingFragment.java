/*
 * Shows a paged list of loan items fetched from the borrowInApply endpoint, five per request.
 * onCreateView inflates the layout and injects the views, and onActivityCreated builds the adapter
 * over the shared mLoans list and wires the scroll and swipe listeners. onStart resets to page 1
 * and calls loadData. Each response either appends items or shows the empty state, and onCompleted
 * clears the loading flags. mPage is raised before each follow-on request and stepped back when a
 * page comes back empty or fails, so it stays at the last page that returned data.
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
import com.normeto.app.client.model.LoanItem;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoanApplyingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "LoanApplying";
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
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
    /**
     * Taken from the activity in onActivityCreated; used for the adapter, layout manager and
     * toasts.
     */
    private Context mContext;
    private LoanApplyingAdapter mDataAdapter;
    /**
     * Shared with the adapter, so changes here must be followed by notifyDataSetChanged to show
     * up.
     */
    private List<LoanItem> mLoans;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * These three counts are refreshed only in the scroll listener and feed its end-of-list check.
     */
    private int mVisibleItemCount;
    private int mFirstItemIndex;
    private int mTotalItemCount;
    /**
     * One-based page number sent to the server; resetPage never lets it fall below 1.
     */
    private int mPage = 1;
    /**
     * True from loadData until onLoadingDataFinished; onRefresh and the scroll listener skip new
     * requests while it is set.
     */
    private boolean mListIsloading = false;

    /**
     * Stores the section number in the fragment arguments under ARG_SECTION_NUMBER.
     */
    public static LoanApplyingFragment newInstance(int sectionNumber) {
        LoanApplyingFragment fragment = new LoanApplyingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An empty public constructor lets the framework recreate the fragment, with newInstance's
     * arguments restored.
     */
    public LoanApplyingFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the injected views already exist when they are configured
        // here.
        super.onActivityCreated(savedInstanceState);
        this.mContext = getActivity();
        mLoans = new ArrayList<>();
        mDataAdapter = new LoanApplyingAdapter(mContext, mLoans);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setAdapter(mDataAdapter);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Loads the next page when scrolling stops with the last item in view. Example: 5 items,
        // first visible index 2 and 3 visible children give 2 + 3 = 5 >= 5, so onRefresh runs.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mVisibleItemCount = mLinearLayoutManager.getChildCount();
                mTotalItemCount = mLinearLayoutManager.getItemCount();
                mFirstItemIndex = mLinearLayoutManager.findFirstVisibleItemPosition();
                if (!mListIsloading && (mVisibleItemCount + mFirstItemIndex) >= mTotalItemCount) {
                    onRefresh();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A swipe also goes through onRefresh, which raises mPage and requests the next page
        // rather than reloading page 1.
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


    }

    /**
     * The loading image's background must be an AnimationDrawable, or the cast throws.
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

    /**
     * Each time the fragment starts, the list is emptied and reloaded from page 1, with the swipe
     * spinner shown until the request finishes.
     */
    @Override
    public void onStart() {
        super.onStart();
        mSwipeRefresh.setRefreshing(true);
        mLoading.setVisibility(View.VISIBLE);
        mPage = 1;
        mLoans.clear();
        mDataAdapter.notifyDataSetChanged();
        loadData();
    }

    public void loadData() {
        showLoading();
        mListIsloading = true;
        mDataAdapter.setLoading(true);
        RequestParams params = new RequestParams();
        // Five items per page; the scroll check relies on pages arriving in this order.
        params.put("page", mPage);
        params.put("epage", 5);
        params.put("status", "first");
        NormetoClient.INSTANCE.post("/?plugins&communicate=borrowInApply", params, new ResultHandler() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                onLoadingDataFinished();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                Log.d(TAG, "onSuccess:" + response.toString());
                List<LoanItem> items = LoanItem.fromJsonArray(response);
                if (items.isEmpty()) {
                    // An empty page means the end of the data. onNoData decides between the empty
                    // panel and a toast.
                    onNoData();
                } else {
                    // The first page replaces the list instead of appending, so items left over
                    // from a previous load are not shown twice.
                    if (mPage == 1) {
                        mLoans.clear();
                    }
                    mLoans.addAll(items);
                    // Undoes the empty state that an earlier empty first page may have shown.
                    mNoContent.setVisibility(View.GONE);
                    mSwipeRefresh.setVisibility(View.VISIBLE);
                    mDataAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                // Steps mPage back so the failed page is requested again on the next scroll or
                // swipe.
                resetPage();
            }
        });
    }

    /**
     * 加载不到更多的数据
     */
    private void onNoData() {
        // Only an empty first page with no items loaded shows the empty panel. A later empty page
        // keeps the list and shows a toast instead.
        if (mLoans.size() == 0 && mPage == 1) {
            Log.d(TAG, " on NoData");
            mNoContent.setVisibility(View.VISIBLE);
            mNoDataTexView.setText(R.string.my_borrow_no_data);
            mNoDataImageIco.setImageResource(R.drawable.nodata_repay);
            mSwipeRefresh.setVisibility(View.GONE);
        } else {
            Toast.makeText(mContext, R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }
        // Example: page 3 comes back empty, mPage returns to 2, and the next scroll asks for page
        // 3 again.
        resetPage();
    }

    private void resetPage() {
        if (mPage != 1) {
            mPage--;
        }
    }

    /**
     * Hides every loading indicator and clears the flag, so new loads can start.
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
        View rootView = inflater.inflate(R.layout.fragment_invest_common_list, container, false);
        // Fills the @InjectView fields from rootView; onActivityCreated depends on them being set.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Ignores the call while a request is running, so pages are not skipped by overlapping
        // requests.
        if (mListIsloading) {
            return;
        }
        mPage++;
        loadData();
    }
}

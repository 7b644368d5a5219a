/*
 * Shows the user's ongoing loans as a list that grows by five entries per server page, with both a
 * pull-down gesture and scrolling to the end asking for the next page. onCreateView binds the
 * views, onActivityCreated builds the list, adapter and listeners, and onStart empties the list
 * and loads page 1 each time the fragment starts. loadData sets mListIsloading, which blocks
 * further requests until onLoadingDataFinished clears it. A page that comes back empty or fails
 * moves mPage back one step so that page number is requested again.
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
import com.normeto.app.client.model.LoanOnGoing;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoanOnGoingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_SECTION_NUMBER = "section_number";

    private static final String TAG = "LoanOnGoing";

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
     * Handed to the adapter at creation; each page's items are appended here and the adapter is
     * then notified.
     */
    private ArrayList<LoanOnGoing> mLoans;
    private LoanOnGoingAdapter mDataAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * One-based number of the last page requested; raised before each further request and lowered
     * again when that page yields nothing.
     */
    private int mPage = 1;
    /**
     * True from the start of loadData until onLoadingDataFinished, so scroll and swipe events
     * cannot start a second request for the same page.
     */
    private boolean mListIsloading = false;

    /**
     * Passes the section number through the arguments bundle so the framework can re-create the
     * fragment with its no-argument constructor.
     */
    public static LoanOnGoingFragment newInstance(int sectionNumber) {
        LoanOnGoingFragment fragment = new LoanOnGoingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after onCreateView, so the injected views are set; mLoans and the adapter must exist
     * before onStart clears and reloads them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();

        mLoans = new ArrayList<>();
        mDataAdapter = new LoanOnGoingAdapter(mContext, mLoans);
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
                // Fires at the list's end when no load is running, e.g. 10 items, first visible
                // index 7 and 3 visible children give 7 + 3 = 10 >= 10.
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

        // Pulling down calls the same onRefresh as reaching the list's end.
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.start();
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.stop();
    }

    /**
     * Each start discards previously shown loans and reloads from page 1, hiding any empty-state
     * panel an earlier start left visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        mNoContent.setVisibility(View.GONE);
        mSwipeRefresh.setVisibility(View.VISIBLE);
        mSwipeRefresh.setRefreshing(true);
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
        mDataAdapter.setLoading(true);
        RequestParams params = new RequestParams();
        int per_page = 5;
        params.put("page", mPage);
        params.put("epage", per_page);

        NormetoClient.INSTANCE.post("/?plugins&communicate=borrowInTend", params, new ResultHandler() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The only place the busy flag and spinners are reset, so a request must reach
                // onCompleted before another page can be requested.
                onLoadingDataFinished();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                Log.d(TAG, "list ongoing  onSuccess:" + response.toString());
                List<LoanOnGoing> items = LoanOnGoing.fromJsonArray(response);
                // An empty page means either no loans at all or the end of the list; onNoData
                // tells these apart.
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
                // Steps mPage back so the next scroll or swipe asks for the page that failed.
                resetPage();
            }
        });
    }

    private void onNoData() {
        // Only an empty first load shows the empty-state panel; an empty later page just shows a
        // short no-more-data message.
        if (mLoans.size() == 0 && mPage == 1) {
            Log.d(TAG," on NoData");
            mNoContent.setVisibility(View.VISIBLE);
            mNoDataTexView.setText(R.string.my_borrow_no_data);
            mNoDataImageIco.setImageResource(R.drawable.nodata_repay);
            mSwipeRefresh.setVisibility(View.GONE);
        } else {
            Toast.makeText(mContext, R.string.no_more_data, Toast.LENGTH_SHORT)
                    .show();
        }
        // E.g. after page 3 comes back empty mPage returns to 2, so the next request is for page 3
        // again.
        resetPage();
    }

    private void resetPage() {
        // Never lowers below 1, so an empty or failed first page leaves mPage at 1.
        if (mPage != 1) {
            mPage--;
        }
    }

    @Override
    public void onRefresh() {
        // loadData sets mListIsloading, so a swipe while a page is loading sends nothing.
        if (mListIsloading) {
            return;
        }
        // Advances before loading; an empty or failed result undoes this through resetPage.
        mPage++;
        loadData();
    }

    protected void onLoadingDataFinished() {
        hideLoading();
        mSwipeRefresh.setRefreshing(false);
        mListIsloading = false;
        mDataAdapter.setLoading(false);
    }
}

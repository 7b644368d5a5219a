/*
 * Shows the user's loans awaiting repayment as a paged list that RepaymentAdapter renders from the
 * list field. Paging is driven by mPage. onStart restarts at page 1, and both pull-to-refresh and
 * scrolling to the end call onRefresh, which moves to the next page and calls loadData. The
 * request callback fills or replaces list, notifies the adapter, and switches between the list and
 * the empty placeholder. The scroll path sets mListIsloading to block repeat loads, and
 * onLoadingDataFinished clears it, with the spinner and the adapter's loading flag, once a request
 * completes.
 */
package com.normeto.app.client.user.Repayment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.adapter.RepaymentAdapter;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.RepaymentListBean;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 待还款列表
 */
public class RepaymentActivity extends BasicActivity implements ITitleBar.OnGoBackListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG="RepaymentActivity";

    @InjectView(R.id.repay_title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.no_content_noty)
    View mNoContent;

    @InjectView(R.id.data_list)
    RecyclerView mRecyclerView;

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    private List<RepaymentListBean> list = new ArrayList<RepaymentListBean>();

    private RepaymentAdapter adapter;

    /**
     * 1-based page number sent to the server; onNoData steps it back when a later page comes back
     * empty.
     */
    private int mPage = 1;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Keeps the scroll-to-end trigger from starting a second request while one it started is still
     * running; cleared in onLoadingDataFinished.
     */
    private boolean mListIsloading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment);
        initViews();
        initEvents();
    }

    protected void initViews() {
        ButterKnife.inject(this);
        adapter = new RepaymentAdapter(this, list);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int mVisibleItemCount = mLinearLayoutManager.getChildCount();
                int mTotalItemCount = mLinearLayoutManager.getItemCount();
                int mFirstItemIndex = mLinearLayoutManager.findFirstVisibleItemPosition();
                // Loads more once the last visible row reaches the end: with 10 items, first
                // visible index 6 and 4 rows on screen, 4 + 6 >= 10 fires unless a load is
                // running. This is checked on every scroll state change, not only when scrolling
                // stops.
                boolean loadMore = !mListIsloading && (mVisibleItemCount + mFirstItemIndex >= mTotalItemCount);
                if (loadMore) {
                    // Set before onRefresh so further state changes during the request do not
                    // start another one.
                    mListIsloading = true;
                    onRefresh();
                }
            }
        });
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the screen becomes visible it restarts from page 1 and empties the list, so
        // rows from the previous visit are not shown while the new data loads.
        mSwipeRefresh.setRefreshing(true);
        mPage = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void onNoData() {
        // An empty first page means there is nothing to repay, so the placeholder replaces the
        // list. An empty later page only means the end was reached.
        if (list.size() == 0 && mPage == 1) {
            mNoContent.setVisibility(View.VISIBLE);
            mSwipeRefresh.setVisibility(View.GONE);
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }
        // Steps the page back. If page 3 is empty, mPage returns to 2, so the next load-more asks
        // for page 3 again.
        resetPage();
    }

    private void resetPage() {
        // Page 1 is the floor and is never decremented.
        if (mPage != 1) {
            mPage--;
        }
    }

    /**
     * Reloads the list from page 1 (after a repayment).
     */
    public void refreshListData() {
        // Setting page 1 makes onFulfill clear the list before adding the fresh rows.
        mPage = 1;
        loadData();
    }

    protected void initEvents() {
        mTitleBar.setOnGoBackListener(this);
    }

    public void loadData() {
        showLoadingDialog(null);
        RequestParams params = new RequestParams();
        // Requests page mPage with epage fixed at 5.
        params.put("epage", 5);
        params.put("page", mPage);
        showLoadingDialog("请稍等...");
        adapter.setLoading(true);
        NormetoClient.INSTANCE.post("/?plugins&communicate=borrowInRepay", params, new ResultHandler() {
            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                dismissLoadingDialog();
                List<RepaymentListBean> repaymentList = RepaymentListBean.getBean(response);

                Log.d(TAG, "repaymentList size:" + repaymentList.size());
                // Page 1 replaces the contents; any later page is appended.
                if(mPage == 1){
                    list.clear();
                }
                if (repaymentList.size() <= 0) {
                    onNoData();
                } else {
                    list.addAll(repaymentList);
                    // Data arrived, so undo a placeholder shown after an earlier empty first page.
                    mNoContent.setVisibility(View.GONE);
                    mSwipeRefresh.setVisibility(View.VISIBLE);
                    Log.d(TAG, "list size:" + repaymentList.size());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
                dismissLoadingDialog();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                dismissLoadingDialog();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Only this callback stops the spinner and clears both loading flags; the others
                // just dismiss the dialog.
                onLoadingDataFinished();
            }
        });
    }

    @Override
    public void onGoBack() {
        finish();
    }

    protected void onLoadingDataFinished() {
        mSwipeRefresh.setRefreshing(false);
        mListIsloading = false;
        adapter.setLoading(false);
    }

    @Override
    public void onRefresh() {
        // Advances to the next page rather than reloading the first, so a pull-to-refresh also
        // appends the following page.
        mPage++;
        loadData();
    }
}

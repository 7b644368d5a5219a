/*
 * Shows the user's deposit history as a paged RecyclerView, with summary totals above it. onCreate
 * binds the views, builds the list, starts the loading animation and requests page 1. Later pages
 * come from onRefresh, which both pull-to-refresh and reaching the list end call. Each response's
 * records are appended to mRecords, the list shared with DepositRecordListAdapter. An empty
 * response or a rejection steps mPage back so that page is asked for again. mListIsloading is set
 * in loadData and cleared in onCompleted, so only one request runs at a time.
 */
package com.normeto.app.client.user.deposit;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.model.DepositRecord;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositRecordActivity extends Activity implements ITitleBar.OnGoBackListener,
        SwipeRefreshLayout.OnRefreshListener {

    static final String TAG = "DepositRecordAVT";

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.data_list)
    RecyclerView mRecyclerView;

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @InjectView(R.id.no_content_noty)
    View mNoContent;

    @InjectView(R.id.statics)
    View mStatics;

    private DepositRecordListAdapter mDataAdapter;

    private LinearLayoutManager mLinearLayoutManager;

    private boolean mListIsloading = false;
    private int mTotalItemCount;
    private int mVisibleItemCount;
    private int mFirstItemIndex;

    /**
     * Same list instance the adapter reads; it is only ever appended to, never replaced.
     */
    private ArrayList<DepositRecord> mRecords;

    /**
     * Number of the last page requested. It starts at 1 because the first loadData call from
     * onCreate does not pass through onRefresh, which increments first.
     */
    private int mPage = 1;

    @InjectView(R.id.loading_panel)
    View mLoading;

    @InjectView(R.id.amount)
    TextView mAmount;

    @InjectView(R.id.actual)
    TextView mAcutal;

    @InjectView(R.id.fee)
    TextView mFee;

    private ImageView mLoadingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_record);
        ButterKnife.inject(this);
        initViews();
        // Must run after initViews, because mLoadingImage is looked up there; called earlier it
        // would dereference null.
        showLoading();
        loadData();
    }

    private void initViews() {

        mTitleBar.setOnGoBackListener(this);
        mRecords = new ArrayList<DepositRecord>();
        mDataAdapter = new DepositRecordListAdapter(this, mRecords);

        mLinearLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setAdapter(mDataAdapter);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Paging is checked only when the scroll state changes, not on every onScrolled call.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                mVisibleItemCount = mLinearLayoutManager.getChildCount();
                mTotalItemCount = mLinearLayoutManager.getItemCount();
                mFirstItemIndex = mLinearLayoutManager.findFirstVisibleItemPosition();

                Log.d(TAG, "onScrolled mTotalItemCount = " + mTotalItemCount + ", mVisibleItemCount="
                        + mVisibleItemCount + ",mFirstItemIndex=" + mFirstItemIndex);
                // Example: with 10 items loaded, first visible index 4 and 6 rows on screen, 4 + 6
                // >= 10 requests the next page. The flag check stops a second request while one is
                // pending.
                if (!mListIsloading && (mVisibleItemCount + mFirstItemIndex) >= mTotalItemCount) {
                    Log.d(TAG, "last item.");
                    DepositRecordActivity.this.onRefresh();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A swipe also goes through onRefresh, so it loads the next page and appends to the list
        // rather than reloading page 1.
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mLoadingImage = (ImageView) findViewById(R.id.commom_loading);
    }


    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        // Assumes the loading image's background is an AnimationDrawable; any other drawable makes
        // this cast throw.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.start();
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);

        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.stop();
    }

    public void loadData() {
        // Set here so scroll, swipe refresh and the first load all block overlapping requests.
        mListIsloading = true;
        Log.d(TAG, "loadData page=" + mPage);
        RequestParams params = new RequestParams();
        params.put("page", mPage);
        params.put("epage", 10);
        NormetoClient.INSTANCE.get("/?plugins&communicate=getRechargeList", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                onLoadingDataFinished();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                // Records are parsed before the summary, so a summary parse failure does not stop
                // the list from updating.
                List<DepositRecord> items = DepositRecord.fromJsonArray(response);


                // The totals are rewritten on every successful response. A missing key is caught
                // here and leaves the previous text showing.
                try {
                    JSONObject data = response.getJSONObject("resultData");
                    String amount = data.getString("account");
                    String actual = data.getString("account_balance");
                    String fee = data.getString("account_fee");

                    mAmount.setText(amount);
                    mAcutal.setText(actual);
                    mFee.setText(fee);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (items.isEmpty()) {
                    DepositRecordActivity.this.onNoData();
                } else {
                    showData(items);
                }

            }

            @Override
            public void onReject(String reason, Throwable e) {
                // Steps mPage back so the next onRefresh asks for the same page again.
                super.onReject(reason, e);
                resetPage();
            }


        });
    }


    /**
     * Appends the new items rather than replacing the list, then redraws the whole list; it also
     * brings the list back if the empty state hid it.
     */
    private void showData(List<DepositRecord> items) {
        mNoContent.setVisibility(View.GONE);
        mRecords.addAll(items);
        mDataAdapter.notifyDataSetChanged();
        mSwipeRefresh.setVisibility(View.VISIBLE);
    }

    private void onNoData() {
        Log.d(TAG, " on no data");
        // The empty-state panel appears only when nothing has been loaded and page 1 came back
        // empty. An empty later page only shows a toast.
        if (mRecords.size() == 0 && mPage == 1) {
            Log.d(TAG, " show no content");
            mNoContent.setVisibility(View.VISIBLE);
            mSwipeRefresh.setVisibility(View.GONE);
            mStatics.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }
        // Undoes the increment from onRefresh, so scrolling to the end again retries the same
        // page.
        resetPage();
    }

    private void resetPage() {
        // Never drops below 0, so after a failed first page the next load asks for page 1 again.
        if (mPage > 0) {
            mPage--;
        }
    }

    /**
     * Runs for every completed request, so the full-screen loader and the swipe spinner are both
     * cleared even on later pages.
     */
    private void onLoadingDataFinished() {
        mListIsloading = false;
        hideLoading();
        mSwipeRefresh.setRefreshing(false);
    }


    @Override
    public void onGoBack() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Swipe and scroll can both fire while a request is pending; returning here keeps mPage
        // from being advanced twice.
        if (mListIsloading) {
            return;
        }
        mPage++;
        loadData();
    }
}

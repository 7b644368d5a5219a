/*
 * Shows a paged list of completed, received investments from the server, where each
 * pull-to-refresh loads the next page and adds it below. onCreateView inflates and injects the
 * views, and onActivityCreated attaches an adapter over mInvests. onStart resets to page 1, clears
 * the list and calls loadData. loadData posts the current page and handles the reply inline,
 * appending the items or calling onNoData. mPage is the shared counter: onRefresh increments it
 * first, and resetPage decrements it after a failed or empty reply, so the next pull repeats that
 * page.
 */
package com.normeto.app.client.user.invest;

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
import com.normeto.app.client.model.InvestReceived;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InvestReceivedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "InvestReceived";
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

    @InjectView(R.id.nodata_image_ico)
    ImageView nodataImageIco;

    @InjectView(R.id.loading_panel)
    View mLoading;

    @InjectView(R.id.commom_loading)
    ImageView mLoadingImage;

    /**
     * Given to the adapter when it is created. onStart clears it and each non-empty reply appends
     * to it, and both are followed by notifyDataSetChanged.
     */
    private ArrayList<InvestReceived> mInvests;
    private InvestReceivedAdapter mDataAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * The 1-based page number for the next request. resetPage leaves it unchanged at 1.
     */
    private int mPage = 1;

    private Context mContext;

    /**
     * Puts sectionNumber into the arguments bundle under ARG_SECTION_NUMBER.
     */
    public static InvestReceivedFragment newInstance(int sectionNumber) {
        InvestReceivedFragment fragment = new InvestReceivedFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework calls this after onCreateView, so the injected views exist. The adapter
     * created here is what onStart and loadData rely on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();

        mPage = 1;
        mInvests = new ArrayList<>();
        mDataAdapter = new InvestReceivedAdapter(mContext, mInvests);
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
        // Requires the loading image's background to be an AnimationDrawable for the cast to
        // succeed.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.start();
    }
    private void hideLoading(){
        mLoading.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.stop();
    }


    @Override
    public void onStart() {
        super.onStart();


        // Each start begins again from page 1 with an empty list, so coming back to the fragment
        // reloads the rows instead of duplicating them.
        mSwipeRefresh.setRefreshing(true);
        mLoading.setVisibility(View.VISIBLE);
        mPage = 1;
        mInvests.clear();
        mDataAdapter.notifyDataSetChanged();
        loadData();
    }

    public void loadData() {

        showLoading();

        RequestParams params = new RequestParams();
        // The page value is read at call time, so after a pull it is already one higher.
        params.put("page", mPage);
        params.put("epage", 5);
        NormetoClient.INSTANCE.post("/?plugins&communicate=investorCompleted", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Hides the loading panel and ends the swipe indicator after the request finishes.
                onLoadingDataFinished();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                Log.d(TAG, "listFavLoan onSuccess:" + response.toString());
                List<InvestReceived> items = InvestReceived.fromJsonArray(response);

                // An empty reply goes to onNoData. Otherwise the empty view is hidden and the
                // swipe layout is made visible again, since onNoData may have hidden it earlier.
                if (items.isEmpty()) {
                    onNoData();
                } else {
                    mNoContent.setVisibility(View.GONE);
                    mSwipeRefresh.setVisibility(View.VISIBLE);
                    mInvests.addAll(items);
                    mDataAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                // Reverses the increment from onRefresh. For example, if page 4 fails, mPage
                // returns to 3 and the next pull asks for page 4 again.
                resetPage();
            }
        });
    }

    /**
     * Shows either the full empty state or a toast, then moves mPage back. For example, an empty
     * page 2 with rows already listed shows the toast and leaves mPage at 1, so the next pull
     * retries page 2.
     */
    private void onNoData() {
        // Only an empty first page shows the empty view. The swipe layout is then hidden, so there
        // is no pull gesture until a later load returns items.
        if (mInvests.size() == 0 && mPage == 1) {
            mNoContent.setVisibility(View.VISIBLE);
            nodataImageIco.setImageResource(R.drawable.nodata_myinvestment);
            mSwipeRefresh.setVisibility(View.GONE);
        } else {

            Toast.makeText(mContext, R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }
        resetPage();
    }

    private void resetPage() {
        // Keeps an empty or failed first page from dropping mPage to 0.
        if (mPage != 1) {
            mPage--;
        }
    }

    /**
     * 数据加载结束
     */
    protected void onLoadingDataFinished() {
        hideLoading();
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_invest_common_list, container, false);
        // Injection has to happen here, because onActivityCreated and onStart use the injected
        // fields straight after.
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onRefresh() {
        // A pull asks for the next page rather than refreshing the current rows, and the results
        // are appended.
        mPage++;
        loadData();
    }
}

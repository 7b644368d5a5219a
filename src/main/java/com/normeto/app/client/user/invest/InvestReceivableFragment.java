/*
 * Shows a paged list of receivable investments loaded from the server, where a pull-to-refresh
 * fetches the next page and appends it. onCreateView inflates and injects the views.
 * onActivityCreated attaches an adapter over mInvests, and onStart resets to page 1, empties the
 * list and calls loadData. loadData posts the page number. Its reply goes to showData, which
 * either appends the items or hands over to onNoData. mPage is the shared state: onRefresh
 * increments it before loading, and resetPage steps it back after a failed or empty reply, so the
 * next pull asks for that page again.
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
import com.normeto.app.client.model.InvestReceivable;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InvestReceivableFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "InvestReceivable";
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
     * Handed to the adapter on creation. showData appends to it and onStart clears it, and each
     * change is followed by notifyDataSetChanged.
     */
    private ArrayList<InvestReceivable> mInvests;
    private InvestReceivableAdapter mDataAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * The 1-based page sent with each request. onRefresh raises it, and resetPage lowers it unless
     * it is already 1.
     */
    private int mPage = 1;

    private Context mContext;

    /**
     * Stores sectionNumber in the arguments bundle under ARG_SECTION_NUMBER before the fragment is
     * attached.
     */
    public static InvestReceivableFragment newInstance(int sectionNumber) {
        InvestReceivableFragment fragment = new InvestReceivableFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after onCreateView, so the injected views are already set. It must run before onStart,
     * which clears mInvests and uses mDataAdapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();

        mPage = 1;
        mInvests = new ArrayList<>();
        mDataAdapter = new InvestReceivableAdapter(mContext, mInvests);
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
        // The cast requires the loading image's background to be an AnimationDrawable, or a
        // ClassCastException is thrown.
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


        // Every start reloads from page 1 with an empty list. Returning to the fragment therefore
        // replaces the rows instead of appending a second copy.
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
        // Sends mPage as it stands when the call is made. After a pull, that is the already
        // incremented value.
        params.put("page", mPage);
        params.put("epage", 5);
        NormetoClient.INSTANCE.post("/?plugins&communicate=recover_tender", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Stops both the loading panel and the swipe indicator once the request is over.
                onLoadingDataFinished();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                Log.d(TAG, "list receivable invest onSuccess:" + response.toString());
                List<InvestReceivable> items = InvestReceivable.fromJsonArray(response);

                showData(items);
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                // A failed request undoes the increment from onRefresh. For example, if page 2
                // fails, mPage returns to 1 and the next pull requests page 2 again.
                resetPage();
            }
        });
    }

    public void showData(List<InvestReceivable> items) {
        // An empty reply is handled by onNoData. Otherwise the empty view is hidden and the swipe
        // layout is shown again in case onNoData had hidden it.
        if (items.isEmpty()) {
            onNoData();
        } else {
            mNoContent.setVisibility(View.GONE);
            mSwipeRefresh.setVisibility(View.VISIBLE);
            mInvests.addAll(items);
            mDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks between the full empty state and a short toast, then steps mPage back. For example, an
     * empty page 3 shows the toast and sets mPage to 2, so the next pull asks for page 3 again.
     */
    private void onNoData() {
        // The full empty view only appears when page 1 returns nothing. Hiding the swipe layout
        // also removes the pull gesture until a later load returns items.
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
        // The guard keeps an empty or failed first page from leaving mPage at 0.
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
        // Injection must happen here, before onActivityCreated and onStart use the fields.
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onRefresh() {
        // A pull requests the following page rather than reloading, and its items are appended
        // below the existing rows.
        mPage++;
        loadData();
    }
}

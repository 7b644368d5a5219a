/*
 * Shows a paged list of one of two kinds of user points, chosen by a flag in the arguments, plus a
 * total for that kind. Once the activity exists, the fragment builds an adapter over its own list,
 * shows the loading view and requests both the total and page 1. Each pull-to-refresh advances the
 * page counter and loads the next page, inserting its items at the top of the shared list; empty
 * or rejected responses step the counter back. The mAttached flag, set on attach and cleared on
 * detach, keeps response handlers from touching views once the fragment has left its activity.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.normeto.app.client.model.UserPoint;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PointsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "commonList";

    private static final String ARG_SECTION_NUMBER = "section_number";

    private static final String ARG_SHOW_VERIFIED = "verified";

    private PointsListAdapter mDataAdapter;
    /**
     * Backing list shared with the adapter. loadData inserts into it and then notifies the
     * adapter.
     */
    private ArrayList<UserPoint> mApps;
    private LinearLayoutManager mLinearLayoutManager;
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
    @InjectView(R.id.total_label)
    TextView mTotalLabel;


    /**
     * Overwritten from the arguments in onActivityCreated, where a missing entry yields false.
     */
    private boolean mShowVerified = true;

    /**
     * One-based page of the last request. onRefresh raises it before loading, and resetPage lowers
     * it when that load brings nothing.
     */
    private int mPage = 1;
    boolean mAttached = false;
    private Context mContext;

    /**
     * Stores the section number and the kind in the arguments so they survive recreation; only the
     * kind is read back here.
     */
    public static PointsListFragment newInstance(int sectionNumber, boolean verified) {
        PointsListFragment fragment = new PointsListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putBoolean(ARG_SHOW_VERIFIED, verified);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_points_list, container, false);
        // Injection must happen here, before onActivityCreated, which uses the injected views.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mApps = new ArrayList<>();
        mDataAdapter = new PointsListAdapter(mContext, mApps);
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
        mShowVerified = getArguments().getBoolean(ARG_SHOW_VERIFIED, false);
        // The loading view is shown before the two requests go out. Completion of the page request
        // hides it again.
        showLoading();
        loadTotalPoint();
        loadFirstPage();
    }

    private void loadTotalPoint() {
        String url = mShowVerified ?
                "/?plugins&communicate=integral&qt=credit_integral_sum" :
                "/?plugins&communicate=integral&qt=material_integral_sum";
        NormetoClient.INSTANCE.post(url, null, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                if (mAttached) {
                    try {
                        // Each kind reads a different key of resultData. A missing object or key
                        // throws, which is only printed and leaves the label unchanged.
                        JSONObject object = response.getJSONObject("resultData");
                        String total;
                        if (mShowVerified) {
                            total = object.getString("approve_credit");
                        } else {
                            total = object.getString("att_credit");
                        }
                        int i = mShowVerified ? R.string.verified_points_total : R.string.material_points_total;
                        mTotalLabel.setText(getString(i, total));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
            }
        });
    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        // The loading image's background must be an AnimationDrawable, or this cast fails.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.start();
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.stop();
    }


    private void loadFirstPage() {
        // The first load, with the refresh spinner and loading view shown until onLoadingDataFinished.
        mSwipeRefresh.setRefreshing(true);
        mLoading.setVisibility(View.VISIBLE);
        loadData();
    }

    public void loadData() {
        RequestParams params = new RequestParams();
        // Requests ten items per page, with pages numbered from 1.
        params.put("page", mPage);
        params.put("epage", 10);
        String url = mShowVerified ?
                "/?plugins&communicate=integral&qt=credit_integral" :
                "/?plugins&communicate=integral&qt=material_integral";
        NormetoClient.INSTANCE.post(url, params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // The loading view shown by showLoading and loadFirstPage is hidden here, on
                // completion, not in onFulfill.
                onLoadingDataFinished();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                if (mAttached) {
                    List<UserPoint> items = UserPoint.fromJsonArray(response);
                    if (items.isEmpty()) {
                        onNoData();
                    } else {
                        String str = getResources().getString(R.string.index_num_units_str);
                        for (UserPoint point : items) {
                            try {
                                // Each point value is rewritten through a format resource. A value
                                // the format rejects is left as it was.
                                point.points = String.format(str, point.points);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // New pages go to the front, so after a refresh the most recently loaded
                        // page sits at the top of the list.
                        mApps.addAll(0, items);
                        mDataAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                // A rejected request gives its page number back, so the next refresh asks for the
                // same page again.
                resetPage();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAttached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAttached = false;
    }

    private void onNoData() {
        // Only an empty list on page 1 swaps the list for the no-content view; otherwise a toast
        // says there is no more data. Either way, with mPage at 3 the counter drops to 2, so the
        // next refresh requests page 3 again.
        if (mApps.size() == 0 && mPage == 1) {
            mNoContent.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            Toast.makeText(mContext, R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }
        resetPage();
    }

    private void resetPage() {
        // The counter never drops below 1.
        if (mPage != 1) {
            mPage--;
        }
    }


    protected void onLoadingDataFinished() {
        hideLoading();
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches the following page rather than reloading page 1.
        mPage++;
        loadData();
    }


}

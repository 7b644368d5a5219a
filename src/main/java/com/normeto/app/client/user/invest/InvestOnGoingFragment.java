/*
 * Shows the user's ongoing investments as a list filled page by page from a POST request. Views
 * are bound in onCreateView, the adapter and list are set up in onActivityCreated, and each
 * onStart clears the list and loads page 1. A pull-to-refresh gesture asks for the next page and
 * appends it. mPage is shared between the loading, refresh and error paths: it moves forward
 * before a request and moves back when the response is empty or rejected.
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
import com.normeto.app.client.model.InvestOnGoing;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InvestOnGoingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
  private static final String TAG = "InvestOnGoing";

  /**
   * The fragment argument representing the section number for a fragment.
   */
  private static final String ARG_SECTION_NUMBER = "section_number";

  @InjectView(R.id.data_list) RecyclerView mRecyclerView;
  @InjectView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
  @InjectView(R.id.no_content_noty) View mNoContent;
  @InjectView(R.id.nodata_image_ico) ImageView nodataImageIco;

  @InjectView(R.id.loading_panel) View mLoading;
  @InjectView(R.id.commom_loading) ImageView mLoadingImage;

  private Context mContext;
  /**
   * One-based number of the page most recently requested.
   */
  private int mPage = 1;
  /**
   * The same list is handed to the adapter, so every change here is followed by
   * notifyDataSetChanged.
   */
  private ArrayList<InvestOnGoing> mInvests;
  private InvestOnGoingAdapter mDataAdapter;
  private LinearLayoutManager mLinearLayoutManager;

  /**
   * Returns a new instance of this fragment for the given section number.
   */
  public static InvestOnGoingFragment newInstance(int sectionNumber) {
    InvestOnGoingFragment fragment = new InvestOnGoingFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_SECTION_NUMBER, sectionNumber);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Kept for the adapter, layout manager and toasts once the activity exists.
    mContext = getActivity();

    mPage = 1;
    mInvests = new ArrayList<InvestOnGoing>();
    mDataAdapter = new InvestOnGoingAdapter(mContext, mInvests);
    mLinearLayoutManager = new LinearLayoutManager(mContext);
    mRecyclerView.setAdapter(mDataAdapter);
    mRecyclerView.setHasFixedSize(false);
    mRecyclerView.setLayoutManager(mLinearLayoutManager);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());

    mSwipeRefresh.setOnRefreshListener(this);
    mSwipeRefresh.setColorSchemeResources(
        android.R.color.holo_blue_bright,
        android.R.color.holo_green_light,
        android.R.color.holo_orange_light,
        android.R.color.holo_red_light);
  }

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

  @Override public void onStart() {
    super.onStart();
    // Each start reloads from scratch: page back to 1, old rows cleared and the adapter told
    // before the request goes out, so stale rows do not stay on screen.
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
    // epage asks for five items per page.
    params.put("page", mPage);
    params.put("epage", 5);
    NormetoClient.INSTANCE.post("/?plugins&communicate=investorBorrow", params, new ResultHandler() {
      // Hides the loading panel and stops the pull-to-refresh spinner.
      @Override public void onCompleted() {
        super.onCompleted();
        onLoadingDataFinished();
      }

      @Override public void onFulfill(JSONObject response) {
        super.onFulfill(response);
        Log.d(TAG, "list ongoing  onSuccess:" + response.toString());
        List<InvestOnGoing> investOnGoings = InvestOnGoing.fromJsonArray(response);
        if (investOnGoings.isEmpty()) {
          onNoData();
        } else {
          mNoContent.setVisibility(View.GONE);
          mSwipeRefresh.setVisibility(View.VISIBLE);
          // New rows are appended, so pages accumulate below the ones already shown.
          mInvests.addAll(investOnGoings);
          mDataAdapter.notifyDataSetChanged();
        }
      }

      @Override public void onSessionTimeout() {
        super.onSessionTimeout();
      }

      // Rolls the page back so the next refresh asks for the same page again.
      @Override public void onReject(String reason, Throwable exception) {
        super.onReject(reason, exception);
        resetPage();
      }
    });
  }

  private void onNoData() {
    // An empty first page with nothing shown switches to the empty-state view; otherwise it is the
    // end of the list. Example: with page 2 already loaded, a refresh requests page 3; if that
    // comes back empty, a toast appears and mPage returns to 2.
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
    // Never goes below 1, so a failed first page stays on page 1.
    if (mPage != 1) {
      --mPage;
    }
  }

  protected void onLoadingDataFinished() {
    hideLoading();
    mSwipeRefresh.setRefreshing(false);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_invest_common_list, container, false);
    // Binding here, before onActivityCreated and onStart, lets those methods use the injected
    // views.
    ButterKnife.inject(this, rootView);
    return rootView;
  }

  /**
   * Refresh loads the next page rather than reloading; after onStart loads page 1, the first swipe
   * requests page 2.
   */
  @Override public void onRefresh() {
    ++mPage;
    loadData();
  }
}

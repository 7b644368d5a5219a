/*
 * Shows the user's payback plan as a list filled page by page from a POST request, PER_PAGE items
 * at a time. onCreate binds the views, sets up the adapter and requests page 1. Each
 * pull-to-refresh raises mPage and appends the next page. Empty or rejected responses move mPage
 * back through resetPage, and the back action in the title bar closes the activity.
 */
package com.normeto.app.client.user.invest;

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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.model.PaybackPlan;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InvestPaybackPlanActivity extends Activity implements ITitleBar.OnGoBackListener, SwipeRefreshLayout.OnRefreshListener {

  public static final String TAG = "PayPlan";

  /**
   * Sent as epage, the number of plans per page.
   */
  private static final int PER_PAGE = 5;
  /**
   * Number of the page most recently requested, starting at 1.
   */
  private int mPage = 1;

  @InjectView(R.id.title_bar) ITitleBar mTitleBar;
  @InjectView(R.id.data_list) RecyclerView mRecyclerView;
  @InjectView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
  @InjectView(R.id.no_content_noty) View mNoContent;
  @InjectView(R.id.loading) View mLoading;
  @InjectView(R.id.commom_loading) ImageView mLoadingImage;

  /**
   * The same list is handed to the adapter, so every change here is followed by
   * notifyDataSetChanged.
   */
  private ArrayList<PaybackPlan> mPlans;
  private PaybackPlanListAdapter mDataAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invest_payback_plan);
    ButterKnife.inject(this);
    mTitleBar.setOnGoBackListener(this);

    mPlans = new ArrayList<>();
    mDataAdapter = new PaybackPlanListAdapter(this, mPlans);
    mRecyclerView.setAdapter(mDataAdapter);
    mRecyclerView.setHasFixedSize(false);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());

    mSwipeRefresh.setOnRefreshListener(this);
    mSwipeRefresh.setColorSchemeResources(
        android.R.color.holo_blue_bright,
        android.R.color.holo_green_light,
        android.R.color.holo_orange_light,
        android.R.color.holo_red_light);

    // The first request is page 1. The loading panel starts right after the request is sent, and
    // onLoadingDataFinished hides it when the handler completes.
    loadData();
    showLoading();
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

  private void loadData() {
    RequestParams params = new RequestParams();
    params.put("page", mPage);
    params.put("epage", PER_PAGE);
    NormetoClient.INSTANCE.post("/?plugins&communicate=recover_list", params, new ResultHandler() {
      @Override public void onCompleted() {
        super.onCompleted();
        onLoadingDataFinished();
      }

      @Override public void onFulfill(JSONObject response) {
        super.onFulfill(response);
        Log.d(TAG, "listPaybackPlan onSuccess:" + response.toString());
        List<PaybackPlan> list = PaybackPlan.fromJsonArray(response);
        if (list.isEmpty()) {
          onNoData();
        } else {
          showData(list);
        }
      }

      @Override public void onReject(String reason, Throwable exception) {
        super.onReject(reason, exception);
        resetPage();
      }
    });
  }

  /**
   * Appends, so pages accumulate.
   */
  private void showData(List<PaybackPlan> list) {
    mNoContent.setVisibility(View.GONE);
    mSwipeRefresh.setVisibility(View.VISIBLE);
    mPlans.addAll(list);
    mDataAdapter.notifyDataSetChanged();
  }

  private void onNoData() {
    // An empty first page with no rows switches to the empty state and also hides the title bar's
    // right menu. Otherwise the end of the list has been reached, and a toast says so.
    if (mPlans.size() == 0 && mPage == 1) {
      mNoContent.setVisibility(View.VISIBLE);
      mTitleBar.setRightMenuVisibility(false);
      mSwipeRefresh.setVisibility(View.GONE);
    } else {
      Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
    }
    resetPage();
  }

  private void resetPage() {
    // Keeps the page at 0 or above; a failed or empty request on page 1 returns to 0, so the next
    // load asks for page 1 again.
    if (mPage > 0) {
      --mPage;
    }
  }

  /**
   * Stops both the loading panel and the pull-to-refresh spinner.
   */
  private void onLoadingDataFinished() {
    hideLoading();
    mSwipeRefresh.setRefreshing(false);
  }

  /**
   * Requests the next page. Example: after page 2 loads, a swipe asks for page 3; if it is empty,
   * mPage drops back to 2, so the next swipe asks for page 3 again.
   */
  @Override public void onRefresh() {
    ++mPage;
    loadData();
  }

  /**
   * Closes the activity when the title bar's back action fires.
   */
  @Override public void onGoBack() {
    finish();
  }
}

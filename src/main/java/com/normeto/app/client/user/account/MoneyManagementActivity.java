/*
 * Shows the user's account totals and a paged list of money records, with buttons that open the
 * deposit, withdraw and bank card screens and a panel of type filters. onCreate binds views,
 * connects the list to an adapter over mRecords and starts the first page load. onResume fetches
 * the totals again each time the screen comes to the front. Pull-to-refresh asks for the next page
 * and appends it, while choosing a filter clears the list and restarts from page 1. The click
 * handlers and the request callbacks share mPage, mTypeParamStr, mTypeChanged and mRecords, and
 * together these decide whether a response replaces, extends or empties the list.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.model.MoneyRecord;
import com.normeto.app.client.user.deposit.DepositActivity;
import com.normeto.app.client.user.mention.MentionActivity;
import com.normeto.app.client.user.mention.MentionAddCardActivity;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoneyManagementActivity extends Activity implements 
              ITitleBar.OnGoBackListener, SwipeRefreshLayout.OnRefreshListener {
  private static final String TAG = "MoneyManagementActivity";
  private static final String PARAM_FEE = 
                "tender_recover_fee_service','borrow_fee_tiqian','borrow_repay_fee_tiqian','borrow_fee_credit','borrow_fee_success','cash_fee','recharge_fee";
  
    @InjectView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @InjectView(R.id.data_list) RecyclerView mList;
    @InjectView(R.id.loading_panel) View mLoading;
    @InjectView(R.id.commom_loading) ImageView mLoadingImage;
    @InjectView(R.id.no_content_noty) View mNoContent;
  
    @InjectView(R.id.title_bar) ITitleBar mTitleBar;
    @InjectView(R.id.total_withdraw) TextView mTotalWithdraw;
    @InjectView(R.id.total_deposit) TextView mTotalDeposit;
    @InjectView(R.id.total_balance) TextView mTotalBalance;
    @InjectView(R.id.list_type_btns) View mListTypes;
    @InjectView(R.id.list_type_all) Button mListAllBtn;
    @InjectView(R.id.category_selector) Button mListTypeBtn;
  
    /**
     * Built over mRecords, the same list object that onNoData reads and the filter handler clears.
     */
    private MoneyRecordListAdapter mDataAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ArrayList<MoneyRecord> mRecords;
    /**
     * One-based page to request next. onRefresh moves it forward, and resetPage steps it back when
     * a request fails or returns nothing.
     */
    private int mPage = 1;
    /**
     * Server type value for the active filter. Null means all records and leaves the type
     * parameter out of the request.
     */
    private String mTypeParamStr = null;
    /**
     * Index 0 is the closed-panel arrow and index 1 the open one, as loaded in onCreate and used
     * by toggleListTypes.
     */
    private Drawable[] listOpenCloseDrawable = new Drawable[2];
    /**
     * Set once a filter is chosen and cleared when the first page of records for it arrives. Until
     * then every load resets to page 1 and replaces the list instead of appending.
     */
    private boolean mTypeChanged;
  
   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_money_management);
      // The arrow drawables are loaded before injection because they need only resources, not
      // views.
      listOpenCloseDrawable[0] = getResources().getDrawable(
                                 R.drawable.list_close);
      listOpenCloseDrawable[1] = getResources().getDrawable(
                                 R.drawable.list_open);
      // Every bound field is null until this call, so nothing above may touch them and everything
      // below relies on it.
      ButterKnife.inject(this);
      mTitleBar.setOnGoBackListener(this);
      // Starts with the all button selected, matching the null filter in mTypeParamStr.
      mListAllBtn.setSelected(true);
      mRecords = new ArrayList<MoneyRecord>();
      mDataAdapter = new MoneyRecordListAdapter(this, mRecords);
      mLinearLayoutManager = new LinearLayoutManager(this);
      mList.setAdapter(mDataAdapter);
      mList.setHasFixedSize(false);
      mList.setLayoutManager(mLinearLayoutManager);
      mList.setItemAnimator(new DefaultItemAnimator());
      mSwipeRefresh.setOnRefreshListener(this);
      mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, 
                    android.R.color.holo_green_light, 
                    android.R.color.holo_orange_light, 
                    android.R.color.holo_red_light);
      showLoading();
      loadRecords();
    }
      
    /**
     * Requires the commom_loading view's background to be an AnimationDrawable; any other
     * background makes the cast throw.
     */
    private void showLoading() {
      mLoading.setVisibility(View.VISIBLE);
      AnimationDrawable animationDrawable = 
                        (AnimationDrawable)mLoadingImage.getBackground();
      animationDrawable.start();
    }
     
    /**
     * Stops the same AnimationDrawable that showLoading started before hiding the panel, so the
     * animation does not keep running while the panel is hidden.
     */
    private void hideLoading() {
      AnimationDrawable animationDrawable = 
                        (AnimationDrawable)mLoadingImage.getBackground();
      animationDrawable.stop();
      mLoading.setVisibility(View.GONE);
    }
    
    /**
     * Runs after onCreate and again each time the screen returns to the front, so the totals are
     * fetched again after coming back from the deposit, withdraw or bank card screens.
     */
    @Override protected void onResume() {
      super.onResume();
      loadStatics();
    }
  
    /**
     * Posts one request for 10 records of page mPage under the active filter. The response either
     * appends records, replaces them after a filter change, or steps the page back.
     */
    private void loadRecords() {
      RequestParams params = new RequestParams();
      // After a filter change the page restarts at 1, until the first page for it arrives.
      if (mTypeChanged) {
        mPage = 1;
      }
      params.put("page", mPage); // set current page
      params.put("epage", 10); //set data count per page
      if (mTypeParamStr != null) {
        params.put("type", mTypeParamStr);
      }
      NormetoClient.INSTANCE.post("/?plugins&communicate=fund&qt=fund_record_detail", 
                                  params, new ResultHandler() {
          // Hides the spinner and stops the pull-to-refresh indicator once the request ends.
          @Override public void onCompleted() {
            super.onCompleted();
            onLoadingDataFinished();
          }
  
          @Override public void onFulfill(JSONObject response) {
            super.onFulfill(response); 
            List<MoneyRecord> addAll = 
              MoneyRecord.fromJsonArray(response);
            // An empty page goes to onNoData, which also undoes the page step.
            if (addAll.isEmpty()) {
              Log.d(TAG, "onFulfill isEmpty");
              onNoData();
            } else {
              // This is the first page for a new filter, so it drops whatever is in the list and
              // clears the flag so that later pages append.
              if (mTypeChanged) {
                Log.d(TAG, "onFulfill mTypeChanged");
                mRecords.clear();
                mTypeChanged = false;
              }
              Log.d(TAG, "onFulfill addAll="+addAll.size());
              showData(addAll);
            }
          }
  
          @Override public void onSessionTimeout() {
            super.onSessionTimeout();
          }
  
          // A failed request gives the page back, so the next pull asks for the same page again.
          @Override public void onReject(String reason, Throwable e) {
            super.onReject(reason, e);
            resetPage();
          }
        });
    }
  
    private void showData(List<MoneyRecord> addAll) {
      mNoContent.setVisibility(View.GONE);
      mList.setVisibility(View.VISIBLE);
      mDataAdapter.addAll(addAll);
    }
  
    /**
     * Tells an empty result apart from the end of the list. With no records and page 1, the empty
     * notice replaces the list; otherwise a toast says there is no more. In both cases the page
     * steps back. For example, with page 2 on screen a pull asks for page 3, nothing returns,
     * mPage goes back to 2, and the next pull asks for 3 again.
     */
    private void onNoData() {
      if (mRecords.isEmpty() && mPage == 1) {
        //No data at all, display no content notification
        mNoContent.setVisibility(View.VISIBLE);
        mList.setVisibility(View.GONE);
      } else {
        Toast.makeText(this, R.string.no_more_data,
                       Toast.LENGTH_SHORT).show();
      }
      resetPage();
    }
  
    /**
     * Never goes below zero. After an empty or failed page 1 it reaches 0, and the next onRefresh
     * brings it back to 1.
     */
    private void resetPage() {
      if (mPage > 0) {
        mPage--;  //Fall back to the previous page.
      }
    }
  
    protected void onLoadingDataFinished() {
      hideLoading();
      mSwipeRefresh.setRefreshing(false);
    }
  
    /**
     * Pull-to-refresh loads the next page and appends it rather than reloading from the start.
     */
    @Override public void onRefresh() {
      mPage++;
      loadRecords();
    }
  
    @OnClick(R.id.navbar_back) public void goback(View view) {
      finish();
    }
  
    @OnClick(R.id.user_action_deposit) public void deposit(View view) {
      Intent intent = new Intent(this,
      DepositActivity.class); startActivity(intent);
    }
  
    @OnClick(R.id.user_action_withdraw) public void onWithDrawClicked(View view) {
      Intent it = new Intent(this, MentionActivity.class);
      startActivity(it);
    }
  
    @OnClick(R.id.user_action_bankcard) public void onBankCardClicked(View view) {
      Intent it = new Intent(this, MentionAddCardActivity.class);
      startActivity(it);
    }
  
    /**
     * Shows or hides the filter panel and swaps the selector's right-hand arrow to match.
     */
    @OnClick(R.id.category_selector) public void toggleListTypes(View view) {
      if (mListTypes.getVisibility() == View.GONE) {
        mListTypes.setVisibility(View.VISIBLE);
        mListTypeBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    listOpenCloseDrawable[1], null); 
      } else {
        mListTypes.setVisibility(View.GONE);
        mListTypeBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, 
                     listOpenCloseDrawable[0], null);
      }
    }
  
    /**
     * Fetches the three totals from resultData, and a value that comes back empty shows as 0.00.
     * JSONObject.getString throws when a key is missing, and getJSONObject throws when resultData
     * is missing. The catch then skips the remaining fields. For example, a missing
     * account_balance leaves the balance set but the deposit and withdraw totals unchanged.
     */
    private void loadStatics() {
      NormetoClient.INSTANCE.get("/?plugins&communicate=fund&qt=fund_record", null, 
                                 new ResultHandler() {
          @Override public void onCompleted() {
            super.onCompleted();
          }
  
          @Override public void onFulfill(JSONObject response) {
            super.onFulfill(response);
            try {
              JSONObject data = response.getJSONObject("resultData");
              String money = data.getString("balance");
              if (money == null || money.isEmpty()) {
                money = "0.00";
              }
              mTotalBalance.setText(money);
              // account_balance fills the deposit total, and credited_all below fills the withdraw
              // total.
              money = data.getString("account_balance");
              if (money == null || money.isEmpty()) {
                money = "0.00";
              }
              mTotalDeposit.setText(money);
              money = data.getString("credited_all");
              if (money == null || money.isEmpty()) {
                money = "0.00";
              }
              mTotalWithdraw.setText(money);
            } catch(Exception e) {
              e.printStackTrace();
            }
          }
  
          @Override public void onSessionTimeout() {
            super.onSessionTimeout();
          }
  
          @Override public void onReject(String reason, Throwable e) {
            super.onReject(reason, e);
          }
        });
    }
  
    @Override public void onGoBack() {
      finish();
    }
  
    /**
     * Applies the filter of the tapped button and reloads from page 1. Each type_ id sets its
     * server type value and selector label. list_type_all falls through to default, which clears
     * the filter and keeps the default label.
     */
    @OnClick({R.id.type_deposit, R.id.type_withdraw, R.id.type_invest, 
              R.id.type_loan, R.id.type_interest, R.id.type_fee, R.id.list_type_all}) 
             public void onTypeBtnClick(View view) {
      int id = view.getId();
      String text = "分    类";
      switch(id) {
        case R.id.type_deposit:
          mTypeParamStr = "recharge";
          text = "充    值";
          break;
        case R.id.type_withdraw:
          mTypeParamStr = "cash_success";
          text = "提    现";
          break;
        case R.id.type_invest:
          mTypeParamStr = "tender_success";
          text = "投    资";
          break;
        case R.id.type_loan:
          mTypeParamStr = "borrow_success";
          text = "借    款";
          break;
        case R.id.type_interest:
          mTypeParamStr = "tender_recover_yes";
          text = "本    息";
          break;
        case R.id.type_fee:
          mTypeParamStr = "allfee";
          text = "费    用";
          break;
        default:
          mTypeParamStr = null;
          break;
      }
      // The selector and the all button swap selected state and text colour, so exactly one of
      // them looks active.
      if (mTypeParamStr == null) {
        mListTypeBtn.setSelected(false);
        mListTypeBtn.setTextColor(Color.rgb(20, 182, 255));
        mListAllBtn.setSelected(true);
        mListAllBtn.setTextColor(Color.WHITE);
      } else {
        mListTypeBtn.setSelected(true);
        mListTypeBtn.setTextColor(Color.WHITE);
        mListAllBtn.setSelected(false);
        mListAllBtn.setTextColor(Color.rgb(20, 182, 255));
      }
      mListTypeBtn.setText(text);
      mListTypes.setVisibility(View.GONE);
      // The flag makes loadRecords reset mPage to 1 and makes the first non-empty response replace
      // the list. Tapping the current filter again reloads in the same way.
      mTypeChanged = true;
      // Clearing and notifying first empties the screen at once, before the new page arrives.
      mRecords.clear();
      mDataAdapter.notifyDataSetChanged();
      showLoading();
      loadRecords();
    }
}

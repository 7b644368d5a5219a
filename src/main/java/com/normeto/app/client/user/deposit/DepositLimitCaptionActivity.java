/*
 * Shows each bank's single and daily deposit limits in a RecyclerView. onCreate sets up an empty
 * list handed to the adapter, then shows the loading dialog and posts to the limit list endpoint.
 * The response refills that same list in place and calls notifyDataSetChanged, and the dialog is
 * dismissed in onCompleted.
 */
package com.normeto.app.client.user.deposit;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.BankDepositLimit;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositLimitCaptionActivity extends BasicActivity implements ITitleBar.OnGoBackListener {
    private final static String TAG = "DepositLimitCaption";
    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;
    
    private ArrayList<BankDepositLimit> mDataList;
    private RecyclerView mLimitList;
    private DepositLimitListAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_limit_caption);
        ButterKnife.inject(this);
        mTitleBar.setOnGoBackListener(this);
        // The list view is found directly rather than through injection, so it is set only after
        // setContentView here.
        mLimitList = (RecyclerView) findViewById(R.id.deposit_limit_caption_list);
        mDataList = new ArrayList<BankDepositLimit>();
        String[] bankNames = getResources().getStringArray(R.array.banknames);
        String[] remittanceBankNames = getResources().getStringArray(R.array.banklimits);
        
        mAdapter = new DepositLimitListAdapter(mDataList);
        mLimitList.setAdapter(mAdapter);
        // Lets RecyclerView skip re-measuring itself when item contents change.
        mLimitList.setHasFixedSize(true);
        mLimitList.setLayoutManager(new LinearLayoutManager(this));
        mLimitList.setItemAnimator(new DefaultItemAnimator());
        
        showLoadingDialog(null);
        // Posted with no parameters.
        NormetoClient.INSTANCE.post(
                "/?plugins&communicate=rechargeLimitList",
                null,
                new ResultHandler() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }
                    
                    @Override
                    public void onFulfill(JSONObject response) {
                        super.onFulfill(response);
                        // Cleared before parsing. If an element fails, the entries added before it
                        // stay and notifyDataSetChanged is skipped; for example, when the second
                        // of three elements lacks "limit_day", only the first is added and the
                        // adapter is not told.
                        mDataList.clear();
                        JSONArray array = null;
                        try {
                            array = response.getJSONArray("resultData");
                            if (null != array) {
                                for (int i = 0; i < array.length(); i++) {
                                    
                                    // The response parameter is reused for each element, so after
                                    // the loop it no longer refers to the whole reply.
                                    response = array.getJSONObject(i);
                                    BankDepositLimit bankDepositLimit = new BankDepositLimit();
                                    // Each element must carry name, limit_one and limit_day as
                                    // strings, stored as text without conversion.
                                    bankDepositLimit.bank = response.getString("name");
                                    bankDepositLimit.limitOnce = response.getString("limit_one");
                                    bankDepositLimit.limitDay = response.getString("limit_day");
                                    mDataList.add(bankDepositLimit);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    
    @Override
    public void onGoBack() {
        finish();
    }
    
}

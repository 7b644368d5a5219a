/*
 * Shows the investment records of one loan in a list: init sends one request for the "borrow_nid"
 * argument through NormetoClient.sendTenderRecord. On success the parsed TenderRecordBean list
 * replaces the adapter, and two summary labels are filled from TenderActivity.tenderDetailBean.
 * onCreateView builds the views once and returns the same root on later calls.
 */
package com.normeto.app.client.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.adapter.TenderRecordAdapter;
import com.normeto.app.client.maintabactivity.BaseFragment;
import com.normeto.app.client.model.TenderBasicInfo;
import com.normeto.app.client.model.TenderRecordBean;
import com.normeto.app.net.NormetoClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TenderRecordFragment extends BaseFragment {
	private TenderRecordAdapter mIndexListAdapter;
	private ListView listview;
	private String  TAG = "TenderRecordFragment";
	/**
	 * Starts empty so the list has an adapter before data arrives; a successful response replaces
	 * the list rather than adding to it.
	 */
	private List<TenderRecordBean> list 	= new ArrayList<TenderRecordBean>();
	private Context context;
	private TextView Tender_recoder_before,Tender_record_sum;

	public TenderRecordFragment() {
		
	}
	/**
	 * This constructor sets context, which the adapters receive. The no-arg constructor leaves it
	 * null until onAttach fills it from the host activity.
	 */
	public TenderRecordFragment(Context context) {
		super(context);
		this.context 	= context;
	}
	/**
	 * Fills context only when the no-arg constructor left it null, so the adapters get the host
	 * activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (context == null) {
			context 	= activity;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built only on the first call; later calls detach the existing root from
		// its old parent before returning it.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_tender_record, container, false);
			initViews();
			initEvents();
			init();
		} else {
			ViewGroup vg = (ViewGroup) mView.getParent();
			if (vg != null) {
				vg.removeView(mView);
			}
		}
		return mView;
	}
	protected void initViews() {
		// Bound to the empty list here, so the list view is usable before the request completes.
		mIndexListAdapter 	= new TenderRecordAdapter(context,list);
		listview 			= (ListView) mView.findViewById(R.id.tender_record_list);
		listview.setAdapter(mIndexListAdapter);
		Tender_recoder_before 	=   (TextView) mView.findViewById(R.id.Tender_sum_before);
		Tender_record_sum 		=   (TextView) mView.findViewById(R.id.Tender_record_sum);
	}
	protected void initEvents() {
	}

	/**
	 * Reads "borrow_nid" from the arguments and sends the request straight away.
	 */
	protected void init() {
		Bundle bundle = this.getArguments();//得到从Activity传来的数据
		String borrow_nid = bundle.getString("borrow_nid");
		sentHttp(borrow_nid);
	}

	public void sentHttp(String borrow_nid){
		RequestParams params = new RequestParams();
		// Requests only page 1 with 10 entries.
		params.put("epage", 10);
		params.put("page", 1);
		params.put("borrow_nid", borrow_nid);
		NormetoClient.INSTANCE.sendTenderRecord(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					// A response without "resultMsg" throws JSONException here and skips all
					// updates, even though the message itself is unused.
					response.getString("resultMsg");
					int resultCode 				= response.getInt("resultCode");
					if (resultCode == 1) {
						Log.d(TAG, "resultCode"+resultCode);
						// Each success builds a new adapter around the new list instead of
						// changing the old one.
						list = TenderRecordBean.getList(response);
						mIndexListAdapter 				= new TenderRecordAdapter(context,list);
						listview.setAdapter(mIndexListAdapter);
						// the detail bean may not be loaded yet
						try {
							// tenderDetailBean is a static field filled by another screen. Any
							// exception here, including a null, leaves both labels unchanged.
							// The list holds one page, so the invested total is the loan's amount
							// less what can still be invested.
							TenderBasicInfo info = TenderActivity.tenderDetailBean.tenderBasicInfo;
							// For example, a borrowAccount of 10000 and a userMoney of 2500 give
							// 7500 invested and 2500 still available.
							BigDecimal sum = new BigDecimal(info.borrowAccount).subtract(new BigDecimal(info.userMoney));
							Tender_recoder_before.setText("已投资:¥"+sum+"元, "+"还可投资");
							Tender_record_sum.setText("¥"+info.userMoney);
						} catch (Exception e) {
						}
					} else {
						Toast.makeText(getActivity(), "获取数据失败，发生网络错误。", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}

			// A failure with a string body shows the same network-error toast as a result code
			// other than 1.
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				Toast.makeText(getActivity(), "获取数据失败，发生网络错误。", Toast.LENGTH_SHORT).show();
			}
		});
	}
}

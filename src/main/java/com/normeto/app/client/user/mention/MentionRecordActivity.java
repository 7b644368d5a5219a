/*
 * Lists the user's cash records together with three totals. onCreate injects the views and
 * attaches an adapter that shares the list field, then fetches the records once. An empty response
 * shows the no-data view; otherwise the records are appended to the shared list and the totals are
 * read from resultData.
 */
package com.normeto.app.client.user.mention;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.adapter.MentionRecordAdapter;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.MentionRecord;
import com.normeto.app.client.model.MentionRecordBean;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MentionRecordActivity extends BasicActivity implements
		ITitleBar.OnGoBackListener {
	public static final String TAG = "MentionRecordActivity";

	@InjectView(R.id.mention_record_title_bar)
	ITitleBar mTitleBar;
	@InjectView(R.id.mention_record_list)
	ListView listview;
	@InjectView(R.id.cash_fee)
	TextView cashFee;
	@InjectView(R.id.cash_to_pay_account)
	TextView cash_to_pay_account;
	@InjectView(R.id.cash_success)
	TextView cash_success;
	@InjectView(R.id.no_content_noty)
	View noDataView;
	@InjectView(R.id.data_content)
	View dataContentView;

	private MentionRecordAdapter adapter;
	private List<MentionRecordBean> list = new ArrayList<MentionRecordBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mention_record);

		initViews();
		initEvents();
		init();
	}

	protected void initViews() {
		ButterKnife.inject(this);
		// The adapter holds the same list instance, so appending to list and calling
		// notifyDataSetChanged is enough to refresh the rows.
		adapter = new MentionRecordAdapter(this, list);
		listview.setDivider(null);
		listview.setAdapter(adapter);
	}

	protected void initEvents() {
		mTitleBar.setOnGoBackListener(this);
	}

	protected void init() {
		getRecord();
	}

	/**
	 * Requests page 1 with epage set to 100, in a single call; nothing requests further pages.
	 */
	public void getRecord() {

		RequestParams params = new RequestParams();
		params.put("page", 1);
		params.put("epage", 100);
		NormetoClient.INSTANCE.get("/?plugins&communicate=getCashList", params,
				new ResultHandler() {
					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						MentionRecord bean = MentionRecord.getBean(response);
						// An empty record list hides the data container and shows the no-data
						// view.
						if (bean.list.isEmpty()) {
							noDataView.setVisibility(View.VISIBLE);
							dataContentView.setVisibility(View.GONE);
						} else {
							noDataView.setVisibility(View.GONE);
							dataContentView.setVisibility(View.VISIBLE);
							dealData(bean);

							// If any of the three keys is missing, a JSONException is thrown and
							// caught, and labels already set keep their text.
							try {
								JSONObject json = response
										.getJSONObject("resultData");
								cash_success.setText(json.getString("all"));
								cash_to_pay_account.setText(json
										.getString("credited_all"));
								cashFee.setText(json.getString("fee_all"));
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
					public void onReject(String reason,
							Throwable e) {
						super.onReject(reason, e);
					}
				});
	}

	/**
	 * Appends without clearing first, so the rows accumulate if this runs more than once; init
	 * calls getRecord only once.
	 */
	public void dealData(MentionRecord bean) {
		list.addAll(bean.list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onGoBack() {
		this.finish();
	}
}

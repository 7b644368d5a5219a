/*
 * Estimates returns for a loan and lets the user place a tender on it. The loan terms (rate,
 * period text, repayment style, title, loan id and a full-tender flag) arrive as Intent extras
 * read in init. The estimate button runs onClick, which validates the amount and calls setHttp;
 * the server reply is rendered by successDeal into the list and totals. The bottom button runs
 * attemptMakeTender, which must pass the login and real-name checks in Rengzheng before opening
 * AmountInputDialog, and onActivityResult forwards the returned total to makeTender.
 */
package com.normeto.app.client.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.adapter.TenderEaringAdapter;
import com.normeto.app.client.main.LoginActivity;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.CalCuLateBean;
import com.normeto.app.client.model.CalCuLateListBean;
import com.normeto.app.client.user.account.AuthNameActivity;
import com.normeto.app.myview.BaseDialog;
import com.normeto.app.myview.HVListView;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财预估收益计算器界面
 * 
 */
public class TenderEaringActivity extends BasicActivity implements
		ITitleBar.OnGoBackListener, View.OnClickListener {
	public static final String TAG = "TenderEaringActivity";

	@InjectView(R.id.tender_cal_date)
	TextView tDate;// 借款期限txt
	@InjectView(R.id.tender_cal_rate)
	TextView tRate;// 借款利率txt
	@InjectView(R.id.tender_cal_edit)
	EditText eEdit;// 投标金额
	@InjectView(R.id.tender_cal_button)
	Button bButton;// 预估收益button
	@InjectView(R.id.tender_cal_list)
	HVListView listview;
	@InjectView(R.id.tender_cal_repay)
	TextView tRepay;// 每月偿还额
	@InjectView(R.id.tender_cal_sum)
	TextView tSum;// 还款本息额
	@InjectView(R.id.Tender_cal_result)
	LinearLayout lResult;
	@InjectView(R.id.tender_earing_header)
	ITitleBar mTitleBar;
	@InjectView(R.id.tender_bottom_middle)
	Button mButton;

	
	private String rate;
	private String date;
	private String style;
	private String borrow_nid;
	private boolean isFullTender;
	private TenderEaringAdapter adapter;
	private List<CalCuLateListBean> list = new ArrayList<CalCuLateListBean>();
	
	private String  valueable;
	private static final int REQ_INPUT_AMOUNT = 0x09;
	private String tTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tenderearing);

		// Order matters: injection fills the view fields that initEvents and init dereference.
		initViews();
		initEvents();
		init();
	}

	protected void initViews() {
		ButterKnife.inject(this);
	}

	protected void initEvents() {
		bButton.setOnClickListener(this);
		mTitleBar.setOnGoBackListener(this);
	}

	protected void init() {
		listview.mListHead = (LinearLayout) findViewById(R.id.head);

		adapter = new TenderEaringAdapter(TenderEaringActivity.this, list,
				listview);
		listview.setAdapter(adapter);

		rate = getIntent().getStringExtra("rate");
		date = getIntent().getStringExtra("date");
		style = getIntent().getStringExtra("style");
		
		// A full loan relabels and disables only the tender button; the estimate button stays
		// usable.
		isFullTender = getIntent().getBooleanExtra("isFullTender", false);
			if (isFullTender) {
				mButton.setText("已满标");
				mButton.setEnabled(false);
			} 
		
		tTitle = getIntent().getStringExtra("title");
		valueable = getIntent().getStringExtra("valueable");
		borrow_nid = getIntent().getStringExtra("borrow_nid");

		tDate.setText(date);
		// The rate string is passed as the resource's format argument, so it is shown exactly as
		// received rather than parsed.
		tRate.setText(getResources().getString(R.string.string_persent, rate));

	}

	@Override
	public void onClick(View v) {
		String eText = eEdit.getText().toString();
		// Empty input, non-numeric input and values at or below zero each stop here with a toast.
		// Only a positive number shows the loading dialog and sends the request, so the dialog is
		// never left open by a rejected input.
		if (eText.length() <= 0) {
			Toast.makeText(TenderEaringActivity.this, "请输入投标金额",
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				float number = Float.parseFloat(eText);
				if (number <= 0) {
					Toast.makeText(TenderEaringActivity.this, "投标金额不能少于等于0！",
							Toast.LENGTH_SHORT).show();
				} else {
					showLoadingDialog("请等待...");
					setHttp(number);
				}
			} catch (NumberFormatException e) {
				Toast.makeText(this, "投标金额必须为数字", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void setHttp(float account) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("apr", Float.parseFloat(rate));
		// The period defaults to 1 when the date text is null, has no digits, or its first match
		// cannot be read as an int. The pattern takes the first run of digits, dots and
		// backslashes: "12个月" gives 12, while "1.5" fails parseInt, is caught, and leaves 1.
		int date1 = 1;
		try {
			String regEx = "[0-9\\\\.]+";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(this.date);
			if (m.find()) {
				String num = m.group();
				date1 = Integer.parseInt(num);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("period", date1);
		params.put("bstyle", style);

		NormetoClient.INSTANCE.sendTenderCalc(params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.d(TAG, "预估收益" + response);
						// The loading dialog opened in onClick is dismissed first, so it closes
						// even when the JSON below cannot be read.
						dismissLoadingDialog();
						try {
							// A reply missing resultMsg, resultCode or, on success, resultData
							// throws JSONException, which is caught with no message, leaving the
							// screen as it was.
							response.getString("resultMsg");
							int resultCode = response.getInt("resultCode");
							// Only resultCode 1 counts as success; any other code shows the same
							// network-error toast as a transport failure.
							if (resultCode == 1) {
								Log.d(TAG, "resultCode" + resultCode);
								JSONObject jsonObject = response
										.getJSONObject("resultData");
								successDeal(jsonObject);
							} else {
								Toast.makeText(TenderEaringActivity.this,
										"获取数据失败，发生网络错误。", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						dismissLoadingDialog();
						Toast.makeText(TenderEaringActivity.this,
								"获取数据失败，发生网络错误。", Toast.LENGTH_SHORT).show();
					}
				});

	}

	public void successDeal(JSONObject response) {
		lResult.setVisibility(View.VISIBLE);
		// The new estimate replaces the previous rows in the shared list, and a fresh adapter is
		// set instead of notifying the old one, which also replaces the adapter built in init.
		CalCuLateBean cbean = CalCuLateBean.getBean(response);
		list.clear();
		list.addAll(cbean.list);
		adapter = new TenderEaringAdapter(TenderEaringActivity.this, list,
				listview);
		listview.setAdapter(adapter);
		tRepay.setText("每个月将偿还:" + cbean.repay_month + "元");
		tSum.setText("还款本息总额:" + cbean.account_total + "元");
	}

	@Override
	public void onGoBack() {
		finish();
	}
	
	@OnClick(R.id.tender_bottom_middle)
	public void attemptMakeTender() {
		// Rengzheng returns true when the user cannot tender yet, after it has already shown a
		// prompt. Passing -1 makes its login path use startActivity, so no result for this request
		// comes back to onActivityResult.
		if (!Rengzheng(-1)) {
			Intent intent = new Intent(this, AmountInputDialog.class);
			intent.putExtra("title", tTitle);
			intent.putExtra("valueable", valueable);
			startActivityForResult(intent, REQ_INPUT_AMOUNT);

		}
	}
	
	/**
	 * 投标
	 * @param total  投标额
	 */
	public void makeTender(String total) {
		RequestParams params = new RequestParams();
		params.put("borrow_nid", borrow_nid);
		// The amount is sent as the string returned by the amount dialog, without further parsing
		// here.
		params.put("money", total);// 投标金额
		NormetoClient.INSTANCE.sendTenderADD(params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						
						// The loading dialog was shown by onActivityResult before this request.
						// resultCode is read but not used to branch; if it is missing, getInt
						// throws before resultMsg is read, so the toast shows an empty string.
						loadingDialog.dismiss();
						String resultMsg = "";
						try {
							response.getInt("resultCode");
							resultMsg = response.getString("resultMsg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Toast.makeText(TenderEaringActivity.this, resultMsg, Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						loadingDialog.dismiss();
						Log.e(TAG, "responseString=" + responseString);
						Toast.makeText(TenderEaringActivity.this, "network error",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_INPUT_AMOUNT:
			// A null data Intent sends nothing. The activity resultCode is not checked, so any
			// returned Intent starts a tender with its "total" extra.
			if (data != null) {
				String total = data.getStringExtra("total");
				loadingDialog.show();
				makeTender(total);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * true 不能投标
	 */
	public boolean Rengzheng(final int requestCode) {
		// islogin stays true on both blocking branches and becomes false only when the user is
		// logged in and the account has approveInfo set.
		boolean islogin = true;
		if (!NormetoClient.INSTANCE.isLogged) {// 判断是否登陆
			BaseDialog dialog;
			dialog = BaseDialog.getDialog(TenderEaringActivity.this, "提示",
					"您还没有登录，请先登录！", "再看看", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, "登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(
									TenderEaringActivity.this,
									LoginActivity.class);
							// Only positive request codes expect a result from LoginActivity; the
							// -1 used by attemptMakeTender takes the startActivity branch.
							if (requestCode > 0)
								startActivityForResult(intent, requestCode);
							else
								startActivity(intent);
						}
					});
			dialog.show();
		}

		else if (!NormetoClient.INSTANCE.account.approveInfo) {// 判断是否实名认证
			BaseDialog dialog;

			dialog = BaseDialog.getDialog(TenderEaringActivity.this, "提示",
					"您还没有进行实名认证！\n请进行实名认证！", "再看看", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, "认证", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(
									TenderEaringActivity.this,
									AuthNameActivity.class);
							// The real-name path always uses startActivity, whatever requestCode
							// was passed, so completing verification never reports back to this
							// screen.
							startActivity(intent);
						}
					});
			dialog.show();
		} else {
			islogin = false;
		}
		return islogin;
	}


}

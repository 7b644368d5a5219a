/*
 * Screen for applying for VIP status with a pay password and a chosen customer-service staff
 * member. onCreate starts loading the staff list into the spinner, and each selection stores that
 * member's value in mStaffVar. onResume fills in the balance and price labels and fetches the
 * current application status. onSubmit posts the staff value and the pay password. It closes the
 * screen on success, clears the password on rejection, and opens SafetySettingsActivity for error
 * code 15.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.model.CSStaff;
import com.normeto.app.client.user.deposit.DepositActivity;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthVIPActivity extends Activity implements ITitleBar.OnGoBackListener,
		AdapterView.OnItemSelectedListener {

	@InjectView(R.id.title_bar)
	ITitleBar mTitleBar;

	@InjectView(R.id.balance)
	TextView mBalance;

	@InjectView(R.id.vip_auth_price)
	TextView mPrice;

	@InjectView(R.id.vip_auth_state)
	TextView mState;

	@InjectView(R.id.pay_password)
	EditText mPayPasswrod;

	@InjectView(R.id.cs_officer)
	Spinner mStaffSpinner;

	@InjectView(R.id.submit)
	Button mSubmit;

	/**
	 * A single dialog shared by loadStaff and getAuthStatus. Both show it at startup, and either
	 * one's completion dismisses it.
	 */
	private FlippingLoadingDialog mLoadingDialog;

	/**
	 * Spinner entries, in the order of mStaffKVMap's key set. A position gives a name here, and
	 * the name gives its value in mStaffKVMap.
	 */
	List<String> mStaffNames;

	HashMap<String, String> mStaffKVMap;

	/**
	 * Sent as kefu_userid. It is assigned only in onItemSelected, so it stays null until the
	 * spinner reports a selection.
	 */
	private String mStaffVar;

	private boolean mDataLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_vip);
		ButterKnife.inject(this);
		mTitleBar.setOnGoBackListener(this);
		this.mLoadingDialog = new FlippingLoadingDialog(this);
		// The staff list is requested once per activity instance, whereas the status is fetched
		// again on every resume.
		loadStaff();
		mStaffSpinner.setOnItemSelectedListener(this);
		mPayPasswrod.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Enables submit once the password is non-empty. Clearing the field does not
				// disable the button again, so onSubmit repeats the empty check.
				if (!TextUtils.isEmpty(editable.toString()))
					mSubmit.setEnabled(true);
			}
		});
	}

	@OnClick(R.id.submit)
	public void onSubmit(View view) {
		String paypassword = mPayPasswrod.getText().toString();
		if (TextUtils.isEmpty(paypassword)) {
			mPayPasswrod.setError("请输入支付密码");
			mPayPasswrod.requestFocus();
			return;
		}
		RequestParams params = new RequestParams();
		// Holds null if no staff entry has been selected yet.
		params.put("kefu_userid", mStaffVar);
		params.put("paypassword", paypassword);
		NormetoClient.INSTANCE
				.post("/?plugins&communicate=approve&qt=approveVip&action=vip",
						params, new ResultHandler() {
							@Override
							public void onCompleted() {
								super.onCompleted();
							}

							@Override
							public void onFulfill(JSONObject response) {
								super.onFulfill(response);
							try {
								Toast.makeText(AuthVIPActivity.this, response.getString("resultMsg")
										, Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
							}
								finish();
							}

							@Override
							public void onSessionTimeout() {
								super.onSessionTimeout();
							}

							@Override
							public void onReject(String reason, Throwable e) {
								super.onReject(reason, e);
								// Empties the password, so a new one must be typed after a
								// rejected request.
								mPayPasswrod.setText("");
							}
							// Error code 15 opens SafetySettingsActivity with TYPE_PAY_PWD set to
							// true. This override does not call super.
							@Override
							public void onErrorCode(int errorCode, JSONObject response) {
								if(errorCode == 15){
									Intent intent = new Intent(AuthVIPActivity.this, SafetySettingsActivity.class);
									intent.putExtra("TYPE_PAY_PWD", true);
									startActivity(intent);
								}
							}
						});

	}

	@OnClick(R.id.deposit)
	public void onDepositClicks() {
		Intent intent = new Intent(this, DepositActivity.class);
		startActivity(intent);
	}


	/**
	 * Requests the staff list with no parameters, and CSStaff.mapFromJsonArray turns the response
	 * into a name-to-value map. If the map is null, a toast appears and the spinner stays empty.
	 * Otherwise the map's keys become the spinner entries.
	 */
	private void loadStaff() {
		mLoadingDialog.show();
		NormetoClient.INSTANCE
				.post("/?plugins&communicate=approve&qt=approveVip&action=kefulist",
						null, new ResultHandler() {
							@Override
							public void onCompleted() {
								super.onCompleted();
								mLoadingDialog.dismiss();
							}

							@Override
							public void onFulfill(JSONObject response) {
								super.onFulfill(response);
								mStaffKVMap = CSStaff.mapFromJsonArray(response);
								if (mStaffKVMap != null) {
									mStaffNames = new ArrayList<String>();
									mStaffNames.addAll(mStaffKVMap.keySet());
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(AuthVIPActivity.this,
											R.layout.spinner_text_only_item, mStaffNames);
									mStaffSpinner.setAdapter(adapter);
									mDataLoaded = true;
								} else {
									Toast.makeText(AuthVIPActivity.this, "无客服人员数据", Toast.LENGTH_SHORT).show();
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

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses a dialog that is still visible, so it does not stay on screen after the
		// activity pauses.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Balance is read from the shared client's account each time the screen resumes, for
		// example after returning from DepositActivity.
		mBalance.setText(getResources().getString(R.string.current_account_balance
				, NormetoClient.INSTANCE.account.balance));
		mPrice.setText(getResources().getString(R.string.vip_auth_price_label, 200));
		// Fetched again on every resume, so the status label is refreshed each time the screen
		// comes back.
		getAuthStatus();
	}

	private void getAuthStatus() {
		mLoadingDialog.show();
		NormetoClient.INSTANCE.post("/?plugins&communicate=rating&qt=vipsms",
				null, new ResultHandler() {

					@Override
					public void onCompleted() {
						super.onCompleted();
						mLoadingDialog.dismiss();
					}

					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						if (response != null) {
							try {
								String resultCode = response
										.getString("resultCode");
								// Only resultCode "1" counts as success. In that case
								// resultData.status picks the label: -1, 0, 1, 2 and 3 each have
								// their own, and any other value gets the same label as 0. Any
								// other code shows resultMsg in a toast.
								if ("1".equals(resultCode)) {
									int status = response.getJSONObject("resultData").getInt("status");
									switch (status) {
										case -1:
											mState.setText("审核中");
											break;
										case 0:
											mState.setText("未申请");
											break;
										case 1:
											mState.setText("审核通过");
											break;
										case 2:
											mState.setText("审核被拒绝");
											break;
										case 3:
											mState.setText("VIP会员已过期");
											break;
										default:
											mState.setText("未申请");
									}
								} else {
									Toast.makeText(AuthVIPActivity.this, response.getString("resultMsg")
											, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
							}
						}
					}

					@Override
					public void onSessionTimeout() {
						super.onSessionTimeout();
					}

					@Override
					public void onReject(String reason, Throwable e) {
					}
				});
	}

	@Override
	public void onGoBack() {
		finish();
	}

	private static final String TAG = "AuthVIP";

	/**
	 * Takes the name at the selected position and then its value from mStaffKVMap. For example,
	 * position 0 gives the first key in the map's key set and that key's value.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		String name = mStaffNames.get(position);
		mStaffVar = mStaffKVMap.get(name);
		Log.d(TAG, "onItemClick name =" + name + " value= " + mStaffVar);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}

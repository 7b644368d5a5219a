/*
 * Shows the user's phone, email, real-name and VIP verification states and sends a tap on each row
 * to the screen that handles it. Every onResume calls getAuthInfo, which shows a loading dialog
 * and fires four posts through the shared NormetoClient.INSTANCE. Each reply fills one label, and
 * a shared counter closes the dialog once the fourth request completes. The VIP and real-name
 * replies also store their status in fields that the click handlers read to choose between a toast
 * and opening the application screen.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.normeto.app.R;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证管理
 */
public class AuthManageActivity extends Activity implements ITitleBar.OnGoBackListener {
	/**
	 * The five codes follow the VIP label texts: -1 under review, 0 not applied, 1 approved, 2
	 * rejected, 3 expired; the email and phone replies only tell 1 apart from everything else.
	 */
	public static final int AUTH_STATUS_CODE_ING = -1;
	public static final int AUTH_STATUS_CODE_UN = 0;
	public static final int AUTH_STATUS_CODE_SUCC = 1;
	public static final int AUTH_STATUS_CODE_REJUST = 2;
	public static final int AUTH_STATUS_CODE_ED = 3;

	@InjectView(R.id.auth_phone)
	View mPhone;
	@InjectView(R.id.auth_phone_label)
	TextView mPhoneLabel;
	@InjectView(R.id.auth_email)
	View mEmail;
	@InjectView(R.id.auth_email_label)
	TextView mEmailLabel;
	@InjectView(R.id.auth_name)
	View mName;
	@InjectView(R.id.auth_name_label)
	TextView mNameLabel;
	@InjectView(R.id.auth_vip)
	View mVIP;
	@InjectView(R.id.auth_vip_label)
	TextView mVIPLabel;
	@InjectView(R.id.title_bar)
	ITitleBar mTitleBar;
	/**
	 * Created once in onCreate and shown on every refresh; the completion callbacks in getAuthInfo
	 * dismiss it.
	 */
	private FlippingLoadingDialog mLoading;

	// 已完成的请求数，四个请求都完成后关闭加载框
	private int responseCount = 0;

	/**
	 * Both states start at 0, the not-applied code, so a tap before the replies arrive opens the
	 * application screen.
	 */
	private int authVipState = 0;
	private int authNameState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_manage);
		// Injection must follow setContentView because the injector looks up required views in the
		// layout just set; mTitleBar is only non-null after this call.
		ButterKnife.inject(this);
		mTitleBar.setOnGoBackListener(this);
		mLoading = new FlippingLoadingDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate reloads the states whenever the user comes back,
		// for example after submitting a form in one of the screens opened below.
		getAuthInfo();
	}

	public void getAuthInfo() {
		mLoading.show();
		// The counter is reset before the four requests start; as each completes it goes 1, 2, 3,
		// 4, and the dialog is dismissed on the fourth, whatever order the replies come in.
		responseCount = 0;
		// 邮箱认证
		NormetoClient.INSTANCE.post("/?plugins&communicate=rating&qt=emailsms",
				null, new ResultHandler() {
					@Override
					public void onCompleted() {
						super.onCompleted();
						responseCount++;
						// The check uses == 4, so exactly one of the four completions dismisses
						// the dialog.
						if (responseCount == 4) {
							mLoading.dismiss();
						}
					}

					// A rejected request changes no label, so the row keeps whatever text it
					// showed before.
					@Override
					public void onReject(String reason, Throwable e) {
					}

					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						if (response != null) {
							// A missing or wrongly typed key throws JSONException, which the catch
							// below swallows, so the label stays as it was.
							try {
								String resultCode = response
										.getString("resultCode");
								// Only a resultCode of "1" counts as success; any other code shows
								// the server's resultMsg as a toast.
								if ("1".equals(resultCode)) {
									JSONObject json = response
											.getJSONObject("resultData");
									int status = json.getInt("status");
									// Status 1 shows the stored address; 0 and every other value
									// show the not-applied text.
									switch (status) {
										case AUTH_STATUS_CODE_SUCC :
											mEmailLabel.setText(json
													.getString("email"));
											break;
										case AUTH_STATUS_CODE_UN :
											mEmailLabel.setText("未申请");
											break;
										default :
											mEmailLabel.setText("未申请");
											break;
									}
								} else {
									Toast.makeText(AuthManageActivity.this,
											response.getString("resultMsg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
							}
						}
					}

					@Override
					public void onSessionTimeout() {
						super.onSessionTimeout();
					}
				});

		NormetoClient.INSTANCE.post("/?plugins&communicate=rating&qt=vipsms",
				null, new ResultHandler() {
					@Override
					public void onCompleted() {
						responseCount++;
						if (responseCount == 4) {
							mLoading.dismiss();
						}
						super.onCompleted();
					}

					@Override
					public void onReject(String reason, Throwable e) {
					}

					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						if (response != null) {
							try {
								String resultCode = response
										.getString("resultCode");
								if ("1".equals(resultCode)) {
									JSONObject json = response
											.getJSONObject("resultData");
									int status = json.getInt("status");
									// The raw code is stored before the switch, so authVIP sees 2
									// and 3 as they are; both lead to the VIP application screen.
									authVipState = status;
									switch (status) {
										case AUTH_STATUS_CODE_ING :
											mVIPLabel.setText("审核中");
											break;
										case AUTH_STATUS_CODE_UN :
											mVIPLabel.setText("未申请");
											break;
										case AUTH_STATUS_CODE_SUCC :
											mVIPLabel.setText("审核通过");
											break;
										case AUTH_STATUS_CODE_REJUST :
											mVIPLabel.setText("审核被拒绝");
											// The rejected state is the only one that recolors the
											// label.
											mVIPLabel.setTextColor(Color.RED);
											break;
										case AUTH_STATUS_CODE_ED :
											mVIPLabel.setText("VIP会员已过期");
											break;
										default :
											mVIPLabel.setText("未申请");
											break;
									}
								} else {
									Toast.makeText(AuthManageActivity.this,
											response.getString("resultMsg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
							}
						}
					}

					@Override
					public void onSessionTimeout() {
						super.onSessionTimeout();
					}
				});

		NormetoClient.INSTANCE.post("/?plugins&communicate=rating&qt=phonesms",
				null, new ResultHandler() {
					@Override
					public void onCompleted() {
						super.onCompleted();
						responseCount++;
						if (responseCount == 4) {
							mLoading.dismiss();
						}
					}

					@Override
					public void onReject(String reason, Throwable e) {
					}

					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						if (response != null) {
							try {
								String resultCode = response
										.getString("resultCode");
								if ("1".equals(resultCode)) {
									JSONObject json = response
											.getJSONObject("resultData");
									int status = json.getInt("status");
									// As with email, only status 1 shows the stored number; any
									// other value shows the not-applied text.
									switch (status) {
										case AUTH_STATUS_CODE_SUCC :
											mPhoneLabel.setText(json
													.getString("phone"));
											break;
										case AUTH_STATUS_CODE_UN :
											mPhoneLabel.setText("未申请");
											break;
										default :
											mPhoneLabel.setText("未申请");
											break;
									}
								} else {
									Toast.makeText(AuthManageActivity.this,
											response.getString("resultMsg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
							}
						}
					}

					@Override
					public void onSessionTimeout() {
						super.onSessionTimeout();
					}
				});

		NormetoClient.INSTANCE.post("/?plugins&communicate=approve&qt=realname",
				null, new ResultHandler() {
					@Override
					public void onCompleted() {
						super.onCompleted();
						responseCount++;
						if (responseCount == 4) {
							mLoading.dismiss();
						}
					}

					@Override
					public void onReject(String reason, Throwable e) {
					}

					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						if (response != null) {
							try {
								String resultCode = response
										.getString("resultCode");
								if ("1".equals(resultCode)) {
									JSONObject json = response
											.getJSONObject("resultData");
									// This inner try handles a missing or non-integer status on
									// its own: it falls back to not verified and resets
									// authNameState to 0 instead of leaving the label untouched,
									// so a tap then opens AuthNameActivity.
									try {
										int status = json.getInt("status");
										authNameState = status;
										switch (status) {
											case AUTH_STATUS_CODE_SUCC :
												mNameLabel.setText(json
														.getString("realname"));
												break;
											case AUTH_STATUS_CODE_UN :
												mNameLabel.setText("未认证");
												break;
											case AUTH_STATUS_CODE_ING :
												mNameLabel.setText("审核中");
												break;
											case AUTH_STATUS_CODE_REJUST :
												mNameLabel.setText("审核被拒绝");
												break;
											default :
												// Unknown codes, including 3, are folded into 0 so
												// authName takes its default branch.
												authNameState = AUTH_STATUS_CODE_UN;
												mNameLabel.setText("未认证");
												break;
										}
									} catch (JSONException e) {
										authNameState = AUTH_STATUS_CODE_UN;
										mNameLabel.setText("未认证");
									}
								} else {
									Toast.makeText(AuthManageActivity.this,
											response.getString("resultMsg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
							}
						}
					}

					@Override
					public void onSessionTimeout() {
						super.onSessionTimeout();
					}
				});
	}

	/**
	 * Fills the four labels from the approve flags and values held on
	 * NormetoClient.INSTANCE.account instead of from the server replies. Unverified rows get the
	 * number_highlight color, while the VIP row shows a verified or unverified text instead of a
	 * value.
	 */
	private void displayStatusLabels() {
		if (!NormetoClient.INSTANCE.account.approvePhone) {
			mPhoneLabel.setText("未认证");
			mPhoneLabel.setTextColor(getResources().getColor(
					R.color.number_highlight));
		} else {
			mPhoneLabel.setText(NormetoClient.INSTANCE.account.phone);
		}
		if (!NormetoClient.INSTANCE.account.approveEmail) {
			mEmailLabel.setText("未认证");
			mEmailLabel.setTextColor(getResources().getColor(
					R.color.number_highlight));
		} else {
			mEmailLabel.setText(NormetoClient.INSTANCE.account.email);
		}
		if (!NormetoClient.INSTANCE.account.approveInfo) {
			mNameLabel.setText("未认证");
			mNameLabel.setTextColor(getResources().getColor(
					R.color.number_highlight));
		} else {
			mNameLabel.setText(NormetoClient.INSTANCE.account.realname);
		}
		if (NormetoClient.INSTANCE.account.approveVip) {
			mVIPLabel.setText("已认证");
		} else {
			mVIPLabel.setText("未认证");
			mVIPLabel.setTextColor(getResources().getColor(
					R.color.number_highlight));
		}
	}

	@OnClick(R.id.navbar_back)
	public void goback(View view) {
		finish();
	}

	@OnClick(R.id.auth_phone)
	public void changePhoneNumber(View view) {
		// A stored phone number opens the change screen; with none set the user binds one.
		if (!TextUtils.isEmpty(NormetoClient.INSTANCE.account.phone)) {
			Intent intent = new Intent(this, AuthPhoneActivity.class);
			startActivity(intent);
		} else {
			Toast.makeText(AuthManageActivity.this, "您还没有进行手机认证",
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, AuthUpdatePhoneActivity.class));
		}
	}

	@OnClick(R.id.auth_email)
	public void authEmail(View view) {
		// Email opens EmailActivity whatever its status, unlike the VIP and real-name rows, which
		// check the stored state first.
		Intent intent = new Intent(this, EmailActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.auth_vip)
	public void authVIP(View view) {

		// A tap while under review (-1) or approved (1) only shows a toast; not applied, rejected,
		// expired and any unknown code open AuthVIPActivity to apply again.
		switch (authVipState) {
			case AUTH_STATUS_CODE_ING :
				Toast.makeText(AuthManageActivity.this, "您提交的VIP认证正在审核中...",
						Toast.LENGTH_SHORT).show();
				break;
			case AUTH_STATUS_CODE_SUCC :
				Toast.makeText(AuthManageActivity.this, "您当前的VIP认证正在有效期中。",
						Toast.LENGTH_SHORT).show();
				break;
			default :
				Intent intent = new Intent(this, AuthVIPActivity.class);
				startActivity(intent);
				break;
		}
	}

	@OnClick(R.id.auth_name)
	public void authName(View view) {
		// Mirrors authVIP with the real-name state: -1 and 1 show toasts, and 0 or 2 open
		// AuthNameActivity; because the reply handler folds other codes into 0, those open it too.
		switch (authNameState) {
			case AUTH_STATUS_CODE_ING :
				Toast.makeText(AuthManageActivity.this, "您提交的实名认证正在审核中...",
						Toast.LENGTH_SHORT).show();
				break;
			case AUTH_STATUS_CODE_SUCC :
				Toast.makeText(AuthManageActivity.this, "您已经通过实名认证，不能修改。",
						Toast.LENGTH_SHORT).show();
				break;
			default :
				Intent intent = new Intent(this, AuthNameActivity.class);
				startActivity(intent);
				break;
		}

	}

	@Override
	public void onGoBack() {
		finish();
	}
}

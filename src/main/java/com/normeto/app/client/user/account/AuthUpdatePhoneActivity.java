/*
 * Screen for binding a phone number through an SMS code. onCreate binds the views, takes the code
 * input from the PhoneCaptcha widget, registers itself as the widget's listener and lays out the
 * bind form. When the widget's send button is pressed, onSendBtnClick checks that the number is 11
 * characters long before handing it to the widget. onActionBtnClick then posts the entered code to
 * the bindphonechecksms action and closes the screen once the request is fulfilled. The layout
 * methods each clear the captcha state and both inputs before they change labels and the
 * visibility of the tip and password area.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.PhoneCaptcha;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthUpdatePhoneActivity extends Activity implements ITitleBar.OnGoBackListener,
		PhoneCaptcha.PhoneCaptchaListener {

	/**
	 * Step within the update flow. initViewByState compares it with STATE_UPDATE_PHONE_STEP_1 to
	 * choose between the first-step layout and the new-number layout.
	 */
	private int mState_Step = 201;

	/**
	 * Modes held in mState and passed to initViewByState to choose the layout.
	 */
	public static final int STATE_BIND_PHONE = 1;
	public static final int STATE_UPDATE_PHONE = 2;

	/**
	 * Values for mState_Step; the field starts at step 1.
	 */
	public static final int STATE_UPDATE_PHONE_STEP_1 = 201;
	public static final int STATE_UPDATE_PHONE_STEP_2 = 202;
	/**
	 * @value STATE_BIND_PHONE 绑定手机 {@value #STATE_UPDATE_PHONE} 修改手机
	 */
	public static final String EXTRA_STATE = "state";

	@InjectView(R.id.title_bar)
	ITitleBar mTitleBar;

	@InjectView(R.id.phone_num)
	EditText mPhoneNoInput;

	@InjectView(R.id.phone_captcha_input)
	PhoneCaptcha mPhoneCaptcha;

	@InjectView(R.id.noty)
	TextView mNoty;

	@InjectView(R.id.top_tip)
	TextView mTopTip;

	@InjectView(R.id.password)
	EditText mPasswordInput;

	@InjectView(R.id.action_button)
	Button mActionBtn;

	@InjectView(R.id.deal_pwd_layout)
	RelativeLayout dealPwdView;

	@InjectView(R.id.password_tip)
	TextView hintText;
	private static final String TAG = "AuthPhone";

	private boolean isShowChangePhoneForm = false;
	private int mState = 0;
	/**
	 * The code EditText inside mPhoneCaptcha, kept here so handlers can read it and clear it
	 * directly.
	 */
	private EditText mPhoneCode;
	private String mPhone;
	private boolean isUpdatePhoneNo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_update_phone);
		ButterKnife.inject(this);
		mTitleBar.setOnGoBackListener(this);
		// Has to run after ButterKnife.inject, because mPhoneCaptcha is null until the views are
		// bound.
		mPhoneCode = mPhoneCaptcha.mPhoneCodeInput;

		// Routes the widget's onSendBtnClick and onTimeOut callbacks to this activity.
		mPhoneCaptcha.setListener(this);
		mPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Enables the action button once the password, code and phone fields are all
				// non-empty. This watcher only ever enables the button and never disables it.
				if (!TextUtils.isEmpty(editable.toString())
						&& !TextUtils.isEmpty(mPhoneCode.getText().toString())
						&& !TextUtils.isEmpty(mPhoneNoInput.getText()
								.toString())) {
					mActionBtn.setEnabled(true);
				}
			}
		});
		// The button starts out enabled whatever the watcher decides, so onActionBtnClick does its
		// own check for an empty code.
		mActionBtn.setEnabled(true);
		mState = STATE_BIND_PHONE;
		// Empties the inputs and applies the bind layout, which hides the tip, the hint and the
		// password area.
		initViewByState(mState);
	}

	@Override
	public void onGoBack() {
		finish();
	}

	@Override
	public void onTimeOut() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Validates the phone field when the widget's send button is pressed, and returns the result
	 * to the widget. Only emptiness and length are checked. For example, "1380013800" (10
	 * characters) gets the invalid-phone error and the method returns false.
	 */
	@Override
	public boolean onSendBtnClick(View view) {
		mPhone = mPhoneNoInput.getText().toString();
		boolean cancel = false;

		// Check for a valid phone No.
		if (TextUtils.isEmpty(mPhone)) {
			mPhoneNoInput.setError(getString(R.string.prompt_phone));
			cancel = true;

		} else if (mPhone.length() != 11) {
			mPhoneNoInput.setError(getString(R.string.error_invalid_phone));
			cancel = true;
		}

		if (!cancel) {
			// Only a number that passed the check is given to the widget as the bind parameter.
			mPhoneCaptcha.setBindPhoneParam(mPhone);
		}

		return !cancel;
	}

	/**
	 * An empty code shows an error and moves focus to the code field, and no request is sent.
	 */
	@OnClick(R.id.action_button)
	public void onActionBtnClick(View view) {
		String code = mPhoneCode.getText().toString();
		if (TextUtils.isEmpty(code)) {
			mPhoneCode.setError(getString(R.string.error_captcha_required));
			mPhoneCode.requestFocus();
			return;
		}
		RequestParams params = new RequestParams();

		params.put("sms_code", code);

		// Only the SMS code is posted, because the number was already given to the captcha widget
		// when the code was requested.
		NormetoClient.INSTANCE
				.post("/?plugins&communicate=approve&qt=approvePhone&action=bindphonechecksms",
						params, new ResultHandler() {
							@Override
							public void onCompleted() {
								super.onCompleted();
							}

							@Override
							public void onFulfill(JSONObject response) {
								super.onFulfill(response);
								// If resultMsg is missing, the toast is skipped but the screen
								// still closes.
								try {
									Toast.makeText(AuthUpdatePhoneActivity.this, response.getString("resultMsg")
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
							}
						});
	}

	/**
	 * Performs the same empty-code check as onActionBtnClick, but posts to the editphoneUpdate
	 * action and hides the top tip before closing.
	 */
	private void onVerifyNewPhone() {
		String code = mPhoneCode.getText().toString();
		if (TextUtils.isEmpty(code)) {
			mPhoneCode.setError(getString(R.string.error_captcha_required));
			mPhoneCode.requestFocus();
			return;
		}
		RequestParams params = new RequestParams();

		params.put("sms_code", code);
		NormetoClient.INSTANCE
				.post("/?plugins&communicate=approve&qt=approvePhone&action=editphoneUpdate",
						params, new ResultHandler() {
							@Override
							public void onCompleted() {
								super.onCompleted();
							}

							@Override
							public void onFulfill(JSONObject response) {
								super.onFulfill(response);
								mTopTip.setVisibility(View.GONE);
								try {
									Toast.makeText(AuthUpdatePhoneActivity.this, response.getString("resultMsg")
											, Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
								}
								finish();
							}

							@Override
							public void onSessionTimeout() {
								super.onSessionTimeout();
							}

							// Re-enables the captcha send button only when the rejection carries a
							// throwable.
							@Override
							public void onReject(String reason, Throwable e) {
								super.onReject(reason, e);
								if (e != null)
									mPhoneCaptcha
											.enableSendBtn();
							}
						});
	}

	/**
	 * First clears the captcha params, resets the send button, and empties and enables both
	 * inputs. Then it sets visibility and labels for the given mode. For STATE_UPDATE_PHONE the
	 * layout depends on mState_Step: step 1 shows the tip, the hint and the password area, and any
	 * other step hides them and asks for the new number. A state that matches no case keeps the
	 * reset but leaves visibility and labels unchanged.
	 */
	private void initViewByState(int state) {
		mPhoneCaptcha.clearParams();
		mPhoneCaptcha.resetSendBtn();
		mPhoneCode.setText("");
		mPhoneNoInput.setText("");
		mPhoneNoInput.setEnabled(true);
		switch (state) {
			case STATE_BIND_PHONE:
				mTopTip.setVisibility(View.GONE);
				hintText.setVisibility(View.GONE);
				dealPwdView.setVisibility(View.GONE);
				mActionBtn.setText("提  交");
				mPhoneNoInput.setHint("请输入手机号");
				break;
			case STATE_UPDATE_PHONE:

				if(mState_Step == STATE_UPDATE_PHONE_STEP_1) {
					mTopTip.setVisibility(View.VISIBLE);
					hintText.setVisibility(View.VISIBLE);
					dealPwdView.setVisibility(View.VISIBLE);
					mActionBtn.setText("下一步");
				} else {
					mTopTip.setVisibility(View.GONE);
					hintText.setVisibility(View.GONE);
					dealPwdView.setVisibility(View.GONE);
					mPhoneNoInput.setHint("请输入新的手机号");
					mActionBtn.setText("修  改");
				}
				break;
		}
	}

	/**
	 * Sets isUpdatePhoneNo, repeats the same reset as initViewByState, and then shows the tip, the
	 * hint and the password area along with the new-number hint.
	 */
	private void showVidateOldPhoneNoView(){
		isUpdatePhoneNo = true;
		mPhoneCaptcha.clearParams();
		mPhoneCaptcha.resetSendBtn();
		mPhoneCode.setText("");
		mPhoneNoInput.setText("");
		mTopTip.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.VISIBLE);
		dealPwdView.setVisibility(View.VISIBLE);
		mPhoneNoInput.setEnabled(true);
		mPhoneNoInput.setHint("请输入新的手机号");
		mActionBtn.setText("修  改");
	}

	/**
	 * Matches showVidateOldPhoneNoView except that it sets isShowChangePhoneForm and hides the
	 * tip, the hint and the password area.
	 */
	private void showChangePhoneForm() {
		isShowChangePhoneForm = true;
		mPhoneCaptcha.clearParams();
		mPhoneCaptcha.resetSendBtn();
		mPhoneCode.setText("");
		mPhoneNoInput.setText("");
		mTopTip.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		dealPwdView.setVisibility(View.GONE);
		mPhoneNoInput.setEnabled(true);
		mPhoneNoInput.setHint("请输入新的手机号");
		mActionBtn.setText("修  改");
	}
}

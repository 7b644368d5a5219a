/*
 * Runs a two-step phone-number change. In step one the user proves ownership with an SMS code and
 * a pay password. In step two a code is sent to the new number and then submitted. mState_Step
 * holds the current step: both onSendBtnClick (the PhoneCaptcha callback) and onActionBtnClick
 * branch on it, and a fulfilled step-one request moves it to step two through showChangePhoneForm.
 * Requests go through NormetoClient.INSTANCE with ResultHandler callbacks, which on failure
 * re-enable PhoneCaptcha's send button so the user can ask for a fresh code.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.normeto.app.util.DataCoder;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.PhoneCaptcha;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthPhoneActivity extends Activity implements
		ITitleBar.OnGoBackListener, PhoneCaptcha.PhoneCaptchaListener {

	private static final String TAG = "AuthPhone";

	/**
	 * Both values are only read by the switch in initViewByState.
	 */
	public static final int STATE_BIND_PHONE = 1;
	public static final int STATE_UPDATE_PHONE = 2;
	// 老用户修改绑定手机号码2步
	public static final int STATE_UPDATE_PHONE_STEP_1 = 201;
	public static final int STATE_UPDATE_PHONE_STEP_2 = 202;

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
	
	/**
	 * Alias for the code input inside mPhoneCaptcha; it is assigned in onCreate and stays null
	 * until then.
	 */
	private EditText mPhoneCode;
	
	private boolean isShowChangePhoneForm = false;
	/**
	 * Holds the number entered during step one, so step two can reject a new number equal to it;
	 * it starts empty, so nothing matches before step one has run.
	 */
	private String oldPhoneNo = "";

	private int mState = 0;
	
	// 老用户修改绑定手机号码2步,步骤标识符：201-第1步；202-第2步
	private int mState_Step = STATE_UPDATE_PHONE_STEP_1;

	/**
	 * Set only in step two of onSendBtnClick, because step one declares a local of the same name
	 * instead.
	 */
	private String mPhone;
	private boolean isUpdatePhoneNo = false ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_phone);

		// Must come before the lines below, because they dereference the injected fields.
		ButterKnife.inject(this);

		mTitleBar.setOnGoBackListener(this);
		mPhoneCode = mPhoneCaptcha.mPhoneCodeInput;
		mPhoneCaptcha.setListener(this);
		mPasswordInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Enabling waits until the password, captcha code and phone number are all
				// non-empty, but it is checked only on password edits, so filling the other fields
				// last does not trigger it.
				if(!TextUtils.isEmpty(s.toString())&&
						!TextUtils.isEmpty(mPhoneCode.getText().toString())
						&&!TextUtils.isEmpty(mPhoneNoInput.getText().toString()))
					mActionBtn.setEnabled(true);
			}
		});
		//手机号码一直可编辑
		mPhoneNoInput.setEnabled(true);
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
	 * Returns true only after handing the captcha widget its request parameters, and false after a
	 * toast when the input fails validation or the step is unknown.
	 */
	@Override
	public boolean onSendBtnClick(View view) {
		if(mState_Step == STATE_UPDATE_PHONE_STEP_1){
			String mPhone = mPhoneNoInput.getText().toString();
			if (TextUtils.isEmpty(mPhone)) {
				Toast.makeText(this, R.string.prompt_phone, Toast.LENGTH_SHORT).show();
				return false;
			} 
			// Remembers the step-one number for the duplicate check in step two.
			oldPhoneNo = mPhone;
			mPhoneCaptcha.setAuthPhoneParams();
			return true;
		}else if (mState_Step == STATE_UPDATE_PHONE_STEP_2) {
			mPhone = mPhoneNoInput.getText().toString();
			if (TextUtils.isEmpty(mPhone)) {
				Toast.makeText(this, R.string.prompt_phone, Toast.LENGTH_SHORT).show();
				return false;
			}
			// Requires exactly 11 characters, so a 10-digit entry is rejected and the input shows
			// the error.
			if(mPhone.length()!=11){
				Toast.makeText(this, R.string.error_invalid_phone, Toast.LENGTH_SHORT).show();
				mPhoneNoInput.setError(getString(R.string.error_invalid_phone));
				return false;
			}
			if(oldPhoneNo.equals(mPhone)){
				Toast.makeText(this, "新手机号码不能与旧手机号相同。", Toast.LENGTH_SHORT).show();
				return false;
			}
			mPhoneCaptcha.setChangePhoneParams(mPhone);
			return true;
		}
		 return false ;
	}

	@OnClick(R.id.action_button)
	public void onActionBtnClick(View view) {
		// Validates the code first and the password second; only the first empty field gets a
		// toast and focus, and no request is sent.
		if(mState_Step == STATE_UPDATE_PHONE_STEP_1){//第一步验证
			String code = mPhoneCode.getText().toString();
			String paypassword = mPasswordInput.getText().toString() ;
			
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(this, R.string.error_captcha_required, Toast.LENGTH_SHORT).show();
				mPhoneCode.requestFocus();
			} else if(TextUtils.isEmpty(paypassword)){
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				mPasswordInput.requestFocus();
			}else {
				// Only the DataCoder.md5 result is put into the parameters, never the typed
				// password.
				paypassword = DataCoder.md5(paypassword);
				RequestParams params = new RequestParams();
				params.put("sms_code", code);
				params.put("paypassword", paypassword);
				
				Log.d(TAG, " request api 6 4 2 ");
				NormetoClient.INSTANCE.post("/?plugins&communicate=approve&qt=approvePhone&action=editphonestep2", params, new ResultHandler() {
					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						// A successful check opens step two; showChangePhoneForm also sets this
						// step and clears the inputs for the new number.
						mState_Step = STATE_UPDATE_PHONE_STEP_2;
						showChangePhoneForm();
					}

					@Override
					public void onSessionTimeout() {
						super.onSessionTimeout();
						// Re-enables sending so the user can request another code after a timeout
						// or rejection.
						mPhoneCaptcha.enableSendBtn();
					}
					
					@Override
					public void onReject(String reasonCode, Throwable error) {
						super.onReject(reasonCode, error);
						mPhoneCaptcha.enableSendBtn();
					}
				});
			}
		}else{
			// Any step other than 201, in practice step two, submits the code for the new number.
			this.onVerifyNewPhone();
		}
	}
	
	private void onVerifyNewPhone(){
		String code = mPhoneCode.getText().toString();
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, R.string.error_captcha_required, Toast.LENGTH_SHORT).show();
			mPhoneCode.requestFocus();
		} else {
			if(oldPhoneNo.equals(code)){
				Toast.makeText(this, "新手机号码不能与旧手机号相同。", Toast.LENGTH_SHORT).show();
				mPhoneCaptcha.enableSendBtn();
				return ;
			}
			RequestParams params = new RequestParams();
			params.put("sms_code", code);
			// Only sms_code is sent; the new number was already passed to the captcha widget by
			// setChangePhoneParams in step two of onSendBtnClick.
			NormetoClient.INSTANCE.post("/?plugins&communicate=approve&qt=approvePhone&action=editphoneUpdate", params, new ResultHandler() {
				@Override
				public void onCompleted() {
					super.onCompleted();
				}

				@Override
				public void onFulfill(JSONObject response) {
					super.onFulfill(response);
					mTopTip.setVisibility(View.GONE);
					try {
						// If resultMsg is missing, the JSONException is swallowed and no toast
						// shows, but the activity still finishes.
						Toast.makeText(AuthPhoneActivity.this, response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
					}
					finish();
				}

				@Override
				public void onSessionTimeout() {
					super.onSessionTimeout();
				}
				
				@Override
				public void onReject(String reasonCode, Throwable error){
					super.onReject(reasonCode, error);
					// The send button is re-enabled only when the rejection carries a Throwable.
					if(error!=null)
						mPhoneCaptcha.enableSendBtn();
				}
			});
		}
	}

	/**
	 * 修改手机号码，切换状态，改变界面显示
	 * @param state
     */
	private void initViewByState(int state) {
		// clear captcha params and countdown btn
		mPhoneCaptcha.clearParams();
		// Resets the countdown and empties both inputs, so values from the previous state never
		// carry into the new layout.
		mPhoneCaptcha.resetSendBtn();
		mPhoneCode.setText("");
		mPhoneNoInput.setText("");

		// Bind mode hides the password section, and update mode shows it only in step one; any
		// other state value gets just the reset above.
		switch(state){
			case STATE_BIND_PHONE:
				mTopTip.setVisibility(View.GONE);
				hintText.setVisibility(View.GONE);
				dealPwdView.setVisibility(View.GONE);
				mActionBtn.setText("提  交");
				mPhoneNoInput.setHint("请输入手机号");
				break;
			case STATE_UPDATE_PHONE:
				if(mState_Step == STATE_UPDATE_PHONE_STEP_1){
					mTopTip.setVisibility(View.VISIBLE);
					hintText.setVisibility(View.VISIBLE);
					dealPwdView.setVisibility(View.VISIBLE);
				}else{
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
	 * Sets only the flag, hint and button label; inputs and captcha state are left as they were.
	 */
	private void showBindPhoneNoView() {
		isUpdatePhoneNo = false;
		mPhoneNoInput.setHint("请输入新的手机号");
		mActionBtn.setText("修  改");
	}
	
	/**
	 * Restores the step-one layout with the password section visible, but leaves mState_Step
	 * unchanged.
	 */
	private void showVidateOldPhoneNoView() {
		isUpdatePhoneNo = true;
		mPhoneCaptcha.clearParams();
		mPhoneCaptcha.resetSendBtn();
		mPhoneCode.setText("");
		mPhoneNoInput.setText("");
		mTopTip.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.VISIBLE);
		dealPwdView.setVisibility(View.VISIBLE);
		mPhoneNoInput.setHint("请输入新的手机号");
		mActionBtn.setText("修  改");
	}
	
	/**
	 * Called after step one succeeds: it sets step two, resets the captcha and inputs, hides the
	 * password section and relabels the form for entering the new number.
	 */
	private void showChangePhoneForm(){
		mState_Step = STATE_UPDATE_PHONE_STEP_2;
		mPhoneCaptcha.clearParams();
		mPhoneCaptcha.resetSendBtn();
		mPhoneCode.setText("");
		mPhoneNoInput.setText("");
		mTopTip.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		dealPwdView.setVisibility(View.GONE);
		mPhoneNoInput.setHint("请输入新的手机号");
		mActionBtn.setText("修  改");
	}
}

/*
 * Pairs a code input with a send button that asks the server to text a verification code and then
 * locks itself for a 160-second countdown. One of the set...Params methods must first pick the
 * endpoint path and form fields and mark them ready. A click then needs a listener whose
 * onSendBtnClick returns true before the request goes out through the shared client. A static
 * Handler holding a weak reference ticks the countdown once a second. The button unlocks when the
 * count runs out, which also calls the listener's onTimeOut, or when the request is rejected or
 * the session times out.
 */
package com.normeto.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PhoneCaptcha extends LinearLayout implements View.OnClickListener {

	private static final String TAG = "PhoneCaptcha";

	/**
	 * Holds the seconds left in the countdown; the handler decrements it on each tick.
	 */
	private int mResendTimeout = 0;
	private Resources mResources;
	private PhoneCaptchaListener mListener;
	private RequestParams params;
	public EditText mPhoneCodeInput;
	private Button mSendBtn;

	private Handler mHandler;

	/**
	 * Every set...Params method sets this flag and clearParams clears it; onClick sends nothing
	 * while it is false.
	 */
	private boolean mParamSetted;
	
	private String mUrl = null;
	
	private String step;

	public PhoneCaptcha(Context context) {
		super(context);
		init(context, null, 0);
	}

	public PhoneCaptcha(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public PhoneCaptcha(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		mResources = getContext().getResources();
		LayoutInflater.from(context).inflate(R.layout.view_phone_captcha, this);
		setOrientation(HORIZONTAL);

		mPhoneCodeInput = (EditText) findViewById(R.id.phone_code);
		mSendBtn = (Button) findViewById(R.id.send_phone_code_btn);

		mHandler = new TimeoutButtonEnableHandler(this);
		mSendBtn.setOnClickListener(this);
		
		// Disables this layout itself; the send button's own enabled state is not changed here.
		setEnabled(false);
	}

	/**
	 * 忘记登录密码
	 * @param username 用户名
	 */
	public void setForgotPasswordParams(String username) {
		params = new RequestParams();
		if(username != null){
			params.put("username", username);
		}
		params.put("type", "getpwd");
		mUrl = "/?plugins&communicate=getPwdMsg";
		mParamSetted = true;
	}
	/**
	 * 忘记支付密码
	 * @param username 用户名
	 */
	public void setForgotPayPasswordParams(String username) {
		params = new RequestParams();
		if(username != null){
			params.put("username", username);
		}
		params.put("type", "getpaypwd");
		mUrl = "/?plugins&communicate=getPwdMsg";
		mParamSetted = true;
	}
	
	/**
	 * 设置支付密码
	 */
	public void setCheckoutPasswordParams() {
		params = new RequestParams();
		params.put("type", "getpaypwd");
		mUrl = "/?plugins&communicate=getPwdMsg";
		mParamSetted = true;
	}
	
	/**
	 *	用户注册
	 * @param phoneNum
	 */
	public void setRegisterParams(String phoneNum) {
		params = new RequestParams();
		if(phoneNum != null){
			params.put("phoneNum", phoneNum);
		}
		mUrl = "/?plugins&communicate=reg";
		mParamSetted = true;
	}
	
	/**
	 * 提现
	 * @param type 非0时作为operType提交
	 */
	public void setMentionParams(int type){
		params = new RequestParams();
		// Zero means no operType field: setMentionParams(0) posts no fields, while
		// setMentionParams(2) posts operType=2.
		if(type != 0){
			params.put("operType", type);
		}
		mUrl = "/?plugins&communicate=getCashMsg";
		mParamSetted = true;
	}
	/**
	 * 手机认证
	 */
	public void setAuthPhoneParams() {
		// params is not reassigned here, so the request carries whatever an earlier setter left,
		// or null after clearParams or on a fresh view.
		mUrl = "/?plugins&communicate=approve&qt=approvePhone&action=editphonesms";
		mParamSetted = true;
	}
	/**
	 * 修改绑定手机
	 * @param phoneNum
	 */
	public void setChangePhoneParams(String phoneNum) {
		params = new RequestParams();
		params.put("ajax_phone", phoneNum);
		mUrl = "/?plugins&communicate=approve&qt=approvePhone&action=editphonestep3";
		mParamSetted = true;
	}
	
	public void setBindPhoneParam(String phoneNo) {
		params = new RequestParams();
		params.put("ajax_phone", phoneNo);
		mUrl = "/?plugins&communicate=approve&qt=approvePhone&action=bindphonesms";
		mParamSetted = true;
	}
	
	/**
	 * After this, clicks log a warning and send nothing until another setter is called.
	 */
	public void clearParams() {
		params = null;
		mUrl = null;
		mParamSetted = false;
	}
	
	@Override
	public void onClick(View view) {
		if (mListener == null) {
			Log.w(TAG, "YOU MUST SET LISTENER AND INIT REQUEST PARAMS ON CLICK EVENT FIRED.");
		} else if (mListener.onSendBtnClick(view)){
			if (!mParamSetted) {
				Log.w(TAG, "YOU MUST INIT REQUEST PARAMS FIRST");
			} else {
				// The button is disabled before posting, so further taps are ignored until a
				// callback below or the countdown re-enables it.
				mSendBtn.setEnabled(false);
				NormetoClient.INSTANCE.post(mUrl, params, new ResultHandler() {
					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						try {
							Toast.makeText(PhoneCaptcha.this.getContext(), "短信验证码发送成功", Toast.LENGTH_SHORT).show();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onSessionTimeout() {
						super.onSessionTimeout();
						// enableSendBtn also stops the countdown and restores the original label.
						enableSendBtn();
					}

					@Override
					public void onReject(String reason, Throwable e) {
						super.onReject(reason, e);
						enableSendBtn();
					}
				});
				mSendBtn.setEnabled(false);
				startSendBtnCountdown();
			}
		}
	}

	public void setListener(PhoneCaptchaListener listener) {
		mListener = listener;
	}

	private void onTimeOut() {
		if (mListener != null) {
			mListener.onTimeOut();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops pending ticks so the countdown stops once the view leaves the window.
		mHandler.removeMessages(0);
	}

	public void enableSendBtn() {
		mSendBtn.setEnabled(true);
		resetSendBtn();
	}

	public void disableSendBtn() {
		mSendBtn.setEnabled(false);
	}

	public void startSendBtnCountdown() {
		mResendTimeout = 160;
		// The label shows 160 at once, and the first tick arrives one second later.
		mSendBtn.setText(String.format(mResources.getString(R.string.resend_phone_code), mResendTimeout));
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	public void resetSendBtn() {
		mSendBtn.setEnabled(true);
		mHandler.removeMessages(0);
		// The counter is reset here as well, but only startSendBtnCountdown schedules ticks.
		mResendTimeout = 160;
		mSendBtn.setText(R.string.send_phone_code);
	}

	public static interface PhoneCaptchaListener {
		/**
		 * 回调方法
		 * @param view
		 * @return 返回true发送短信验证码
		 */
		public boolean onSendBtnClick(View view);

		public void onTimeOut();
	}

	private static class TimeoutButtonEnableHandler extends Handler {

		/**
		 * The reference is weak so a queued tick does not keep a detached view alive; a cleared
		 * reference just logs and stops ticking.
		 */
		private final WeakReference<PhoneCaptcha> mPhoneCaptcha;

		public TimeoutButtonEnableHandler(PhoneCaptcha view) {
			mPhoneCaptcha = new WeakReference<PhoneCaptcha>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			PhoneCaptcha captcha = mPhoneCaptcha.get();
			if (captcha == null) {
				Log.w(TAG, "captacha reference if null ");
			} else {
				// Starting at 160, the ticks show 159 down to 1. The 160th tick reaches 0,
				// re-enables the button and calls onTimeOut without scheduling another tick.
				--captcha.mResendTimeout;
				if (captcha.mResendTimeout > 0) {
					captcha.mSendBtn.setText(String.format(captcha.mResources.getString(R.string.resend_phone_code), captcha.mResendTimeout));
					sendEmptyMessageDelayed(0, 1000);
				} else {
					captcha.enableSendBtn();
					captcha.onTimeOut();
				}
			}
		}
	}

}

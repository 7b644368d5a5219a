/*
 * Runs the login screen: it reads launch flags from the intent, may hand off to the gesture lock
 * screen, and otherwise validates, encodes and posts the name and password through the shared
 * NormetoClient. The asynchronous handler decodes the reply, records login state on the client and
 * in LoginUtils, and picks the next screen from the flags read in onCreate. keywords and encodedPW
 * are set in attemptLogin and read back in the success callback, so they hold the latest attempt's
 * values.
 */
package com.normeto.app.client.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.client.user.GestureLockActivity;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.DataCoder;
import com.normeto.app.util.LoginUtils;
import com.normeto.app.view.ITitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements ITitleBar.OnGoBackListener,
		ITitleBar.OnRightMenuListener {

	protected static final String TAG = "LoginActivity";
	/**
	 * These flags and tab come from intent extras in onCreate and decide, after a successful
	 * login, whether the gesture is cleared or set anew and which tab screen opens.
	 */
	private boolean firstlogin = false;
	private boolean otherlogin = false;
	private boolean updateGesture = false;
	private String keywords;
	private String encodedPW;
	private TextWatcher mTextWatcher;
	private static final int REQUEST_CODE_FROM_LOGIN = 1;
	@InjectView(R.id.name_or_email) EditText mNameOrEmailInput;
	@InjectView(R.id.password) EditText mPasswordInput;
	@InjectView(R.id.captcha_input) EditText mCaptchaInput;
	@InjectView(R.id.captcha_code_img) ImageView mCaptchaImg;
	@InjectView(R.id.login_button) Button mLoginBtn;
	@InjectView(R.id.login_form) View mLoginFormView;
	@InjectView(R.id.title_bar) ITitleBar mTitleBar;
	private String mReason;
	private String tab=null;
	
	private FlippingLoadingDialog mLoading;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.inject(this);
		Intent intent=getIntent();
		mReason = intent.getStringExtra("reason");
		firstlogin = intent.getBooleanExtra("firstLogin", false);
		otherlogin = intent.getBooleanExtra("otherLogin", false);
		updateGesture = intent.getBooleanExtra("updateGesture", false);
		tab=intent.getStringExtra("tab");
		// A stored gesture sends the user to the gesture lock instead, unless this launch is for
		// another account or for updating the gesture. finish() does not end onCreate, so the
		// setup below still runs.
		if (LoginUtils.isGestrue(getApplicationContext())) {
			if (!otherlogin) {
				if (!updateGesture) {
					Intent gestureintent = new Intent(LoginActivity.this,GestureLockActivity.class);
					startActivity(gestureintent);
					finish();
				}
			}
		}

		mTitleBar.setOnGoBackListener(this);
		mTitleBar.setOnRightMenuListener(this);
		mLoading = new FlippingLoadingDialog(this);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void init() {
		if (mCaptchaInput == null) {
			Log.e(TAG, " inject failed");
		} else {
			mCaptchaInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
					// Returning true marks the IME login action or an Enter key (IME_NULL) as
					// handled, so the keyboard applies no default action; other actions fall
					// through.
					if (id == R.id.login || id == EditorInfo.IME_NULL) {
						return true;
					}
					return false;
				}
			});
			
			mTextWatcher = new TextWatcher(){
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The button is enabled only when both name and password are non-empty; the
					// captcha field is watched too but does not affect the result. Name "a" with
					// an empty password leaves it disabled.
					if(mNameOrEmailInput.getText().toString().length() == 0
							|| mPasswordInput.getText().toString().length() == 0 
							){
						mLoginBtn.setEnabled(false);
					}
					else{
						mLoginBtn.setEnabled(true);
					}
				}
			};
			mNameOrEmailInput.addTextChangedListener(mTextWatcher);
			mPasswordInput.addTextChangedListener(mTextWatcher);
			mCaptchaInput.addTextChangedListener(mTextWatcher);
		}
	}

	@OnClick(R.id.captcha_code_img)
	public void onRefreshCaptchaBtnClick(View view) {
		// Only empties the typed captcha; the image is not reloaded here.
		mCaptchaInput.setText("");
	}

	@OnClick(R.id.forgot_password_label)
	public void onForgotPasswordClick(View v) {
		Intent intent = new Intent(LoginActivity.this,ForgotPasswordActivity.class);
		this.startActivity(intent);
	}

	@OnClick(R.id.login_button)
	public void onLoginBtnClick(View view) {
		attemptLogin();
	}

	public void attemptLogin() {
		String nameOrEmail, password, captcha;

		mNameOrEmailInput.setError(null);
		mPasswordInput.setError(null);

		nameOrEmail = mNameOrEmailInput.getText().toString();
		password = mPasswordInput.getText().toString();
		captcha = mCaptchaInput.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Check for a valid password, if the user entered one.
		if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
			mPasswordInput.setError(getString(R.string.error_invalid_password));
			focusView = mPasswordInput;
			cancel = true;
		}

		// Check for a valid name or email.
		if (TextUtils.isEmpty(nameOrEmail)) {
			mNameOrEmailInput.setError(getString(R.string.error_nameoremail_required));
			focusView = mNameOrEmailInput;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first form
			// field with an error.
			focusView.requestFocus();
		} else {
			// The encoded values are kept in fields because the success callback stores them with
			// LoginUtils.setLogin.
			keywords = DataCoder.encodeRequestKeywords(LoginActivity.this,nameOrEmail);
			encodedPW = DataCoder.encodeLoginPassword(LoginActivity.this,password);
			mLoading.show();

			RequestParams params = new RequestParams();
			params.put("keywords", keywords);
			params.put("password", encodedPW);

			NormetoClient.INSTANCE.login(params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int responseCode, Header[] header, String response) {
					mLoading.dismiss();
					JSONObject resultObj;
					Log.v(TAG, "login onSuccess response " + response);
					// If decoding yields null, only the dialog is dismissed: no message is shown
					// and isLogged is left unchanged.
					String response_json=DataCoder.decodeLoginResult(response);
					Log.d(TAG, "login onSuccess response json="+response_json);

					if(response_json != null){
						try {
							resultObj = new JSONObject(response_json);
							// getString and getInt throw JSONException for a missing or mistyped
							// key, which the catch below turns into a failure toast and isLogged
							// false.
							String resultMsg = resultObj.getString("resultMsg");
							int resultCode = resultObj.getInt("resultCode");
							Toast.makeText(LoginActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
							// A resultCode of 1 means success; any other code only shows resultMsg
							// and clears isLogged.
							if (1 == resultCode) {
								Log.d(TAG, "resultCode"+ resultCode);
								NormetoClient.INSTANCE.parseAccountInfo(resultObj);
								LoginUtils.setLogin(getApplicationContext(),keywords, encodedPW);
								if (otherlogin) {
									LoginUtils.cleanGestrue(getApplicationContext());
								}
								NormetoClient.INSTANCE.isLogged=true;
								// For a gesture update the lock screen opens in setGesture mode
								// and this activity stays open without a result. Otherwise it
								// finishes with RESULT_OK after optionally opening the tab screen,
								// with first login taking precedence over a requested tab.
								if (updateGesture) {
									Intent intent = new Intent(LoginActivity.this,GestureLockActivity.class);
									intent.putExtra("type", "setGesture");
									LoginActivity.this.startActivity(intent);
								}else{
									if (firstlogin) {
										startActivity(new Intent(LoginActivity.this,TabFragment.class));
									}else if(!TextUtils.isEmpty(tab)){
										Intent intent = new Intent(LoginActivity.this,TabFragment.class);
										intent.putExtra("tab", tab);
										startActivity(intent);
									}
									LoginActivity.this.setResult(RESULT_OK);
									finish();
								} 
							} else {
								NormetoClient.INSTANCE.isLogged=false;
							}
						} catch (JSONException e) {
							NormetoClient.INSTANCE.isLogged=false;
							Toast.makeText(LoginActivity.this, "登录失败，请重试。", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int responseCode, Header[] response, String param, Throwable response2) {
					Log.d(TAG, "login onFailure response " + param);
					// The dialog is dismissed here as well so it does not stay up after a network
					// error.
					mLoading.dismiss();
					Toast.makeText(LoginActivity.this, "登录失败，发生网络错误。", Toast.LENGTH_SHORT).show();
					NormetoClient.INSTANCE.isLogged=false;
				}
			});
			
		}
	}

	private boolean isPasswordValid(String password) {
		// Six or more characters is valid; no other rule applies.
		return password.length() >= 6;
	}

	/**
	 * Fetches the captcha as a file and shows it in mCaptchaImg; the stream is closed in finally
	 * whether decoding succeeds or the file cannot be opened.
	 */
	private void loadCaptcha() {
		NormetoClient.INSTANCE.loadCaptcha(new FileAsyncHttpResponseHandler(this) {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, File response) {
				Log.w(TAG, "loadCaptcha onFailure");
				Toast.makeText(LoginActivity.this, "加载验证码失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File imagefile) {
				Log.i(TAG, "loadCaptcha onSuccess" + statusCode);
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(imagefile);
					Bitmap bmp = BitmapFactory.decodeStream(fis);
					if (mCaptchaImg != null) {
						mCaptchaImg.setImageBitmap(bmp);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					onLoadCaptchaException(e);
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	private void onLoadCaptchaException(Exception e) {
		Toast.makeText(this, R.string.error_captcha_load, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, onGoBack also opens the tab screen and finishes.
		onGoBack();
	}

	@Override
	public void onGoBack() {
		// Opens the tab screen on a fixed tab label, then finishes so the login screen does not
		// stay on the back stack.
		Intent intent = new Intent(LoginActivity.this,TabFragment.class);
		intent.putExtra("tab", "首页");
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to onGoBack and true is returned so the default key handling does not
		// also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onGoBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRightMenuClick() {
		Log.d(TAG, " onRightMenuClick ");
		// Forwards the first-login flag and marks the registration screen as opened from login.
		Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
		intent.putExtra("firstLogin", firstlogin);
		intent.putExtra("isLogin", true);
		startActivity(intent);
	}
}

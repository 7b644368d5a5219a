/*
 * Shows two password-change forms, one for the login password and one for the pay password,
 * switched by two tabs, and sends the chosen change to the server through NormetoClient. onCreate
 * binds the views and wires text listeners that keep each save button disabled until its three
 * password fields hold text, then opens the pay form. onResume fetches a fresh captcha image each
 * time, and a pay-password request needs its four-character code. Replies arrive in ResultHandler
 * callbacks, which dismiss the shared loading dialog, show the server message and clear the form.
 * When started with ACTION_TYPE true, the activity closes after a successful pay-password change.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.normeto.app.R;
import com.normeto.app.client.main.ForgotDealPasswordActivity;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.PasswordField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SafetySettingsActivity extends Activity implements
		ITitleBar.OnGoBackListener {

	protected static final String TAG = "SafetySettings";
	/**
	 * This is the key of a boolean intent extra. When its value is true, a successful pay-password
	 * change finishes the activity.
	 */
	public static final String ACTION_TYPE = "TYPE_PAY_PWD";
	@InjectView(R.id.noty)
	TextView mNotyLabel;
	@InjectView(R.id.show_login_password_block)
	TextView mTabLogin;
	@InjectView(R.id.show_pay_password_block)
	TextView mTabPay;

	@InjectView(R.id.login_password_form)
	View mLoginPasswordForm;
	@InjectView(R.id.pay_password_form)
	View mPayPasswordForm;
	@InjectView(R.id.save_button)
	Button mSavePasswordBtn;

	/**
	 * 登录密码
	 * **/
	@InjectView(R.id.password)
	PasswordField mPasswordInput;
	@InjectView(R.id.new_password)
	PasswordField mNewPasswordInput;
	@InjectView(R.id.new_password_confirm)
	PasswordField mNewPasswordConfirmInput;

	/**
	 * 支付密码
	 * **/
	@InjectView(R.id.pay_password)
	PasswordField mPayPasswordInput;
	@InjectView(R.id.new_pay_password)
	PasswordField mNewPayPasswordInput;
	@InjectView(R.id.new_pay_password_confirm)
	PasswordField mNewPayPasswordConfirmInput;
	@InjectView(R.id.captcha_input)
	EditText mCaptacheInput;
	@InjectView(R.id.save_paypw_button)
	Button mSavePayPwdBtn;

	@InjectView(R.id.title_bar)
	ITitleBar mTitleBar;
	@InjectView(R.id.captcha_code_img)
	ImageView mCaptchaImg;
	@InjectView(R.id.form_noty)
	TextView mFormNoty;
	@InjectView(R.id.forgot_password)
	TextView forgotPwdView;

	/**
	 * One dialog is shared by both requests. It is shown just before a request is sent and
	 * dismissed in that request's onCompleted.
	 */
	private FlippingLoadingDialog mLoading;
	private boolean isPayPwd = false;

	/**
	 * One listener is shared by the three login-password fields, and any change rechecks all
	 * three. The button is enabled only while each field holds at least one character, and the
	 * six-character minimum is checked later, on save.
	 */
	private PasswordField.OnTextChangedListener textChangedListener = new PasswordField.OnTextChangedListener() {

		@Override
		public void onTextChanged(CharSequence text) {
			String oldPwd = mPasswordInput.getText();
			String newPwd = mNewPasswordConfirmInput.getText();
			String newPwdCon = mNewPasswordInput.getText();
			if (oldPwd.length() > 0 && newPwd.length() > 0
					&& newPwdCon.length() > 0) {
				mSavePasswordBtn.setEnabled(true);
			} else {
				mSavePasswordBtn.setEnabled(false);
			}
		}
	};

	/**
	 * Works the same way for the three pay-password fields. The captcha field plays no part in
	 * enabling the button.
	 */
	private PasswordField.OnTextChangedListener mPayPwdChangedListener = new PasswordField.OnTextChangedListener() {

		@Override
		public void onTextChanged(CharSequence text) {

			String oldPwd = mPayPasswordInput.getText();
			String newPwd = mNewPayPasswordInput.getText();
			String newPwdCon = mNewPayPasswordConfirmInput.getText();
			if (oldPwd.length() > 0 && newPwd.length() > 0
					&& newPwdCon.length() > 0) {
				mSavePayPwdBtn.setEnabled(true);
			} else {
				mSavePayPwdBtn.setEnabled(false);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety_settings);
		// The value defaults to false when the caller sets no extra.
		isPayPwd = getIntent().getBooleanExtra(ACTION_TYPE, false);
		// Must run after setContentView, because the injector looks the views up in the layout
		// that has just been set.
		ButterKnife.inject(this);
		mTitleBar.setOnGoBackListener(this);
		// The login tab is selected first, but showChangePayPasswordBlock below then moves the
		// selection to the pay tab whenever the pay form is not yet visible. The null argument is
		// accepted because that method never reads its view.
		mTabLogin.setSelected(true);
		mLoading = new FlippingLoadingDialog(this);
		bindEvent();
		showChangePayPasswordBlock(null);
	}

	/**
	 * 控件事件
	 * */
	private void bindEvent() {
		// Both buttons start disabled because every field is empty at this point. Only the text
		// listeners enable them again.
		mSavePasswordBtn.setEnabled(false);
		mSavePayPwdBtn.setEnabled(false);
		mPasswordInput.setOnTextChangedListener(textChangedListener);
		mNewPasswordConfirmInput.setOnTextChangedListener(textChangedListener);
		mNewPasswordInput.setOnTextChangedListener(textChangedListener);

		mPayPasswordInput.setOnTextChangedListener(mPayPwdChangedListener);
		mNewPayPasswordInput.setOnTextChangedListener(mPayPwdChangedListener);
		mNewPayPasswordConfirmInput
				.setOnTextChangedListener(mPayPwdChangedListener);
		// Tapping the captcha image fetches a new one.
		mCaptchaImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadCaptcha();
			}
		});
	}

	@OnClick(R.id.show_pay_password_block)
	public void showChangePayPasswordBlock(View view) {
		// The guard makes a tap on the tab that is already active do nothing.
		if (mPayPasswordForm.getVisibility() != View.VISIBLE) {
			Log.d(TAG, "showChangePayPasswordBlock");
			mLoginPasswordForm.setVisibility(View.GONE);
			mPayPasswordForm.setVisibility(View.VISIBLE);
			mTabPay.setSelected(true);
			mTabLogin.setSelected(false);
		}

	}

	@OnClick(R.id.forgot_password)
	public void onForgotDealPwd() {
		Intent intent = new Intent(this, ForgotDealPasswordActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.show_login_password_block)
	public void showChangeLoginPasswordBlock(View view) {
		// Same guard as the pay tab: the forms are switched only when the login form is hidden.
		if (mLoginPasswordForm.getVisibility() != View.VISIBLE) {
			Log.d(TAG, "showChangeLoginPasswordBlock");
			mPayPasswordForm.setVisibility(View.GONE);
			mLoginPasswordForm.setVisibility(View.VISIBLE);
			mTabPay.setSelected(false);
			mTabLogin.setSelected(true);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume gives a fresh captcha after returning from another screen, for
		// example the forgot-password screen.
		loadCaptcha();
	}

	@OnClick(R.id.save_button)
	public void changePassword(View view) {

		String password = mPasswordInput.getPasswordEditText().getText()
				.toString();
		String newPassword = mNewPasswordInput.getPasswordEditText().getText()
				.toString();
		String newPasswordConfirm = mNewPasswordConfirmInput
				.getPasswordEditText().getText().toString();

		// The checks run in order and only the first failure is reported. For example, an old
		// password of "12345" (five characters) is flagged even if the new entries also disagree.
		// New entries "abcdef" and "abcdeg" pass the length checks but fail the equality check.
		if (TextUtils.isEmpty(password) || password.length() < 6) {
			mPasswordInput.setError("至少6位字符");
		} else if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
			mNewPasswordInput.setError("至少6位字符");
		} else if (TextUtils.isEmpty(newPasswordConfirm)
				|| newPasswordConfirm.length() < 6) {
			mNewPasswordConfirmInput.setError("至少6位字符");
		} else if (!newPasswordConfirm.equals(newPassword)) {
			mNewPasswordConfirmInput.setError("两次输入密码不一致");
		} else {
			mLoading.show();
			// Only the old and new passwords are sent; the confirmation is checked only locally.
			RequestParams params = new RequestParams();
			params.put("oldpassword", password);
			params.put("newpassword", newPassword);
			NormetoClient.INSTANCE.changePassword(params, new ResultHandler() {
				@Override
				public void onCompleted() {
					super.onCompleted();
					// The isShowing check avoids dismissing a dialog that is already closed.
					if (mLoading.isShowing()) {
						mLoading.dismiss();
					}
				}

				@Override
				public void onFulfill(JSONObject response) {
					super.onFulfill(response);
					Log.d(TAG, "changePassword " + response.toString());
					try {
						// The server text under resultMsg is shown both as a toast and in the
						// notice label, and then the three fields are emptied.
						String msg = response.getString("resultMsg");
						Toast.makeText(SafetySettingsActivity.this, msg,
								Toast.LENGTH_SHORT).show();
						mNotyLabel.setText(msg);
						mPasswordInput.getPasswordEditText().setText("");
						mNewPasswordInput.getPasswordEditText().setText("");
						mNewPasswordConfirmInput.getPasswordEditText().setText(
								"");

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onReject(String reason, Throwable e) {
					super.onReject(reason, e);
				}
			});
		}

	}

	/**
	 * 改变支付密码
	 * */
	@OnClick(R.id.save_paypw_button)
	public void changePayPassword() {
		// Any exception thrown while reading the fields or building the request is only printed,
		// so the screen stays as it is.
		try {
			Log.d(TAG, "change pay password");
			String password = mPayPasswordInput.getPasswordEditText().getText()
					.toString();
			String newPassword = mNewPayPasswordInput.getPasswordEditText()
					.getText().toString();
			String newPasswordConfirm = mNewPayPasswordConfirmInput
					.getPasswordEditText().getText().toString();
			String valicode = mCaptacheInput.getText().toString();

			if (TextUtils.isEmpty(password) || password.length() < 6) {
				mPayPasswordInput.setError("密码太短，至少6位字符");
			} else if (TextUtils.isEmpty(newPassword)
					|| newPassword.length() < 6) {
				mNewPayPasswordInput.setError("新密码太短，至少6位字符");
			} else if (TextUtils.isEmpty(newPasswordConfirm)
					|| newPasswordConfirm.length() < 6) {
				mNewPayPasswordConfirmInput.setError("新密码太短，至少6位字符");
			} else if (!newPasswordConfirm.equals(newPassword)) {
				mNewPayPasswordConfirmInput.setError("新密码两次输入不一致");
			} else if (TextUtils.isEmpty(valicode) || valicode.length() != 4) {
				mCaptacheInput.setError(getString(R.string.error_captcha_required));
			} else {
				mLoading.show();
				RequestParams params = new RequestParams();
				params.put("oldpassword", password);
				params.put("newpassword", newPassword);
				// The captcha code travels with the passwords so the server can check it against
				// the image it served.
				params.put("valicode", valicode);
				NormetoClient.INSTANCE.changePayPassword(params,
						new ResultHandler() {

							@Override
							public void onCompleted() {
								super.onCompleted();
								Log.d(TAG, "onCompleted");

								if (mLoading.isShowing()) {
									mLoading.dismiss();
								}

							}

							@Override
							public void onFulfill(JSONObject response) {
								super.onFulfill(response);
								Log.d(TAG,
										"change Pay Password "
												+ response.toString());

								try {
									String msg = response.getString("resultMsg");
									Toast.makeText(SafetySettingsActivity.this,
											msg, Toast.LENGTH_SHORT).show();
									mNotyLabel.setText(msg);
									mPayPasswordInput.getPasswordEditText()
											.setText("");
									mNewPayPasswordInput.getPasswordEditText()
											.setText("");
									mNewPayPasswordConfirmInput
											.getPasswordEditText().setText("");
									// The captcha field is cleared, but no new image is loaded
									// here; a new one comes with the next resume or a tap on the
									// image.
									mCaptacheInput.setText("");
									// This is the only place where isPayPwd is read: a caller that
									// asked for the pay flow gets the screen closed after success.
									if (isPayPwd) {
										finish();
									}

								} catch (JSONException e) {
									e.printStackTrace();
									// A reply without resultMsg lands here and is reported as a
									// generic network error.
									Toast.makeText(SafetySettingsActivity.this,
											"发生未知网络错误", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onReject(String reason, Throwable e) {
								super.onReject(reason, e);
								Log.d(TAG, "onReject");

							}

							@Override
							public void onErrorCode(int errorCode,
									JSONObject response) {
								super.onErrorCode(errorCode, response);
								Log.d(TAG, "onErrorCode errorCode:"+errorCode+" response:"+response.toString());

							}

							@Override
							public void onSessionTimeout() {
								super.onSessionTimeout();
								Log.d(TAG, "onSessionTimeout");
							}
						});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Downloads the captcha image into a file through loopj's FileAsyncHttpResponseHandler, then
	 * decodes that file into a bitmap for the image view. On failure, a toast is shown and the old
	 * image stays.
	 */
	private void loadCaptcha() {
		NormetoClient.INSTANCE
				.loadCaptcha(new FileAsyncHttpResponseHandler(this) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, File response) {
						Log.w(TAG, "loadCaptcha onFailure");
						Toast.makeText(SafetySettingsActivity.this, "加载验证码失败!",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							File imagefile) {

						Log.i(TAG, "loadCaptcha onSuccess" + statusCode);
						FileInputStream input = null;
						try {
							input = new FileInputStream(imagefile);
							Bitmap bitmap = BitmapFactory.decodeStream(input);
							// The null check covers the case where the view field has already been
							// cleared when the download finishes.
							if (mCaptchaImg != null)
								mCaptchaImg.setImageBitmap(bitmap);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							try {
								if (input != null)
									input.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}

				});
	}

	@Override
	public void onGoBack() {
		finish();
	}

}

/*
 * Binds the views of the safety settings layout to the fields of SafetySettingsActivity and wires
 * five click handlers, finding each view by resource id in the given source. The activity reaches
 * inject through ButterKnife.inject after setContentView, and reset later clears the same eighteen
 * fields. Each lookup passes a description string that ButterKnife puts into the exception it
 * raises when the id is absent or the view has another type. A layout change therefore fails at
 * injection time instead of leaving a null field that breaks later.
 */
package com.normeto.app.client.user.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.PasswordField;

public class SafetySettingsActivity$$ViewInjector<T extends com.normeto.app.client.user.account.SafetySettingsActivity> implements ButterKnife.Injector<T> {
  /**
   * One local view is reused for every lookup, so each listener is attached right after its cast
   * and before the next findRequiredView overwrites the variable. Moving a setOnClickListener call
   * below a later lookup would attach it to the wrong view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.noty, "field 'mNotyLabel'");
    target.mNotyLabel = (TextView) finder.castView(view, R.id.noty, "field 'mNotyLabel'");
    view = finder.findRequiredView(source, R.id.show_login_password_block, "field 'mTabLogin' and method 'showChangeLoginPasswordBlock'");
    target.mTabLogin = (TextView) finder.castView(view, R.id.show_login_password_block, "field 'mTabLogin'");
    // The debouncing listener drops further clicks until the main thread has handled the one
    // already taken. A quick double tap on a tab therefore calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The tapped view is passed through unchanged to the activity method.
          target.showChangeLoginPasswordBlock(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.show_pay_password_block, "field 'mTabPay' and method 'showChangePayPasswordBlock'");
    target.mTabPay = (TextView) finder.castView(view, R.id.show_pay_password_block, "field 'mTabPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showChangePayPasswordBlock(p0);
        }
      });
    // The two form containers are kept as plain View, so no cast is made and any view type in the
    // layout is accepted.
    view = finder.findRequiredView(source, R.id.login_password_form, "field 'mLoginPasswordForm'");
    target.mLoginPasswordForm = view;
    view = finder.findRequiredView(source, R.id.pay_password_form, "field 'mPayPasswordForm'");
    target.mPayPasswordForm = view;
    // The save button is bound twice: once to a field, so the activity can enable or disable it,
    // and once to the changePassword handler.
    view = finder.findRequiredView(source, R.id.save_button, "field 'mSavePasswordBtn' and method 'changePassword'");
    target.mSavePasswordBtn = (Button) finder.castView(view, R.id.save_button, "field 'mSavePasswordBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changePassword(p0);
        }
      });
    // The layout must use the custom PasswordField type here, otherwise castView fails with the
    // field's description.
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordInput'");
    target.mPasswordInput = (PasswordField) finder.castView(view, R.id.password, "field 'mPasswordInput'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'mNewPasswordInput'");
    target.mNewPasswordInput = (PasswordField) finder.castView(view, R.id.new_password, "field 'mNewPasswordInput'");
    view = finder.findRequiredView(source, R.id.new_password_confirm, "field 'mNewPasswordConfirmInput'");
    target.mNewPasswordConfirmInput = (PasswordField) finder.castView(view, R.id.new_password_confirm, "field 'mNewPasswordConfirmInput'");
    view = finder.findRequiredView(source, R.id.pay_password, "field 'mPayPasswordInput'");
    target.mPayPasswordInput = (PasswordField) finder.castView(view, R.id.pay_password, "field 'mPayPasswordInput'");
    view = finder.findRequiredView(source, R.id.new_pay_password, "field 'mNewPayPasswordInput'");
    target.mNewPayPasswordInput = (PasswordField) finder.castView(view, R.id.new_pay_password, "field 'mNewPayPasswordInput'");
    view = finder.findRequiredView(source, R.id.new_pay_password_confirm, "field 'mNewPayPasswordConfirmInput'");
    target.mNewPayPasswordConfirmInput = (PasswordField) finder.castView(view, R.id.new_pay_password_confirm, "field 'mNewPayPasswordConfirmInput'");
    view = finder.findRequiredView(source, R.id.captcha_input, "field 'mCaptacheInput'");
    target.mCaptacheInput = (EditText) finder.castView(view, R.id.captcha_input, "field 'mCaptacheInput'");
    view = finder.findRequiredView(source, R.id.save_paypw_button, "field 'mSavePayPwdBtn' and method 'changePayPassword'");
    target.mSavePayPwdBtn = (Button) finder.castView(view, R.id.save_paypw_button, "field 'mSavePayPwdBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The target method takes no argument, so the clicked view is not passed on.
          target.changePayPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (ITitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.captcha_code_img, "field 'mCaptchaImg'");
    target.mCaptchaImg = (ImageView) finder.castView(view, R.id.captcha_code_img, "field 'mCaptchaImg'");
    view = finder.findRequiredView(source, R.id.form_noty, "field 'mFormNoty'");
    target.mFormNoty = (TextView) finder.castView(view, R.id.form_noty, "field 'mFormNoty'");
    view = finder.findRequiredView(source, R.id.forgot_password, "field 'forgotPwdView' and method 'onForgotDealPwd'");
    target.forgotPwdView = (TextView) finder.castView(view, R.id.forgot_password, "field 'forgotPwdView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // As with the pay-password save button, the clicked view is dropped because
          // onForgotDealPwd takes no parameter.
          target.onForgotDealPwd();
        }
      });
  }

  /**
   * Sets every field that inject filled back to null, so the activity no longer holds the views
   * once they are unbound. The click listeners stay on the views themselves, since this method
   * does not remove them.
   */
  @Override public void reset(T target) {
    target.mNotyLabel = null;
    target.mTabLogin = null;
    target.mTabPay = null;
    target.mLoginPasswordForm = null;
    target.mPayPasswordForm = null;
    target.mSavePasswordBtn = null;
    target.mPasswordInput = null;
    target.mNewPasswordInput = null;
    target.mNewPasswordConfirmInput = null;
    target.mPayPasswordInput = null;
    target.mNewPayPasswordInput = null;
    target.mNewPayPasswordConfirmInput = null;
    target.mCaptacheInput = null;
    target.mSavePayPwdBtn = null;
    target.mTitleBar = null;
    target.mCaptchaImg = null;
    target.mFormNoty = null;
    target.forgotPwdView = null;
  }
}

/*
 * Binds the six views of the login-password reset screen to a ForgotPasswordActivity and wires its
 * submit and back buttons, looking each id up in source. pw_form_confirm is found once, and that
 * view both fills mConfirmBtn and receives the requestPasswordReset listener. reset nulls the
 * fields and leaves the listeners attached.
 */
package com.normeto.app.client.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class ForgotPasswordActivity$$ViewInjector<T extends ForgotPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.pw_field_name, "field 'mNameInput'");
    target.mNameInput = finder.castView(view, R.id.pw_field_name, "field 'mNameInput'");
    view = finder.findRequiredView(source, R.id.pw_field_password, "field 'mPasswordInput'");
    target.mPasswordInput = finder.castView(view, R.id.pw_field_password, "field 'mPasswordInput'");
    view = finder.findRequiredView(source, R.id.pw_field_password_confirm, "field 'mPasswordConfirmInput'");
    target.mPasswordConfirmInput = finder.castView(view, R.id.pw_field_password_confirm, "field 'mPasswordConfirmInput'");
    // The description names both the field and the method, so a missing id reports both uses. The
    // view found here is also the one that gets setOnClickListener below.
    view = finder.findRequiredView(source, R.id.pw_form_confirm, "field 'mConfirmBtn' and method 'requestPasswordReset'");
    target.mConfirmBtn = finder.castView(view, R.id.pw_form_confirm, "field 'mConfirmBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.requestPasswordReset();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_captcha_input, "field 'mPhoneCaptcha'");
    target.mPhoneCaptcha = finder.castView(view, R.id.phone_captcha_input, "field 'mPhoneCaptcha'");
    // DebouncingOnClickListener ignores a click arriving too soon after an earlier one, so a
    // double tap on back calls onBackClick once.
    view = finder.findRequiredView(source, R.id.navbar_back, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClick(p0);
        }
      });
  }

  /**
   * Only the six fields are cleared. The listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mNameInput = null;
    target.mPasswordInput = null;
    target.mPasswordConfirmInput = null;
    target.mConfirmBtn = null;
    target.mPhoneCaptcha = null;
  }
}

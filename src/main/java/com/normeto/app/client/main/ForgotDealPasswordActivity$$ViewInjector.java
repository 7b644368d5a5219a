/*
 * Binds the views of the deal-password reset screen to the fields of a ForgotDealPasswordActivity,
 * looking each one up by id in source, and attaches the back and submit click handlers. inject
 * fills six fields and then sets the two listeners. reset only clears the fields.
 */
package com.normeto.app.client.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class ForgotDealPasswordActivity$$ViewInjector<T extends ForgotDealPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the message names the quoted field, so
    // every bound id must exist in the layout. castView then converts the view to the field's
    // declared type, so a view of another type also fails here.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.pw_field_name, "field 'mNameInput'");
    target.mNameInput = finder.castView(view, R.id.pw_field_name, "field 'mNameInput'");
    view = finder.findRequiredView(source, R.id.pw_field_password, "field 'mPasswordInput'");
    target.mPasswordInput = finder.castView(view, R.id.pw_field_password, "field 'mPasswordInput'");
    view = finder.findRequiredView(source, R.id.pw_field_password_confirm, "field 'mPasswordConfirmInput'");
    target.mPasswordConfirmInput = finder.castView(view, R.id.pw_field_password_confirm, "field 'mPasswordConfirmInput'");
    // mConfirmBtn is stored here; its click handler is set further below.
    view = finder.findRequiredView(source, R.id.pw_form_confirm, "field 'mConfirmBtn'");
    target.mConfirmBtn = finder.castView(view, R.id.pw_form_confirm, "field 'mConfirmBtn'");
    view = finder.findRequiredView(source, R.id.phone_captcha_input, "field 'mPhoneCaptcha'");
    target.mPhoneCaptcha = finder.castView(view, R.id.phone_captcha_input, "field 'mPhoneCaptcha'");
    // Both listeners are DebouncingOnClickListener, which ignores a click that arrives too soon
    // after an earlier one. A rapid double tap therefore calls onBackClick or requestPasswordReset
    // once, not twice.
    view = finder.findRequiredView(source, R.id.navbar_back, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClick(p0);
        }
      });
    // The submit handler hangs on pw_form_confirm, the same view as mConfirmBtn, so the
    // layout must contain this id.
    view = finder.findRequiredView(source, R.id.pw_form_confirm, "method 'requestPasswordReset'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.requestPasswordReset();
        }
      });
  }

  /**
   * Only the six field references are nulled. The click listeners set in inject stay attached to
   * their views.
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

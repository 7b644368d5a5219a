/*
 * Binds the views of an EmailActivity to its fields and wires their click handlers, then clears
 * those fields on reset. inject looks up each required view by id in source through the Finder and
 * casts it when the field has a narrower type than View. Three of the views also get debouncing
 * click listeners that forward the clicked view to methods on the target. reset nulls every field
 * that inject assigned, so the target drops its view references.
 */
package com.normeto.app.client.user.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class EmailActivity$$ViewInjector<T extends com.normeto.app.client.user.account.EmailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field in that error text.
    view = finder.findRequiredView(source, R.id.noty, "field 'mNoty'");
    target.mNoty = finder.castView(view, R.id.noty, "field 'mNoty'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmailInput'");
    target.mEmailInput = finder.castView(view, R.id.email, "field 'mEmailInput'");
    view = finder.findRequiredView(source, R.id.new_email, "field 'mNewEmailInput'");
    target.mNewEmailInput = finder.castView(view, R.id.new_email, "field 'mNewEmailInput'");
    // The same view fills mEmailVerifyCodeInput and gets a listener, so a tap on the code input
    // itself calls onSendBtnClick.
    view = finder.findRequiredView(source, R.id.email_verify_code, "field 'mEmailVerifyCodeInput' and method 'onSendBtnClick'");
    target.mEmailVerifyCodeInput = finder.castView(view, R.id.email_verify_code, "field 'mEmailVerifyCodeInput'");
    // DebouncingOnClickListener ignores clicks that come in too quickly after the one it is
    // handling, so a double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onSendBtnClick(view);
        }
      });
    // mSecondEmail, mOldEmailLayout and mVerifyLayout are typed as plain View, so the found view
    // is assigned without castView.
    view = finder.findRequiredView(source, R.id.email_input_second, "field 'mSecondEmail'");
    target.mSecondEmail = view;
    view = finder.findRequiredView(source, R.id.old_email_layout, "field 'mOldEmailLayout'");
    target.mOldEmailLayout = view;
    view = finder.findRequiredView(source, R.id.email_verify_layout, "field 'mVerifyLayout'");
    target.mVerifyLayout = view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onSubmit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onSubmit(view);
        }
      });
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // One listener serves this button and calls two target methods in a fixed order: sendEmailCode
    // first, then sendEmailVerifyCode.
    view = finder.findRequiredView(source, R.id.send_email_code_btn, "field 'mSendEmailCodeBtn', method 'sendEmailCode', and method 'sendEmailVerifyCode'");
    target.mSendEmailCodeBtn = finder.castView(view, R.id.send_email_code_btn, "field 'mSendEmailCodeBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.sendEmailCode(view);
          target.sendEmailVerifyCode(view);
        }
      });
  }

  /**
   * Clears the ten fields inject set. The listeners stay attached to the views, which still hold
   * target.
   */
  @Override public void reset(T target) {
    target.mNoty = null;
    target.mEmailInput = null;
    target.mNewEmailInput = null;
    target.mEmailVerifyCodeInput = null;
    target.mSecondEmail = null;
    target.mOldEmailLayout = null;
    target.mVerifyLayout = null;
    target.mSubmit = null;
    target.mTitleBar = null;
    target.mSendEmailCodeBtn = null;
  }
}

/*
 * Wires VerifyCodeDialog to its layout through ButterKnife. inject assigns the input field and
 * captcha image, and routes clicks on the confirm and cancel buttons to onConfirm and onCancel
 * through debouncing listeners. reset nulls only the two fields; the click listeners stay on the
 * views.
 */
package com.normeto.app.client.user.deposit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class VerifyCodeDialog$$ViewInjector<T extends VerifyCodeDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.captcha_input, "field 'mInput'");
    target.mInput = finder.castView(view, R.id.captcha_input, "field 'mInput'");
    view = finder.findRequiredView(source, R.id.captcha_code_img, "field 'mCaptchaImg'");
    target.mCaptchaImg = finder.castView(view, R.id.captcha_code_img, "field 'mCaptchaImg'");
    view = finder.findRequiredView(source, R.id.confirm, "method 'onConfirm'");
    // The debouncing listener ignores a click that closely follows another, so a double tap does
    // not call onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onConfirm(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancel(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mInput = null;
    target.mCaptchaImg = null;
  }
}

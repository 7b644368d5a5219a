/*
 * Binds the login screen's views and click handlers onto a LoginActivity for ButterKnife. inject
 * looks up each required view by id in the source, casts it to the field's type and assigns it. It
 * also wires three clickable views to the activity's handler methods through debouncing listeners.
 * reset nulls the view fields again. LoginActivity calls ButterKnife.inject right after
 * setContentView, so the fields are set before init uses them.
 */
package com.normeto.app.client.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class LoginActivity$$ViewInjector<T extends com.normeto.app.client.main.LoginActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder,final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.name_or_email, "field 'mNameOrEmailInput'");
        target.mNameOrEmailInput = (EditText) finder.castView(view, R.id.name_or_email, "field 'mNameOrEmailInput'");
        view = (View) finder.findRequiredView(source, R.id.password, "field 'mPasswordInput'");
        target.mPasswordInput = (EditText) finder.castView(view, R.id.password, "field 'mPasswordInput'");
        view = (View) finder.findRequiredView(source, R.id.captcha_input, "field 'mCaptchaInput'");
        target.mCaptchaInput = (EditText) finder.castView(view, R.id.captcha_input, "field 'mCaptchaInput'");
        // The captcha image is both a field and a click target, so the same view is cast for the
        // field and then given a listener.
        view = (View) finder.findRequiredView(source, R.id.captcha_code_img, "field 'mCaptchaImg' and method 'onRefreshCaptchaBtnClick'");
        target.mCaptchaImg = (ImageView) finder.castView(view, R.id.captcha_code_img, "field 'mCaptchaImg'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
          target.onRefreshCaptchaBtnClick(view);
        }
      });
        view = (View) finder.findRequiredView(source, R.id.login_button, "field 'mLoginBtn' and method 'onLoginBtnClick'");
        target.mLoginBtn = (Button) finder.castView(view, R.id.login_button, "field 'mLoginBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
          target.onLoginBtnClick(view);
        }
      });
        view = (View) finder.findRequiredView(source, R.id.login_form, "field 'mLoginFormView'");
        target.mLoginFormView = view;
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (ITitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        // Only a listener is attached here; the forgot-password label has no field, so reset has
        // nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.forgot_password_label, "method 'onForgotPasswordClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
          target.onForgotPasswordClick(view);
        }
      });
    }

    /**
     * Clears only the field references; the click listeners set in inject stay on the views.
     */
    @Override public void reset(T target) {
        target.mNameOrEmailInput = null;
        target.mPasswordInput = null;
        target.mCaptchaInput = null;
        target.mCaptchaImg = null;
        target.mLoginBtn = null;
        target.mLoginFormView = null;
        target.mTitleBar = null;
    }
}

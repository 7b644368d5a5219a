/*
 * Binds the activity's view fields to views looked up by id in the given source, and routes clicks
 * on the action button to the activity's onActionBtnClick. inject must run before the activity
 * touches any of these fields. reset clears the same fields afterwards.
 */
package com.normeto.app.client.user.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.PhoneCaptcha;

public class AuthPhoneActivity$$ViewInjector<T extends AuthPhoneActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string when the id is
    // absent, so every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    // castView converts the found view to the field's declared type, such as ITitleBar here; a
    // view of another type fails with the same description.
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneNoInput'");
    target.mPhoneNoInput = finder.castView(view, R.id.phone_num, "field 'mPhoneNoInput'");
    view = finder.findRequiredView(source, R.id.phone_captcha_input, "field 'mPhoneCaptcha'");
    target.mPhoneCaptcha = finder.castView(view, R.id.phone_captcha_input, "field 'mPhoneCaptcha'");
    view = finder.findRequiredView(source, R.id.noty, "field 'mNoty'");
    target.mNoty = finder.castView(view, R.id.noty, "field 'mNoty'");
    view = finder.findRequiredView(source, R.id.top_tip, "field 'mTopTip'");
    target.mTopTip = finder.castView(view, R.id.top_tip, "field 'mTopTip'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordInput'");
    target.mPasswordInput = finder.castView(view, R.id.password, "field 'mPasswordInput'");
    // The description names both the field and the click method because this one lookup feeds both
    // the mActionBtn assignment and the listener below.
    view = finder.findRequiredView(source, R.id.action_button, "field 'mActionBtn' and method 'onActionBtnClick'");
    target.mActionBtn = finder.castView(view, R.id.action_button, "field 'mActionBtn'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that follow too quickly after one it
    // has just handled, so a double tap does not fire two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onActionBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deal_pwd_layout, "field 'dealPwdView'");
    target.dealPwdView = finder.castView(view, R.id.deal_pwd_layout, "field 'dealPwdView'");
    view = finder.findRequiredView(source, R.id.password_tip, "field 'hintText'");
    target.hintText = finder.castView(view, R.id.password_tip, "field 'hintText'");
  }

  /**
   * Nulls exactly the nine fields that inject assigns, so the activity stops holding its views; a
   * field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mPhoneNoInput = null;
    target.mPhoneCaptcha = null;
    target.mNoty = null;
    target.mTopTip = null;
    target.mPasswordInput = null;
    target.mActionBtn = null;
    target.dealPwdView = null;
    target.hintText = null;
  }
}

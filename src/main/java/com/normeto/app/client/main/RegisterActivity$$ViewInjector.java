/*
 * Connects RegisterActivity's annotated fields and click handlers to the views of its inflated
 * layout. inject looks up each view id in source through the finder, casts it to the field's
 * declared type and stores it on target. It also gives three buttons debounced listeners that
 * forward clicks to the activity's handler methods. reset later nulls the stored view fields, so
 * it only makes sense after inject; the click listeners set by inject stay attached to their
 * views.
 */
package com.normeto.app.client.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

/**
 * The type parameter is bounded to RegisterActivity so this code can write the activity's
 * package-private fields and call its handler methods directly.
 */
public class RegisterActivity$$ViewInjector<T extends com.normeto.app.client.main.RegisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than yielding null when the id is absent, and the quoted
    // description names the field in that failure message; step panels like this one need no cast
    // because their field is a plain View.
    view = finder.findRequiredView(source, R.id.partial_reg_step1, "field 'mStep1View'");
    target.mStep1View = view;
    view = finder.findRequiredView(source, R.id.reg_indicator_step1_icon, "field 'mIndicatorStep1Icon'");
    // castView converts to the field's declared type, here TextView, so a layout element of
    // another type fails at injection time instead of at first use.
    target.mIndicatorStep1Icon = finder.castView(view, R.id.reg_indicator_step1_icon, "field 'mIndicatorStep1Icon'");
    view = finder.findRequiredView(source, R.id.reg_indicator_step1_txt, "field 'mIndicatorStep1Text'");
    target.mIndicatorStep1Text = finder.castView(view, R.id.reg_indicator_step1_txt, "field 'mIndicatorStep1Text'");
    view = finder.findRequiredView(source, R.id.reg_form_field_phone, "field 'mPhoneInput'");
    target.mPhoneInput = finder.castView(view, R.id.reg_form_field_phone, "field 'mPhoneInput'");
    view = finder.findRequiredView(source, R.id.phone_captcha_input, "field 'mPhoneCaptcha'");
    target.mPhoneCaptcha = finder.castView(view, R.id.phone_captcha_input, "field 'mPhoneCaptcha'");
    view = finder.findRequiredView(source, R.id.partial_reg_step2, "field 'mStep2View'");
    target.mStep2View = view;
    view = finder.findRequiredView(source, R.id.reg_indicator_step2_icon, "field 'mIndicatorStep2Icon'");
    target.mIndicatorStep2Icon = finder.castView(view, R.id.reg_indicator_step2_icon, "field 'mIndicatorStep2Icon'");
    view = finder.findRequiredView(source, R.id.reg_indicator_step2_txt, "field 'mIndicatorStep2Text'");
    target.mIndicatorStep2Text = finder.castView(view, R.id.reg_indicator_step2_txt, "field 'mIndicatorStep2Text'");
    view = finder.findRequiredView(source, R.id.reg_form_field_name, "field 'mNameInput'");
    target.mNameInput = finder.castView(view, R.id.reg_form_field_name, "field 'mNameInput'");
    view = finder.findRequiredView(source, R.id.reg_form_field_password, "field 'mPasswordInput'");
    target.mPasswordInput = finder.castView(view, R.id.reg_form_field_password, "field 'mPasswordInput'");
    view = finder.findRequiredView(source, R.id.reg_form_field_refer, "field 'mReferInput'");
    target.mReferInput = finder.castView(view, R.id.reg_form_field_refer, "field 'mReferInput'");
    // This id feeds both a field and a click handler, so the description names both, and the same
    // view object gets a listener below after its field is set.
    view = finder.findRequiredView(source, R.id.reg_btn_step3, "field 'mStep3Btn' and method 'onStep3BtnClick'");
    target.mStep3Btn = finder.castView(view, R.id.reg_btn_step3, "field 'mStep3Btn'");
    // The debouncing listener suppresses repeated clicks delivered in quick succession, so a fast
    // double tap reaches onStep3BtnClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onStep3BtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.partial_reg_step3, "field 'mStep3View'");
    target.mStep3View = view;
    view = finder.findRequiredView(source, R.id.reg_indicator_step3_icon, "field 'mIndicatorStep3Icon'");
    target.mIndicatorStep3Icon = finder.castView(view, R.id.reg_indicator_step3_icon, "field 'mIndicatorStep3Icon'");
    view = finder.findRequiredView(source, R.id.reg_indicator_step3_txt, "field 'mIndicatorStep3Text'");
    target.mIndicatorStep3Text = finder.castView(view, R.id.reg_indicator_step3_txt, "field 'mIndicatorStep3Text'");
    view = finder.findRequiredView(source, R.id.reg_result_img, "field 'mRegisterResultImg'");
    target.mRegisterResultImg = finder.castView(view, R.id.reg_result_img, "field 'mRegisterResultImg'");
    view = finder.findRequiredView(source, R.id.reg_result_txt, "field 'mRegisterResultTxt'");
    target.mRegisterResultTxt = finder.castView(view, R.id.reg_result_txt, "field 'mRegisterResultTxt'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // Only a listener is bound here: the step-two and go-to-login buttons have no fields on the
    // activity, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.reg_btn_step2, "method 'onStep2BtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onStep2BtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.reg_goto_login_btn, "method 'onGotoLoginBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onGotoLoginBtnClick(p0);
        }
      });
  }

  /**
   * Clears the 18 view fields assigned in inject and leaves the views and their listeners
   * untouched; any activity code that reads these fields afterwards sees null.
   */
  @Override public void reset(T target) {
    target.mStep1View = null;
    target.mIndicatorStep1Icon = null;
    target.mIndicatorStep1Text = null;
    target.mPhoneInput = null;
    target.mPhoneCaptcha = null;
    target.mStep2View = null;
    target.mIndicatorStep2Icon = null;
    target.mIndicatorStep2Text = null;
    target.mNameInput = null;
    target.mPasswordInput = null;
    target.mReferInput = null;
    target.mStep3Btn = null;
    target.mStep3View = null;
    target.mIndicatorStep3Icon = null;
    target.mIndicatorStep3Text = null;
    target.mRegisterResultImg = null;
    target.mRegisterResultTxt = null;
    target.mTitleBar = null;
  }
}

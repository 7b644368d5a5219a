/*
 * Binds the views of the AuthVIPActivity layout to that activity's fields and connects two click
 * targets: the submit button to onSubmit and the deposit view to onDepositClicks. Each required id
 * is looked up, cast to the field's type and assigned. A missing id or a mismatched view type
 * stops inject with the field name in the error message. reset clears the seven fields again.
 */
package com.normeto.app.client.user.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class AuthVIPActivity$$ViewInjector<T extends AuthVIPActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
    target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.vip_auth_price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.vip_auth_price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.vip_auth_state, "field 'mState'");
    target.mState = finder.castView(view, R.id.vip_auth_state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.pay_password, "field 'mPayPasswrod'");
    target.mPayPasswrod = finder.castView(view, R.id.pay_password, "field 'mPayPasswrod'");
    view = finder.findRequiredView(source, R.id.cs_officer, "field 'mStaffSpinner'");
    target.mStaffSpinner = finder.castView(view, R.id.cs_officer, "field 'mStaffSpinner'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onSubmit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // The debounced listener passes only the first of several rapid taps to onSubmit, so a single
    // VIP request goes out.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSubmit(p0);
        }
      });
    // The deposit view is looked up only so a listener can be attached. It has no field, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.deposit, "method 'onDepositClicks'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDepositClicks();
        }
      });
  }

  /**
   * Clears the seven fields that inject assigned. The click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mBalance = null;
    target.mPrice = null;
    target.mState = null;
    target.mPayPasswrod = null;
    target.mStaffSpinner = null;
    target.mSubmit = null;
  }
}

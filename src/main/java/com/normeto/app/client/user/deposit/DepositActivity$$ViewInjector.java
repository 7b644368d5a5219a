/*
 * Binds the deposit screen's views into a DepositActivity. inject looks up each required view by
 * resource id in the source, casts it to the field's type and stores it on the target. It also
 * puts debounced click listeners on the limit caption and the deposit button, which forward to the
 * activity's handlers. reset clears the same fields to null. The description string passed with
 * each lookup names the field or method, so a missing or wrong-typed view fails with a message
 * that points at it.
 */
package com.normeto.app.client.user.deposit;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class DepositActivity$$ViewInjector<T extends DepositActivity> implements ButterKnife.Injector<T> {
  /**
   * Each find-then-cast pair fails as soon as a view is absent. The single local view variable is
   * reused for every lookup, so each listener registration must stay right after the lookup of the
   * view it belongs to.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_deposit_balance, "field 'mLabelBalance'");
    target.mLabelBalance = finder.castView(view, R.id.user_deposit_balance, "field 'mLabelBalance'");
    view = finder.findRequiredView(source, R.id.user_deposit_input_amount, "field 'mInputAmount'");
    target.mInputAmount = finder.castView(view, R.id.user_deposit_input_amount, "field 'mInputAmount'");
    view = finder.findRequiredView(source, R.id.user_deposit_label_actual, "field 'mLabelActual'");
    target.mLabelActual = finder.castView(view, R.id.user_deposit_label_actual, "field 'mLabelActual'");
    view = finder.findRequiredView(source, R.id.user_deposit_label_fee, "field 'mLabelFee'");
    target.mLabelFee = finder.castView(view, R.id.user_deposit_label_fee, "field 'mLabelFee'");
    view = finder.findRequiredView(source, R.id.user_deposit_label_final, "field 'mLabelFinal'");
    target.mLabelFinal = finder.castView(view, R.id.user_deposit_label_final, "field 'mLabelFinal'");
    view = finder.findRequiredView(source, R.id.payment_method, "field 'mPaymentMethod'");
    target.mPaymentMethod = finder.castView(view, R.id.payment_method, "field 'mPaymentMethod'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // This one lookup serves both a field and a click method, so its description names both.
    view = finder.findRequiredView(source, R.id.user_deposit_link_caption, "field 'limitDescView' and method 'showBankLimitCaption'");
    target.limitDescView = finder.castView(view, R.id.user_deposit_link_caption, "field 'limitDescView'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // opens the caption screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showBankLimitCaption(p0);
        }
      });
    // The deposit button is bound only for its click; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.user_deposit_btn_deposit, "method 'onDepositBtnClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDepositBtnClicked(p0);
        }
      });
  }

  /**
   * Nulls the eight fields that inject sets; the deposit button has no field, and the click
   * listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.mLabelBalance = null;
    target.mInputAmount = null;
    target.mLabelActual = null;
    target.mLabelFee = null;
    target.mLabelFinal = null;
    target.mPaymentMethod = null;
    target.mTitleBar = null;
    target.limitDescView = null;
  }
}

/*
 * Wires the tender amount screen: it binds six view fields by id and attaches click listeners for
 * the submit, fill-all and deposit buttons. Each listener forwards the clicked view to the
 * target's handler method. The handler for the view with id user_deposit_btn_deposit is the method
 * named all. reset clears only the six view fields. The click listeners stay attached to their
 * views.
 */
package com.normeto.app.client.index;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

/**
 * A class calling methods in injection interfaces. For  internal use
 * only.
 */
public class AmountInputDialog$$ViewInjector<T extends com.normeto.app.client.index.AmountInputDialog> implements ButterKnife.Injector<T> {
  /**
   * Fields are bound first and listeners second, so the handlers find every field set when a click
   * arrives.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tender_title, "field 'mTenderTitle'");
    target.mTenderTitle = finder.castView(view, R.id.tender_title, "field 'mTenderTitle'");
    view = finder.findRequiredView(source, R.id.invest_amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.invest_amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
    target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.tender_amount_input_txt, "field 'amountTxt'");
    target.amountTxt = finder.castView(view, R.id.tender_amount_input_txt, "field 'amountTxt'");
    view = finder.findRequiredView(source, R.id.tender_amount_input, "field 'mAmountInput'");
    target.mAmountInput = finder.castView(view, R.id.tender_amount_input, "field 'mAmountInput'");
    view = finder.findRequiredView(source, R.id.coupons, "field 'mCouponsSpinner'");
    target.mCouponsSpinner = finder.castView(view, R.id.coupons, "field 'mCouponsSpinner'");
    view = finder.findRequiredView(source, R.id.put_in, "method 'onPutInTender'");
    // DebouncingOnClickListener ignores clicks repeated before the main thread moves on, so a
    // double tap does not call onPutInTender twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPutInTender(p0);
      }
    });
    // The fill-all handler is bound by id user_deposit_btn_deposit, although the deposit screen
    // itself is opened by the separate deposit button below.
    view = finder.findRequiredView(source, R.id.user_deposit_btn_deposit, "method 'all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.all(p0);
      }
    });
    // onDepositClick opens the deposit screen and closes this one.
    view = finder.findRequiredView(source, R.id.deposit, "method 'onDepositClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onDepositClick(p0);
      }
    });
  }

  /**
   * The listeners set in inject are not removed here; they keep a reference to the target through
   * their views.
   */
  @Override public void reset(T target) {
    target.mTenderTitle = null;
    target.mAmount = null;
    target.mBalance = null;
    target.amountTxt = null;
    target.mAmountInput = null;
    target.mCouponsSpinner = null;
  }
}

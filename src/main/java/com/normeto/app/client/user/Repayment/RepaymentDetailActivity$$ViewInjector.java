/*
 * Binds the detail screen's title bar, twelve text fields and four buttons to
 * RepaymentDetailActivity, and routes each button's clicks to a handler method on it. inject must
 * run before the activity touches any of these fields, because they stay null until then. reset
 * sets every field back to null.
 */
package com.normeto.app.client.user.Repayment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class RepaymentDetailActivity$$ViewInjector<T extends com.normeto.app.client.user.Repayment.RepaymentDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final because the click listeners below capture it and call its methods later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error naming the quoted field if its id is missing, so the layout
    // must contain all seventeen views.
    view = finder.findRequiredView(source, R.id.repay_detail_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.repay_detail_title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.repauy_record_account_text, "field 'tAccount'");
    target.tAccount = finder.castView(view, R.id.repauy_record_account_text, "field 'tAccount'");
    view = finder.findRequiredView(source, R.id.repayment_record_time, "field 'tRecordtime'");
    target.tRecordtime = finder.castView(view, R.id.repayment_record_time, "field 'tRecordtime'");
    view = finder.findRequiredView(source, R.id.repayment_detail_ins, "field 'tDetailins'");
    target.tDetailins = finder.castView(view, R.id.repayment_detail_ins, "field 'tDetailins'");
    view = finder.findRequiredView(source, R.id.repayment_detail_installments, "field 'tInstallments'");
    target.tInstallments = finder.castView(view, R.id.repayment_detail_installments, "field 'tInstallments'");
    view = finder.findRequiredView(source, R.id.repayment_detail_sum, "field 'tSum'");
    target.tSum = finder.castView(view, R.id.repayment_detail_sum, "field 'tSum'");
    view = finder.findRequiredView(source, R.id.repayment_detail_status, "field 'tStatus'");
    target.tStatus = finder.castView(view, R.id.repayment_detail_status, "field 'tStatus'");
    view = finder.findRequiredView(source, R.id.repayment_detail_day, "field 'tDay'");
    target.tDay = finder.castView(view, R.id.repayment_detail_day, "field 'tDay'");
    view = finder.findRequiredView(source, R.id.repayment_detail_principal, "field 'tprincipal'");
    target.tprincipal = finder.castView(view, R.id.repayment_detail_principal, "field 'tprincipal'");
    view = finder.findRequiredView(source, R.id.repayment_detail_iinterest, "field 'tiinterest'");
    target.tiinterest = finder.castView(view, R.id.repayment_detail_iinterest, "field 'tiinterest'");
    view = finder.findRequiredView(source, R.id.repayment_detail_overdue, "field 'toverdue'");
    target.toverdue = finder.castView(view, R.id.repayment_detail_overdue, "field 'toverdue'");
    view = finder.findRequiredView(source, R.id.repayment_detail_iall, "field 'tiall'");
    target.tiall = finder.castView(view, R.id.repayment_detail_iall, "field 'tiall'");
    view = finder.findRequiredView(source, R.id.repayment_detail_extension, "field 'textension'");
    target.textension = finder.castView(view, R.id.repayment_detail_extension, "field 'textension'");
    // The description names both the field and the click handler because this view serves as both.
    view = finder.findRequiredView(source, R.id.repayment_Button_adavance, "field 'bAdavance' and method 'adaVance'");
    target.bAdavance = finder.castView(view, R.id.repayment_Button_adavance, "field 'bAdavance'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled on the main thread, so a quick double tap calls adaVance only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.adaVance();
        }
      });
    // The current-period button is bound the same way, with its clicks going to thisperiod.
    view = finder.findRequiredView(source, R.id.repayment_Button_thisperiod, "field 'bthisperiod' and method 'thisperiod'");
    target.bthisperiod = finder.castView(view, R.id.repayment_Button_thisperiod, "field 'bthisperiod'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.thisperiod();
        }
      });
    // The previous-period button is stored in bLast and calls button_pre.
    view = finder.findRequiredView(source, R.id.repayment_Button_pre, "field 'bLast' and method 'button_pre'");
    target.bLast = finder.castView(view, R.id.repayment_Button_pre, "field 'bLast'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.button_pre();
        }
      });
    // The next-period button calls button_next.
    view = finder.findRequiredView(source, R.id.repayment_Button_next, "field 'bNext' and method 'button_next'");
    target.bNext = finder.castView(view, R.id.repayment_Button_next, "field 'bNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.button_next();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to the
   * views.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.tAccount = null;
    target.tRecordtime = null;
    target.tDetailins = null;
    target.tInstallments = null;
    target.tSum = null;
    target.tStatus = null;
    target.tDay = null;
    target.tprincipal = null;
    target.tiinterest = null;
    target.toverdue = null;
    target.tiall = null;
    target.textension = null;
    target.bAdavance = null;
    target.bthisperiod = null;
    target.bLast = null;
    target.bNext = null;
  }
}

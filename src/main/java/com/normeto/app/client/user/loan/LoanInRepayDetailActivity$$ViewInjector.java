/*
 * Binds the repayment detail screen's ten views to fields of LoanInRepayDetailActivity by resource
 * ID, and reset sets those fields back to null. Every lookup is required, so inject fails, naming
 * the field, if the layout on source lacks an ID or holds a view of another type there.
 */
package com.normeto.app.client.user.loan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class LoanInRepayDetailActivity$$ViewInjector<T extends LoanInRepayDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Fields are assigned in this order, so a failure leaves the earlier ones already set on target.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (ITitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mLoanTitle'");
    target.mLoanTitle = (TextView) finder.castView(view, R.id.title, "field 'mLoanTitle'");
    view = (View) finder.findRequiredView(source, R.id.type, "field 'mLoanType'");
    target.mLoanType = (TextView) finder.castView(view, R.id.type, "field 'mLoanType'");
    view = (View) finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = (TextView) finder.castView(view, R.id.amount, "field 'mAmount'");
    view = (View) finder.findRequiredView(source, R.id.rate, "field 'mRate'");
    target.mRate = (TextView) finder.castView(view, R.id.rate, "field 'mRate'");
    view = (View) finder.findRequiredView(source, R.id.time_limit, "field 'mTimeLimit'");
    target.mTimeLimit = (TextView) finder.castView(view, R.id.time_limit, "field 'mTimeLimit'");
    view = (View) finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = (TextView) finder.castView(view, R.id.date, "field 'mDate'");
    // mRepayTotal takes the view with ID loan_total.
    view = (View) finder.findRequiredView(source, R.id.loan_total, "field 'mRepayTotal'");
    target.mRepayTotal = (TextView) finder.castView(view, R.id.loan_total, "field 'mRepayTotal'");
    view = (View) finder.findRequiredView(source, R.id.paid_total, "field 'mPaidTotal'");
    target.mPaidTotal = (TextView) finder.castView(view, R.id.paid_total, "field 'mPaidTotal'");
    view = (View) finder.findRequiredView(source, R.id.unpaid_total, "field 'mUnpaidTotal'");
    target.mUnpaidTotal = (TextView) finder.castView(view, R.id.unpaid_total, "field 'mUnpaidTotal'");
  }

  /**
   * Clears exactly the ten fields inject sets.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mLoanTitle = null;
    target.mLoanType = null;
    target.mAmount = null;
    target.mRate = null;
    target.mTimeLimit = null;
    target.mDate = null;
    target.mRepayTotal = null;
    target.mPaidTotal = null;
    target.mUnpaidTotal = null;
  }
}

/*
 * Binds the views of a LoanStatisticActivity to its fields and clears them again, through
 * ButterKnife's Injector contract. inject looks up each required view by id in the source and
 * casts it into the matching field, and reset sets each of those fields back to null. The activity
 * calls ButterKnife.inject(this) right after setContentView, and that call is what fills these
 * fields before onCreate uses them.
 */
package com.normeto.app.client.user.loan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class LoanStatisticActivity$$ViewInjector<T extends com.normeto.app.client.user.loan.LoanStatisticActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails when an id is absent from the
    // source, and the quoted text names the field in that failure.
    View view;
    view = finder.findRequiredView(source, R.id.recent_payback_total, "field 'mRecentPaybackTotal'");
    // castView converts the found View to the field's declared type, here TextView, and reports a
    // mismatch using the same field name.
    target.mRecentPaybackTotal = finder.castView(view, R.id.recent_payback_total, "field 'mRecentPaybackTotal'");
    view = finder.findRequiredView(source, R.id.loan_count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.loan_count, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.loan_total, "field 'mTotal'");
    target.mTotal = finder.castView(view, R.id.loan_total, "field 'mTotal'");
    view = finder.findRequiredView(source, R.id.loan_ongoing_total, "field 'mOngoingTotal'");
    target.mOngoingTotal = finder.castView(view, R.id.loan_ongoing_total, "field 'mOngoingTotal'");
    view = finder.findRequiredView(source, R.id.loan_payback_total, "field 'mPaybackTotal'");
    target.mPaybackTotal = finder.castView(view, R.id.loan_payback_total, "field 'mPaybackTotal'");
    view = finder.findRequiredView(source, R.id.loan_payoff_total, "field 'mPayOffTotal'");
    target.mPayOffTotal = finder.castView(view, R.id.loan_payoff_total, "field 'mPayOffTotal'");
    view = finder.findRequiredView(source, R.id.all_loan_total, "field 'mAllLoanTotal'");
    target.mAllLoanTotal = finder.castView(view, R.id.all_loan_total, "field 'mAllLoanTotal'");
    view = finder.findRequiredView(source, R.id.loan_interest_total, "field 'mInterestTotal'");
    target.mInterestTotal = finder.castView(view, R.id.loan_interest_total, "field 'mInterestTotal'");
    view = finder.findRequiredView(source, R.id.overdue_loan_total, "field 'mOverdueTotal'");
    target.mOverdueTotal = finder.castView(view, R.id.overdue_loan_total, "field 'mOverdueTotal'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    // The layout must hold a view of type ITitleBar under title_bar, because the activity calls
    // setOnGoBackListener on it.
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
  }

  @Override
  public void reset(T target) {
    // Each field that inject set is nulled here, so any use of these fields after reset and before
    // another inject sees null.
    target.mRecentPaybackTotal = null;
    target.mCount = null;
    target.mTotal = null;
    target.mOngoingTotal = null;
    target.mPaybackTotal = null;
    target.mPayOffTotal = null;
    target.mAllLoanTotal = null;
    target.mInterestTotal = null;
    target.mOverdueTotal = null;
    target.mTitleBar = null;
  }
}

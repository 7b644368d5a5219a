/*
 * Binds the loan details screen's views to the fields of a LoanDetailsActivity. inject looks up
 * each view by resource ID in the given source and stores it, cast to the field's type. reset sets
 * the same thirteen fields back to null. Every lookup is required, so inject must run after the
 * layout holding all these IDs has been set on source.
 */
package com.normeto.app.client.user.loan;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class LoanDetailsActivity$$ViewInjector<T extends LoanDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is filled in two steps: findRequiredView fails, quoting the field description, if
   * the ID is absent from source, and castView fails with the same description if the view is not
   * of the field's type. Fields are set in this order, so a failure partway leaves the earlier
   * fields already set on target.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title bar is cast to ITitleBar, an interface type, so the view found at title_bar must
    // implement it.
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (ITitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mLoanTitle'");
    target.mLoanTitle = (TextView) finder.castView(view, R.id.title, "field 'mLoanTitle'");
    view = (View) finder.findRequiredView(source, R.id.progress_label, "field 'mLoanProgressLabel'");
    target.mLoanProgressLabel = (TextView) finder.castView(view, R.id.progress_label, "field 'mLoanProgressLabel'");
    view = (View) finder.findRequiredView(source, R.id.progress, "field 'mLoanProgress'");
    target.mLoanProgress = (ProgressBar) finder.castView(view, R.id.progress, "field 'mLoanProgress'");
    view = (View) finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = (ImageView) finder.castView(view, R.id.status, "field 'mStatus'");
    view = (View) finder.findRequiredView(source, R.id.type, "field 'mLoanType'");
    target.mLoanType = (TextView) finder.castView(view, R.id.type, "field 'mLoanType'");
    view = (View) finder.findRequiredView(source, R.id.payment_method, "field 'mPaybackMethod'");
    target.mPaybackMethod = (TextView) finder.castView(view, R.id.payment_method, "field 'mPaybackMethod'");
    view = (View) finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = (TextView) finder.castView(view, R.id.amount, "field 'mAmount'");
    view = (View) finder.findRequiredView(source, R.id.rate, "field 'mRate'");
    target.mRate = (TextView) finder.castView(view, R.id.rate, "field 'mRate'");
    view = (View) finder.findRequiredView(source, R.id.time_limit, "field 'mTimeLimit'");
    target.mTimeLimit = (TextView) finder.castView(view, R.id.time_limit, "field 'mTimeLimit'");
    view = (View) finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = (TextView) finder.castView(view, R.id.date, "field 'mDate'");
    // operatorLayout and operatorText carry no m prefix but are bound the same way; the activity
    // toggles operatorLayout's visibility from an intent extra.
    view = (View) finder.findRequiredView(source, R.id.operator_layout, "field 'operatorLayout'");
    target.operatorLayout = (RelativeLayout) finder.castView(view, R.id.operator_layout, "field 'operatorLayout'");
    view = (View) finder.findRequiredView(source, R.id.operator, "field 'operatorText'");
    target.operatorText = (TextView) finder.castView(view, R.id.operator, "field 'operatorText'");
  }

  /**
   * Clears exactly the fields inject sets, so target keeps no view references; no other state of
   * target is touched.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mLoanTitle = null;
    target.mLoanProgressLabel = null;
    target.mLoanProgress = null;
    target.mStatus = null;
    target.mLoanType = null;
    target.mPaybackMethod = null;
    target.mAmount = null;
    target.mRate = null;
    target.mTimeLimit = null;
    target.mDate = null;
    target.operatorLayout = null;
    target.operatorText = null;
  }
}

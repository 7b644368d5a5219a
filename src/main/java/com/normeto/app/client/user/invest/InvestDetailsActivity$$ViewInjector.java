/*
 * Binds the views of an InvestDetailsActivity layout to its @InjectView fields and later clears
 * them. inject looks up each id through the ButterKnife Finder. findRequiredView fails with the
 * quoted field description when a view is missing, and castView then converts the view to the
 * field's type. reset sets back to null every field that inject assigned.
 */
package com.normeto.app.client.user.invest;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class InvestDetailsActivity$$ViewInjector<T extends InvestDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * Runs when the activity calls ButterKnife.inject(this) after setContentView. Each pair of lines
   * finds one required view and assigns it to the target's package-visible field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is used only to name the field in the error raised when the id is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title, "field 'mInvestTitle'");
    target.mInvestTitle = finder.castView(view, R.id.title, "field 'mInvestTitle'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    // mProgressLayout is declared as a plain View, so it is assigned without castView; mTypeLayout
    // and mReceivedAmountLayout are handled the same way.
    target.mProgressLayout = view;
    view = finder.findRequiredView(source, R.id.progress_label, "field 'mInvestProgressLabel'");
    target.mInvestProgressLabel = finder.castView(view, R.id.progress_label, "field 'mInvestProgressLabel'");
    // castView takes its target type from the field being assigned, here a ProgressBar; a view of
    // another type under this id would fail at this point.
    view = finder.findRequiredView(source, R.id.progress, "field 'mInvestProgress'");
    target.mInvestProgress = finder.castView(view, R.id.progress, "field 'mInvestProgress'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.type, "field 'mInvestType'");
    target.mInvestType = finder.castView(view, R.id.type, "field 'mInvestType'");
    view = finder.findRequiredView(source, R.id.rate, "field 'mRate'");
    target.mRate = finder.castView(view, R.id.rate, "field 'mRate'");
    view = finder.findRequiredView(source, R.id.type_layout, "field 'mTypeLayout'");
    target.mTypeLayout = view;
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.received_amount_layout, "field 'mReceivedAmountLayout'");
    target.mReceivedAmountLayout = view;
    view = finder.findRequiredView(source, R.id.received_amount_label, "field 'mReceivedAmountLabel'");
    target.mReceivedAmountLabel = finder.castView(view, R.id.received_amount_label, "field 'mReceivedAmountLabel'");
    view = finder.findRequiredView(source, R.id.received_amount, "field 'mReceivedAmount'");
    target.mReceivedAmount = finder.castView(view, R.id.received_amount, "field 'mReceivedAmount'");
    view = finder.findRequiredView(source, R.id.level_icon, "field 'mLevelIcon'");
    target.mLevelIcon = finder.castView(view, R.id.level_icon, "field 'mLevelIcon'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.time_limit, "field 'mTimeLimit'");
    target.mTimeLimit = finder.castView(view, R.id.time_limit, "field 'mTimeLimit'");
    view = finder.findRequiredView(source, R.id.date_label, "field 'mDateLabel'");
    target.mDateLabel = finder.castView(view, R.id.date_label, "field 'mDateLabel'");
  }

  /**
   * Clears each of the 17 fields assigned in inject, so after it runs the target no longer refers
   * to its views and must not use them.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mInvestTitle = null;
    target.mProgressLayout = null;
    target.mInvestProgressLabel = null;
    target.mInvestProgress = null;
    target.mStatus = null;
    target.mInvestType = null;
    target.mRate = null;
    target.mTypeLayout = null;
    target.mAmount = null;
    target.mReceivedAmountLayout = null;
    target.mReceivedAmountLabel = null;
    target.mReceivedAmount = null;
    target.mLevelIcon = null;
    target.mDate = null;
    target.mTimeLimit = null;
    target.mDateLabel = null;
  }
}

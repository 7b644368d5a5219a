/*
 * Shows an InvestStaticsActivity's layout views in its fields and later clears them. inject looks
 * up each view by resource id through the ButterKnife Finder and casts it to the field's declared
 * type. findRequiredView throws when a view is missing, so every id below must exist in the layout
 * that is set when inject runs. reset sets the same thirteen fields back to null so the activity
 * no longer holds its views.
 */
package com.normeto.app.client.user.invest;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class InvestStaticsActivity$$ViewInjector<T extends InvestStaticsActivity> implements ButterKnife.Injector<T> {
  /**
   * The quoted description only goes into the Finder's error message, so a failure names the field
   * that could not be found or cast.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_interest, "field 'mYesInterest'");
    target.mYesInterest = finder.castView(view, R.id.account_interest, "field 'mYesInterest'");
    view = finder.findRequiredView(source, R.id.tender_total, "field 'mTenderTotal'");
    target.mTenderTotal = finder.castView(view, R.id.tender_total, "field 'mTenderTotal'");
    view = finder.findRequiredView(source, R.id.aver_return_rate, "field 'mAverReturnRate'");
    target.mAverReturnRate = finder.castView(view, R.id.aver_return_rate, "field 'mAverReturnRate'");
    view = finder.findRequiredView(source, R.id.account_in_tender, "field 'mInTender'");
    target.mInTender = finder.castView(view, R.id.account_in_tender, "field 'mInTender'");
    view = finder.findRequiredView(source, R.id.account_in_recover, "field 'mInRecover'");
    target.mInRecover = finder.castView(view, R.id.account_in_recover, "field 'mInRecover'");
    view = finder.findRequiredView(source, R.id.account_has_recovered, "field 'mHasRecovered'");
    target.mHasRecovered = finder.castView(view, R.id.account_has_recovered, "field 'mHasRecovered'");
    view = finder.findRequiredView(source, R.id.account_award_total, "field 'mAwardTotal'");
    target.mAwardTotal = finder.castView(view, R.id.account_award_total, "field 'mAwardTotal'");
    view = finder.findRequiredView(source, R.id.account_re_fee_total, "field 'mReFeeTotal'");
    target.mReFeeTotal = finder.castView(view, R.id.account_re_fee_total, "field 'mReFeeTotal'");
    view = finder.findRequiredView(source, R.id.advance_total, "field 'mAdvanceTotal'");
    target.mAdvanceTotal = finder.castView(view, R.id.advance_total, "field 'mAdvanceTotal'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // The three menu fields are declared as plain View, so the found view is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.menu_invest, "field 'investView'");
    target.investView = view;
    view = finder.findRequiredView(source, R.id.menu_receivable, "field 'receivableView'");
    target.receivableView = view;
    view = finder.findRequiredView(source, R.id.menu_received, "field 'receivedView'");
    target.receivedView = view;
  }

  /**
   * Sets each field assigned in inject back to null; a field added to inject needs a matching line
   * here.
   */
  @Override public void reset(T target) {
    target.mYesInterest = null;
    target.mTenderTotal = null;
    target.mAverReturnRate = null;
    target.mInTender = null;
    target.mInRecover = null;
    target.mHasRecovered = null;
    target.mAwardTotal = null;
    target.mReFeeTotal = null;
    target.mAdvanceTotal = null;
    target.mTitleBar = null;
    target.investView = null;
    target.receivableView = null;
    target.receivedView = null;
  }
}

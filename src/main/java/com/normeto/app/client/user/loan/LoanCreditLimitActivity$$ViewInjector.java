/*
 * Binds the credit limit activity's eight view fields to views in its layout, and clears them
 * again. inject finds each id in source and casts it to the field's declared type. reset sets
 * every field to null, so the activity stops holding views once they are torn down.
 */
package com.normeto.app.client.user.loan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class LoanCreditLimitActivity$$ViewInjector<T extends LoanCreditLimitActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so layout and field must stay in step.
    view = finder.findRequiredView(source, R.id.recent_payback_total, "field 'mRecentTotal'");
    target.mRecentTotal = finder.castView(view, R.id.recent_payback_total, "field 'mRecentTotal'");
    view = finder.findRequiredView(source, R.id.credit_limit, "field 'mLimitCredit'");
    target.mLimitCredit = finder.castView(view, R.id.credit_limit, "field 'mLimitCredit'");
    view = finder.findRequiredView(source, R.id.vouch_limit, "field 'mLimitVouch'");
    target.mLimitVouch = finder.castView(view, R.id.vouch_limit, "field 'mLimitVouch'");
    view = finder.findRequiredView(source, R.id.pawn_limit, "field 'mLimitPawn'");
    target.mLimitPawn = finder.castView(view, R.id.pawn_limit, "field 'mLimitPawn'");
    view = finder.findRequiredView(source, R.id.vest_limit, "field 'mLimitVest'");
    target.mLimitVest = finder.castView(view, R.id.vest_limit, "field 'mLimitVest'");
    view = finder.findRequiredView(source, R.id.credit_available, "field 'mAvailable'");
    target.mAvailable = finder.castView(view, R.id.credit_available, "field 'mAvailable'");
    view = finder.findRequiredView(source, R.id.credit_frozen, "field 'mFrozen'");
    target.mFrozen = finder.castView(view, R.id.credit_frozen, "field 'mFrozen'");
    // The title bar field has the ITitleBar type, so the view under this id must be of that type
    // or the cast fails.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
  }

  /**
   * Nulls exactly the fields inject set; both methods must list the same members.
   */
  @Override public void reset(T target) {
    target.mRecentTotal = null;
    target.mLimitCredit = null;
    target.mLimitVouch = null;
    target.mLimitPawn = null;
    target.mLimitVest = null;
    target.mAvailable = null;
    target.mFrozen = null;
    target.mTitleBar = null;
  }
}

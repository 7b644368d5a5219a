/*
 * Binds the four views of the repayment list screen to RepaymentActivity's fields through
 * ButterKnife: inject looks each one up by id and casts it to the field's type, and reset sets
 * them back to null.
 */
package com.normeto.app.client.user.Repayment;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class RepaymentActivity$$ViewInjector<T extends com.normeto.app.client.user.Repayment.RepaymentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if this id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.repay_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.repay_title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    // No cast is needed because mNoContent is declared as a plain View.
    target.mNoContent = view;
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
  }

  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mNoContent = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
  }
}

/*
 * Wires DepositRecordActivity to its layout through ButterKnife. inject looks up each annotated
 * view in source, casts it to the field's type and assigns it to the target. reset nulls the same
 * nine fields, so after reset the activity must not touch those views until inject runs again.
 */
package com.normeto.app.client.user.deposit;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class DepositRecordActivity$$ViewInjector<T extends DepositRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so layout and field names must stay in step.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    // mNoContent, mStatics and mLoading are plain View fields, so they are assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    target.mNoContent = view;
    view = finder.findRequiredView(source, R.id.statics, "field 'mStatics'");
    target.mStatics = view;
    view = finder.findRequiredView(source, R.id.loading_panel, "field 'mLoading'");
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.actual, "field 'mAcutal'");
    target.mAcutal = finder.castView(view, R.id.actual, "field 'mAcutal'");
    view = finder.findRequiredView(source, R.id.fee, "field 'mFee'");
    target.mFee = finder.castView(view, R.id.fee, "field 'mFee'");
  }

  /**
   * Clears exactly the fields set by inject; a new injected field needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mNoContent = null;
    target.mStatics = null;
    target.mLoading = null;
    target.mAmount = null;
    target.mAcutal = null;
    target.mFee = null;
  }
}

/*
 * Fills the paid-off fragment's seven view fields from its inflated layout by id and, in reset,
 * sets them back to null. The fragment calls inject from onCreateView, so these fields are usable
 * from onActivityCreated onward.
 */
package com.normeto.app.client.user.loan;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

// Generated code from Butter Knife. Do not modify!
public class LoanPaidOffFragment$$ViewInjector<T extends com.normeto.app.client.user.loan.LoanPaidOffFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws with the quoted field name if the id is missing from the layout; castView
    // converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    target.mNoContent = view;
    view = finder.findRequiredView(source, R.id.nodata_text_msg, "field 'mNoDataTexView'");
    target.mNoDataTexView = finder.castView(view, R.id.nodata_text_msg, "field 'mNoDataTexView'");
    view = finder.findRequiredView(source, R.id.nodata_image_ico, "field 'mNoDataImageIco'");
    target.mNoDataImageIco = finder.castView(view, R.id.nodata_image_ico, "field 'mNoDataImageIco'");
    view = finder.findRequiredView(source, R.id.loading_panel, "field 'mLoading'");
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.commom_loading, "field 'mLoadingImage'");
    target.mLoadingImage = finder.castView(view, R.id.commom_loading, "field 'mLoadingImage'");
  }

  @Override public void reset(T target) {
    // After reset the fragment's view fields are null, so no code may use them until inject runs
    // again.
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mNoContent = null;
    target.mNoDataTexView = null;
    target.mNoDataImageIco = null;
    target.mLoading = null;
    target.mLoadingImage = null;
  }
}

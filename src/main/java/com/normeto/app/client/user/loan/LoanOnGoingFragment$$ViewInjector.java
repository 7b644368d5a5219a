/*
 * Copies the fragment's seven layout views into its fields by id, so the fragment can use them
 * once its view is inflated. inject must run before any of those fields is read, and reset nulls
 * them all so the fragment no longer holds a dropped view hierarchy.
 */
package com.normeto.app.client.user.loan;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

// Generated code from Butter Knife. Do not modify!
public class LoanOnGoingFragment$$ViewInjector<T extends com.normeto.app.client.user.loan.LoanOnGoingFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so every one of
    // these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    // mNoContent and mLoading are plain View fields, so they take the found view without castView.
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
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mNoContent = null;
    target.mNoDataTexView = null;
    target.mNoDataImageIco = null;
    target.mLoading = null;
    target.mLoadingImage = null;
  }
}

/*
 * Binds the views of a LoanInRepayFragment's layout to its fields. inject looks up each required
 * view by id in the source, casts it when the field is narrower than View, and assigns it. reset
 * clears the same seven fields.
 */
package com.normeto.app.client.user.loan;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class LoanInRepayFragment$$ViewInjector<T extends com.normeto.app.client.user.loan.LoanInRepayFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description names the target field, so ButterKnife's error for a missing id points at
    // that field.
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    // mNoContent is declared as a plain View, so the found view is assigned without a cast;
    // mLoading below works the same way.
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

  /**
   * Clears every field that inject set, so the target holds no view references until inject runs
   * again.
   */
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

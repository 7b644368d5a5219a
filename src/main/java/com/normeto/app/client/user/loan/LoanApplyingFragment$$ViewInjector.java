/*
 * Binds the loan list fragment's seven view fields to views in its inflated layout, and clears
 * them again. inject looks up each id in source and casts it to the field's type. reset sets every
 * field back to null so the fragment stops holding views once they are torn down.
 */
package com.normeto.app.client.user.loan;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class LoanApplyingFragment$$ViewInjector<T extends LoanApplyingFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, so a
    // missing view shows up at inject time rather than as a later null access.
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    // mNoContent and mLoading are declared as plain View, so the found view is assigned without a
    // cast.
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

  /**
   * Nulls the same seven fields that inject set; a field added to one method needs the matching
   * line in the other.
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

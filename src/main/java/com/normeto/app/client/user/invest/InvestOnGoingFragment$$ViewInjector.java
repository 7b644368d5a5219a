/*
 * Binds the ongoing-investments fragment's list, pull-to-refresh container, empty-state panel and
 * icon, and the loading panel and its animated image from the fragment's root view, and clears
 * those fields in reset.
 */
package com.normeto.app.client.user.invest;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class InvestOnGoingFragment$$ViewInjector<T extends com.normeto.app.client.user.invest.InvestOnGoingFragment>
    implements ButterKnife.Injector<T> {
  /**
   * The empty-state and loading panels are stored as plain View without a cast; the other four
   * views are cast to their widget types, and any missing id stops binding with an error naming
   * the field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    target.mNoContent = view;
    view = finder.findRequiredView(source, R.id.nodata_image_ico, "field 'nodataImageIco'");
    target.nodataImageIco = (android.widget.ImageView) finder.castView(view, R.id.nodata_image_ico, "field 'nodataImageIco'");
    view = finder.findRequiredView(source, R.id.loading_panel, "field 'mLoading'");
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.commom_loading, "field 'mLoadingImage'");
    target.mLoadingImage = (android.widget.ImageView) finder.castView(view, R.id.commom_loading, "field 'mLoadingImage'");
  }

  /**
   * Called when the fragment's views are unbound, so the fragment no longer holds references to
   * them.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mNoContent = null;
    target.nodataImageIco = null;
    target.mLoading = null;
    target.mLoadingImage = null;
  }
}

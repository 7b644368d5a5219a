/*
 * Connects the views of an inflated layout to the six @InjectView fields of
 * InvestReceivedFragment, and can undo that. inject finds each id with the Finder and stores it in
 * the matching field. reset sets all six back to null.
 */
package com.normeto.app.client.user.invest;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.normeto.app.R;

/**
 * The bound type lets the injector assign the fragment's package-private fields, so those fields
 * cannot be made private.
 */
public class InvestReceivedFragment$$ViewInjector<T extends InvestReceivedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing, so every id here
    // has to be present in the layout passed in.
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    // castView narrows the found View to the field's declared type.
    target.mRecyclerView = finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    // mNoContent is typed as View, so the found view is stored as is.
    target.mNoContent = view;
    view = finder.findRequiredView(source, R.id.nodata_image_ico, "field 'nodataImageIco'");
    target.nodataImageIco = finder.castView(view, R.id.nodata_image_ico, "field 'nodataImageIco'");
    view = finder.findRequiredView(source, R.id.loading_panel, "field 'mLoading'");
    // mLoading is likewise a plain View and needs no cast.
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.commom_loading, "field 'mLoadingImage'");
    target.mLoadingImage = finder.castView(view, R.id.commom_loading, "field 'mLoadingImage'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mNoContent = null;
    target.nodataImageIco = null;
    target.mLoading = null;
    target.mLoadingImage = null;
  }
}

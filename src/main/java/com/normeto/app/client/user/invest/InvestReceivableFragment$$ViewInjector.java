/*
 * Binds views from an inflated layout to the six @InjectView fields of InvestReceivableFragment,
 * and later clears them. inject looks up each id through the Finder and assigns the result to its
 * field. reset nulls the same six fields.
 */
package com.normeto.app.client.user.invest;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.normeto.app.R;

/**
 * The type bound lets the injector write the fragment's package-private fields directly; those
 * fields must stay non-private for this to compile.
 */
public class InvestReceivableFragment$$ViewInjector<T extends InvestReceivableFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the id is absent from the layout, so
    // every id listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    // castView converts the found View to the field's type, such as RecyclerView here.
    target.mRecyclerView = finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    // mNoContent is declared as a plain View, so no cast is needed.
    target.mNoContent = view;
    view = finder.findRequiredView(source, R.id.nodata_image_ico, "field 'nodataImageIco'");
    target.nodataImageIco = finder.castView(view, R.id.nodata_image_ico, "field 'nodataImageIco'");
    view = finder.findRequiredView(source, R.id.loading_panel, "field 'mLoading'");
    // mLoading is also a plain View field and is assigned without casting.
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

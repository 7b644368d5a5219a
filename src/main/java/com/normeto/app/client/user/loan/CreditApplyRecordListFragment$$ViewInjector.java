/*
 * Shows a CreditApplyRecordListFragment's views in its fields and clears them again. inject finds
 * each view by id in the source through the Finder and casts the RecyclerView, SwipeRefreshLayout
 * and ImageView fields to their declared types. reset sets the same five fields back to null.
 */
package com.normeto.app.client.user.loan;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class CreditApplyRecordListFragment$$ViewInjector<T extends CreditApplyRecordListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    // mNoContent and mLoading are declared as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    target.mNoContent = view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.commom_loading, "field 'mLoadingImage'");
    target.mLoadingImage = finder.castView(view, R.id.commom_loading, "field 'mLoadingImage'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mNoContent = null;
    target.mLoading = null;
    target.mLoadingImage = null;
  }
}

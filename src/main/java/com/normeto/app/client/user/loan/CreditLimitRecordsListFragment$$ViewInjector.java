/*
 * Binds the records list fragment's five fields to views found under the given source. The
 * recycler view, swipe-refresh layout and loading image are cast to their field types, while the
 * no-content and loading views are stored as plain View. reset clears the same five fields so the
 * fragment no longer references these views.
 */
package com.normeto.app.client.user.loan;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class CreditLimitRecordsListFragment$$ViewInjector<T extends com.normeto.app.client.user.loan.CreditLimitRecordsListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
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

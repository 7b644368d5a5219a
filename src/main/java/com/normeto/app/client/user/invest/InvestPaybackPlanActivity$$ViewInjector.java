/*
 * Binds the payback plan activity's title bar, list, pull-to-refresh container, empty-state panel,
 * and loading panel and image from the activity's layout, and clears those fields in reset.
 */
package com.normeto.app.client.user.invest;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class InvestPaybackPlanActivity$$ViewInjector<T extends com.normeto.app.client.user.invest.InvestPaybackPlanActivity>
    implements ButterKnife.Injector<T> {
  /**
   * The empty-state and loading panels stay plain View without a cast; here the loading panel is
   * found under the id loading. Any missing id stops binding with an error naming the field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (com.normeto.app.view.ITitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    target.mNoContent = view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.commom_loading, "field 'mLoadingImage'");
    target.mLoadingImage = (android.widget.ImageView) finder.castView(view, R.id.commom_loading, "field 'mLoadingImage'");
  }

  /**
   * Clears only the field references held by the activity.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mNoContent = null;
    target.mLoading = null;
    target.mLoadingImage = null;
  }
}

/*
 * Binds the favorites screen's layout views to the activity's fields and wires three click
 * handlers, following ButterKnife's generated-injector pattern. inject looks up each id in the
 * source, casts it where the field has a specific type, and assigns it to the activity. Clicks are
 * wrapped in DebouncingOnClickListener, which suppresses rapid repeat clicks before forwarding
 * them to the activity method. reset undoes the field half of inject.
 */
package com.normeto.app.client.user.invest;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class InvestFavActivity$$ViewInjector<T extends com.normeto.app.client.user.invest.InvestFavActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is absent from the layout; the quoted text names the field
   * or method for that failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    // These fields are declared as plain View, so the found view is assigned without a cast.
    target.mNoContent = view;
    view = finder.findRequiredView(source, R.id.loading_panel, "field 'mLoading'");
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.context_menu_layout, "field 'mContextMenuLayout'");
    target.mContextMenuLayout = view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.select_all, "field 'mSelectTxtBtn' and method 'onSelectAll'");
    target.mSelectTxtBtn = finder.castView(view, R.id.select_all, "field 'mSelectTxtBtn'");
    // The listener goes on the view that was just found, so onSelectAll receives that same view as
    // its argument.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onSelectAll(v);
        }
      });
    view = finder.findRequiredView(source, R.id.confirm, "field 'cancelInvestBtn' and method 'cancelFavoriteItems'");
    target.cancelInvestBtn = finder.castView(view, R.id.confirm, "field 'cancelInvestBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.cancelFavoriteItems(v);
        }
      });
    // This view has no field in the activity; only its click handler is bound.
    view = finder.findRequiredView(source, R.id.noty_action, "method 'gotoLoanList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.gotoLoanList(v);
        }
      });
  }

  /**
   * Nulls every field that inject assigned; the click listeners set on the views are left in
   * place.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mNoContent = null;
    target.mLoading = null;
    target.mContextMenuLayout = null;
    target.mContainer = null;
    target.mSelectTxtBtn = null;
    target.cancelInvestBtn = null;
  }
}

/*
 * Binds the views and click handlers of MoneyManagementActivity in one pass of inject, and undoes
 * the field side in reset. Each step looks a view up by id through the Finder. It stores the view
 * in the activity's matching field, cast to the field's type where that is not plain View. For
 * clickable ids it attaches a DebouncingOnClickListener that passes the clicked view to the
 * activity method. The description string sent with each lookup names the field and method it
 * serves, and the Finder reports it if the id is missing or has the wrong type. inject must run
 * after the layout is set and before any bound field is read.
 */
package com.normeto.app.client.user.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class MoneyManagementActivity$$ViewInjector<T extends MoneyManagementActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // category_selector feeds both a field and a click handler, so one lookup serves both and the
    // same view object gets the listener.
    view = finder.findRequiredView(source, R.id.category_selector, "field 'mListTypeBtn' and method 'toggleListTypes'");
    target.mListTypeBtn = finder.castView(view, R.id.category_selector, "field 'mListTypeBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toggleListTypes(p0);
      }
    });
    // list_type_all goes to the same onTypeBtnClick as the six type_ buttons below. That method
    // tells them apart by view id and treats this one as the no-filter case.
    view = finder.findRequiredView(source, R.id.list_type_all, "field 'mListAllBtn' and method 'onTypeBtnClick'");
    target.mListAllBtn = finder.castView(view, R.id.list_type_all, "field 'mListAllBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTypeBtnClick(p0);
      }
    });
    // mListTypes, mNoContent and mLoading are declared as plain View, so the found view is stored
    // without castView.
    view = finder.findRequiredView(source, R.id.list_type_btns, "field 'mListTypes'");
    target.mListTypes = view;
    view = finder.findRequiredView(source, R.id.total_withdraw, "field 'mTotalWithdraw'");
    target.mTotalWithdraw = finder.castView(view, R.id.total_withdraw, "field 'mTotalWithdraw'");
    view = finder.findRequiredView(source, R.id.total_deposit, "field 'mTotalDeposit'");
    target.mTotalDeposit = finder.castView(view, R.id.total_deposit, "field 'mTotalDeposit'");
    view = finder.findRequiredView(source, R.id.total_balance, "field 'mTotalBalance'");
    target.mTotalBalance = finder.castView(view, R.id.total_balance, "field 'mTotalBalance'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.data_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.data_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    target.mNoContent = view;
    view = finder.findRequiredView(source, R.id.loading_panel, "field 'mLoading'");
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.commom_loading, "field 'mLoadingImage'");
    target.mLoadingImage = finder.castView(view, R.id.commom_loading, "field 'mLoadingImage'");
    // From here on, ids only get click handlers and no field holds them, which is why reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.navbar_back, "method 'goback'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goback(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_action_deposit, "method 'deposit'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.deposit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_action_withdraw, "method 'onWithDrawClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onWithDrawClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_action_bankcard, "method 'onBankCardClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBankCardClicked(p0);
      }
    });
    // The six filter buttons share one handler. Each passes itself as p0 so onTypeBtnClick can
    // switch on its id.
    view = finder.findRequiredView(source, R.id.type_deposit, "method 'onTypeBtnClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTypeBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.type_withdraw, "method 'onTypeBtnClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTypeBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.type_invest, "method 'onTypeBtnClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTypeBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.type_loan, "method 'onTypeBtnClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTypeBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.type_interest, "method 'onTypeBtnClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTypeBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.type_fee, "method 'onTypeBtnClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTypeBtnClick(p0);
      }
    });
  }

  /**
   * Nulls each field that inject set, so the activity no longer holds its views. The click
   * listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mListTypeBtn = null;
    target.mListAllBtn = null;
    target.mListTypes = null;
    target.mTotalWithdraw = null;
    target.mTotalDeposit = null;
    target.mTotalBalance = null;
    target.mTitleBar = null;
    target.mList = null;
    target.mSwipeRefresh = null;
    target.mNoContent = null;
    target.mLoading = null;
    target.mLoadingImage = null;
  }
}

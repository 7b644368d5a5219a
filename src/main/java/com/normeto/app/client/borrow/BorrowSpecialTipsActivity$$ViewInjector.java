/*
 * Binds the title bar view to the tips activity's mTitleBar field on inject and nulls it on reset.
 * findRequiredView throws if the layout lacks it.
 */
package com.normeto.app.client.borrow;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class BorrowSpecialTipsActivity$$ViewInjector<T extends com.normeto.app.client.borrow.BorrowSpecialTipsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (ITitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
  }

  @Override public void reset(T target) {
    target.mTitleBar = null;
  }
}

/*
 * Binds the title bar view of a MessagePagerActivity by id and casts it to ITitleBar; reset sets
 * that field back to null.
 */
package com.normeto.app.client.user.account;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class MessagePagerActivity$$ViewInjector<T extends MessagePagerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView expects the layout to contain a title_bar view.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (ITitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
  }

  @Override public void reset(T target) {
    target.mTitleBar = null;
  }
}

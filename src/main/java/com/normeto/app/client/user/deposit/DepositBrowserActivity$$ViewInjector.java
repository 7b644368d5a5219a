/*
 * Binds the title bar, web view and progress bar of DepositBrowserActivity by resource id, each
 * one required, and reset sets all three fields back to null.
 */
package com.normeto.app.client.user.deposit;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class DepositBrowserActivity$$ViewInjector<T extends DepositBrowserActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.browser, "field 'mBrowser'");
    target.mBrowser = finder.castView(view, R.id.browser, "field 'mBrowser'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  /**
   * Only the target's references are dropped; the views themselves are left unchanged.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mBrowser = null;
    target.progress = null;
  }
}

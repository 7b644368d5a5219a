/*
 * Binds the ad screen's WebView and title bar fields to the views with the matching ids in source,
 * and reset sets both fields back to null. findRequiredView reports the quoted field name when an
 * id is absent, and castView converts the found view to the field's type.
 */
package com.normeto.app.client.index;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

/**
 * A class calling methods in injection interfaces. For  internal use
 * only.
 */
public class AdWebviewActivity$$ViewInjector<T extends com.normeto.app.client.index.AdWebviewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.web_part_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.web_part_title_bar, "field 'mTitleBar'");
  }

  @Override public void reset(T target) {
    target.webview = null;
    target.mTitleBar = null;
  }
}

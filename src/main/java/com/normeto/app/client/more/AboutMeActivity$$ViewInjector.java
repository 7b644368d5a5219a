/*
 * Binds the web view and the title bar of an AboutMeActivity by id, casting each to its field's
 * type, and reset nulls both fields again; inject must run before the activity uses them.
 */
package com.normeto.app.client.more;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class AboutMeActivity$$ViewInjector<T extends com.normeto.app.client.more.AboutMeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.css_web, "field 'tArticle'");
    target.tArticle = (WebView) finder.castView(view, R.id.css_web, "field 'tArticle'");
    view = finder.findRequiredView(source, R.id.cssweb_part_title_bar, "field 'mTitleBar'");
    target.mTitleBar = (ITitleBar) finder.castView(view, R.id.cssweb_part_title_bar, "field 'mTitleBar'");
  }

  @Override public void reset(T target) {
    target.tArticle = null;
    target.mTitleBar = null;
  }
}

/*
 * Binds the three views of CssAdwebviewActivity from the layout into its fields, and clears them
 * again on reset. Every lookup is required, so a missing id fails the whole injection.
 */
package com.normeto.app.client.index;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class CssAdwebviewActivity$$ViewInjector<T extends CssAdwebviewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error raised when the id is missing; castView then
    // casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.css_web, "field 'tArticle'");
    target.tArticle = finder.castView(view, R.id.css_web, "field 'tArticle'");
    view = finder.findRequiredView(source, R.id.cssweb_part_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.cssweb_part_title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_text, "field 'titleView'");
  }

  @Override public void reset(T target) {
    target.tArticle = null;
    target.mTitleBar = null;
    target.titleView = null;
  }
}

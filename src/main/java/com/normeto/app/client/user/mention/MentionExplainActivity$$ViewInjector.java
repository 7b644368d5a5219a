/*
 * Binds the explain screen's title bar into mTitleBar by resource id and clears it on reset; no
 * click handlers are bound.
 */
package com.normeto.app.client.user.mention;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

// Generated code from Butter Knife. Do not modify!
public class MentionExplainActivity$$ViewInjector<T extends com.normeto.app.client.user.mention.MentionExplainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.memtionexplain_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.memtionexplain_title_bar, "field 'mTitleBar'");
  }

  @Override public void reset(T target) {
    target.mTitleBar = null;
  }
}

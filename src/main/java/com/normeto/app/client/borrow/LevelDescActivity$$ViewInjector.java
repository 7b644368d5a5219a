/*
 * Binds the two views LevelDescActivity uses. inject looks up each view by its ID in the inflated
 * source, failing if it is absent, casts it and stores it in the target's field. reset clears both
 * fields again.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class LevelDescActivity$$ViewInjector<T extends com.normeto.app.client.borrow.LevelDescActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.level_list, "field 'mLevelListView'");
    target.mLevelListView = finder.castView(view, R.id.level_list, "field 'mLevelListView'");
  }

  /**
   * Nulls the bound views so the target no longer holds references to them once the views are torn
   * down.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mLevelListView = null;
  }
}

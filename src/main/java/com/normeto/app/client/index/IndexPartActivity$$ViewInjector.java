/*
 * Binds the title bar, list, icon and radio group of IndexPartActivity from the layout into its
 * fields, and nulls them on reset. Each of the four lookups is required, so any missing id fails
 * injection.
 */
package com.normeto.app.client.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.myview.LinearLayoutRadioButton;
import com.normeto.app.view.ITitleBar;

public class IndexPartActivity$$ViewInjector<T extends IndexPartActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_part_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.index_part_title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.index_part_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.index_part_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.index_part_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.index_part_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.myradio, "field 'myRadioGroup'");
    target.myRadioGroup = finder.castView(view, R.id.myradio, "field 'myRadioGroup'");
  }

  /**
   * Clearing the fields drops the activity's references to its views; they must not be used again
   * until inject runs once more.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.listView = null;
    target.mIcon = null;
    target.myRadioGroup = null;
  }
}

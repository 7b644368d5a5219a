/*
 * Connects each of the seven annotated view fields of ZXYOtherInfoActivity to the view with the
 * matching id under the given source, and clears those fields again on reset. ButterKnife.inject
 * in the activity calls inject after the layout is set, so every id here must exist in that
 * layout.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class ZXYOtherInfoActivity$$ViewInjector<T extends ZXYOtherInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required: a missing id raises an error naming the field from the description
   * string, and castView checks that the found view fits the field's declared type, such as
   * EditText or ITitleBar.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.other_info_name, "field 'mOtherInfoName'");
    target.mOtherInfoName = finder.castView(view, R.id.other_info_name, "field 'mOtherInfoName'");
    view = finder.findRequiredView(source, R.id.other_info_time, "field 'mOtherInfoTime'");
    target.mOtherInfoTime = finder.castView(view, R.id.other_info_time, "field 'mOtherInfoTime'");
    view = finder.findRequiredView(source, R.id.other_info_count, "field 'mOtherInfoCount'");
    target.mOtherInfoCount = finder.castView(view, R.id.other_info_count, "field 'mOtherInfoCount'");
    view = finder.findRequiredView(source, R.id.other_info_left, "field 'mOtherInfoLeft'");
    target.mOtherInfoLeft = finder.castView(view, R.id.other_info_left, "field 'mOtherInfoLeft'");
    view = finder.findRequiredView(source, R.id.other_info_month, "field 'mOtherInfoMonth'");
    target.mOtherInfoMonth = finder.castView(view, R.id.other_info_month, "field 'mOtherInfoMonth'");
    view = finder.findRequiredView(source, R.id.other_info_date_selector, "field 'mOtherInfoDateSelector'");
    target.mOtherInfoDateSelector = finder.castView(view, R.id.other_info_date_selector, "field 'mOtherInfoDateSelector'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views; using them again needs a
   * fresh inject.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mOtherInfoName = null;
    target.mOtherInfoTime = null;
    target.mOtherInfoCount = null;
    target.mOtherInfoLeft = null;
    target.mOtherInfoMonth = null;
    target.mOtherInfoDateSelector = null;
  }
}

/*
 * Wires the two TextView fields of IndexPartAdapter.ViewHolder to their views in a row. inject
 * looks up each id under the source and fails through findRequiredView if that view is absent,
 * then casts the view into the field. reset clears both fields to null.
 */
package com.normeto.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class IndexPartAdapter$ViewHolder$$ViewInjector<T extends IndexPartAdapter.ViewHolder>
    implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_part_adapter_title, "field 'tTitle'");
    target.tTitle = finder.castView(view, R.id.index_part_adapter_title, "field 'tTitle'");
    view = finder.findRequiredView(source, R.id.index_part_adapter_text, "field 'tDescription'");
    target.tDescription = finder.castView(view, R.id.index_part_adapter_text, "field 'tDescription'");
  }

  @Override
  public void reset(T target) {
    target.tTitle = null;
    target.tDescription = null;
  }
}

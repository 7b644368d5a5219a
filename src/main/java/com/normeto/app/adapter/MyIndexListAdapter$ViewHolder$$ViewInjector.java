/*
 * Binds the six row views of the index list item into a MyIndexListAdapter.ViewHolder. inject
 * finds each id in the source, casts it to the type of the holder field and stores it, and reset
 * clears the same six fields. The holder constructor runs this through ButterKnife.inject, so the
 * fields are filled before getView writes to them.
 */
package com.normeto.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

/*
	Generated code from Butter Knife. Do not modify!
 */
public class MyIndexListAdapter$ViewHolder$$ViewInjector<T extends MyIndexListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is absent from the inflated row, findRequiredView throws with the quoted field name
    // in its message. The first getView then fails instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.indexlist_adapter_item_title, "field 'tTitle'");
    target.tTitle = finder.castView(view, R.id.indexlist_adapter_item_title, "field 'tTitle'");
    view = finder.findRequiredView(source, R.id.indexlist_adapter_item_rate, "field 'tRate'");
    target.tRate = finder.castView(view, R.id.indexlist_adapter_item_rate, "field 'tRate'");
    view = finder.findRequiredView(source, R.id.indexlist_adapter_item_reim, "field 'tReim'");
    target.tReim = finder.castView(view, R.id.indexlist_adapter_item_reim, "field 'tReim'");
    view = finder.findRequiredView(source, R.id.indexlist_adapter_item_borrow, "field 'tBorrow'");
    target.tBorrow = finder.castView(view, R.id.indexlist_adapter_item_borrow, "field 'tBorrow'");
    view = finder.findRequiredView(source, R.id.indexlist_adapter_item_trangle, "field 'tTrangleTextview'");
    target.tTrangleTextview = finder.castView(view, R.id.indexlist_adapter_item_trangle, "field 'tTrangleTextview'");
    view = finder.findRequiredView(source, R.id.indexlist_icon_text, "field 'progress'");
    target.progress = finder.castView(view, R.id.indexlist_icon_text, "field 'progress'");
  }

  @Override public void reset(T target) {
    target.tTitle = null;
    target.tRate = null;
    target.tReim = null;
    target.tBorrow = null;
    target.tTrangleTextview = null;
    target.progress = null;
  }
}

/*
 * Binds the two text views of a label/value row into a TenderProjectAdapter1.ViewHolder. inject
 * finds, casts and stores each view, throwing through findRequiredView if an id is absent, and
 * reset clears both fields.
 */
package com.normeto.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

/*
	Generated code from Butter Knife. Do not modify!
 */
public class TenderProjectAdapter1$ViewHolder$$ViewInjector<T extends TenderProjectAdapter1.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.project_text1, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.project_text1, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.project_text2, "field 'tvValue'");
    target.tvValue = finder.castView(view, R.id.project_text2, "field 'tvValue'");
  }

  @Override public void reset(T target) {
    target.tvName = null;
    target.tvValue = null;
  }
}

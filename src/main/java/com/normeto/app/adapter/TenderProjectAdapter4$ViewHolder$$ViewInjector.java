/*
 * Fills the three TextView fields of a TenderProjectAdapter4 row holder from the row layout by ID,
 * and nulls them on reset.
 */
package com.normeto.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class TenderProjectAdapter4$ViewHolder$$ViewInjector<T extends TenderProjectAdapter4.ViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.project4_text1, "field 'tvName'");
    target.tvName = ((TextView)finder.castView(view, R.id.project4_text1, "field 'tvName'"));
    // tvValue is bound to project4_text3 and tvYuan to project4_text2, matching the holder's
    // annotations rather than the order of the fields.
    View view1 = (View)finder.findRequiredView(source, R.id.project4_text3, "field 'tvValue'");
    target.tvValue = ((TextView)finder.castView(view1, R.id.project4_text3, "field 'tvValue'"));
    View view2 = (View)finder.findRequiredView(source, R.id.project4_text2, "field 'tvYuan'");
    target.tvYuan = ((TextView)finder.castView(view2, R.id.project4_text2, "field 'tvYuan'"));
  }

  @Override
  public void reset(T target)
  {
    target.tvName = null;
    target.tvValue = null;
    target.tvYuan = null;
  }
}

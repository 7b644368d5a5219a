/*
 * Binds the name, date and money TextViews of a TenderRecordAdapter row holder by ID, throwing if
 * any is missing or is not a TextView, and clears them on reset.
 */
package com.normeto.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class TenderRecordAdapter$ViewHolder$$ViewInjector<T extends TenderRecordAdapter.ViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.tender_record_name, "field 'tName'");
    target.tName = ((TextView)finder.castView(view, R.id.tender_record_name, "field 'tName'"));
    View view1 = (View)finder.findRequiredView(source, R.id.tender_record_date, "field 'tTime'");
    target.tTime = ((TextView)finder.castView(view1, R.id.tender_record_date, "field 'tTime'"));
    // The money view is stored in tYuan, which the adapter fills with the formatted amount.
    View view2 = (View)finder.findRequiredView(source, R.id.tender_record_money, "field 'tYuan'");
    target.tYuan = ((TextView)finder.castView(view2, R.id.tender_record_money, "field 'tYuan'"));
  }

  @Override
  public void reset(T target)
  {
    target.tName = null;
    target.tTime = null;
    target.tYuan = null;
  }
}

/*
 * Binds the three TextView fields of a TenderProjectAdapter3 row holder to views found by ID in
 * the row layout, and clears them again on reset.
 */
package com.normeto.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class TenderProjectAdapter3$ViewHolder$$ViewInjector<T extends TenderProjectAdapter3.ViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView throws if the ID is not found in the source, naming the quoted field in its
    // message; castView then checks that the view really is a TextView.
    View view = (View)finder.findRequiredView(source, R.id.tender_project3_text1, "field 'mText1'");
    target.mText1 = ((TextView)finder.castView(view, R.id.tender_project3_text1, "field 'mText1'"));
    View view1 = (View)finder.findRequiredView(source, R.id.tender_project3_text2, "field 'mText2'");
    target.mText2 = ((TextView)finder.castView(view1, R.id.tender_project3_text2, "field 'mText2'"));
    View view2 = (View)finder.findRequiredView(source, R.id.tender_project3_text3, "field 'mText3'");
    target.mText3 = ((TextView)finder.castView(view2, R.id.tender_project3_text3, "field 'mText3'"));
  }

  @Override
  public void reset(T target)
  {
    // Nulling the fields drops the holder's references to the row's views.
    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
  }
}

/*
 * Binds the five text views of an earnings schedule row into a TenderEaringAdapter.ViewHolder.
 * inject looks up, casts and stores each id, and reset clears the same five fields. The holder
 * constructor runs this through ButterKnife.inject, and findRequiredView throws, naming the quoted
 * field, if the row layout lacks any of these ids.
 */
package com.normeto.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

/*
	Generated code from Butter Knife. Do not modify!
 */
public class TenderEaringAdapter$ViewHolder$$ViewInjector<T extends TenderEaringAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tender_earing_text1, "field 'tQiShu'");
    target.tQiShu = finder.castView(view, R.id.tender_earing_text1, "field 'tQiShu'");
    view = finder.findRequiredView(source, R.id.tender_earing_text2, "field 'tBenXi'");
    target.tBenXi = finder.castView(view, R.id.tender_earing_text2, "field 'tBenXi'");
    view = finder.findRequiredView(source, R.id.tender_earing_text3, "field 'tBenJin'");
    target.tBenJin = finder.castView(view, R.id.tender_earing_text3, "field 'tBenJin'");
    view = finder.findRequiredView(source, R.id.tender_earing_text4, "field 'tLiXi'");
    target.tLiXi = finder.castView(view, R.id.tender_earing_text4, "field 'tLiXi'");
    view = finder.findRequiredView(source, R.id.tender_earing_text5, "field 'tYuE'");
    target.tYuE = finder.castView(view, R.id.tender_earing_text5, "field 'tYuE'");
  }

  /**
   * Only the holder fields are cleared; the views themselves are left as they are.
   */
  @Override public void reset(T target) {
    target.tQiShu = null;
    target.tBenXi = null;
    target.tBenJin = null;
    target.tLiXi = null;
    target.tYuE = null;
  }
}

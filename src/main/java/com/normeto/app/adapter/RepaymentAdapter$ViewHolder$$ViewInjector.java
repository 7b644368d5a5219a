/*
 * Binds the ten views of a repayment row into a RepaymentAdapter.ViewHolder. inject finds each id
 * in the source view, casts it to the declared type of the field (TextView or Button) and assigns
 * it. reset sets those same ten fields back to null. The holder constructor calls
 * ButterKnife.inject right after super(view), so the fields exist before onBindViewHolder uses
 * them.
 */
package com.normeto.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

/*
	Generated code from Butter Knife. Do not modify!
 */
public class RepaymentAdapter$ViewHolder$$ViewInjector<T extends RepaymentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, with the quoted field name in its message, so
    // every id listed here must exist in the repayment row layout.
    view = finder.findRequiredView(source, R.id.repayment_title, "field 'title'");
    target.title = finder.castView(view, R.id.repayment_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.repayment_time, "field 'time'");
    target.time = finder.castView(view, R.id.repayment_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.repayment_text_money, "field 'money'");
    target.money = finder.castView(view, R.id.repayment_text_money, "field 'money'");
    view = finder.findRequiredView(source, R.id.repayment_text_rate, "field 'rate'");
    target.rate = finder.castView(view, R.id.repayment_text_rate, "field 'rate'");
    view = finder.findRequiredView(source, R.id.repayment_text_date, "field 'date'");
    target.date = finder.castView(view, R.id.repayment_text_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.repayment_text_done, "field 'done'");
    target.done = finder.castView(view, R.id.repayment_text_done, "field 'done'");
    view = finder.findRequiredView(source, R.id.repayment_text_hasdone, "field 'hasdone'");
    target.hasdone = finder.castView(view, R.id.repayment_text_hasdone, "field 'hasdone'");
    view = finder.findRequiredView(source, R.id.repayment_Button_adavance, "field 'bAdavance'");
    target.bAdavance = finder.castView(view, R.id.repayment_Button_adavance, "field 'bAdavance'");
    view = finder.findRequiredView(source, R.id.repayment_Button_thisperiod, "field 'bThisperiod'");
    target.bThisperiod = finder.castView(view, R.id.repayment_Button_thisperiod, "field 'bThisperiod'");
    // bottom_loading is bound like the other text views; the adapter only toggles its visibility
    // to show a footer on the last row while loading.
    view = finder.findRequiredView(source, R.id.bottom_loading, "field 'bottomLoading'");
    target.bottomLoading = finder.castView(view, R.id.bottom_loading, "field 'bottomLoading'");
  }

  @Override public void reset(T target) {
    target.title = null;
    target.time = null;
    target.money = null;
    target.rate = null;
    target.date = null;
    target.done = null;
    target.hasdone = null;
    target.bAdavance = null;
    target.bThisperiod = null;
    target.bottomLoading = null;
  }
}

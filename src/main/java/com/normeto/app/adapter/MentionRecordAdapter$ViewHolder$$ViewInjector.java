/*
 * Wires the six TextView fields of MentionRecordAdapter.ViewHolder to their views in a withdrawal
 * record row. inject looks up each id under the source with findRequiredView, which fails and
 * names the field if the view is absent. castView then stores the view in the field. reset sets
 * all six fields back to null, so the holder no longer refers to the row's views.
 */
package com.normeto.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class MentionRecordAdapter$ViewHolder$$ViewInjector<T extends MentionRecordAdapter.ViewHolder>
    implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error message; the field actually set is the one
    // assigned on the next line.
    view = finder.findRequiredView(source, R.id.mention_record_account, "field 'account'");
    target.account = finder.castView(view, R.id.mention_record_account, "field 'account'");
    view = finder.findRequiredView(source, R.id.mention_record_time, "field 'time'");
    target.time = finder.castView(view, R.id.mention_record_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.mention_record_account_bank, "field 'bank'");
    target.bank = finder.castView(view, R.id.mention_record_account_bank, "field 'bank'");
    view = finder.findRequiredView(source, R.id.mention_record_account_sum, "field 'cashSum'");
    target.cashSum = finder.castView(view, R.id.mention_record_account_sum, "field 'cashSum'");
    view = finder.findRequiredView(source, R.id.mention_record_account_counter, "field 'counter'");
    target.counter = finder.castView(view, R.id.mention_record_account_counter, "field 'counter'");
    view = finder.findRequiredView(source, R.id.mention_record_account_status, "field 'status'");
    target.status = finder.castView(view, R.id.mention_record_account_status, "field 'status'");
  }

  @Override
  public void reset(T target) {
    target.account = null;
    target.time = null;
    target.bank = null;
    target.cashSum = null;
    target.counter = null;
    target.status = null;
  }
}

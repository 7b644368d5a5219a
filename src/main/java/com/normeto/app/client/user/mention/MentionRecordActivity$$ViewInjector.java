/*
 * Binds the record screen's title bar, list, three total labels and two containers into the
 * activity by resource id, and clears all seven fields on reset.
 */
package com.normeto.app.client.user.mention;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

// Generated code from Butter Knife. Do not modify!
public class MentionRecordActivity$$ViewInjector<T extends com.normeto.app.client.user.mention.MentionRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mention_record_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.mention_record_title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.mention_record_list, "field 'listview'");
    target.listview = finder.castView(view, R.id.mention_record_list, "field 'listview'");
    view = finder.findRequiredView(source, R.id.cash_fee, "field 'cashFee'");
    target.cashFee = finder.castView(view, R.id.cash_fee, "field 'cashFee'");
    view = finder.findRequiredView(source, R.id.cash_to_pay_account, "field 'cash_to_pay_account'");
    target.cash_to_pay_account = finder.castView(view, R.id.cash_to_pay_account, "field 'cash_to_pay_account'");
    view = finder.findRequiredView(source, R.id.cash_success, "field 'cash_success'");
    target.cash_success = finder.castView(view, R.id.cash_success, "field 'cash_success'");
    // The two containers are assigned without a cast because their fields are declared as plain
    // View; getRecord switches between them.
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'noDataView'");
    target.noDataView = view;
    view = finder.findRequiredView(source, R.id.data_content, "field 'dataContentView'");
    target.dataContentView = view;
  }

  /**
   * Only the activity's references are dropped; the list's adapter stays attached to the view.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.listview = null;
    target.cashFee = null;
    target.cash_to_pay_account = null;
    target.cash_success = null;
    target.noDataView = null;
    target.dataContentView = null;
  }
}

/*
 * Binds the seven display fields of MoneyRecordDetailsActivity by id in inject, casting each to
 * its field type, and nulls them again in reset. Each lookup's description names the field the
 * Finder reports if the id is missing or has the wrong type. No click handlers are attached here,
 * since the activity's back action goes through the title bar's listener instead.
 */
package com.normeto.app.client.user.account;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class MoneyRecordDetailsActivity$$ViewInjector<T extends MoneyRecordDetailsActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.datetime, "field 'mDatetime'");
    target.mDatetime = finder.castView(view, R.id.datetime, "field 'mDatetime'");
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
    target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
  }

  /**
   * Clears the same seven fields that inject set, so the activity stops holding its views after
   * reset.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mTitle = null;
    target.mAmount = null;
    target.mDatetime = null;
    target.mBalance = null;
    target.mRemark = null;
    target.mDesc = null;
  }
}

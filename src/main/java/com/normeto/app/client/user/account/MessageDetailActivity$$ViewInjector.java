/*
 * Looks up five required views by id in source, casts each one to its field's type and assigns it
 * to a MessageDetailActivity. No click listeners are attached. reset nulls the same five fields,
 * and a missing id makes inject fail with the quoted field name in the error.
 */
package com.normeto.app.client.user.account;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class MessageDetailActivity$$ViewInjector<T extends com.normeto.app.client.user.account.MessageDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.receiver, "field 'mReceiverName'");
    target.mReceiverName = finder.castView(view, R.id.receiver, "field 'mReceiverName'");
    view = finder.findRequiredView(source, R.id.send_date, "field 'mSendDate'");
    target.mSendDate = finder.castView(view, R.id.send_date, "field 'mSendDate'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
  }

  @Override public void reset(T target) {
    target.mReceiverName = null;
    target.mSendDate = null;
    target.mContent = null;
    target.mTitle = null;
    target.mTitleBar = null;
  }
}

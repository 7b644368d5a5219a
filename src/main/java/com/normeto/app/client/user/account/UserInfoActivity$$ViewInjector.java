/*
 * Binds the account-info views into a UserInfoActivity and wires three clickable rows. inject
 * finds each required view by id in source, casts it and stores it in the matching field. It then
 * sets debounced click listeners on the phone, email and invite rows that call changePhoneNumber,
 * changeEmail and inviteUser. The label fields are separate views from the clickable rows, so a
 * row's listener works whether or not its label has text. reset nulls all eight fields but leaves
 * the listeners on their views.
 */
package com.normeto.app.client.user.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class UserInfoActivity$$ViewInjector<T extends UserInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, with the field description in the message.
    view = finder.findRequiredView(source, R.id.account_name_label, "field 'mName'");
    target.mName = finder.castView(view, R.id.account_name_label, "field 'mName'");
    view = finder.findRequiredView(source, R.id.account_phone_label, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.account_phone_label, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.account_email_label, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.account_email_label, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.account_refer_count_label, "field 'mReferCount'");
    target.mReferCount = finder.castView(view, R.id.account_refer_count_label, "field 'mReferCount'");
    view = finder.findRequiredView(source, R.id.user_birthday, "field 'mBirthday'");
    target.mBirthday = finder.castView(view, R.id.user_birthday, "field 'mBirthday'");
    view = finder.findRequiredView(source, R.id.user_truename, "field 'mTrueName'");
    target.mTrueName = finder.castView(view, R.id.user_truename, "field 'mTrueName'");
    view = finder.findRequiredView(source, R.id.user_sex, "field 'mSex'");
    target.mSex = finder.castView(view, R.id.user_sex, "field 'mSex'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // Only a listener is set on the row; the row view itself is not kept in any field.
    view = finder.findRequiredView(source, R.id.account_phone, "method 'changePhoneNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.changePhoneNumber(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_email, "method 'changeEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.changeEmail(p0);
      }
    });
    // The invite row and its label mReferCount are different ids: the label shows the count, and
    // the row opens the invite screen.
    view = finder.findRequiredView(source, R.id.account_refer_count, "method 'inviteUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.inviteUser(p0);
      }
    });
  }

  /**
   * After reset the fields are null, so any later use of them in the activity would fail until
   * inject runs again.
   */
  @Override public void reset(T target) {
    target.mName = null;
    target.mPhone = null;
    target.mEmail = null;
    target.mReferCount = null;
    target.mBirthday = null;
    target.mTrueName = null;
    target.mSex = null;
    target.mTitleBar = null;
  }
}

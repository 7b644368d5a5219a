/*
 * Binds the views of the authentication screen's layout to the activity's fields and sends their
 * clicks to its handler methods. inject looks up each required view by id and stores it in the
 * matching field, casting the label and title bar views to their declared types. It attaches a
 * debounced listener wherever a handler is named, and reset later nulls those same fields. inject
 * must run after the layout is set, because every lookup is required.
 */
package com.normeto.app.client.user.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

/**
 * T is bounded to AuthManageActivity so this code can write that class's package-private fields
 * and call its handlers directly.
 */
public class AuthManageActivity$$ViewInjector<T extends com.normeto.app.client.user.account.AuthManageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error containing the quoted description when the id is
    // absent, so a layout missing any of these ids stops injection instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.auth_phone, "field 'mPhone' and method 'changePhoneNumber'");
    target.mPhone = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread
    // re-enables it, so a fast double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changePhoneNumber(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.auth_phone_label, "field 'mPhoneLabel'");
    // castView converts the plain View to the field's type, here TextView, and reuses the id and
    // description in its error if the cast fails.
    target.mPhoneLabel = finder.castView(view, R.id.auth_phone_label, "field 'mPhoneLabel'");
    view = finder.findRequiredView(source, R.id.auth_email, "field 'mEmail' and method 'authEmail'");
    target.mEmail = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.authEmail(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.auth_email_label, "field 'mEmailLabel'");
    target.mEmailLabel = finder.castView(view, R.id.auth_email_label, "field 'mEmailLabel'");
    view = finder.findRequiredView(source, R.id.auth_name, "field 'mName' and method 'authName'");
    target.mName = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.authName(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.auth_name_label, "field 'mNameLabel'");
    target.mNameLabel = finder.castView(view, R.id.auth_name_label, "field 'mNameLabel'");
    view = finder.findRequiredView(source, R.id.auth_vip, "field 'mVIP' and method 'authVIP'");
    target.mVIP = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.authVIP(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.auth_vip_label, "field 'mVIPLabel'");
    target.mVIPLabel = finder.castView(view, R.id.auth_vip_label, "field 'mVIPLabel'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // The back button gets only a click handler and no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.navbar_back, "method 'goback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goback(p0);
        }
      });
  }

  /**
   * Only the nine fields are nulled here; the click listeners stay on the views they were set on.
   */
  @Override public void reset(T target) {
    target.mPhone = null;
    target.mPhoneLabel = null;
    target.mEmail = null;
    target.mEmailLabel = null;
    target.mName = null;
    target.mNameLabel = null;
    target.mVIP = null;
    target.mVIPLabel = null;
    target.mTitleBar = null;
  }
}

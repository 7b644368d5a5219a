/*
 * Binds the views in UserIndexFragment's layout to its fields and click handlers through
 * ButterKnife's Finder, and clears those fields again. inject looks up each id with
 * findRequiredView, casts the result to the field's type with castView, and attaches a
 * DebouncingOnClickListener to each clickable id. Each listener forwards to target.changeAvatar or
 * target.onClick. reset nulls the fifteen view fields but leaves the listeners attached to the
 * views.
 */
package com.normeto.app.client.user;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.CircleView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by UserIndexFragment so that inject and reset can assign the fragment's
 * package-private view fields directly.
 */
public class UserIndexFragment$$ViewInjector<T extends UserIndexFragment> implements ButterKnife.Injector<T> {
  /**
   * Runs after the fragment's layout is inflated; source is the root view the Finder searches.
   * Every lookup is required, so a layout without one of these ids fails here instead of leaving a
   * field null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method this id serves; findRequiredView and
    // castView use it in their failure messages.
    view = finder.findRequiredView(source, R.id.userindex_avatar, "field 'mUserAvatar' and method 'changeAvatar'");
    target.mUserAvatar = finder.castView(view, R.id.userindex_avatar, "field 'mUserAvatar'");
    // The avatar is the only view routed to changeAvatar; the final target lets each anonymous
    // listener reach the fragment later.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeAvatar(p0);
        }
      });
    // The four account amount fields are only bound, with no listener; initUserInfo fills their
    // text.
    view = finder.findRequiredView(source, R.id.user_account_amount, "field 'mUserAccountAmount'");
    target.mUserAccountAmount = finder.castView(view, R.id.user_account_amount, "field 'mUserAccountAmount'");
    view = finder.findRequiredView(source, R.id.user_account_balance, "field 'mUserAccountBalance'");
    target.mUserAccountBalance = finder.castView(view, R.id.user_account_balance, "field 'mUserAccountBalance'");
    view = finder.findRequiredView(source, R.id.user_account_frozen_amount, "field 'mUserAccountFrozenAmount'");
    target.mUserAccountFrozenAmount = finder.castView(view, R.id.user_account_frozen_amount, "field 'mUserAccountFrozenAmount'");
    view = finder.findRequiredView(source, R.id.user_account_receivable, "field 'mUserAccountReceible'");
    target.mUserAccountReceible = finder.castView(view, R.id.user_account_receivable, "field 'mUserAccountReceible'");
    view = finder.findRequiredView(source, R.id.userindex_username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.userindex_username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.userindex_credit_label, "field 'mUserCredit'");
    target.mUserCredit = finder.castView(view, R.id.userindex_credit_label, "field 'mUserCredit'");
    // The score label is both stored in a field and made clickable, so one view reference serves
    // the text update and the onClick route.
    view = finder.findRequiredView(source, R.id.userindex_score_label, "field 'mUserScore' and method 'onClick'");
    target.mUserScore = finder.castView(view, R.id.userindex_score_label, "field 'mUserScore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scroll_view_wrapper, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view_wrapper, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.expand_user_menu, "field 'mExpandableUserMenu'");
    target.mExpandableUserMenu = finder.castView(view, R.id.expand_user_menu, "field 'mExpandableUserMenu'");
    // The four auth icons all go to the shared onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.userindex_auth_phone, "field 'mAuthIconPhone' and method 'onClick'");
    target.mAuthIconPhone = finder.castView(view, R.id.userindex_auth_phone, "field 'mAuthIconPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.userindex_auth_email, "field 'mAuthIconEmail' and method 'onClick'");
    target.mAuthIconEmail = finder.castView(view, R.id.userindex_auth_email, "field 'mAuthIconEmail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.userindex_auth_name, "field 'mAuthIconName' and method 'onClick'");
    target.mAuthIconName = finder.castView(view, R.id.userindex_auth_name, "field 'mAuthIconName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.userindex_auth_vip, "field 'mAuthIconVIP' and method 'onClick'");
    target.mAuthIconVIP = finder.castView(view, R.id.userindex_auth_vip, "field 'mAuthIconVIP'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.new_msg_circle, "field 'mNewMsgView'");
    target.mNewMsgView = finder.castView(view, R.id.new_msg_circle, "field 'mNewMsgView'");
    // msg, deposit, payback and withdraw have no field; they are bound only to onClick, which
    // looks up their target activity by id.
    view = finder.findRequiredView(source, R.id.msg, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_action_deposit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_action_payback, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_action_withdraw, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the same fifteen fields that inject assigned, so the fragment drops its view references.
   */
  @Override public void reset(T target) {
    target.mUserAvatar = null;
    target.mUserAccountAmount = null;
    target.mUserAccountBalance = null;
    target.mUserAccountFrozenAmount = null;
    target.mUserAccountReceible = null;
    target.mUserName = null;
    target.mUserCredit = null;
    target.mUserScore = null;
    target.mScrollView = null;
    target.mExpandableUserMenu = null;
    target.mAuthIconPhone = null;
    target.mAuthIconEmail = null;
    target.mAuthIconName = null;
    target.mAuthIconVIP = null;
    target.mNewMsgView = null;
  }
}

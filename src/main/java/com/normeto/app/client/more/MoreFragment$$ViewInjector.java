/*
 * Binds the More tab's views into a MoreFragment and routes their clicks. The message switch,
 * logout and about-us views are stored in fields and get debouncing listeners that call toggleMsg,
 * logout and gotoAboutMe. The about view is kept in no field and only gets a listener for
 * gotoAbout. reset nulls the three stored fields but leaves the listeners in place.
 */
package com.normeto.app.client.more;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class MoreFragment$$ViewInjector<T extends com.normeto.app.client.more.MoreFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_switch, "field 'mMsgBtn' and method 'toggleMsg'");
    target.mMsgBtn = (Button) finder.castView(view, R.id.msg_switch, "field 'mMsgBtn'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call
    // toggleMsg twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toggleMsg(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'logout'");
    target.mLogout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.logout(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.about_us, "field 'mAboutme' and method 'gotoAboutMe'");
    target.mAboutme = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoAboutMe(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.about, "method 'gotoAbout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoAbout(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mMsgBtn = null;
    target.mLogout = null;
    target.mAboutme = null;
  }
}

/*
 * Binds the about screen's views into an AboutActivity: inject finds each required view by id,
 * casts it to its field's type and stores it. It also wires the update button's clicks to
 * checkNewVersionOrUpdate through a debouncing listener. reset nulls the same four fields, and
 * inject must run before the activity touches any of them.
 */
package com.normeto.app.client.more;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class AboutActivity$$ViewInjector<T extends com.normeto.app.client.more.AboutActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (ITitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    // mEmail is declared as a plain View, so the found view is stored without a cast.
    target.mEmail = view;
    view = finder.findRequiredView(source, R.id.check_update, "field 'mCheckUpdateBtn' and method 'checkNewVersionOrUpdate'");
    target.mCheckUpdateBtn = (Button) finder.castView(view, R.id.check_update, "field 'mCheckUpdateBtn'");
    // The listener goes on the same view object that was just stored in mCheckUpdateBtn.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkNewVersionOrUpdate(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.version_note, "field 'mVersionNote'");
    target.mVersionNote = (TextView) finder.castView(view, R.id.version_note, "field 'mVersionNote'");
  }

  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mEmail = null;
    target.mCheckUpdateBtn = null;
    target.mVersionNote = null;
  }
}

/*
 * Binds the gesture-lock screen's views into a GestureLockActivity. inject looks up three required
 * views by id in the source, casts them into the target's fields and wires the underlined text to
 * otherLogin; reset clears those fields again.
 */
package com.normeto.app.client.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.adapter.GestureLockViewGroup;

public class GestureLockActivity$$ViewInjector<T extends GestureLockActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id, so the layout must
    // contain all three views.
    view = finder.findRequiredView(source, R.id.id_gestureLockViewGroup, "field 'mGestureLockViewGroup'");
    target.mGestureLockViewGroup = finder.castView(view, R.id.id_gestureLockViewGroup, "field 'mGestureLockViewGroup'");
    view = finder.findRequiredView(source, R.id.gestureLockTextView, "field 'gestureLockTextView' and method 'otherLogin'");
    target.gestureLockTextView = finder.castView(view, R.id.gestureLockTextView, "field 'gestureLockTextView'");
    // The debouncing listener drops taps that arrive too close together, so otherLogin does not
    // start twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.otherLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.toastTextView, "field 'toastTextView'");
    target.toastTextView = finder.castView(view, R.id.toastTextView, "field 'toastTextView'");
  }

  @Override public void reset(T target) {
    target.mGestureLockViewGroup = null;
    target.gestureLockTextView = null;
    target.toastTextView = null;
  }
}

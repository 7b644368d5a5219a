/*
 * Binds the shown views and click handlers into a TabFragment from a layout source. The four view
 * fields receive the views with their ids, and five clickable views get debounced listeners that
 * call the matching method on the target. Each findRequiredView call carries a text naming the
 * field or method it serves, which appears in the error raised if that id is missing. reset clears
 * only the four view fields; the click listeners stay on their views.
 */
package com.normeto.app.client.maintabactivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class TabFragment$$ViewInjector<T extends TabFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fullscreen_listmenu, "field 'mFullScreenListMenu'");
    target.mFullScreenListMenu = view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.exit_menu, "field 'mExitMenu'");
    target.mExitMenu = view;
    view = finder.findRequiredView(source, R.id.exit_overlay_container, "field 'mExitContainer'");
    target.mExitContainer = view;
    view = finder.findRequiredView(source, R.id.menu_cancel, "method 'onCancelClick'");
    // DebouncingOnClickListener drops clicks that follow right after one it has already handled,
    // so rapid taps run the target method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_pick, "method 'onPickImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPickImage();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_capture, "method 'onCaptureImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCaptureImage();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_exit_cancel, "method 'onCancelExitClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelExitClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_exit_current, "method 'onExitClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // onExitClick is the only bound method that takes the clicked view, so p0 is passed on
          // here.
          target.onExitClick(
            p0
          );
        }
      });
  }

  /**
   * Nulls the view references so the target stops holding them after unbinding; the listeners set
   * in inject are left in place.
   */
  @Override public void reset(T target) {
    target.mFullScreenListMenu = null;
    target.mContainer = null;
    target.mExitMenu = null;
    target.mExitContainer = null;
  }
}

/*
 * Binds the views of the batch upload screen to the fields of an activity and wires three menu
 * buttons to its methods. The inject method looks each view up by resource id in the given source,
 * casts it to the field's declared type and stores it on the target. Reset later clears those same
 * fields. The description strings name the field or method each lookup serves, so a missing view
 * can be reported by name. The activity sets its content view before calling ButterKnife's inject,
 * and these lookups depend on that order.
 */
package com.normeto.app.client.borrow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class XQRBatchUploadActivity$$ViewInjector<T extends XQRBatchUploadActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails rather than returning null when the id is absent from the layout, so
     * every field assigned here is non-null after inject completes.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: a lookup by id, then castView to the field's type, which in
        // the activity is ITitleBar, RelativeLayout or Button.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.state_1_0, "field 'mState10'");
        target.mState10 = finder.castView(view, R.id.state_1_0, "field 'mState10'");
        view = finder.findRequiredView(source, R.id.state_1_1, "field 'mState11'");
        target.mState11 = finder.castView(view, R.id.state_1_1, "field 'mState11'");
        view = finder.findRequiredView(source, R.id.state_1_2, "field 'mState12'");
        target.mState12 = finder.castView(view, R.id.state_1_2, "field 'mState12'");
        view = finder.findRequiredView(source, R.id.state_1_3, "field 'mState13'");
        target.mState13 = finder.castView(view, R.id.state_1_3, "field 'mState13'");
        view = finder.findRequiredView(source, R.id.state_2_0, "field 'mState20'");
        target.mState20 = finder.castView(view, R.id.state_2_0, "field 'mState20'");
        view = finder.findRequiredView(source, R.id.state_2_1, "field 'mState21'");
        target.mState21 = finder.castView(view, R.id.state_2_1, "field 'mState21'");
        view = finder.findRequiredView(source, R.id.state_2_2, "field 'mState22'");
        target.mState22 = finder.castView(view, R.id.state_2_2, "field 'mState22'");
        view = finder.findRequiredView(source, R.id.state_2_3, "field 'mState23'");
        target.mState23 = finder.castView(view, R.id.state_2_3, "field 'mState23'");
        view = finder.findRequiredView(source, R.id.state_2_4, "field 'mState24'");
        target.mState24 = finder.castView(view, R.id.state_2_4, "field 'mState24'");
        view = finder.findRequiredView(source, R.id.state_2_5, "field 'mState25'");
        target.mState25 = finder.castView(view, R.id.state_2_5, "field 'mState25'");
        view = finder.findRequiredView(source, R.id.state_2_6, "field 'mState26'");
        target.mState26 = finder.castView(view, R.id.state_2_6, "field 'mState26'");
        view = finder.findRequiredView(source, R.id.state_2_7, "field 'mState27'");
        target.mState27 = finder.castView(view, R.id.state_2_7, "field 'mState27'");
        view = finder.findRequiredView(source, R.id.state_2_8, "field 'mState28'");
        target.mState28 = finder.castView(view, R.id.state_2_8, "field 'mState28'");
        view = finder.findRequiredView(source, R.id.state_2_9, "field 'mState29'");
        target.mState29 = finder.castView(view, R.id.state_2_9, "field 'mState29'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmit'");
        target.mSubmit = finder.castView(view, R.id.btn_submit, "field 'mSubmit'");
        // The menu overlay and its container are declared as plain View, so they are assigned
        // without a cast.
        view = finder.findRequiredView(source, R.id.fullscreen_listmenu, "field 'mFullScreenListMenu'");
        target.mFullScreenListMenu = view;
        view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mContainer = view;
        // The three menu buttons get click listeners but no field, and DebouncingOnClickListener
        // ignores clicks that come in quick succession, so a double tap does not start two
        // pickers.
        view = finder.findRequiredView(source, R.id.menu_cancel, "method 'onCancelClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onCancelClick();
          }
        });
        view = finder.findRequiredView(source, R.id.menu_pick, "method 'onPickImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onPickImage();
          }
        });
        view = finder.findRequiredView(source, R.id.menu_capture, "method 'onCaptureImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onCaptureImage();
          }
        });
      }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mState10 = null;
    target.mState11 = null;
    target.mState12 = null;
    target.mState13 = null;
    target.mState20 = null;
    target.mState21 = null;
    target.mState22 = null;
    target.mState23 = null;
    target.mState24 = null;
    target.mState25 = null;
    target.mState26 = null;
    target.mState27 = null;
    target.mState28 = null;
    target.mState29 = null;
    target.mSubmit = null;
    target.mFullScreenListMenu = null;
    target.mContainer = null;
  }
}

/*
 * Binds the upload activity's views and click handlers. inject looks up each id in the source
 * through the Finder and casts it to the field's type. For clickable ids it attaches a
 * DebouncingOnClickListener that forwards the click to the matching method on the target. reset
 * clears only the field references. inject must run before the target touches any bound field.
 */
package com.normeto.app.client.borrow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class ZXYAuthImgUploadActivity$$ViewInjector<T extends ZXYAuthImgUploadActivity> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView raises an error when an id is missing from the source, and the description
   * string names the field or method in that error, so a layout lacking any of these ids fails
   * here rather than later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.state, "field 'mState'");
    target.mState = finder.castView(view, R.id.state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.add_photo, "field 'mAddPhoto'");
    target.mAddPhoto = finder.castView(view, R.id.add_photo, "field 'mAddPhoto'");
    // This view fills a field and also receives a click handler, so its lookup description names
    // both.
    view = finder.findRequiredView(source, R.id.pick_photo_layout, "field 'mPickerPhotoLayout' and method 'addPhoto'");
    target.mPickerPhotoLayout = finder.castView(view, R.id.pick_photo_layout, "field 'mPickerPhotoLayout'");
    // The debouncing listener ignores repeated taps until the current click has been handled, so
    // addPhoto does not open the menu twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPhoto(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = finder.castView(view, R.id.btn_submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit(p0);
      }
    });
    // These two fields are declared as plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.fullscreen_listmenu, "field 'mFullScreenListMenu'");
    target.mFullScreenListMenu = view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = view;
    // The three menu items are looked up only to attach listeners; no field keeps them, which is
    // why reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.menu_cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_pick, "method 'onPickImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPickImage();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_capture, "method 'onCaptureImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCaptureImage();
      }
    });
  }

  /**
   * Only field references are nulled; the listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mName = null;
    target.mDesc = null;
    target.mState = null;
    target.mScore = null;
    target.mTips = null;
    target.mAddPhoto = null;
    target.mPickerPhotoLayout = null;
    target.mSubmit = null;
    target.mFullScreenListMenu = null;
    target.mContainer = null;
  }
}

/*
 * Connects the auth screen's layout to an AuthNameActivity instance. inject looks up each view by
 * ID in source and casts it into the matching field on target. For clickable views it also
 * attaches a listener that forwards the click to a method on target. reset clears the view fields
 * again, so the activity stops holding them once it is torn down. inject can only succeed after
 * the layout exists, because every lookup goes through findRequiredView, which fails when an ID is
 * absent.
 */
package com.normeto.app.client.user.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class AuthNameActivity$$ViewInjector<T extends com.normeto.app.client.user.account.AuthNameActivity> implements ButterKnife.Injector<T>{
  /**
   * One local View is reused for every lookup. The field cast and the listener attach both use the
   * view just found, so each field and its click handler always refer to the same widget.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // The description passed with each lookup names the bound field or method, and the finder uses
    // it in its error when the view cannot be found.
    view = finder.findRequiredView(source, R.id.auth1_id, "field 'mId1'");
    target.mId1 = (EditText) finder.castView(view, R.id.auth1_id, "field 'mId1'");
    view = finder.findRequiredView(source, R.id.auth1_name, "field 'mName1'");
    target.mName1 = (EditText) finder.castView(view, R.id.auth1_name, "field 'mName1'");
    view = finder.findRequiredView(source, R.id.auth2_id, "field 'mId2'");
    target.mId2 = (EditText) finder.castView(view, R.id.auth2_id, "field 'mId2'");
    view = finder.findRequiredView(source, R.id.auth2_name, "field 'mName2'");
    target.mName2 = (EditText) finder.castView(view, R.id.auth2_name, "field 'mName2'");
    view = finder.findRequiredView(source, R.id.submit_auth1, "field 'mSubmit1' and method 'authName'");
    target.mSubmit1 = (Button) finder.castView(view, R.id.submit_auth1, "field 'mSubmit1'");
    // DebouncingOnClickListener drops a repeat click that arrives right after the previous one, so
    // a quick double tap on submit reaches authName only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.authName(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_auth2, "field 'mSubmit2' and method 'authNameWithImage'");
    target.mSubmit2 = (Button) finder.castView(view, R.id.submit_auth2, "field 'mSubmit2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.authNameWithImage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (ITitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.id_pic_front, "field 'mFrontImage' and method 'selectFrontPic'");
    target.mFrontImage = (ImageView) finder.castView(view, R.id.id_pic_front, "field 'mFrontImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.selectFrontPic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_pic_back, "field 'mBackImage' and method 'selectBackPic'");
    target.mBackImage = (ImageView) finder.castView(view, R.id.id_pic_back, "field 'mBackImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.selectBackPic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fullscreen_listmenu, "field 'mFullScreenListMenu'");
    // These three are held as plain View, so they are assigned directly with no cast.
    target.mFullScreenListMenu = view;
    view = finder.findRequiredView(source, R.id.del_menu_layout, "field 'mDeleteMenuLayout' and method 'deletePicture'");
    target.mDeleteMenuLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // The clicked view passed to doClick is dropped here because deletePicture takes no
        // argument; the three menu buttons below work the same way.
        target.deletePicture();
      }
    });
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = view;
    // The cancel, pick and capture buttons get only a listener and no field, which is why reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.menu_cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_pick, "method 'onPickImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPickImage();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_capture, "method 'onCaptureImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCaptureImage();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mId1 = null;
    target.mName1 = null;
    target.mId2 = null;
    target.mName2 = null;
    target.mSubmit1 = null;
    target.mSubmit2 = null;
    target.mTitleBar = null;
    target.mFrontImage = null;
    target.mBackImage = null;
    target.mFullScreenListMenu = null;
    target.mDeleteMenuLayout = null;
    target.mContainer = null;
  }
}

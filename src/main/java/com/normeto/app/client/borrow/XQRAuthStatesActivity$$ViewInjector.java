/*
 * Binds the views of XQRAuthStatesActivity for ButterKnife. inject looks up each view by resource
 * id in the given source, casts it to the field's declared type, and assigns it straight into the
 * target's fields. reset sets the same fields back to null. Because the fields are assigned
 * directly, they must be reachable from this package and cannot be private. Every lookup is
 * required, so the layout must hold all 23 ids: the title bar, four label TextViews and eighteen
 * status rows.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

/**
 * The generic bound lets one injector serve XQRAuthStatesActivity and any subclass of it, since
 * every field written here is declared on that class.
 */
public class XQRAuthStatesActivity$$ViewInjector<T extends XQRAuthStatesActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent. A layout missing any of
   * these ids therefore stops injection at that view, and the fields after it stay unset. The
   * quoted field names only label that error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines first finds the view and then casts it. The shared local is reused, so
    // only the assignment into the target keeps each view.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.xy_level, "field 'mProofXYLevel'");
    target.mProofXYLevel = finder.castView(view, R.id.xy_level, "field 'mProofXYLevel'");
    view = finder.findRequiredView(source, R.id.level_desc, "field 'mProofXYLevelDesc'");
    target.mProofXYLevelDesc = finder.castView(view, R.id.level_desc, "field 'mProofXYLevelDesc'");
    view = finder.findRequiredView(source, R.id.limit_count, "field 'mProofLimitCount'");
    target.mProofLimitCount = finder.castView(view, R.id.limit_count, "field 'mProofLimitCount'");
    view = finder.findRequiredView(source, R.id.could_count, "field 'mProofCouldCount'");
    target.mProofCouldCount = finder.castView(view, R.id.could_count, "field 'mProofCouldCount'");
    // castView uses the type of the receiving field, so these eighteen rows resolve as
    // RelativeLayout. Any other view type under one of these ids fails here and names the field.
    view = finder.findRequiredView(source, R.id.state_0_0, "field 'mState00'");
    target.mState00 = finder.castView(view, R.id.state_0_0, "field 'mState00'");
    view = finder.findRequiredView(source, R.id.state_0_1, "field 'mState01'");
    target.mState01 = finder.castView(view, R.id.state_0_1, "field 'mState01'");
    view = finder.findRequiredView(source, R.id.state_0_2, "field 'mState02'");
    target.mState02 = finder.castView(view, R.id.state_0_2, "field 'mState02'");
    view = finder.findRequiredView(source, R.id.state_0_3, "field 'mState03'");
    target.mState03 = finder.castView(view, R.id.state_0_3, "field 'mState03'");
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
  }

  /**
   * Clears every reference that inject set, in the same order, so the target no longer holds its
   * views. Calling inject again fills them in anew.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mProofXYLevel = null;
    target.mProofXYLevelDesc = null;
    target.mProofLimitCount = null;
    target.mProofCouldCount = null;
    target.mState00 = null;
    target.mState01 = null;
    target.mState02 = null;
    target.mState03 = null;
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
  }
}

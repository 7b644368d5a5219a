/*
 * Binds XQRBasicInfoActivity's views: inject finds the title bar, six status TextViews and six
 * clickable RelativeLayout rows by id and assigns them to the activity's fields, and reset sets
 * all thirteen back to null. It runs from ButterKnife.inject in the activity's onCreate, after the
 * layout is set.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

/**
 * Writes directly to the activity's package-private fields, so this class must stay in the
 * activity's package and each field name must match its declaration.
 */
public class XQRBasicInfoActivity$$ViewInjector<T extends XQRBasicInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field name if an id is not in the layout; castView then
   * converts the view to the field's declared type, TextView or RelativeLayout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // Each *_is_done text view pairs with the *_rl row of the same section: the activity writes
    // status into the former and listens for clicks on the latter.
    view = finder.findRequiredView(source, R.id.basic_binfo_is_done, "field 'tBinfo'");
    target.tBinfo = finder.castView(view, R.id.basic_binfo_is_done, "field 'tBinfo'");
    view = finder.findRequiredView(source, R.id.basic_bdata_is_done, "field 'tBdata'");
    target.tBdata = finder.castView(view, R.id.basic_bdata_is_done, "field 'tBdata'");
    view = finder.findRequiredView(source, R.id.basic_bboss_is_done, "field 'tBboss'");
    target.tBboss = finder.castView(view, R.id.basic_bboss_is_done, "field 'tBboss'");
    view = finder.findRequiredView(source, R.id.basic_bcontast_is_done, "field 'tBcontast'");
    target.tBcontast = finder.castView(view, R.id.basic_bcontast_is_done, "field 'tBcontast'");
    view = finder.findRequiredView(source, R.id.basic_bstatus_is_done, "field 'tBstatus'");
    target.tBstatus = finder.castView(view, R.id.basic_bstatus_is_done, "field 'tBstatus'");
    view = finder.findRequiredView(source, R.id.basic_bhouse_is_done, "field 'tBhouse'");
    target.tBhouse = finder.castView(view, R.id.basic_bhouse_is_done, "field 'tBhouse'");
    view = finder.findRequiredView(source, R.id.basic_binfo_rl, "field 'rBinfo'");
    target.rBinfo = finder.castView(view, R.id.basic_binfo_rl, "field 'rBinfo'");
    view = finder.findRequiredView(source, R.id.basic_bdata_rl, "field 'rBdata'");
    target.rBdata = finder.castView(view, R.id.basic_bdata_rl, "field 'rBdata'");
    view = finder.findRequiredView(source, R.id.basic_bboss_rl, "field 'rBboss'");
    target.rBboss = finder.castView(view, R.id.basic_bboss_rl, "field 'rBboss'");
    view = finder.findRequiredView(source, R.id.basic_bcontast_rl, "field 'rBcontast'");
    target.rBcontast = finder.castView(view, R.id.basic_bcontast_rl, "field 'rBcontast'");
    view = finder.findRequiredView(source, R.id.basic_bstatus_rl, "field 'rBstatus'");
    target.rBstatus = finder.castView(view, R.id.basic_bstatus_rl, "field 'rBstatus'");
    view = finder.findRequiredView(source, R.id.basic_bhouse_rl, "field 'rBhouse'");
    target.rBhouse = finder.castView(view, R.id.basic_bhouse_rl, "field 'rBhouse'");
  }

  /**
   * After reset the activity holds no view references; any of these fields read before another
   * inject gives null.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.tBinfo = null;
    target.tBdata = null;
    target.tBboss = null;
    target.tBcontast = null;
    target.tBstatus = null;
    target.tBhouse = null;
    target.rBinfo = null;
    target.rBdata = null;
    target.rBboss = null;
    target.rBcontast = null;
    target.rBstatus = null;
    target.rBhouse = null;
  }
}

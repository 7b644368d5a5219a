/*
 * Binds the nine views of the enterprise-info screen onto the activity's fields and clears them
 * again in reset. ButterKnife.inject on the activity finds this class by its name and calls
 * inject, with the activity serving as both target and view source. Each view id pairs with one
 * field. The quoted field names appear only in the error raised when a view is absent or has the
 * wrong type.
 */
package com.normeto.app.client.borrow;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class XQRBasicEnterpriseInfoActivity$$ViewInjector<T extends com.normeto.app.client.borrow.XQRBasicEnterpriseInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when the layout lacks an id, so the layout set in onCreate must contain
   * all nine ids before inject runs. castView converts each view to the field's declared type:
   * ITitleBar for the title bar and EditText for the other eight.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.xqr_basic_ename_edtext, "field 'mEname'");
    target.mEname = finder.castView(view, R.id.xqr_basic_ename_edtext, "field 'mEname'");
    view = finder.findRequiredView(source, R.id.xqr_basic_edate_edtext, "field 'mEdate'");
    target.mEdate = finder.castView(view, R.id.xqr_basic_edate_edtext, "field 'mEdate'");
    view = finder.findRequiredView(source, R.id.xqr_basic_eadress_edtext, "field 'mEadress'");
    target.mEadress = finder.castView(view, R.id.xqr_basic_eadress_edtext, "field 'mEadress'");
    view = finder.findRequiredView(source, R.id.xqr_basic_erent_edtext, "field 'mErent'");
    target.mErent = finder.castView(view, R.id.xqr_basic_erent_edtext, "field 'mErent'");
    view = finder.findRequiredView(source, R.id.xqr_basic_lease_edtext, "field 'mElease'");
    target.mElease = finder.castView(view, R.id.xqr_basic_lease_edtext, "field 'mElease'");
    view = finder.findRequiredView(source, R.id.xqr_basic_enumber_edtext, "field 'mEnumber'");
    target.mEnumber = finder.castView(view, R.id.xqr_basic_enumber_edtext, "field 'mEnumber'");
    view = finder.findRequiredView(source, R.id.xqr_basic_eregister_edtext, "field 'mRegister'");
    target.mRegister = finder.castView(view, R.id.xqr_basic_eregister_edtext, "field 'mRegister'");
    view = finder.findRequiredView(source, R.id.xqr_basic_other_edtext, "field 'mEother'");
    target.mEother = finder.castView(view, R.id.xqr_basic_other_edtext, "field 'mEother'");
  }

  /**
   * Drops every reference taken in inject, so the activity no longer holds its views after reset.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mEname = null;
    target.mEdate = null;
    target.mEadress = null;
    target.mErent = null;
    target.mElease = null;
    target.mEnumber = null;
    target.mRegister = null;
    target.mEother = null;
  }
}

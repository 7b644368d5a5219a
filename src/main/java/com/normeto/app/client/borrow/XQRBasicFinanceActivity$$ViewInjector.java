/*
 * Binds the seven views of the finance screen, the title bar and six text fields, onto the
 * activity's fields, and clears them again in reset. ButterKnife.inject on the activity finds this
 * class by name and calls inject. Each id must exist in the layout and match the field's type, or
 * the quoted field name is reported in the error.
 */
package com.normeto.app.client.borrow;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class XQRBasicFinanceActivity$$ViewInjector<T extends com.normeto.app.client.borrow.XQRBasicFinanceActivity> implements ButterKnife.Injector<T> {
  /**
   * Field names and ids do not line up one to one; for example, xqr_basic_bcarrepayment_edtext
   * fills mEcarrepayment. Pair them by the lines here rather than by name.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.xqr_basic_crepayment_edtext, "field 'mErepayment'");
    target.mErepayment = finder.castView(view, R.id.xqr_basic_crepayment_edtext, "field 'mErepayment'");
    view = finder.findRequiredView(source, R.id.xqr_basic_chouse_edtext, "field 'mEhouse'");
    target.mEhouse = finder.castView(view, R.id.xqr_basic_chouse_edtext, "field 'mEhouse'");
    view = finder.findRequiredView(source, R.id.xqr_basic_chousemortgage_edtext, "field 'mEchousemortgage'");
    target.mEchousemortgage = finder.castView(view, R.id.xqr_basic_chousemortgage_edtext, "field 'mEchousemortgage'");
    view = finder.findRequiredView(source, R.id.xqr_basic_ccar_edtext, "field 'mEccar'");
    target.mEccar = finder.castView(view, R.id.xqr_basic_ccar_edtext, "field 'mEccar'");
    view = finder.findRequiredView(source, R.id.xqr_basic_ccarmortgage_edtext, "field 'mEccarmortgage'");
    target.mEccarmortgage = finder.castView(view, R.id.xqr_basic_ccarmortgage_edtext, "field 'mEccarmortgage'");
    view = finder.findRequiredView(source, R.id.xqr_basic_bcarrepayment_edtext, "field 'mEcarrepayment'");
    target.mEcarrepayment = finder.castView(view, R.id.xqr_basic_bcarrepayment_edtext, "field 'mEcarrepayment'");
  }

  /**
   * Nulls all seven fields bound in inject.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mErepayment = null;
    target.mEhouse = null;
    target.mEchousemortgage = null;
    target.mEccar = null;
    target.mEccarmortgage = null;
    target.mEcarrepayment = null;
  }
}

/*
 * Binds the house-info screen's views for XQRBasicHouseActivity: inject looks up the title bar and
 * twelve EditText fields by resource id in the given source and stores them on the activity, and
 * reset sets the same thirteen fields back to null. ButterKnife.inject in the activity's onCreate
 * drives inject, so the layout must already be set by then.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

/**
 * The bound T extends XQRBasicHouseActivity lets the injector write the activity's package-private
 * fields directly, so this class has to stay in the activity's package and the field names here
 * must match the declarations.
 */
public class XQRBasicHouseActivity$$ViewInjector<T extends XQRBasicHouseActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps: findRequiredView fails if the id is not found in source, and
   * castView converts the found view to the field's type; the quoted text names the field in the
   * error raised by either step.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.xqr_basic_hadress_edtext, "field 'mEhadress'");
    target.mEhadress = finder.castView(view, R.id.xqr_basic_hadress_edtext, "field 'mEhadress'");
    view = finder.findRequiredView(source, R.id.xqr_basic_harea_edtext, "field 'mEharea'");
    target.mEharea = finder.castView(view, R.id.xqr_basic_harea_edtext, "field 'mEharea'");
    view = finder.findRequiredView(source, R.id.xqr_basic_hyear_edtext, "field 'mEhyear'");
    target.mEhyear = finder.castView(view, R.id.xqr_basic_hyear_edtext, "field 'mEhyear'");
    view = finder.findRequiredView(source, R.id.xqr_basic_hcontribute_edtext, "field 'mEhcontribute'");
    target.mEhcontribute = finder.castView(view, R.id.xqr_basic_hcontribute_edtext, "field 'mEhcontribute'");
    view = finder.findRequiredView(source, R.id.xqr_basic_hpeople1_edtext, "field 'mEhpeople1'");
    target.mEhpeople1 = finder.castView(view, R.id.xqr_basic_hpeople1_edtext, "field 'mEhpeople1'");
    view = finder.findRequiredView(source, R.id.xqr_basic_hright1_edtext, "field 'mEhright1'");
    target.mEhright1 = finder.castView(view, R.id.xqr_basic_hright1_edtext, "field 'mEhright1'");
    view = finder.findRequiredView(source, R.id.xqr_basic_hpeople2_edtext, "field 'mEhpeople2'");
    target.mEhpeople2 = finder.castView(view, R.id.xqr_basic_hpeople2_edtext, "field 'mEhpeople2'");
    // The field is spelled mRhright2, unlike its siblings; it must stay spelled exactly as the
    // activity declares it, or this assignment no longer compiles.
    view = finder.findRequiredView(source, R.id.xqr_basic_hright2_edtext, "field 'mRhright2'");
    target.mRhright2 = finder.castView(view, R.id.xqr_basic_hright2_edtext, "field 'mRhright2'");
    view = finder.findRequiredView(source, R.id.xqr_basic_hdate_edtext, "field 'mEhdate'");
    target.mEhdate = finder.castView(view, R.id.xqr_basic_hdate_edtext, "field 'mEhdate'");
    view = finder.findRequiredView(source, R.id.xqr_basic_hmortgage_edtext, "field 'mEhmortgage'");
    target.mEhmortgage = finder.castView(view, R.id.xqr_basic_hmortgage_edtext, "field 'mEhmortgage'");
    view = finder.findRequiredView(source, R.id.xqr_basic_hownmortgage_edtext, "field 'mEhownmortgage'");
    target.mEhownmortgage = finder.castView(view, R.id.xqr_basic_hownmortgage_edtext, "field 'mEhownmortgage'");
    view = finder.findRequiredView(source, R.id.xqr_basic_hbankmortgage_edtext, "field 'mEnamehbankmortgage'");
    target.mEnamehbankmortgage = finder.castView(view, R.id.xqr_basic_hbankmortgage_edtext, "field 'mEnamehbankmortgage'");
  }

  /**
   * Clears every reference that inject set, so the activity stops holding the views; after reset
   * these fields are null and must not be read until inject runs again.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mEhadress = null;
    target.mEharea = null;
    target.mEhyear = null;
    target.mEhcontribute = null;
    target.mEhpeople1 = null;
    target.mEhright1 = null;
    target.mEhpeople2 = null;
    target.mRhright2 = null;
    target.mEhdate = null;
    target.mEhmortgage = null;
    target.mEhownmortgage = null;
    target.mEnamehbankmortgage = null;
  }
}

/*
 * Wires an XQBBasicPerInfo screen to its layout through ButterKnife. inject looks up each required
 * view by resource id and casts it into the matching field of the target. It also gives eight row
 * views debounced click listeners that call the target's picker methods. reset later clears the
 * same fourteen fields. inject has to run after the target's layout is in place, because every
 * lookup is required to find its view.
 */
package com.normeto.app.client.borrow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

/**
 * Implements ButterKnife's Injector contract for any subtype of XQBBasicPerInfo, so a subclass
 * reuses these bindings unchanged.
 */
public class XQBBasicPerInfo$$ViewInjector<T extends XQBBasicPerInfo> implements ButterKnife.Injector<T> {

  /**
   * When an id is absent from source, each findRequiredView call throws an exception that names
   * the field or method from its description string. A layout change that drops one of these ids
   * therefore fails here instead of leaving a null field. castView then assigns the found view to
   * the field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.xqr_basic_pname_editext, "field 'mEpname'");
    target.mEpname = finder.castView(view, R.id.xqr_basic_pname_editext, "field 'mEpname'");
    view = finder.findRequiredView(source, R.id.xqr_basic_prealname_editext, "field 'mEprealname'");
    target.mEprealname = finder.castView(view, R.id.xqr_basic_prealname_editext, "field 'mEprealname'");
    view = finder.findRequiredView(source, R.id.xqr_basic_pcard_editext, "field 'mEpcard'");
    target.mEpcard = finder.castView(view, R.id.xqr_basic_pcard_editext, "field 'mEpcard'");
    view = finder.findRequiredView(source, R.id.xqr_basic_pphone_editext, "field 'mEpphone'");
    target.mEpphone = finder.castView(view, R.id.xqr_basic_pphone_editext, "field 'mEpphone'");
    view = finder.findRequiredView(source, R.id.xqr_basic_pdate_editext, "field 'mEpdate'");
    target.mEpdate = finder.castView(view, R.id.xqr_basic_pdate_editext, "field 'mEpdate'");
    view = finder.findRequiredView(source, R.id.xqr_basic_phometown_editext, "field 'mEphometown'");
    target.mEphometown = finder.castView(view, R.id.xqr_basic_phometown_editext, "field 'mEphometown'");
    view = finder.findRequiredView(source, R.id.xqr_basic_pmarrage_editext, "field 'mEpmarrage'");
    target.mEpmarrage = finder.castView(view, R.id.xqr_basic_pmarrage_editext, "field 'mEpmarrage'");
    view = finder.findRequiredView(source, R.id.xqr_basic_pson_editext, "field 'mEpson'");
    target.mEpson = finder.castView(view, R.id.xqr_basic_pson_editext, "field 'mEpson'");
    view = finder.findRequiredView(source, R.id.xqr_basic_peducation_editext, "field 'mEpeducation'");
    target.mEpeducation = finder.castView(view, R.id.xqr_basic_peducation_editext, "field 'mEpeducation'");
    view = finder.findRequiredView(source, R.id.xqr_basic_pincome_editext, "field 'mEpincome'");
    target.mEpincome = finder.castView(view, R.id.xqr_basic_pincome_editext, "field 'mEpincome'");
    view = finder.findRequiredView(source, R.id.xqr_basic_psocial_editext, "field 'mEpsocial'");
    target.mEpsocial = finder.castView(view, R.id.xqr_basic_psocial_editext, "field 'mEpsocial'");
    view = finder.findRequiredView(source, R.id.xqr_basic_pcondition_editext, "field 'mEpcondition'");
    target.mEpcondition = finder.castView(view, R.id.xqr_basic_pcondition_editext, "field 'mEpcondition'");
    view = finder.findRequiredView(source, R.id.xqr_basic_pcar_editext, "field 'mEpcar'");
    target.mEpcar = finder.castView(view, R.id.xqr_basic_pcar_editext, "field 'mEpcar'");
    // Click bindings start here; each anonymous listener captures the final target and forwards to
    // one picker method. DebouncingOnClickListener ignores a further click that arrives before it
    // re-enables itself after handling one, so a rapid double tap opens a picker once.
    view = finder.findRequiredView(source, R.id.realite2_basic, "method 'GetMarr'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.GetMarr();
        }
      });
    view = finder.findRequiredView(source, R.id.realite3_basic, "method 'GetSon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.GetSon();
        }
      });
    view = finder.findRequiredView(source, R.id.realite4_basic, "method 'GetEdu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.GetEdu();
        }
      });
    view = finder.findRequiredView(source, R.id.realite5_basic, "method 'GetIncome'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.GetIncome();
        }
      });
    view = finder.findRequiredView(source, R.id.realite6_basic, "method 'GetSoal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.GetSoal();
        }
      });
    view = finder.findRequiredView(source, R.id.realite7_basic, "method 'GetHouse'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.GetHouse();
        }
      });
    view = finder.findRequiredView(source, R.id.realite8_basic, "method 'GetCar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.GetCar();
        }
      });
    // The hometown row opens the cascaded province and city picker rather than a single-list
    // wheel.
    view = finder.findRequiredView(source, R.id.realite1_basic, "method 'Province'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Province();
        }
      });
  }

  /**
   * Nulls exactly the fields inject assigned. The click listeners stay attached to their views and
   * still hold a reference to target.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mEpname = null;
    target.mEprealname = null;
    target.mEpcard = null;
    target.mEpphone = null;
    target.mEpdate = null;
    target.mEphometown = null;
    target.mEpmarrage = null;
    target.mEpson = null;
    target.mEpeducation = null;
    target.mEpincome = null;
    target.mEpsocial = null;
    target.mEpcondition = null;
    target.mEpcar = null;
  }
}

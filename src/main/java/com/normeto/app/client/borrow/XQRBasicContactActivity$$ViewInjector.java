/*
 * Binds every view of the contact-details screen to its field on the activity, and attaches click
 * handlers to the province text and to the three relation rows. inject finds each required view by
 * resource id inside source, casts it to the field's type and stores it on target. The click
 * handlers call back into the activity's picker methods. reset nulls each field that inject set.
 * ButterKnife.inject in the activity's onCreate runs this after setContentView, so all these ids
 * must be present in that layout.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

/**
 * Used by ButterKnife for XQRBasicContactActivity and its subclasses. Fields are written straight
 * onto target, so they must stay non-private in the activity.
 */
public class XQRBasicContactActivity$$ViewInjector<T extends XQRBasicContactActivity> implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// A single scratch reference is reused for every lookup. Where a listener is needed, it is
		// set on this same view object right after the cast field is assigned.
		View view;
		// findRequiredView fails if the id is absent from source, and castView fails if the view
		// is not of the field's type. The quoted description names the field in that error.
		view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
		target.mTitleBar = (ITitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_hadress_edtext, "field 'mEhadressPhone'");
		target.mEhadressPhone = (EditText) finder.castView(view, R.id.xqr_basic_hadress_edtext, "field 'mEhadressPhone'");
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctcode_edtext, "field 'mEctcode'");
		target.mEctcode = (EditText) finder.castView(view, R.id.xqr_basic_ctcode_edtext, "field 'mEctcode'");
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctadress_edtext, "field 'mEctadress'");
		target.mEctadress = (EditText) finder.castView(view, R.id.xqr_basic_ctadress_edtext, "field 'mEctadress'");
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctmsn_edtext, "field 'mEctmsn'");
		target.mEctmsn = (EditText) finder.castView(view, R.id.xqr_basic_ctmsn_edtext, "field 'mEctmsn'");
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctqq_edtext, "field 'mEctqq'");
		target.mEctqq = (EditText) finder.castView(view, R.id.xqr_basic_ctqq_edtext, "field 'mEctqq'");
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctww_edtext, "field 'mEctww'");
		target.mEctww = (EditText) finder.castView(view, R.id.xqr_basic_ctww_edtext, "field 'mEctww'");
		// The description names both the field and the click method, so an error for a missing
		// view points at both bindings.
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctprovince_edtext, "field 'mEctprovince' and method 'Province'");
		target.mEctprovince = (TextView) finder.castView(view, R.id.xqr_basic_ctprovince_edtext, "field 'mEctprovince'");
		// ButterKnife's debouncing listener drops extra taps that arrive in quick succession, so
		// the picker is not opened twice by a double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.Province();
			}
		});
		// The listener sits on the whole relation row container rather than on the relation text,
		// so a tap anywhere in the row opens that contact's relation picker.
		view = (View) finder.findRequiredView(source, R.id.relation1_in, "field 'l1' and method 'GetReal'");
		target.l1 = (RelativeLayout) finder.castView(view, R.id.relation1_in, "field 'l1'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.GetReal();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctname_edtext1, "field 'mEctname1'");
		target.mEctname1 = (EditText) finder.castView(view, R.id.xqr_basic_ctname_edtext1, "field 'mEctname1'");
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctrelation_edtext1, "field 'mEctrelation1'");
		target.mEctrelation1 = (TextView) finder.castView(view, R.id.xqr_basic_ctrelation_edtext1, "field 'mEctrelation1'");
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctiphone_edtext1, "field 'mEctiphone1'");
		target.mEctiphone1 = (EditText) finder.castView(view, R.id.xqr_basic_ctiphone_edtext1, "field 'mEctiphone1'");
		// Same pattern for the second contact's row, which calls GetRea2.
		view = (View) finder.findRequiredView(source, R.id.relation2_in, "field 'l2' and method 'GetRea2'");
		target.l2 = (RelativeLayout) finder.castView(view, R.id.relation2_in, "field 'l2'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.GetRea2();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctname_edtext2, "field 'mEctname2'");
		target.mEctname2 = (EditText) finder.castView(view, R.id.xqr_basic_ctname_edtext2, "field 'mEctname2'");
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctrelation_edtext2, "field 'mEctrelation2'");
		target.mEctrelation2 = (TextView) finder.castView(view, R.id.xqr_basic_ctrelation_edtext2, "field 'mEctrelation2'");
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctiphone_edtext2, "field 'mEctiphone2'");
		target.mEctiphone2 = (EditText) finder.castView(view, R.id.xqr_basic_ctiphone_edtext2, "field 'mEctiphone2'");
		// Same pattern for the third contact's row, which calls GetRea3.
		view = (View) finder.findRequiredView(source, R.id.relation3_in, "field 'l3' and method 'GetRea3'");
		target.l3 = (RelativeLayout) finder.castView(view, R.id.relation3_in, "field 'l3'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.GetRea3();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctname_edtext3, "field 'mEctname3'");
		target.mEctname3 = (EditText) finder.castView(view, R.id.xqr_basic_ctname_edtext3, "field 'mEctname3'");
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctrelation_edtext3, "field 'mEctrelation3'");
		target.mEctrelation3 = (TextView) finder.castView(view, R.id.xqr_basic_ctrelation_edtext3, "field 'mEctrelation3'");
		view = (View) finder.findRequiredView(source, R.id.xqr_basic_ctiphone_edtext3, "field 'mEctiphone3'");
		target.mEctiphone3 = (EditText) finder.castView(view, R.id.xqr_basic_ctiphone_edtext3, "field 'mEctiphone3'");
	}

	/**
	 * Clears all twenty references that inject assigned. The views keep their click listeners,
	 * which still reference target.
	 */
	@Override
	public void reset(T target) {
		target.mTitleBar = null;
		target.mEhadressPhone = null;
		target.mEctcode = null;
		target.mEctadress = null;
		target.mEctmsn = null;
		target.mEctqq = null;
		target.mEctww = null;
		target.mEctprovince = null;
		target.l1 = null;
		target.mEctname1 = null;
		target.mEctrelation1 = null;
		target.mEctiphone1 = null;
		target.l2 = null;
		target.mEctname2 = null;
		target.mEctrelation2 = null;
		target.mEctiphone2 = null;
		target.l3 = null;
		target.mEctname3 = null;
		target.mEctrelation3 = null;
		target.mEctiphone3 = null;
	}

}

/*
 * Binds the family-info screen's views to its fields and wires the address selector's click to the
 * screen's handler. inject fills every field from the view tree and attaches one click listener,
 * and reset clears the same fields again. Each lookup runs in a fixed find-then-cast pair.
 */
package com.normeto.app.client.borrow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class ZXYFamilyInfoActivity$$ViewInjector<T extends com.normeto.app.client.borrow.ZXYFamilyInfoActivity> implements ButterKnife.Injector<T> {
    /**
     * Each required lookup fails with an error that names the field if the id is missing from
     * source, so a layout without one of these ids stops injection at that point.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.family_info_father_name, "field 'mFamilyInfoFatherName'");
        target.mFamilyInfoFatherName = finder.castView(view, R.id.family_info_father_name, "field 'mFamilyInfoFatherName'");
        view = finder.findRequiredView(source, R.id.family_info_father_phone, "field 'mFamilyInfoFatherPhone'");
        target.mFamilyInfoFatherPhone = finder.castView(view, R.id.family_info_father_phone, "field 'mFamilyInfoFatherPhone'");
        view = finder.findRequiredView(source, R.id.family_info_father_work, "field 'mFamilyInfoFatherWork'");
        target.mFamilyInfoFatherWork = finder.castView(view, R.id.family_info_father_work, "field 'mFamilyInfoFatherWork'");
        view = finder.findRequiredView(source, R.id.family_info_mother_name, "field 'mFamilyInfoMotherName'");
        target.mFamilyInfoMotherName = finder.castView(view, R.id.family_info_mother_name, "field 'mFamilyInfoMotherName'");
        view = finder.findRequiredView(source, R.id.family_info_mother_phone, "field 'mFamilyInfoMotherPhone'");
        target.mFamilyInfoMotherPhone = finder.castView(view, R.id.family_info_mother_phone, "field 'mFamilyInfoMotherPhone'");
        view = finder.findRequiredView(source, R.id.family_info_mother_work, "field 'mFamilyInfoMotherWork'");
        target.mFamilyInfoMotherWork = finder.castView(view, R.id.family_info_mother_work, "field 'mFamilyInfoMotherWork'");
        view = finder.findRequiredView(source, R.id.family_info_address, "field 'mFamilyInfoAddress'");
        target.mFamilyInfoAddress = finder.castView(view, R.id.family_info_address, "field 'mFamilyInfoAddress'");
        // The description names both the field and the click method, so an error for this id
        // covers both bindings.
        view = finder.findRequiredView(source, R.id.family_info_address_selector, "field 'mFamilyInfoAddressSelector' and method 'onAddressClick'");
        target.mFamilyInfoAddressSelector = finder.castView(view, R.id.family_info_address_selector, "field 'mFamilyInfoAddressSelector'");
        // The debouncing listener drops clicks that arrive close together, so a fast double tap
        // opens the address picker only once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The view passed on is the clicked selector itself.
        target.onAddressClick(p0);
      }
    });
    }

    /**
     * Nulls exactly the nine fields set in inject, so views are not held after unbinding; the
     * click listener on the selector view is left in place.
     */
    @Override public void reset(T target) {
        target.mTitleBar = null;
        target.mFamilyInfoFatherName = null;
        target.mFamilyInfoFatherPhone = null;
        target.mFamilyInfoFatherWork = null;
        target.mFamilyInfoMotherName = null;
        target.mFamilyInfoMotherPhone = null;
        target.mFamilyInfoMotherWork = null;
        target.mFamilyInfoAddress = null;
        target.mFamilyInfoAddressSelector = null;
    }
}

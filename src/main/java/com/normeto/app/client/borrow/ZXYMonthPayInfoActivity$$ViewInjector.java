/*
 * Binds the monthly-spending screen's title bar and three amount inputs to their fields, and
 * clears them again on reset.
 */
package com.normeto.app.client.borrow;

import android.view.View;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class ZXYMonthPayInfoActivity$$ViewInjector<T extends com.normeto.app.client.borrow.ZXYMonthPayInfoActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup requires its id in source and fails with an error that names the field if it is
     * missing.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.monthpay_info_life, "field 'mMonthPayInfoLife'");
        target.mMonthPayInfoLife = finder.castView(view, R.id.monthpay_info_life, "field 'mMonthPayInfoLife'");
        view = finder.findRequiredView(source, R.id.monthpay_info_phone, "field 'mMonthPayInfoPhone'");
        target.mMonthPayInfoPhone = finder.castView(view, R.id.monthpay_info_phone, "field 'mMonthPayInfoPhone'");
        view = finder.findRequiredView(source, R.id.monthpay_info_eat, "field 'mMonthPayInfoEat'");
        target.mMonthPayInfoEat = finder.castView(view, R.id.monthpay_info_eat, "field 'mMonthPayInfoEat'");
    }

    /**
     * Nulls the same four fields set in inject, so the views are not held after unbinding.
     */
    @Override public void reset(T target) {
        target.mTitleBar = null;
        target.mMonthPayInfoLife = null;
        target.mMonthPayInfoPhone = null;
        target.mMonthPayInfoEat = null;
    }
}

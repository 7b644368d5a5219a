/*
 * Binds the calculator screen's eight views to the activity's fields and clears them again. inject
 * looks up each view by its layout id in source, casts it to the field's declared type and stores
 * it on target. reset sets the same eight fields back to null, so target must not use them after
 * reset until inject runs again.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class BorrowCalculatorActivity$$ViewInjector<T extends com.normeto.app.client.borrow.BorrowCalculatorActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup: each required view is fetched first, then cast to
        // the field's type. The quoted string names the field in ButterKnife's error if the id is
        // not found or the view has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.spinner_type,
                "field 'mTypeSpinner'");
        target.mTypeSpinner = finder.castView(view, R.id.spinner_type,
                "field 'mTypeSpinner'");
        view = finder.findRequiredView(source, R.id.borrow_time_edittext,
                "field 'mTimeEt'");
        target.mTimeEt = finder.castView(view, R.id.borrow_time_edittext,
                "field 'mTimeEt'");
        view = finder.findRequiredView(source, R.id.borrow_ll_edittext,
                "field 'mLLEt'");
        target.mLLEt = finder.castView(view, R.id.borrow_ll_edittext,
                "field 'mLLEt'");
        view = finder.findRequiredView(source, R.id.borrow_money_edittext,
                "field 'mMoneyEt'");
        target.mMoneyEt = finder.castView(view, R.id.borrow_money_edittext,
                "field 'mMoneyEt'");
        view = finder.findRequiredView(source, R.id.borrow_money_month,
                "field 'mMoneyMonthTv'");
        target.mMoneyMonthTv = finder.castView(view, R.id.borrow_money_month,
                "field 'mMoneyMonthTv'");
        view = finder.findRequiredView(source, R.id.btn_calculator,
                "field 'mCalculatorBtn'");
        target.mCalculatorBtn = finder.castView(view, R.id.btn_calculator,
                "field 'mCalculatorBtn'");
        view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
        target.mArrow = finder.castView(view, R.id.arrow, "field 'mArrow'");
    }

    /**
     * Nulls every field that inject set, in the same order, so the activity keeps no view
     * references afterwards.
     */
    @Override
    public void reset(T target) {
        target.mTitleBar = null;
        target.mTypeSpinner = null;
        target.mTimeEt = null;
        target.mLLEt = null;
        target.mMoneyEt = null;
        target.mMoneyMonthTv = null;
        target.mCalculatorBtn = null;
        target.mArrow = null;
    }
}

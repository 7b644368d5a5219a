/*
 * Binds the confirm screen's views onto the target activity's fields and later clears them. inject
 * looks up each of fourteen ids in the source, casts the found view to the field's declared type
 * and assigns it. reset sets the same fourteen fields back to null. The target's fields have no
 * access modifier, which lets this class in the same package write them directly.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

/**
 * Typed on the activity so the field writes below compile against its declared field types; T may
 * be the activity or any subclass of it.
 */
public class ZXYConfirmActivity$$ViewInjector<T extends com.normeto.app.client.borrow.ZXYConfirmActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is consumed by the cast in the next
        // statement before it is overwritten.
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (ITitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");

        view = finder.findRequiredView(source, R.id.basic_info_rl, "field 'mBasicInfoRL'");
        target.mBasicInfoRL = (RelativeLayout) finder.castView(view, R.id.basic_info_rl, "field 'mBasicInfoRL'");

        view = finder.findRequiredView(source, R.id.school_info_rl,
                "field 'mSchoolInfoRL'");
        target.mSchoolInfoRL = (RelativeLayout) finder.castView(view, R.id.school_info_rl,
                "field 'mSchoolInfoRL'");


        view = finder.findRequiredView(source, R.id.month_pay_info_rl,
                "field 'mMonthPayInfoRL'");
        target.mMonthPayInfoRL = (RelativeLayout) finder.castView(view, R.id.month_pay_info_rl,
                "field 'mMonthPayInfoRL'");


        view = finder.findRequiredView(source, R.id.family_info_rl,
                "field 'mFamilyInfoRL'");
        target.mFamilyInfoRL = (RelativeLayout) finder.castView(view, R.id.family_info_rl,
                "field 'mFamilyInfoRL'");


        view = finder.findRequiredView(source, R.id.sos_info_rl,
                "field 'mSOSInfoRL'");
        target.mSOSInfoRL = (RelativeLayout) finder.castView(view, R.id.sos_info_rl,
                "field 'mSOSInfoRL'");


        view = finder.findRequiredView(source, R.id.other_info_rl,
                "field 'mOtherInfoRL'");
        target.mOtherInfoRL = (RelativeLayout) finder.castView(view, R.id.other_info_rl,
                "field 'mOtherInfoRL'");


        view = finder.findRequiredView(source, R.id.btn_next,
                "field 'mNextBtn'");
        target.mNextBtn = (Button) finder.castView(view, R.id.btn_next,
                "field 'mNextBtn'");


        // The state text views are bound after the rows, but the order has no effect because each
        // lookup is independent of the others.
        view = finder.findRequiredView(source, R.id.basic_info_is_done,
                "field 'mBasicInfoStateTv'");
        target.mBasicInfoStateTv = (TextView) finder.castView(view, R.id.basic_info_is_done,
                "field 'mBasicInfoStateTv'");

        view = finder.findRequiredView(source, R.id.school_info_is_done, "field 'mSchoolInfoStateTv'");
        target.mSchoolInfoStateTv = (TextView) finder.castView(view, R.id.school_info_is_done,
                "field 'mSchoolInfoStateTv'");


        view = finder.findRequiredView(source, R.id.month_pay_info_is_done,
                "field 'mMonthPayInfoStateTv'");
        target.mMonthPayInfoStateTv = (TextView) finder.castView(view, R.id.month_pay_info_is_done,
                "field 'mMonthPayInfoStateTv'");


        view = finder.findRequiredView(source, R.id.family_info_is_done, "field 'mFamilyInfoStateTv'");
        target.mFamilyInfoStateTv = (TextView) finder.castView(view, R.id.family_info_is_done,
                "field 'mFamilyInfoStateTv'");


        view = finder.findRequiredView(source, R.id.sos_info_is_done,
                "field 'mSOSInfoStateTv'");
        target.mSOSInfoStateTv = (TextView) finder.castView(view, R.id.sos_info_is_done,
                "field 'mSOSInfoStateTv'");


        view = finder.findRequiredView(source, R.id.other_info_is_done, "field 'mOtherInfoStateTv'");
        target.mOtherInfoStateTv = (TextView) finder.castView(view, R.id.other_info_is_done,
                "field 'mOtherInfoStateTv'");

    }

    @Override
    public void reset(T target) {
        target.mTitleBar = null;
        target.mBasicInfoRL = null;
        target.mSchoolInfoRL = null;
        target.mMonthPayInfoRL = null;
        target.mFamilyInfoRL = null;
        target.mSOSInfoRL = null;
        target.mOtherInfoRL = null;
        target.mNextBtn = null;
        target.mBasicInfoStateTv = null;
        target.mSchoolInfoStateTv = null;
        target.mMonthPayInfoStateTv = null;
        target.mFamilyInfoStateTv = null;
        target.mSOSInfoStateTv = null;
        target.mOtherInfoStateTv = null;
    }

}

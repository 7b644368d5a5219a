/*
 * Binds the fields of ZXYBatchUploadActivity to views in its inflated layout and wires three menu
 * views to activity methods. inject runs once per activity: each required view is looked up by id,
 * cast to the field's type and stored on the target. The three menu buttons get click listeners
 * that call back into the activity. reset only nulls the seventeen view fields and leaves those
 * listeners in place.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

/**
 * The bound type is generic, so a subclass of the activity can reuse this injector; every field
 * and method it touches must be at least package-visible.
 */
public class ZXYBatchUploadActivity$$ViewInjector<T extends ZXYBatchUploadActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup because each view is stored or given a listener
        // before the next lookup overwrites it.
        View view;
        // ButterKnife's findRequiredView fails with the quoted description when the id is absent,
        // so a layout without any of these ids stops injection at that entry.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        // castView casts to the declared field type, here ITitleBar; if the layout widget has
        // another type, the quoted description is used in the resulting error.
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        // The thirteen state rows that follow must all exist in the layout; the activity later
        // reads each row's first two children as TextViews.
        view = finder.findRequiredView(source, R.id.id_card_front_state, "field 'mProofIdCardFrontState'");
        target.mProofIdCardFrontState = finder.castView(view, R.id.id_card_front_state, "field 'mProofIdCardFrontState'");
        view = finder.findRequiredView(source, R.id.id_card_back_state, "field 'mProofIdCardBackState'");
        target.mProofIdCardBackState = finder.castView(view, R.id.id_card_back_state, "field 'mProofIdCardBackState'");
        view = finder.findRequiredView(source, R.id.study_proof_state, "field 'mProofStudyProofState'");
        target.mProofStudyProofState = finder.castView(view, R.id.study_proof_state, "field 'mProofStudyProofState'");
        view = finder.findRequiredView(source, R.id.school_query_state, "field 'mProofSchoolQueryState'");
        target.mProofSchoolQueryState = finder.castView(view, R.id.school_query_state, "field 'mProofSchoolQueryState'");
        view = finder.findRequiredView(source, R.id.signed_photo_state, "field 'mProofSignedPhotoState'");
        target.mProofSignedPhotoState = finder.castView(view, R.id.signed_photo_state, "field 'mProofSignedPhotoState'");
        view = finder.findRequiredView(source, R.id.sale_with_user_photo_state, "field 'mProofSaleWithUserPhotoState'");
        target.mProofSaleWithUserPhotoState = finder.castView(view, R.id.sale_with_user_photo_state, "field 'mProofSaleWithUserPhotoState'");
        view = finder.findRequiredView(source, R.id.confirm_ht_and_borrow_state, "field 'mProofConfimHtAndBorrowState'");
        target.mProofConfimHtAndBorrowState = finder.castView(view, R.id.confirm_ht_and_borrow_state, "field 'mProofConfimHtAndBorrowState'");
        view = finder.findRequiredView(source, R.id.send_by_user_state, "field 'mProofSendByUserState'");
        target.mProofSendByUserState = finder.castView(view, R.id.send_by_user_state, "field 'mProofSendByUserState'");
        view = finder.findRequiredView(source, R.id.sale_with_user_and_product_photo_state, "field 'mProofSaleWithUserAndProductPhotoState'");
        target.mProofSaleWithUserAndProductPhotoState = finder.castView(view, R.id.sale_with_user_and_product_photo_state, "field 'mProofSaleWithUserAndProductPhotoState'");
        view = finder.findRequiredView(source, R.id.other_info_state, "field 'mProofOtherInfoState'");
        target.mProofOtherInfoState = finder.castView(view, R.id.other_info_state, "field 'mProofOtherInfoState'");
        view = finder.findRequiredView(source, R.id.borrow_table_state, "field 'mProofBorrowTableState'");
        target.mProofBorrowTableState = finder.castView(view, R.id.borrow_table_state, "field 'mProofBorrowTableState'");
        view = finder.findRequiredView(source, R.id.student_borrow_table_state, "field 'mProofStudentBorrowTableState'");
        target.mProofStudentBorrowTableState = finder.castView(view, R.id.student_borrow_table_state, "field 'mProofStudentBorrowTableState'");
        view = finder.findRequiredView(source, R.id.other_table_state, "field 'mProofOtherTableState'");
        target.mProofOtherTableState = finder.castView(view, R.id.other_table_state, "field 'mProofOtherTableState'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmit'");
        target.mSubmit = finder.castView(view, R.id.btn_submit, "field 'mSubmit'");
        view = finder.findRequiredView(source, R.id.fullscreen_listmenu, "field 'mFullScreenListMenu'");
        // Both the menu overlay and its container are declared as plain View, so they are assigned
        // without a castView step.
        target.mFullScreenListMenu = view;
        view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mContainer = view;
        // For these lookups the description names the method to be called, because the view feeds
        // a listener and is not kept in a field.
        view = finder.findRequiredView(source, R.id.menu_cancel, "method 'onCancelClick'");
        // DebouncingOnClickListener lets rapid repeated taps reach onCancelClick only once instead
        // of starting the slide-down animation several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
                                ) {
                target.onCancelClick();
            }
        });
        // Picking an image launches an activity for result; debouncing keeps a double tap from
        // starting two pickers.
        view = finder.findRequiredView(source, R.id.menu_pick, "method 'onPickImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
                                ) {
                target.onPickImage();
            }
        });
        // Capturing follows the same pattern and launches the camera activity once per debounced
        // tap.
        view = finder.findRequiredView(source, R.id.menu_capture, "method 'onCaptureImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
                                ) {
                target.onCaptureImage();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only fields are cleared; the click listeners set in inject stay attached to their views.
        target.mTitleBar = null;
        target.mProofIdCardFrontState = null;
        target.mProofIdCardBackState = null;
        target.mProofStudyProofState = null;
        target.mProofSchoolQueryState = null;
        target.mProofSignedPhotoState = null;
        target.mProofSaleWithUserPhotoState = null;
        target.mProofConfimHtAndBorrowState = null;
        target.mProofSendByUserState = null;
        target.mProofSaleWithUserAndProductPhotoState = null;
        target.mProofOtherInfoState = null;
        target.mProofBorrowTableState = null;
        target.mProofStudentBorrowTableState = null;
        target.mProofOtherTableState = null;
        target.mSubmit = null;
        target.mFullScreenListMenu = null;
        target.mContainer = null;
    }
}

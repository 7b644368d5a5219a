/*
 * Binds the views of a ZXYAuthStatesActivity layout to the activity's fields and clears them
 * again. inject looks up each required view id under source through the ButterKnife finder, casts
 * it to the field's declared type and assigns it to the target. reset sets every one of those
 * fields back to null. inject has to run before the activity touches any of these fields, which is
 * why ButterKnife.inject(this) precedes initViews in onCreate.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

/**
 * Typed on the activity, so it can assign the activity's package-visible view fields directly; the
 * bound T extends ZXYAuthStatesActivity also lets subclasses of the activity use the same
 * injector.
 */
public class ZXYAuthStatesActivity$$ViewInjector<T extends ZXYAuthStatesActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the object whose view hierarchy is searched, the activity itself when called through
   * ButterKnife.inject(this); each field is bound by a find step followed by a cast step, and the
   * quoted string names the field in any error message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the inflated
    // layout, so a layout missing one of these ids stops injection at that field.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    // castView turns the plain View into the field's declared type (ITitleBar here); a view of an
    // incompatible class fails with a message naming the field.
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.xy_level, "field 'mProofXYLevel'");
    target.mProofXYLevel = finder.castView(view, R.id.xy_level, "field 'mProofXYLevel'");
    view = finder.findRequiredView(source, R.id.level_desc, "field 'mProofXYLevelDesc'");
    target.mProofXYLevelDesc = finder.castView(view, R.id.level_desc, "field 'mProofXYLevelDesc'");
    // limit_count and could_count are the TextViews that the activity later fills with the
    // formatted total and available credit.
    view = finder.findRequiredView(source, R.id.limit_count, "field 'mProofLimitCount'");
    target.mProofLimitCount = finder.castView(view, R.id.limit_count, "field 'mProofLimitCount'");
    view = finder.findRequiredView(source, R.id.could_count, "field 'mProofCouldCount'");
    target.mProofCouldCount = finder.castView(view, R.id.could_count, "field 'mProofCouldCount'");
    // From here on every binding is a RelativeLayout row, and the activity reads child 0 of each
    // row as its label and child 1 as its state text, so each row in the layout must keep that
    // child order.
    view = finder.findRequiredView(source, R.id.bind_mobile_state, "field 'mProofBindMobileState'");
    target.mProofBindMobileState = finder.castView(view, R.id.bind_mobile_state, "field 'mProofBindMobileState'");
    view = finder.findRequiredView(source, R.id.id_state, "field 'mProofIdState'");
    target.mProofIdState = finder.castView(view, R.id.id_state, "field 'mProofIdState'");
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
  }

  /**
   * Nulls all twenty fields that inject assigned, so the target stops holding view references; any
   * use of those fields after this throws NullPointerException until inject runs again.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mProofXYLevel = null;
    target.mProofXYLevelDesc = null;
    target.mProofLimitCount = null;
    target.mProofCouldCount = null;
    target.mProofBindMobileState = null;
    target.mProofIdState = null;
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
  }
}

/*
 * Binds the picker activity's three identity buttons to its fields by resource id when ButterKnife
 * injects it, and clears them in reset.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class BorrowIdentitySelectActivity$$ViewInjector<T extends com.normeto.app.client.borrow.BorrowIdentitySelectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, so all three buttons must exist in the
    // layout the activity sets.
    view = finder.findRequiredView(source, R.id.identity_student, "field 'mStudentBtn'");
    target.mStudentBtn = (Button) finder.castView(view, R.id.identity_student, "field 'mStudentBtn'");
    view = finder.findRequiredView(source, R.id.identity_business, "field 'mBusinessButton'");
    target.mBusinessButton = (Button) finder.castView(view, R.id.identity_business, "field 'mBusinessButton'");
    view = finder.findRequiredView(source, R.id.identity_community, "field 'mCommunityButton'");
    target.mCommunityButton = (Button) finder.castView(view, R.id.identity_community, "field 'mCommunityButton'");
  }

  /**
   * Nulls the fields so the target no longer holds the button views.
   */
  @Override public void reset(T target) {
    target.mStudentBtn = null;
    target.mBusinessButton = null;
    target.mCommunityButton = null;
  }
}

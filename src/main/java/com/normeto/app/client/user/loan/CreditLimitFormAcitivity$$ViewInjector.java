/*
 * Wires the credit-limit form activity's views to its fields by looking up each required view id
 * in the given source and casting it to the field's type, and it routes clicks on the submit view
 * to onSubmit through a debouncing listener. inject needs a source whose layout holds all these
 * ids, and reset nulls the same seven fields so the target no longer references the views.
 */
package com.normeto.app.client.user.loan;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class CreditLimitFormAcitivity$$ViewInjector<T extends com.normeto.app.client.user.loan.CreditLimitFormAcitivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.credit_type, "field 'mCreditType'");
    target.mCreditType = finder.castView(view, R.id.credit_type, "field 'mCreditType'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.purpose, "field 'mPurposeText'");
    target.mPurposeText = finder.castView(view, R.id.purpose, "field 'mPurposeText'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.remark, "field 'mRemark'");
    // The submit view is looked up once and serves both the mSubmit field and the click binding
    // below, so the description names both.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onSubmit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not normally
    // call onSubmit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSubmit(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mCreditType = null;
    target.mAmount = null;
    target.mPurposeText = null;
    target.mDesc = null;
    target.mRemark = null;
    target.mSubmit = null;
  }
}

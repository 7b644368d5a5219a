/*
 * Binds the title bar and four radio buttons of LoanMinePagerActivity by id. Each button gets a
 * debouncing listener that forwards its clicks to onPageIndicatorRadioButtonClick, so all four
 * share one handler that tells them apart by view id. reset clears the five fields.
 */
package com.normeto.app.client.user.loan;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class LoanMinePagerActivity$$ViewInjector<T extends com.normeto.app.client.user.loan.LoanMinePagerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // The description names both the field and the method, because the same found view feeds the
    // field and the click listener.
    view = finder.findRequiredView(source, R.id.apply_btn, "field 'mApplyBtn' and method 'onPageIndicatorRadioButtonClick'");
    target.mApplyBtn = finder.castView(view, R.id.apply_btn, "field 'mApplyBtn'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks, and doClick passes the
    // clicked view on so the handler can read its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPageIndicatorRadioButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.receivables_btn, "field 'mReceivablesBtn' and method 'onPageIndicatorRadioButtonClick'");
    target.mReceivablesBtn = finder.castView(view, R.id.receivables_btn, "field 'mReceivablesBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPageIndicatorRadioButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ongoing_btn, "field 'mOnGoingBtn' and method 'onPageIndicatorRadioButtonClick'");
    target.mOnGoingBtn = finder.castView(view, R.id.ongoing_btn, "field 'mOnGoingBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPageIndicatorRadioButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.received_btn, "field 'mReceivedBtn' and method 'onPageIndicatorRadioButtonClick'");
    target.mReceivedBtn = finder.castView(view, R.id.received_btn, "field 'mReceivedBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPageIndicatorRadioButtonClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mApplyBtn = null;
    target.mReceivablesBtn = null;
    target.mOnGoingBtn = null;
    target.mReceivedBtn = null;
  }
}

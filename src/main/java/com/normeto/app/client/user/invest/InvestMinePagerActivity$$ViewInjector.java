/*
 * Binds the pager activity's title bar and its three radio buttons from the inflated layout, and
 * routes clicks on all three buttons to the activity's single page-indicator handler. reset clears
 * the same four fields again.
 */
package com.normeto.app.client.user.invest;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class InvestMinePagerActivity$$ViewInjector<T extends com.normeto.app.client.user.invest.InvestMinePagerActivity>
    implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a missing id stops binding with an error; the
   * quoted text only names the field or method in that error. The local view is reused, so each
   * listener must be attached before view is reassigned to the next button.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (com.normeto.app.view.ITitleBar) finder.castView(view, R.id.title_bar,
        "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.receivables_btn,
        "field 'mReceivablesBtn' and method 'onPageIndicatorRadioButtonClick'");
    target.mReceivablesBtn = (android.widget.RadioButton) finder.castView(view, R.id.receivables_btn,
        "field 'mReceivablesBtn'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onPageIndicatorRadioButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ongoing_btn,
        "field 'mOnGoingBtn' and method 'onPageIndicatorRadioButtonClick'");
    target.mOnGoingBtn = (android.widget.RadioButton) finder.castView(view, R.id.ongoing_btn,
        "field 'mOnGoingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onPageIndicatorRadioButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.received_btn,
        "field 'mReceivedBtn' and method 'onPageIndicatorRadioButtonClick'");
    target.mReceivedBtn = (android.widget.RadioButton) finder.castView(view, R.id.received_btn,
        "field 'mReceivedBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onPageIndicatorRadioButtonClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the button views.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mReceivablesBtn = null;
    target.mOnGoingBtn = null;
    target.mReceivedBtn = null;
  }
}

/*
 * Binds the activity's layout views to its fields for ButterKnife. inject looks up each view by
 * resource id in the given source, casts it into the matching target field, and connects the
 * bottom button's click to attemptMakeTender through a debouncing listener. reset clears the same
 * ten fields, so after reset the target holds no view references and must be injected again before
 * those views are used.
 */
package com.normeto.app.client.index;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class TenderEaringActivity$$ViewInjector<T extends com.normeto.app.client.index.TenderEaringActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is absent from the source, so
    // every one of these views must exist in the inflated layout before inject runs.
    view = finder.findRequiredView(source, R.id.tender_cal_date, "field 'tDate'");
    target.tDate = finder.castView(view, R.id.tender_cal_date, "field 'tDate'");
    view = finder.findRequiredView(source, R.id.tender_cal_rate, "field 'tRate'");
    target.tRate = finder.castView(view, R.id.tender_cal_rate, "field 'tRate'");
    view = finder.findRequiredView(source, R.id.tender_cal_edit, "field 'eEdit'");
    target.eEdit = finder.castView(view, R.id.tender_cal_edit, "field 'eEdit'");
    view = finder.findRequiredView(source, R.id.tender_cal_button, "field 'bButton'");
    target.bButton = finder.castView(view, R.id.tender_cal_button, "field 'bButton'");
    view = finder.findRequiredView(source, R.id.tender_cal_list, "field 'listview'");
    target.listview = finder.castView(view, R.id.tender_cal_list, "field 'listview'");
    view = finder.findRequiredView(source, R.id.tender_cal_repay, "field 'tRepay'");
    target.tRepay = finder.castView(view, R.id.tender_cal_repay, "field 'tRepay'");
    view = finder.findRequiredView(source, R.id.tender_cal_sum, "field 'tSum'");
    target.tSum = finder.castView(view, R.id.tender_cal_sum, "field 'tSum'");
    view = finder.findRequiredView(source, R.id.Tender_cal_result, "field 'lResult'");
    target.lResult = finder.castView(view, R.id.Tender_cal_result, "field 'lResult'");
    view = finder.findRequiredView(source, R.id.tender_earing_header, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.tender_earing_header, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.tender_bottom_middle, "field 'mButton' and method 'attemptMakeTender'");
    target.mButton = finder.castView(view, R.id.tender_bottom_middle, "field 'mButton'");
    // The listener goes on the same view stored in mButton. The debouncing base class drops clicks
    // that follow too closely on a previous one, so a quick double tap starts attemptMakeTender
    // only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.attemptMakeTender();
        }
      });
  }

  @Override public void reset(T target) {
    target.tDate = null;
    target.tRate = null;
    target.eEdit = null;
    target.bButton = null;
    target.listview = null;
    target.tRepay = null;
    target.tSum = null;
    target.lResult = null;
    target.mTitleBar = null;
    target.mButton = null;
  }
}

/*
 * Binds the views of the work-information screen to the activity's fields and connects five
 * clickable rows to its picker methods. inject must run after the activity's layout has been set,
 * because each lookup searches source for an id. It fills nine fields first and then attaches the
 * click listeners, and reset later clears the same nine fields. The field and method names in the
 * description strings appear in failure messages, so they should match the target's members.
 */
package com.normeto.app.client.borrow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

public class XQRBasicWorkInfoActivity$$ViewInjector<T extends com.normeto.app.client.borrow.XQRBasicWorkInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails when its id is missing from source, so a layout without one
   * of these ids stops injection at that point instead of leaving the field null. castView then
   * turns the found view into the type declared on the target field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.xqy_work_name_editext, "field 'mEname'");
    target.mEname = finder.castView(view, R.id.xqy_work_name_editext, "field 'mEname'");
    view = finder.findRequiredView(source, R.id.xqy_work_position_edtext, "field 'mEposition'");
    target.mEposition = finder.castView(view, R.id.xqy_work_position_edtext, "field 'mEposition'");
    view = finder.findRequiredView(source, R.id.xqy_work_status_edtext, "field 'mEstatus'");
    target.mEstatus = finder.castView(view, R.id.xqy_work_status_edtext, "field 'mEstatus'");
    view = finder.findRequiredView(source, R.id.xqr_basic_quality_editext, "field 'mEquality'");
    target.mEquality = finder.castView(view, R.id.xqr_basic_quality_editext, "field 'mEquality'");
    view = finder.findRequiredView(source, R.id.xqr_basic_year_editext, "field 'mEyear'");
    target.mEyear = finder.castView(view, R.id.xqr_basic_year_editext, "field 'mEyear'");
    view = finder.findRequiredView(source, R.id.xqr_basic_adress_editext, "field 'mEadress'");
    target.mEadress = finder.castView(view, R.id.xqr_basic_adress_editext, "field 'mEadress'");
    view = finder.findRequiredView(source, R.id.xqr_basic_income_editext, "field 'mEincome'");
    target.mEincome = finder.castView(view, R.id.xqr_basic_income_editext, "field 'mEincome'");
    view = finder.findRequiredView(source, R.id.xqy_work_phone_editext, "field 'mE_phone'");
    target.mE_phone = finder.castView(view, R.id.xqy_work_phone_editext, "field 'mE_phone'");
    // The rows are only given listeners and are not stored in fields. Ids 1 to 5 map to status,
    // XingZi, year, Province and income, so work_relative4 and work_relative5 are bound out of
    // numeric order.
    view = finder.findRequiredView(source, R.id.work_relative1, "method 'GetStatus'");
    // DebouncingOnClickListener lets a burst of taps reach the target method only once, so a
    // double tap does not open the same picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.GetStatus();
        }
      });
    view = finder.findRequiredView(source, R.id.work_relative2, "method 'GetXingZi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.GetXingZi();
        }
      });
    view = finder.findRequiredView(source, R.id.work_relative3, "method 'GetYear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.GetYear();
        }
      });
    view = finder.findRequiredView(source, R.id.work_relative5, "method 'GetIncome'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.GetIncome();
        }
      });
    view = finder.findRequiredView(source, R.id.work_relative4, "method 'Province'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Province();
        }
      });
  }

  /**
   * Only the view fields are cleared. The click listeners stay attached to their views, and each
   * one still holds target through the captured final parameter until those views are released.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mEname = null;
    target.mEposition = null;
    target.mEstatus = null;
    target.mEquality = null;
    target.mEyear = null;
    target.mEadress = null;
    target.mEincome = null;
    target.mE_phone = null;
  }
}

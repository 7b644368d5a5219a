/*
 * Connects the title bar and the six contact inputs of ZXYSosInfoActivity to the views with the
 * matching ids under the given source, and clears them on reset. ButterKnife.inject in the
 * activity calls inject once the contacts layout is set, so each id must exist there.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class ZXYSosInfoActivity$$ViewInjector<T extends ZXYSosInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView raises an error naming the field when an id is missing, and castView checks
   * that the found view fits the field's type before it is assigned.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.sos_info_teacher, "field 'mSosInfoTeacher'");
    target.mSosInfoTeacher = finder.castView(view, R.id.sos_info_teacher, "field 'mSosInfoTeacher'");
    view = finder.findRequiredView(source, R.id.sos_info_teacher_phone, "field 'mSosInfoTeacherPhone'");
    target.mSosInfoTeacherPhone = finder.castView(view, R.id.sos_info_teacher_phone, "field 'mSosInfoTeacherPhone'");
    view = finder.findRequiredView(source, R.id.sos_info_monitor, "field 'mSosInfoMonitor'");
    target.mSosInfoMonitor = finder.castView(view, R.id.sos_info_monitor, "field 'mSosInfoMonitor'");
    view = finder.findRequiredView(source, R.id.sos_info_monitor_phone, "field 'mSosInfoMonitorPhone'");
    target.mSosInfoMonitorPhone = finder.castView(view, R.id.sos_info_monitor_phone, "field 'mSosInfoMonitorPhone'");
    view = finder.findRequiredView(source, R.id.sos_info_mate, "field 'mSosInfoMate'");
    target.mSosInfoMate = finder.castView(view, R.id.sos_info_mate, "field 'mSosInfoMate'");
    view = finder.findRequiredView(source, R.id.sos_info_mate_phone, "field 'mSosInfoMatePhone'");
    target.mSosInfoMatePhone = finder.castView(view, R.id.sos_info_mate_phone, "field 'mSosInfoMatePhone'");
  }

  /**
   * Drops all seven references, so the activity holds none of its views until inject runs again.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mSosInfoTeacher = null;
    target.mSosInfoTeacherPhone = null;
    target.mSosInfoMonitor = null;
    target.mSosInfoMonitorPhone = null;
    target.mSosInfoMate = null;
    target.mSosInfoMatePhone = null;
  }
}

/*
 * Binds the PDF screen's title bar and PDF view fields to the views with the matching ids in
 * source, and reset clears both fields. findRequiredView reports the quoted field name when an id
 * is absent, and castView converts the found view to the field's declared type.
 */
package com.normeto.app.client.common;

import android.view.View;

import butterknife.ButterKnife;

import com.joanzapata.pdfview.PDFView;
import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

/**
 * A class calling methods in injection interfaces. For  internal use
 * only.
 */
public class PDFViewerActivity$$ViewInjector<T extends com.normeto.app.client.common.PDFViewerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.pdfview, "field 'mPDFViewer'");
    target.mPDFViewer = finder.castView(view, R.id.pdfview, "field 'mPDFViewer'");
  }

  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mPDFViewer = null;
  }
}

/*
 * Binds the five annotated view fields of a TenderActivity to the views with their ids under the
 * given source, and clears them again in reset. Each lookup goes through findRequiredView, so a
 * layout that lacks any of these ids makes inject fail instead of leaving a null field. The
 * description string names the field in that error. The middle button also gets a debouncing click
 * listener that calls attemptMakeTender.
 */
package com.normeto.app.client.index;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.myview.LinearLayoutRadioButton;
import com.normeto.app.view.ITitleBar;

public class TenderActivity$$ViewInjector<T extends TenderActivity> implements ButterKnife.Injector<T> {
    /**
     * The listener must be attached to the middle button before the shared view local is
     * reassigned by the title bar lookup below.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tender_radio, "field 'myRadioGroup'");
        target.myRadioGroup = (LinearLayoutRadioButton) finder.castView(view, R.id.tender_radio, "field 'myRadioGroup'");
        view = finder.findRequiredView(source, R.id.tender_bottom_Rinclude, "field 'rRelative'");
        target.rRelative = (RelativeLayout) finder.castView(view, R.id.tender_bottom_Rinclude, "field 'rRelative'");
        view = finder.findRequiredView(source, R.id.tender_bottom_love, "field 'LButton'");
        target.LButton = (Button) finder.castView(view, R.id.tender_bottom_love, "field 'LButton'");
        // One view serves both the mButton binding and the attemptMakeTender click handler, so the
        // description names both.
        view = finder.findRequiredView(source, R.id.tender_bottom_middle, "field 'mButton' and method 'attemptMakeTender'");
        target.mButton = (Button) finder.castView(view, R.id.tender_bottom_middle, "field 'mButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.attemptMakeTender();
                    }
                });
        view = finder.findRequiredView(source, R.id.Tender_title_bar, "field 'mTitleBar'");
        target.mTitleBar = (ITitleBar) finder.castView(view, R.id.Tender_title_bar, "field 'mTitleBar'");
    }

    /**
     * Only the five fields are nulled; the click listener set in inject stays attached to the
     * view.
     */
    @Override public void reset(T target) {
        target.myRadioGroup = null;
        target.rRelative = null;
        target.LButton = null;
        target.mButton = null;
        target.mTitleBar = null;
    }
}

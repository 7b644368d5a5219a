package com.normeto.app.myview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Pull-down refresh around the index list; the owner's onRefresh loads the next page.
 * The list may sit deeper than the layout's direct child, so the "can the content still scroll
 * up" check looks for the first list inside instead of the child itself.
 */
public class RefreshLayout extends SwipeRefreshLayout {

	private AbsListView mListView;

	public RefreshLayout(Context context) {
		super(context);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canChildScrollUp() {
		// The lookup is cached once a list is found; while none is found, the whole tree is
		// searched again on every call.
		if (mListView == null) {
			mListView = findListView(this);
		}
		// Without a list the default check on the direct child is kept.
		if (mListView == null) {
			return super.canChildScrollUp();
		}
		// -1 asks whether the list can still scroll towards its top; while it can, a downward
		// swipe scrolls the list instead of starting a refresh.
		return ViewCompat.canScrollVertically(mListView, -1);
	}

	/**
	 * Depth-first search in child order; the first list met wins, even if a later branch holds
	 * another one.
	 */
	private static AbsListView findListView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AbsListView) {
				return (AbsListView) child;
			}
			if (child instanceof ViewGroup) {
				AbsListView found = findListView((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

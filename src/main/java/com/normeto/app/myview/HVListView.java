package com.normeto.app.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A table: the list scrolls vertically as usual, and a horizontal drag scrolls every row and the
 * header row mListHead together, so columns wider than the screen stay lined up with their
 * titles.
 */
public class HVListView extends ListView {

	/**
	 * 表头，由使用者在 setAdapter 之前设置；它的内容宽度决定横向可滚动的距离
	 */
	public LinearLayout mListHead;

	private GestureDetector mGesture;
	/** Horizontal scroll shared by the header and all rows, in pixels. */
	private int mOffset = 0;

	public HVListView(Context context) {
		super(context);
		init(context);
	}

	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Mostly vertical drags are left to the list.
				if (Math.abs(distanceX) <= Math.abs(distanceY)) {
					return false;
				}
				// distanceX is the previous x minus the current x, so a drag to the left raises
				// the offset. For example, a finger moving from 300 to 280 adds 20.
				scrollColumnsTo(mOffset + (int) distanceX);
				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// super runs first so the list keeps its own scrolling and clicks. The detector sees every
		// event, but its result never changes the value returned.
		boolean handled = super.dispatchTouchEvent(ev);
		mGesture.onTouchEvent(ev);
		return handled;
	}

	/**
	 * Widest horizontal scroll: the header's content width less the visible width.
	 */
	private int getMaxOffset() {
		if (mListHead == null) {
			return 0;
		}
		// Padding counts as content. For example, padding 10+10 and children 400 and 300 wide in a
		// 480 wide header give a maximum of 240.
		int content = mListHead.getPaddingLeft() + mListHead.getPaddingRight();
		for (int i = 0; i < mListHead.getChildCount(); i++) {
			View child = mListHead.getChildAt(i);
			// GONE children take no space.
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			content += child.getWidth();
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				content += mlp.leftMargin + mlp.rightMargin;
			}
		}
		// Content narrower than the header cannot scroll, so the maximum never drops below 0.
		return Math.max(0, content - mListHead.getWidth());
	}

	private void scrollColumnsTo(int offset) {
		// The offset is clamped to 0..getMaxOffset(), so the header and the rows never scroll past
		// either edge.
		mOffset = Math.max(0, Math.min(offset, getMaxOffset()));
		if (mListHead != null && mListHead.getScrollX() != mOffset) {
			mListHead.scrollTo(mOffset, 0);
		}
		syncRows();
	}

	/**
	 * Brings every row on screen to the shared offset, including rows just made or recycled.
	 */
	private void syncRows() {
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (row.getScrollX() != mOffset) {
				row.scrollTo(mOffset, 0);
			}
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// After every layout, new and recycled rows take the shared offset.
		syncRows();
	}
}

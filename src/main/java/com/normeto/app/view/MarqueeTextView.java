package com.normeto.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line TextView whose text keeps scrolling sideways when it is too long.
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
		init();
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The marquee only runs on single-line text.
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);// 无限滚动
		// Lets the text lay out wider than the view, so there is something to scroll.
		setHorizontallyScrolling(true);
	}

	/**
	 * TextView only runs a marquee on a focused or selected view; reporting focus keeps it running
	 * without taking the real focus from the inputs on the same screen.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}

package com.normeto.app.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.normeto.app.R;

/**
 * TextView drawn turned by the degree attribute around its centre, for the slanted status ribbon
 * in the corner of a list row.
 */
public class RotateTextView extends TextView {

	private static final float DEFAULT_DEGREES = 0;

	private float mDegrees = DEFAULT_DEGREES;

	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
		try {
			TypedValue value = a.peekValue(R.styleable.RotateTextView_degree);
			if (value != null) {
				// The attribute may be written as a plain number or with a unit, e.g. "45" or
				// "45dp"; only the number is used.
				if (value.type == TypedValue.TYPE_DIMENSION) {
					// complexToFloat drops the unit, so "45dp" gives 45 degrees on every screen,
					// not 45 times the density.
					mDegrees = TypedValue.complexToFloat(value.data);
				} else {
					mDegrees = a.getFloat(R.styleable.RotateTextView_degree, DEFAULT_DEGREES);
				}
			}
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save and restore keep the rotation from reaching anything drawn on this canvas after the
		// text.
		canvas.save();
		// Turns about the view centre, e.g. a 100x40 view turns around (50, 20).
		canvas.rotate(mDegrees, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}

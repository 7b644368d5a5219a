package com.normeto.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small filled red dot, shown on the message entry while there are unread messages.
 */
public class CircleView extends View {

	private static final int DOT_COLOR = 0xFFFF3B30;
	/** Size in dp when the layout leaves it to wrap_content. */
	private static final int DEFAULT_SIZE_DP = 8;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleView(Context context) {
		super(context);
		init();
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(DOT_COLOR);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 8dp rounded to whole pixels gives 24 px at density 3. resolveSize lets an exact or
		// smaller size from the parent win.
		int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// The smaller side sets the radius, so the dot stays round inside the padding whatever the
		// view's shape.
		float radius = Math.min(w, h) / 2f;
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, radius, mPaint);
	}
}

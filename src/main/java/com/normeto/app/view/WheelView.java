package com.normeto.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.normeto.app.client.model.IdAndNameBean;

import java.util.ArrayList;

/**
 * 滚轮选择控件：竖直排列的选项，可拖动、快速滑动，停下时对齐到离中间最近的一项
 * <p>The item in the band between the two lines is the selection. A drag or fling by the user
 * that stops on another item reports it to the OnWheelPickerListener with this view's id;
 * setItems and setSelection change the selection silently.
 */
public class WheelView extends View {

	/** Items shown at once; odd, so one sits in the middle. */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SELECTED_TEXT_COLOR = 0xFF333333;
	private static final int TEXT_COLOR = 0xFF999999;
	private static final int LINE_COLOR = 0xFFDDDDDD;

	private ArrayList<IdAndNameBean> mItems = new ArrayList<IdAndNameBean>();
	private int mSelection = 0;
	/** How far the items are scrolled; mSelection * mItemHeight when the wheel is at rest. */
	private int mScrollY = 0;
	private int mItemHeight;
	private int mTextSize;
	private int mItemPadding;
	/** Narrowest width asked for, so an empty or short list still shows a usable wheel. */
	private int mMinWidth;

	private TextPaint mTextPaint;
	private Paint mLinePaint;
	private Scroller mScroller;
	private boolean mScrolling = false;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinFlingVelocity;
	private int mMaxFlingVelocity;
	private float mDownY;
	private float mLastY;
	private boolean mDragging = false;

	private OnWheelPickerListener mListener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm);
		mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
		mItemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
		mMinWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);

		mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(LINE_COLOR);
		// At least 1 px, so the lines still show on low-density screens.
		mLinePaint.setStrokeWidth(Math.max(1, dm.density));

		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Replaces the choices and selects the first one; null is taken as an empty list.
	 */
	public void setItems(ArrayList<IdAndNameBean> items) {
		// A running scroll is stopped first, so it cannot write an offset from the old list into
		// the new one.
		mScroller.forceFinished(true);
		mScrolling = false;
		// The given list is kept as is, not copied.
		mItems = items != null ? items : new ArrayList<IdAndNameBean>();
		// The listener is not called; only a drag or fling by the user reports a selection.
		mSelection = 0;
		mScrollY = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Selects the item at position (kept within the list) without telling the listener.
	 */
	public void setSelection(int position) {
		mSelection = clampIndex(position);
		updateSelection();
	}

	/**
	 * @return the selected item, or null when the list is empty
	 */
	public IdAndNameBean getSelectionBean() {
		if (mItems.isEmpty()) {
			return null;
		}
		return mItems.get(clampIndex(mSelection));
	}

	/**
	 * Stops any scroll in progress and puts the selected item back in the middle.
	 */
	public void updateSelection() {
		mScroller.forceFinished(true);
		mScrolling = false;
		mSelection = clampIndex(mSelection);
		// Restores the rest rule mScrollY = mSelection * mItemHeight.
		mScrollY = mSelection * mItemHeight;
		invalidate();
	}

	public void setOnWheelPickerListener(OnWheelPickerListener listener) {
		mListener = listener;
	}

	private int clampIndex(int index) {
		if (mItems.isEmpty()) {
			return 0;
		}
		return Math.max(0, Math.min(index, mItems.size() - 1));
	}

	private int getMaxScroll() {
		// An empty list gives 0, not a negative limit.
		return Math.max(0, (mItems.size() - 1) * mItemHeight);
	}

	private String getItemText(int index) {
		IdAndNameBean bean = mItems.get(index);
		if (bean == null || bean.getName() == null) {
			return "";
		}
		return bean.getName();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		for (int i = 0; i < mItems.size(); i++) {
			textWidth = Math.max(textWidth, mTextPaint.measureText(getItemText(i)));
		}
		// Wide enough for the longest name plus padding, and never below mMinWidth. The height
		// shows VISIBLE_ITEMS rows.
		int width = Math.max(mMinWidth, (int) textWidth + mItemPadding * 2 + getPaddingLeft() + getPaddingRight());
		int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(Math.max(resolveSize(width, widthMeasureSpec), getSuggestedMinimumWidth()),
				Math.max(resolveSize(height, heightMeasureSpec), getSuggestedMinimumHeight()));
	}

	private float getCenterY() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getCenterY();
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerX = (left + right) / 2f;

		// 选中区域的上下两条线
		canvas.drawLine(left, centerY - mItemHeight / 2f, right, centerY - mItemHeight / 2f, mLinePaint);
		canvas.drawLine(left, centerY + mItemHeight / 2f, right, centerY + mItemHeight / 2f, mLinePaint);

		// The selection lines are drawn even when the list is empty.
		if (mItems.isEmpty()) {
			return;
		}
		// Only items within half the height plus one row of the middle are drawn. Example: height
		// 200, row 40 and mScrollY 400 draw items 6 to 14.
		float half = getHeight() / 2f + mItemHeight;
		int first = Math.max(0, (int) Math.floor((mScrollY - half) / mItemHeight));
		int last = Math.min(mItems.size() - 1, (int) Math.ceil((mScrollY + half) / mItemHeight));
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		float availWidth = Math.max(0, right - left - mItemPadding * 2);
		for (int i = first; i <= last; i++) {
			float itemCenter = centerY + i * mItemHeight - mScrollY;
			// Items fade and shrink the further they are from the middle.
			float distance = Math.abs(itemCenter - centerY) / mItemHeight;
			// The text shrinks to 80% two rows away and stays at that size further out.
			float scale = 1f - 0.1f * Math.min(distance, 2f);
			mTextPaint.setTextSize(mTextSize * scale);
			mTextPaint.setColor(distance < 0.5f ? SELECTED_TEXT_COLOR : TEXT_COLOR);
			// Alpha falls by a third per row, since VISIBLE_ITEMS / 2 + 1 is 3: one row away gives
			// 170, and it never drops below 51.
			mTextPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (VISIBLE_ITEMS / 2 + 1))));
			CharSequence text = TextUtils.ellipsize(getItemText(i), mTextPaint, availWidth, TextUtils.TruncateAt.END);
			// ascent is negative, so this puts the middle of the scaled text on itemCenter.
			float baseline = itemCenter - (fm.ascent + fm.descent) * scale / 2f;
			canvas.drawText(text, 0, text.length(), centerX, baseline, mTextPaint);
		}
		// Restores full size and alpha, which onMeasure relies on when it measures text with this
		// paint.
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setAlpha(255);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel leaves touches to View.
		if (!isEnabled() || mItems.isEmpty()) {
			return super.onTouchEvent(event);
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops a running fling where it is, and the finger takes over from there.
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
				mDragging = true;
			} else {
				mDragging = false;
			}
			mScrolling = false;
			mDownY = y;
			mLastY = y;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement within the touch slop still counts as a tap.
			if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// Moving the finger up scrolls to later items. The value is clamped to the first
				// and last item.
				mScrollY = Math.max(0, Math.min(mScrollY + (int) (mLastY - y), getMaxScroll()));
				invalidate();
			}
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				int velocity = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(velocity) > mMinFlingVelocity) {
					// The velocity is negated because an upward swipe is negative in screen y but
					// moves to later items.
					fling(-velocity);
				} else {
					scrollToIndex(Math.round((float) mScrollY / mItemHeight));
				}
			} else {
				// 点击上下方的某一项，滚动到该项
				scrollToIndex(Math.round((mScrollY + y - getCenterY()) / mItemHeight));
			}
			releaseTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture still snaps to the nearest item.
			scrollToIndex(Math.round((float) mScrollY / mItemHeight));
			releaseTouch();
			break;
		default:
			break;
		}
		return true;
	}

	private void releaseTouch() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void fling(int velocityY) {
		mScroller.fling(0, mScrollY, 0, velocityY, 0, 0, 0, getMaxScroll());
		// The fling is made to end on an item, so no snap is needed after it.
		int finalIndex = clampIndex(Math.round((float) mScroller.getFinalY() / mItemHeight));
		// Example: a fling that would end at 130 with rows of 40 is moved to 120, item 3;
		// clampIndex keeps the target inside the list.
		mScroller.setFinalY(finalIndex * mItemHeight);
		// mScrolling tells computeScroll that this view started the Scroller, so a finished
		// Scroller is ignored at other times.
		mScrolling = true;
		ViewCompat.postInvalidateOnAnimation(this);
	}

	private void scrollToIndex(int index) {
		int target = clampIndex(index) * mItemHeight;
		mScroller.forceFinished(true);
		// 200 ms animation to the target row.
		mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 200);
		mScrolling = true;
		ViewCompat.postInvalidateOnAnimation(this);
	}

	@Override
	public void computeScroll() {
		if (!mScrolling) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			mScrollY = mScroller.getCurrY();
			ViewCompat.postInvalidateOnAnimation(this);
			return;
		}
		mScrolling = false;
		// A scroll that ended between rows gets one more snap before the selection is reported.
		if (mScrollY % mItemHeight != 0) {
			scrollToIndex(Math.round((float) mScrollY / mItemHeight));
		} else {
			onStopped();
		}
	}

	/**
	 * The wheel came to rest on an item; a new item is reported to the listener.
	 */
	private void onStopped() {
		// Only reached with mScrollY on a row, so the division is exact.
		int index = clampIndex(mScrollY / mItemHeight);
		mScrollY = index * mItemHeight;
		invalidate();
		// The listener hears only of a change; settling back on the same item is silent.
		if (index != mSelection) {
			mSelection = index;
			if (mListener != null) {
				// getId() is View.NO_ID when the view has no id.
				mListener.onWheelSelect(getId(), index, mItems.get(index));
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops any running scroll when the view leaves the window.
		mScroller.forceFinished(true);
		mScrolling = false;
		super.onDetachedFromWindow();
	}

	/**
	 * 滚轮停在新的选项上时回调；viewId 为该 WheelView 的 id
	 */
	public interface OnWheelPickerListener {
		void onWheelSelect(int viewId, int position, IdAndNameBean bean);
	}
}

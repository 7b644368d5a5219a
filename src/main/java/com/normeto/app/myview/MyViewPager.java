package com.normeto.app.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Banner pager that turns to the next page every interval ms while auto scroll is on, and
 * reports a tap (a touch that did not move past the touch slop) as a single touch on the current
 * page.
 */
public class MyViewPager extends ViewPager {

	/**
	 * The default interval between turns is 1500 ms.
	 */
	public static final int DEFAULT_INTERVAL = 1500;

	/** A swipe past the first or last page does nothing. */
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** A swipe past the first or last page jumps to the other end. */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	/** A swipe past the first or last page is left to the parent view. */
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private static final int SCROLL_WHAT = 0;

	private int mInterval = DEFAULT_INTERVAL;
	private int mSlideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean mIsAutoScroll = false;
	private boolean mIsTouching = false;
	private boolean mMaybeTap = false;
	private float mDownX;
	private float mDownY;
	private int mTouchSlop;
	private OnSingleTouchListener mOnSingleTouchListener;

	/**
	 * The handler runs on the main looper, so page turns happen on the UI thread whichever thread
	 * built the pager.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A message still queued after stopAutoScroll does nothing.
			if (msg.what != SCROLL_WHAT || !mIsAutoScroll) {
				return;
			}
			// A finger on the pager holds the page; the next turn is tried one interval later.
			if (!mIsTouching) {
				scrollOnce();
			}
			// Each turn schedules the next one, which keeps the loop going until it is stopped or
			// detached.
			sendScrollMessage(mInterval);
		}
	};

	public MyViewPager(Context context) {
		super(context);
		init(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 设置自动翻页的间隔（毫秒），下一次翻页起生效
	 */
	public void setInterval(int interval) {
		mInterval = interval;
	}

	/**
	 * One of SLIDE_BORDER_MODE_NONE, SLIDE_BORDER_MODE_CYCLE, SLIDE_BORDER_MODE_TO_PARENT.
	 */
	public void setSlideBorderMode(int slideBorderMode) {
		mSlideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		mIsAutoScroll = true;
		// Calling start again only restarts the countdown, because sendScrollMessage drops any
		// pending turn first.
		sendScrollMessage(mInterval);
	}

	public void stopAutoScroll() {
		mIsAutoScroll = false;
		// Removing the message cancels a turn that is already counting down.
		mHandler.removeMessages(SCROLL_WHAT);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		mOnSingleTouchListener = listener;
	}

	private void sendScrollMessage(long delay) {
		// Only one turn is ever pending, so repeated starts just restart the countdown.
		mHandler.removeMessages(SCROLL_WHAT);
		mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, delay);
	}

	/**
	 * Turns to the next page; after the last page the pager goes back to the first one.
	 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		// With no pages or only one page there is nothing to turn to.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= count) {
			// After the last page the pager jumps back without animation. For example, with 4
			// pages, page 3 goes straight to page 0.
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// While the finger is down, auto turns are skipped.
			mIsTouching = true;
			mMaybeTap = true;
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving past the slop on either axis ends the tap, so the release is not reported.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop
					|| Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mMaybeTap = false;
			}
			handleBorder(ev);
			break;
		case MotionEvent.ACTION_UP:
			mIsTouching = false;
			if (mMaybeTap && mOnSingleTouchListener != null) {
				// The tap reports the page shown at release.
				mOnSingleTouchListener.onSingleTouch(getCurrentItem());
			}
			mMaybeTap = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mIsTouching = false;
			mMaybeTap = false;
			break;
		default:
			break;
		}
		// Every event still reaches ViewPager, so taps and swipes work as usual.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Applies the slide border mode while the finger drags past the first or the last page.
	 */
	private void handleBorder(MotionEvent ev) {
		PagerAdapter adapter = getAdapter();
		// Nothing happens until the touch has moved past the slop. Any mode value other than NONE
		// and TO_PARENT acts as CYCLE.
		if (mSlideBorderMode == SLIDE_BORDER_MODE_NONE || adapter == null || mMaybeTap) {
			return;
		}
		int count = adapter.getCount();
		int current = getCurrentItem();
		float x = ev.getX();
		// The drag only counts when it goes right on the first page or left on the last page.
		if ((current == 0 && x > mDownX) || (current == count - 1 && x < mDownX)) {
			if (mSlideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
				// The parent may take over the drag from here.
				getParent().requestDisallowInterceptTouchEvent(false);
			} else if (count > 1) {
				// count - current - 1 maps the first page to the last and the last to the first.
				// For example, with 5 pages, 0 goes to 4 and 4 goes to 0.
				setCurrentItem(count - current - 1, false);
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag survives a detach, so the pager resumes turning when it is put back on screen.
		if (mIsAutoScroll) {
			sendScrollMessage(mInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Keeps the flag, so a pager put back on screen resumes, but drops the pending turn so a
		// detached pager does not keep the handler busy.
		mHandler.removeMessages(SCROLL_WHAT);
		super.onDetachedFromWindow();
	}

	/**
	 * Called on a tap with the pager's current item, which for an endless adapter must be taken
	 * modulo the real page count.
	 */
	public interface OnSingleTouchListener {
		/**
		 * position is getCurrentItem() at release.
		 */
		void onSingleTouch(int position);
	}
}

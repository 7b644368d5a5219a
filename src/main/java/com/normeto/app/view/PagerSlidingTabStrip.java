/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a horizontal LinearLayout, and
 * draws an indicator bar, an underline and dividers over it. Nothing appears until setViewPager is
 * called. That call builds the tabs and registers PageListener, which keeps the shared drag state
 * (current page and offset) and the selected page up to date. onDraw turns the drag state into the
 * indicator position. scrollToChild uses it to keep the current tab in view, and updateTabStyles
 * uses the selected page for text colours. The constructor turns dp and sp defaults into pixels,
 * then lets layout attributes override them.
 */
package com.normeto.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normeto.app.R;

/**
 * One tab per page of a ViewPager, titled with the adapter's page title and, when the adapter is a
 * TitleIconTabProvider, with its icon left of the title. An indicator bar under the tabs follows
 * the pager while it is dragged, and tapping a tab turns the pager to that page. The strip scrolls
 * sideways when the tabs are wider than the screen.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Implemented by a pager adapter whose tabs carry an icon besides the page title; 0 means no
	 * icon for that page.
	 */
	public interface TitleIconTabProvider {
		/**
		 * Returns a drawable resource id for the tab at position.
		 */
		int getPageIconResId(int position);
	}

	// android:textSize, android:textColor; the ids must stay in ascending order
	private static final int[] ATTRS = new int[] { android.R.attr.textSize, android.R.attr.textColor };

	/**
	 * Holds one TextView per page, where child index equals page position; updateTabStyles and
	 * onDraw rely on both.
	 */
	private LinearLayout mTabsContainer;
	/**
	 * Stays null until setViewPager; tab clicks and the idle resync read it.
	 */
	private ViewPager mPager;
	/**
	 * A single listener instance, so it can be removed from a previous pager.
	 */
	private final PageListener mPageListener = new PageListener();

	/**
	 * Adapter count at the last setViewPager. Later changes to the adapter are not picked up,
	 * because buildTabs is only called from there.
	 */
	private int mTabCount;
	/**
	 * Page at the left of the current drag; mCurrentPositionOffset is the fraction 0..1 toward the
	 * next page. Together they place the indicator and the scroll.
	 */
	private int mCurrentPosition = 0;
	private float mCurrentPositionOffset = 0f;
	/**
	 * Page whose text gets the selected colour; it can differ from mCurrentPosition in the middle
	 * of a drag.
	 */
	private int mSelectedPosition = 0;
	/**
	 * Last scroll position requested, used to skip repeated scrollTo calls with the same value.
	 */
	private int mLastScrollX = 0;

	private Paint mRectPaint;
	private Paint mDividerPaint;

	private int mIndicatorColor = 0xFF666666;
	private int mUnderlineColor = 0x1A000000;
	private int mDividerColor = 0x1A000000;
	/**
	 * These size fields hold dp values until the constructor converts them to pixels, so they must
	 * only be read after that.
	 */
	private int mIndicatorHeight = 3;
	private int mUnderlineHeight = 1;
	private int mDividerPadding = 12;
	private int mTabPadding = 24;
	private int mDividerWidth = 1;
	private int mIconPadding = 6;
	private int mScrollOffset = 52;
	private int mTabBackgroundResId = 0;
	private boolean mShouldExpand = false;
	private boolean mTextAllCaps = true;
	/**
	 * Held in sp until converted; it is a pixel size afterwards.
	 */
	private int mTabTextSize = 14;
	private int mTabTextColor = 0xFF666666;
	/**
	 * This field has no default here; the constructor sets it, falling back to the indicator
	 * colour.
	 */
	private int mSelectedTabTextColor;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the container to at least the strip width, so expanded tabs can
		// share that width.
		setFillViewport(true);
		// As a ViewGroup, the strip skips onDraw by default; without this call, no indicator,
		// underline or divider would be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mTabsContainer);

		// Defaults are in dp (sp for the text) and become pixels here.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// applyDimension returns a float and the cast truncates it: 3dp at density 1.5 is 4.5,
		// which becomes 4px.
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mIndicatorHeight, dm);
		mUnderlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mUnderlineHeight, dm);
		mDividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDividerPadding, dm);
		mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTabPadding, dm);
		mDividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDividerWidth, dm);
		mIconPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mIconPadding, dm);
		mScrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mScrollOffset, dm);
		mTabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTabTextSize, dm);

		// Index 0 of the result is textSize and index 1 is textColor, matching their places in
		// ATTRS.
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		try {
			mTabTextSize = a.getDimensionPixelSize(0, mTabTextSize);
			mTabTextColor = a.getColor(1, mTabTextColor);
		} finally {
			a.recycle();
		}

		// Custom attributes override the already converted defaults; an attribute that is missing
		// keeps them.
		a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		try {
			mIndicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, mIndicatorColor);
			mUnderlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, mUnderlineColor);
			mDividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, mDividerColor);
			mIndicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, mIndicatorHeight);
			mUnderlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, mUnderlineHeight);
			mDividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, mDividerPadding);
			mTabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, mTabPadding);
			mScrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, mScrollOffset);
			mTabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, mTabBackgroundResId);
			mShouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, mShouldExpand);
			mTextAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, mTextAllCaps);
			// 未设置选中颜色时用指示条的颜色
			mSelectedTabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsSelectedTabTextColor, mIndicatorColor);
		} finally {
			a.recycle();
		}

		mRectPaint = new Paint();
		mRectPaint.setAntiAlias(true);
		mRectPaint.setStyle(Paint.Style.FILL);

		mDividerPaint = new Paint();
		mDividerPaint.setAntiAlias(true);
		// Stroke width is in pixels, from the converted mDividerWidth.
		mDividerPaint.setStrokeWidth(mDividerWidth);
	}

	/**
	 * Builds the tabs from the pager's adapter, which must already be set, and follows the pager
	 * from then on.
	 */
	public void setViewPager(ViewPager pager) {
		// The check runs before any listener change, so a rejected pager leaves the previous one
		// attached.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// The old pager is detached, so its page changes no longer move this strip.
		if (mPager != null) {
			mPager.removeOnPageChangeListener(mPageListener);
		}
		mPager = pager;
		// Added, not set, so the owner's own page change listener keeps working.
		pager.addOnPageChangeListener(mPageListener);
		buildTabs();
	}

	private void buildTabs() {
		// Calling setViewPager again rebuilds every tab from scratch.
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = mPager.getAdapter();
		mTabCount = adapter.getCount();
		for (int i = 0; i < mTabCount; i++) {
			int iconResId = 0;
			if (adapter instanceof TitleIconTabProvider) {
				iconResId = ((TitleIconTabProvider) adapter).getPageIconResId(i);
			}
			CharSequence title = adapter.getPageTitle(i);
			// A null page title becomes an empty tab label.
			addTab(i, title == null ? "" : title, iconResId);
		}
		// The indicator starts fully under the pager's current page, with no drag in progress.
		mCurrentPosition = mPager.getCurrentItem();
		mSelectedPosition = mCurrentPosition;
		mCurrentPositionOffset = 0f;
		updateTabStyles();
		// The scroll is posted instead of run now, because the tabs just added have not been laid
		// out and their getLeft would still be 0.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(mCurrentPosition, 0);
			}
		});
	}

	private void addTab(final int position, CharSequence title, int iconResId) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		if (iconResId != 0) {
			tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
			tab.setCompoundDrawablePadding(mIconPadding);
		}
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured per tab, so each tab turns the pager to its own page.
				mPager.setCurrentItem(position);
			}
		});
		tab.setPadding(mTabPadding, 0, mTabPadding, 0);
		// Expanded tabs get width 0 and weight 1 and share the strip width equally. Otherwise each
		// tab is as wide as its text and padding.
		LinearLayout.LayoutParams lp = mShouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mTabsContainer.addView(tab, position, lp);
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabCount; i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			// A tab keeps the default TextView background when no tab background resource is set.
			if (mTabBackgroundResId != 0) {
				tab.setBackgroundResource(mTabBackgroundResId);
			}
			// The size is given in pixels because mTabTextSize was already converted.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
			tab.setAllCaps(mTextAllCaps);
			// Marking the tab selected also lets a state-list background react.
			tab.setSelected(i == mSelectedPosition);
			tab.setTextColor(i == mSelectedPosition ? mSelectedTabTextColor : mTabTextColor);
		}
	}

	/**
	 * Scrolls the strip so the tab at position, moved on by offset pixels, stays in view with
	 * scrollOffset pixels of the previous tab showing.
	 */
	private void scrollToChild(int position, int offset) {
		// Out-of-range positions do nothing, which also covers a strip with no tabs.
		if (mTabCount == 0 || position < 0 || position >= mTabCount) {
			return;
		}
		int newScrollX = mTabsContainer.getChildAt(position).getLeft() + offset;
		// Every place except the first tab at rest leaves mScrollOffset px of space to the left.
		// Example: a tab with left 600 and a 78px offset scrolls to 522, while tab 0 at rest
		// scrolls to exactly 0.
		if (position > 0 || offset > 0) {
			newScrollX -= mScrollOffset;
		}
		if (newScrollX != mLastScrollX) {
			mLastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The layout editor preview and an empty strip draw only the scroll view itself.
		if (isInEditMode() || mTabCount == 0) {
			return;
		}
		final int height = getHeight();

		// Indicator under the current tab, slid toward the next tab while the pager is dragged.
		View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
		if (currentTab != null) {
			float lineLeft = currentTab.getLeft();
			float lineRight = currentTab.getRight();
			// The bar is blended between the current and next tab. Example: offset 0.25, current
			// tab 0..200, next tab 200..500 gives a bar from 50 to 275.
			if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
				View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
				lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
				lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
			}
			mRectPaint.setColor(mIndicatorColor);
			canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mRectPaint);
		}

		// Underline across the whole strip.
		mRectPaint.setColor(mUnderlineColor);
		// The container width is used, not the view width, so the underline spans tabs that are
		// scrolled out of view.
		canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);

		// Dividers between tabs.
		mDividerPaint.setColor(mDividerColor);
		// One divider at the right edge of each tab except the last, inset by mDividerPadding at
		// the top and bottom.
		for (int i = 0; i < mTabCount - 1; i++) {
			View tab = mTabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Positions outside the built tabs are ignored, for example after the adapter grows
			// without a rebuild.
			if (position < 0 || position >= mTabCount) {
				return;
			}
			mCurrentPosition = position;
			mCurrentPositionOffset = positionOffset;
			// The offset is measured in tab widths, not page widths, so the strip moves through
			// the current tab in step with the drag.
			scrollToChild(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
			// Redraws so the indicator follows the new offset.
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When the pager settles, the scroll is snapped to the settled page with no drag
			// offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(mPager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Only text styles change here; the indicator moves through onPageScrolled.
			mSelectedPosition = position;
			updateTabStyles();
		}
	}
}

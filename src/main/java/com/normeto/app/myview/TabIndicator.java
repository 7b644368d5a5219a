package com.normeto.app.myview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normeto.app.Bean.TabInfo;
import com.normeto.app.R;

import java.util.List;

/**
 * A row of equal-width tab titles above a pager. A thin footer line runs under the whole row and
 * an indicator bar under the current title follows the pager while it is dragged; tapping a title
 * turns the pager to that page. The owner forwards the pager's callbacks through onScrolled and
 * onSwitched.
 */
public class TabIndicator extends LinearLayout implements View.OnClickListener {

	private static final int DEFAULT_TEXT_COLOR = 0xFF666666;
	private static final int DEFAULT_FOOTER_COLOR = 0xFFFF7F00;

	private ViewPager mPager;
	private int mSelected = 0;
	/** Pager scroll in pixels as given to onScrolled; -1 until the pager first reports it. */
	private int mScrollX = -1;

	private int mTitlePadding;
	private ColorStateList mTextColor;
	private float mClipPadding;
	private float mTextSizeNormal;
	private float mTextSizeSelected;
	private float mFooterLineHeight;
	private float mIndicatorHeight;
	private Paint mFooterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TabIndicator(Context context) {
		this(context, null);
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// A ViewGroup is flagged by default not to draw itself; the footer line and bar are
		// painted over the titles in dispatchDraw.
		setWillNotDraw(false);

		float density = getResources().getDisplayMetrics().density;
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		int footerColor = DEFAULT_FOOTER_COLOR;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabIndicator);
		try {
			// Defaults are 10dp padding, 15sp text, a 1dp footer line and a 3dp bar; at density 2
			// that is 20px, 2px and 6px.
			mTitlePadding = a.getDimensionPixelSize(R.styleable.TabIndicator_titlePadding, (int) (10 * density));
			mTextColor = a.getColorStateList(R.styleable.TabIndicator_indicatorTextColor);
			mClipPadding = a.getDimension(R.styleable.TabIndicator_clipPadding, 0);
			mTextSizeNormal = a.getDimension(R.styleable.TabIndicator_textSizeNormal, 15 * scaledDensity);
			// Without textSizeSelected the selected title keeps the normal size and differs only
			// by colour.
			mTextSizeSelected = a.getDimension(R.styleable.TabIndicator_textSizeSelected, mTextSizeNormal);
			mFooterLineHeight = a.getDimension(R.styleable.TabIndicator_footerLineHeight, 1 * density);
			footerColor = a.getColor(R.styleable.TabIndicator_footerColor, DEFAULT_FOOTER_COLOR);
			mIndicatorHeight = a.getDimension(R.styleable.TabIndicator_footerTriangleHeight, 3 * density);
		} finally {
			a.recycle();
		}
		if (mTextColor == null) {
			// 选中的标题用指示条的颜色，其余为灰色
			mTextColor = new ColorStateList(new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
					new int[] { footerColor, DEFAULT_TEXT_COLOR });
		}
		mFooterPaint.setStyle(Paint.Style.FILL);
		// The same paint draws the footer line and the indicator bar, so both share footerColor.
		mFooterPaint.setColor(footerColor);
	}

	/**
	 * Builds one title per tab and selects startPos, also on the pager.
	 */
	public void init(int startPos, List<TabInfo> tabs, ViewPager pager) {
		removeAllViews();
		mPager = pager;
		for (int i = 0; i < tabs.size(); i++) {
			TextView title = new TextView(getContext());
			// All titles share this id; they are told apart by the tag holding their index, which
			// onClick reads back.
			title.setId(R.id.tab_title);
			title.setTag(i);
			title.setText(tabs.get(i).getName());
			title.setGravity(Gravity.CENTER);
			title.setSingleLine(true);
			title.setPadding(mTitlePadding, mTitlePadding, mTitlePadding, mTitlePadding);
			title.setTextColor(mTextColor);
			title.setOnClickListener(this);
			// Width 0 with weight 1 gives every title an equal share of the row, whatever its text
			// length.
			addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Dropping the old scroll places the bar by the selected index until the pager reports
		// again, so a scroll from a previous tab set cannot move it.
		mScrollX = -1;
		onSwitched(startPos);
		// Titles are marked first so this also works without a pager; the pager is only moved when
		// it stands on another page.
		if (mPager != null && mPager.getCurrentItem() != startPos) {
			mPager.setCurrentItem(startPos);
		}
	}

	/**
	 * @param absoluteScrollX the pager's scroll: (width + page margin) * position + offset pixels
	 */
	public void onScrolled(int absoluteScrollX) {
		mScrollX = absoluteScrollX;
		invalidate();
	}

	/**
	 * Marks the title of the page now selected.
	 */
	public void onSwitched(int position) {
		mSelected = position;
		for (int i = 0; i < getChildCount(); i++) {
			// Assumes every child is a TextView, which holds only for the titles added by init.
			TextView title = (TextView) getChildAt(i);
			boolean selected = i == position;
			title.setSelected(selected);
			// The sizes from getDimension are already pixels; with the default sp unit they would
			// be scaled a second time.
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTextSizeSelected : mTextSizeNormal);
		}
		invalidate();
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (mPager != null) {
			// The pager's page change callback then calls onSwitched.
			mPager.setCurrentItem(position);
		} else {
			onSwitched(position);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getChildCount();
		// With no titles nothing is drawn, not even the footer line.
		if (count == 0) {
			return;
		}
		float bottom = getHeight() - getPaddingBottom();
		canvas.drawRect(getPaddingLeft(), bottom - mFooterLineHeight, getWidth() - getPaddingRight(), bottom,
				mFooterPaint);

		// Where the pager stands, in pages: 1.25 is a quarter of the way from tab 1 to tab 2.
		float pagePos = mSelected;
		if (mPager != null && mScrollX >= 0) {
			// e.g. a pager 1080px wide with a 20px margin gives 1100px per page; a scroll of 1375
			// then gives pagePos 1.25.
			int pageWidth = mPager.getWidth() + mPager.getPageMargin();
			// Before the pager is laid out its width is 0, so the bar stays under the selected
			// title.
			if (pageWidth > 0) {
				pagePos = (float) mScrollX / pageWidth;
			}
		}
		// Clamped so an overscroll or a scroll past the last tab never asks for a missing child.
		pagePos = Math.max(0, Math.min(pagePos, count - 1));
		int index = (int) pagePos;
		float fraction = pagePos - index;
		View from = getChildAt(index);
		// On the last tab from and to are the same title, so the bar simply sits under it.
		View to = getChildAt(Math.min(index + 1, count - 1));
		// e.g. 200px titles, from.left 200, to.left 400, fraction 0.25: left is 250 and right 450.
		float left = from.getLeft() + (to.getLeft() - from.getLeft()) * fraction;
		float right = from.getRight() + (to.getRight() - from.getRight()) * fraction;
		// clipPadding narrows the bar by that much on each side; the footer line keeps the full
		// width.
		canvas.drawRect(left + mClipPadding, bottom - mIndicatorHeight, right - mClipPadding, bottom, mFooterPaint);
	}
}

package com.normeto.app.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that shows all of its rows when put inside a ScrollView, where a plain ListView would
 * only get the height of one row.
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec can hold makes the list measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The size is shifted down by 2 because a MeasureSpec keeps its mode in the top two bits.
		// The width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * 根据所有子项的高度设置 ListView 的高度；还没有 adapter 时什么也不做
	 */
	public static void setListViewHeightBasedOnChildren(ListViewForScrollView listView) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before layout the width is 0, so rows are measured unconstrained and wrapping text
		// counts as one line.
		int widthSpec = listView.getWidth() > 0
				? MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// A null convertView makes the adapter build every row anew, so the cost grows with
			// the row count.
			View item = adapter.getView(i, null, listView);
			// A row built without a parent may have no layout params, which some layouts need
			// while measuring.
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, heightSpec);
			totalHeight += item.getMeasuredHeight();
		}
		// There are count - 1 dividers. For example, 3 rows of 100 with divider 2 and no padding
		// give 304.
		if (count > 1) {
			totalHeight += listView.getDividerHeight() * (count - 1);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		} else {
			params.height = totalHeight;
		}
		listView.setLayoutParams(params);
	}
}

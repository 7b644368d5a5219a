/*
 * Builds a four-group filter menu for an ExpandableListView covering product amount, rate, term
 * and status, each with fixed choices. In every group, choice 0 is 不限 (no limit). mCheckedList
 * holds one map per group, whose "selected" entry is the index of the chosen child. Group rows
 * show that choice's text beside the group name, and child rows show the check image only on the
 * chosen child. Callers read or change choices through getCheckList and then refresh the list;
 * setAllCheckBoxStatus puts every group back on choice 0.
 */
package com.normeto.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normeto.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

	private List<String> mGroupData = new ArrayList<String>();
	private List<HashMap<Integer, String>> mChildData = new ArrayList<HashMap<Integer, String>>();
	/**
	 * This list is public and returned by reference, so outside code writes selections straight
	 * into it. Index i belongs to group i.
	 */
	public List<HashMap<String, Integer>> mCheckedList = new ArrayList<HashMap<String, Integer>>();
	private LayoutInflater mInflater;
	/**
	 * Row i holds group i's child labels. getGroupView also indexes this array directly with the
	 * stored selection.
	 */
	private String[][] sGroup = { { "不限", "2000以下", "2000-5000", "5000-10000", "1万-3万", "3万-5万", "5万以上" },
			{ "不限", "0%-5%", "5%-10%", "10%-15%", "15%-20%", "20%-24%", "24%以上" },
			{ "不限", "1-3月", "3-6月", "6-12月", "12月以上" }, { "不限", "投标中", "待审核", "还款中" } };

	public ExpandableListViewAdapter(Activity act) {
		mInflater = LayoutInflater.from(act);
		// The order matters: initSelectedMap sizes mCheckedList from mGroupData, so the groups
		// must exist first.
		initView();
		initSelectedMap();
	}

	// 初始化展开列表组元素
	public void initView() {
		// Group names and child maps are appended in step, so group i's children sit at mChildData
		// index i. Calling this again would append a second set of four groups.
		mGroupData.add("产品金额");
		mChildData.add(setHashMap(7, sGroup[0]));
		mGroupData.add("产品利率");
		mChildData.add(setHashMap(7, sGroup[1]));
		mGroupData.add("产品期限");
		mChildData.add(setHashMap(5, sGroup[2]));
		mGroupData.add("产品状态");
		mChildData.add(setHashMap(4, sGroup[3]));
	}

	public List<HashMap<String, Integer>> getCheckList() {
		return mCheckedList;
	}

	// 设置child的数据
	private HashMap<Integer, String> setHashMap(int length, String[] temp) {
		HashMap<Integer, String> mymap = new HashMap<Integer, String>();
		// The keys are the array indexes 0 to n-1, so a child position maps straight to its label.
		for (int i = 0; i < temp.length; i++) {
			mymap.put(i, temp[i]);
		}
		return mymap;
	}

	/**
	 * 初始化选中角标
	 */
	public void initSelectedMap() {
		for (int i = 0; i < mGroupData.size(); i++) {
			HashMap<String, Integer> mChildCheck = new HashMap<String, Integer>();
			// Every group starts on child 0, the no-limit entry.
			mChildCheck.put("selected", 0);
			mCheckedList.add(mChildCheck);
			Log.d(">>>>>>>>>>>>>", "" + mCheckedList.size());
		}
	}

	/**
	 * 设置除第一个值外全部不选中
	 */
	public void setAllCheckBoxStatus() {
		for (int i = 0; i < mGroupData.size(); i++) {
			mCheckedList.get(i).put("selected", 0);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		ViewTag mVobj = new ViewTag();
		View v = null;

		if (convertView != null) {
			v = convertView;
		} else {
			v = mInflater.inflate(R.layout.adapter_expandlist_child, null);
		}

		mVobj.mTextView = (TextView) v.findViewById(R.id.child_name);
		mVobj.mCheckBox = (ImageView) v.findViewById(R.id.child_checkbox);
		// If a group's map is empty, the mark is hidden on all of its children.
		if (mCheckedList.get(groupPosition).size() != 0) {
			// For example, if group 1 stores selected 2, only child 2 (5%-10%) shows the check
			// image. All other children hide it, which also clears the mark on recycled rows.
			if (mCheckedList.get(groupPosition).get("selected") == childPosition) {
				mVobj.mCheckBox.setVisibility(View.VISIBLE);
			} else {
				mVobj.mCheckBox.setVisibility(View.GONE);
			}
		} else {
			mVobj.mCheckBox.setVisibility(View.GONE);
		}

		mVobj.mTextView.setText(mChildData.get(groupPosition).get(childPosition));
		v.setTag(mVobj);
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mGroupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewTag mVobj = new ViewTag();
		View v = null;
		if (convertView != null) {
			v = convertView;
		} else {
			v = mInflater.inflate(R.layout.adapter_expandlist_group, null);
		}

		mVobj.mTextView = (TextView) v.findViewById(R.id.group_name);
		mVobj.mXianZhi = (TextView) v.findViewById(R.id.group_text);
		mVobj.mTextView.setText(mGroupData.get(groupPosition));
		// Shows the chosen label, for example 不限 at first, or 3-6月 once group 2 stores selected 2.
		mVobj.mXianZhi.setText(sGroup[groupPosition][mCheckedList.get(groupPosition).get("selected")]);
		mVobj.mIcon = (ImageView) v.findViewById(R.id.group_icon);
		v.setTag(mVobj);
		// The icon is set again on each bind to match the current expanded state.
		if (isExpanded) {
			mVobj.mIcon.setBackgroundResource(R.drawable.side_btn_down);
		} else {
			mVobj.mIcon.setBackgroundResource(R.drawable.side_btn_up);
		}
		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public class ViewTag {
		public TextView mTextView;
		public ImageView mCheckBox;
		public ImageView mIcon;
		public TextView mXianZhi;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

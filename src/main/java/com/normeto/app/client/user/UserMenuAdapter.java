/*
 * Adapts a list of UserMenu groups and their SubMenu children for an expandable list. Counts,
 * items and ids come straight from the list by position. getGroupView and getChildView inflate a
 * row only when no recycled view is passed in, cache its child views in a ViewHolder tag, then
 * fill text and icons from the menu's resource ids.
 */
package com.normeto.app.client.user;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normeto.app.R;
import com.normeto.app.client.user.UserMenu.SubMenu;
import com.normeto.app.util.LoginUtils;

import java.util.ArrayList;

public class UserMenuAdapter extends BaseExpandableListAdapter {
	private static final String TAG = "UserMenuAdapter";
	private final Context mContext;
	private final ArrayList<UserMenu> mMenu;

	public UserMenuAdapter(Context context, ArrayList<UserMenu> menus) {
		mContext = context;
		// The list is stored by reference, so changes made through the caller's reference are seen
		// on the adapter's next query.
		mMenu = menus;

	}

	@Override
	public int getGroupCount() {
		return mMenu.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mMenu.get(groupPosition).getSubmenuCount();
	}

	@Override
	public UserMenu getGroup(int groupPosition) {
		return mMenu.get(groupPosition);
	}

	@Override
	public SubMenu getChild(int groupPosition, int childPosition) {
		Log.d(TAG,"groupPosition"+groupPosition+", child position="+childPosition);
		UserMenu userMenu = mMenu.get(groupPosition);
		SubMenu subMenu = userMenu.mSubmenu.get(childPosition);
		return subMenu;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false: an id names a slot,
		// not a menu item.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.expand_user_menu_header, null);
			
			ViewHolder vh = new ViewHolder();
			vh.name = (TextView) v.findViewById(R.id.menu);
			vh.icon = (ImageView) v.findViewById(R.id.menu_icon);
			vh.statusIcon = (ImageView) v.findViewById(R.id.status_icon);
			
			v.setTag(vh);
		}

		// A recycled view reuses the holder stored by setTag, so findViewById runs only once per
		// inflated row.
		ViewHolder vh = (ViewHolder) v.getTag();
		UserMenu menu = mMenu.get(groupPosition);
		if (menu == null) {
			Log.d(TAG, "user menu " + groupPosition + " is null");
		} else {
			Log.d(TAG, " user menu " + groupPosition + " , " + menu.toString());
		}
		if (menu != null) {
			vh.name.setText(menu.mName);
			vh.icon.setImageResource(menu.mIconId);
			
			// The icon follows the group's expanded field, not the isExpanded argument, so
			// whatever expands a group must update that field for the icon to change.
			if( menu.expanded ){
				vh.statusIcon.setImageResource(R.drawable.list_close);
			}else{
				vh.statusIcon.setImageResource(R.drawable.list_open);
			}
		}

		return v;
	}

	private static class ViewHolder{
		public TextView name;
		/**
		 * Only child rows set exname; it stays null in header rows.
		 */
		public TextView exname;
		public ImageView icon;
		public ImageView statusIcon;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.expand_user_menu_submenu, null);
			
			ViewHolder vh = new ViewHolder();
			vh.name = (TextView) v.findViewById(R.id.menu);
			vh.exname = (TextView) v.findViewById(R.id.exmenu);
			vh.icon = (ImageView) v.findViewById(R.id.menu_icon);
			vh.statusIcon = (ImageView) v.findViewById(R.id.status_icon);
			
			v.setTag(vh);
		}

		ViewHolder vh = (ViewHolder) v.getTag();
		SubMenu subMenu = getChild(groupPosition, childPosition);
		if (subMenu == null) {
			Log.d(TAG, "subMenu  " + groupPosition + "," + childPosition + " is null");
		} else {
			Log.d(TAG, " subMenu  " + groupPosition + "," + childPosition + " , " + subMenu.toString());
		}
		if (subMenu != null) {
			// The name is resolved from its string resource so it can be compared with the
			// gesture-setting label.
			String exName= mContext.getResources().getString(subMenu.mName);
			if ("设置手势".equals(exName) && LoginUtils.isGestrue(mContext)) {
				vh.exname.setVisibility(View.VISIBLE);
				vh.exname.setText("已设置手势，点击修改");
			} else {
				// Hiding it explicitly matters because a recycled row may still show the hint from
				// the gesture row.
				vh.exname.setVisibility(View.GONE);
			}
			vh.name.setText(subMenu.mName);
			vh.icon.setImageResource(subMenu.mIconId);
		}

		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

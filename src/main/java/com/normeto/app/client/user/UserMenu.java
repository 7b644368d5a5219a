/*
 * Holds one expandable user-menu group: name and icon as ints, which UserMenuAdapter passes to
 * setText and setImageResource; a list of SubMenu children; and an expanded flag that picks the
 * group's status icon.
 */
package com.normeto.app.client.user;

import java.util.ArrayList;

public class UserMenu {
	public int mName;
	public int mIconId;
	public ArrayList<SubMenu> mSubmenu = new ArrayList<SubMenu>();
	public boolean expanded;

	public UserMenu(int name, int iconId) {
		mName = name;
		mIconId = iconId;
	}
	
	public int getSubmenuCount(){
		return mSubmenu.size();
	}
	
	@Override
	public String toString(){
		return "UserMenu: name=" + mName + ",icon=" + mIconId+",expanded="+expanded;
	}
	
	static public class SubMenu{
		public int mName;
		public int mIconId;
		public String mMenuClassName;
		
		public SubMenu(int name, int iconId, String menuClassName) {
			mIconId = iconId;
			mName = name;
			mMenuClassName = menuClassName;			
		}
		
		@Override
		public String toString(){
			return "SubMenu: name=" + mName + ",icon=" + mIconId;
		}
	}
}

/*
 * A node in a tree of areas linked by parent id, holding its children and a lazily built
 * id-and-name bean; areas sort by ascending id.
 */
package com.normeto.app.view.pickerview;

import com.normeto.app.client.model.IdAndNameBean;

import java.util.ArrayList;

public class Area implements Comparable{
	private static final String TAG = "Area";
	
	public int id;
	
	public int pid;
	public String name;
	
	public ArrayList<Area> subAreas;
	
	public IdAndNameBean bean;
	public Area() {
		subAreas = new ArrayList<Area>();
	}
	
	@Override
	public String toString() {
		return "id=" + id + ",pId=" + pid + ",name=" + name;
	}

	public IdAndNameBean getBean() {
		if (bean == null) {
			bean = new IdAndNameBean(id,name);
		}
		return bean;
	}

	@Override
	public int compareTo(Object another) {
		Area area = (Area) another;
		// Comparing instead of subtracting keeps large id gaps from overflowing.
		return this.id > area.id ? 1 : (this.id < area.id ? -1 : 0);
	}
}

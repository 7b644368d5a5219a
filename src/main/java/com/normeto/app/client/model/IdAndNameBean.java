package com.normeto.app.client.model;

/**
 * One choice of a picker: a numeric id (areas, purposes, terms) or a string id in idStr (banks),
 * and the name that is shown. toString gives the name, so the bean can be shown as it is.
 */
public class IdAndNameBean {
	public int id;
	public String name;
	/**
	 * 字符串形式的id，如银行的key
	 */
	public String idStr;

	/**
	 * This leaves id at 0 and name null, so toString returns null until a name is set.
	 */
	public IdAndNameBean() {
	}

	/**
	 * idStr stays null here; it is only for choices keyed by a string.
	 */
	public IdAndNameBean(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// The name is returned unchanged, so a null name gives null.
		return name;
	}
}

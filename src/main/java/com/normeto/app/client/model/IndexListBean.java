/*
 * Parses loan listings into IndexListBean entries from two response shapes: getList reads the
 * index list keys and parseFromFavResult reads the favourites keys, both from a resultData array.
 * Both return an empty list when any element lacks a key.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexListBean {
	public int id;
	public String title;
	public String borrownid;
	public String moneySum;
	public String annualrate;
	public String deadline;
	public String progress;
	public String status;
	public String statusEn;
	public String bankMultiple;
	/**
	 * Starts false; only parseFromFavResult assigns it.
	 */
	public boolean selected;
	public static List<IndexListBean> getList(JSONObject response) {
		List<IndexListBean> list = new ArrayList<IndexListBean>();
		try {

			JSONArray array = response.getJSONArray("resultData");

			for (int i = 0; i < array.length(); i++) {
				IndexListBean bean = new IndexListBean();
				JSONObject object = array.getJSONObject(i);
				bean.id = (object.getInt("id"));
				bean.title = (object.getString("title"));
				bean.borrownid = (object.getString("borrownid"));
				bean.bankMultiple = (object.getString("bankMultiple"));
				bean.moneySum = (object.getString("moneySum"));
				bean.annualrate = object.getString("annualrate");
				bean.progress = object.getString("progress");
				bean.deadline = object.getString("deadline");
				// status holds the display text from statusName, while statusEn keeps the raw
				// status value.
				bean.status = object.getString("statusName");
				bean.statusEn = object.getString("status");
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list.clear();
		}
		return list;
	}

	/**
	 * Fills the same bean from different keys: title from borrowName, borrownid from borrow_nid,
	 * moneySum from account, annualrate from apr, deadline from period and status from
	 * borrowStatus. Here id stays 0 and statusEn and bankMultiple stay null, so only beans from
	 * getList carry those values.
	 */
	public static List<IndexListBean> parseFromFavResult(final JSONObject response) {
		List<IndexListBean> list = new ArrayList<IndexListBean>();
		try {
			JSONArray array = response.getJSONArray("resultData");
			for (int i = 0; i < array.length(); i++) {
				IndexListBean bean = new IndexListBean();
				JSONObject object = array.getJSONObject(i);
				bean.title = object.getString("borrowName");
				bean.borrownid = object.getString("borrow_nid");
				bean.moneySum = object.getString("account");
				bean.annualrate = object.getString("apr");
				bean.progress = object.getString("progress");
				bean.deadline = object.getString("period");
				bean.status = object.getString("borrowStatus");
				bean.selected = false;
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list.clear();
		}
		
		return list;
	}
}

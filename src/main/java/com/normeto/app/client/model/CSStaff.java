/*
 * Builds staff entries from the resultData array of a response, either as a list or as a lookup
 * from username to user id. mapFromJsonArray goes through fromJsonArray, which calls formJson for
 * each element.
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSStaff implements Serializable {
	public String userId;
	public String name;
	
	public static CSStaff formJson(final JSONObject data) throws JSONException {
		CSStaff staff = new CSStaff();
		staff.userId = data.getString("user_id");
		staff.name = data.getString("username");
		return staff;
	}
	
	public static List<CSStaff> fromJsonArray(final JSONObject response) {
		List<CSStaff> staffs = new ArrayList<CSStaff>();
		try {
			JSONArray dataList = response.getJSONArray("resultData");
			for (int i = 0; i < dataList.length(); i++) {
				staffs.add(formJson(dataList.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing makes the result all-or-nothing: one bad element yields an empty list, and
			// so an empty map.
			staffs.clear();
		}
		return staffs;
	}
	
	public static HashMap<String, String> mapFromJsonArray(final JSONObject response) {
		List<CSStaff> staffs = fromJsonArray(response);
		HashMap<String, String> nvmap = new HashMap<String, String>();
		for(CSStaff staff : staffs) {
			// Keys are usernames, so when two staff share a name, the later one's id replaces the
			// earlier one's.
			nvmap.put(staff.name, staff.userId);
		}
		return nvmap;
	}
}

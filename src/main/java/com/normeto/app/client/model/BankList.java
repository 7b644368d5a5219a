/*
 * Reads the resultData array of a response into a list of key/name pairs, one BankList per
 * element.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankList {
	public String key;
	public String name;
	/**
	 * A failure does not clear the list here: elements parsed before the bad one are kept and
	 * returned.
	 */
	public static List<BankList> getBean(JSONObject response) {
		List<BankList> list = new ArrayList<BankList>();
		try {
			JSONArray array = response.getJSONArray("resultData");
			for (int i = 0; i < array.length(); i++) {
				BankList Cbean = new BankList();
				JSONObject Cobject = array.getJSONObject(i);
				Cbean.key = Cobject.getString("key");
				Cbean.name = Cobject.getString("name");
				list.add(Cbean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}

/*
 * Parses the "resultData" array into a list of tender records, each with a username, a float
 * amount and a time string.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenderRecordBean {
	public float account;
	public String username;
	public String addtime;
	
	public static List<TenderRecordBean> getList(JSONObject jsonObject){
		List<TenderRecordBean> list = new ArrayList<TenderRecordBean>();
		try {
			// A missing "resultData" also yields an empty list.
			JSONArray jsonArray = jsonObject.getJSONArray("resultData");
			for (int i = 0; i < jsonArray.length(); i++) {
				TenderRecordBean bean = new TenderRecordBean();
				JSONObject object = jsonArray.getJSONObject(i);
				bean.username = object.getString("username");
				bean.account = (float) object.getDouble("account");
				bean.addtime = object.getString("addtime");
				list.add(bean);
			}
		} catch (JSONException e) {
			// Any failure empties the list, so the caller gets either every record or none.
			e.printStackTrace();
			//防止脏数据
			list.clear();
		}
		return list;
	}
}

/*
 * Parses the index article list from resultData, where each element is either a regular article or
 * an about entry, told apart by which keys it carries.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexArticleListBean {
	public int id;
	public String title;
	public String time;
	public String tag;
	public String type;
	public boolean isabout;
	public static List<IndexArticleListBean> getList(JSONObject response) {
		List<IndexArticleListBean> list = new ArrayList<IndexArticleListBean>();
		try {
			JSONArray array = response.getJSONArray("resultData");

			for (int i = 0; i < array.length(); i++) {
				IndexArticleListBean bean = new IndexArticleListBean();
				JSONObject object = array.getJSONObject(i);
				// An element without an integer id is taken as an about entry: its tag is read,
				// isabout is set, and id stays 0.
				try {
					bean.id = (object.getInt("id"));
				} catch (Exception e) {
					bean.tag = object.getString("tag");
					bean.isabout = true;
				}
				// When time is absent, type is read instead, so each bean has one of the two.
				try {
					bean.time = (object.getString("time"));
				} catch (Exception e) {
					bean.type = object.getString("type");
				}
				bean.title = (object.getString("title"));
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list.clear();
		}
		return list;
	}
}

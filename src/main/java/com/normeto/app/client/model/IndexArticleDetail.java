/*
 * Reads one article's content, title and publish fields from the resultData object of a response.
 */
package com.normeto.app.client.model;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexArticleDetail {
	public String content;
	public String publish;
	public String title;
	public static IndexArticleDetail getBean(JSONObject response) {
		// Returns null only when resultData is missing or is not an object; a missing field after
		// that leaves a partly filled bean.
		IndexArticleDetail bean = null;
		try {
			JSONObject object = response.getJSONObject("resultData");
			bean = new IndexArticleDetail();
			bean.content = (object.getString("content"));
			bean.title = (object.getString("title"));
			bean.publish = (object.getString("publish"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}

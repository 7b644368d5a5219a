/*
 * Parses groups of proof items. Each group's "typename" becomes its name and its "valdata" array
 * becomes its ProofData items. Group parsing drops groups that fail, while item parsing keeps
 * failed items as null entries.
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProofDataGroup {
	public String name;
	public List<ProofData> items;
	
	public static class ProofData implements Serializable{
		public String name;
		public String desc;
		public String score;
		public String status;
                public String typeId;
                public String url;
		/**
		 * Returns null when any of the four required keys is missing. type_id and url are then
		 * read as optional; if type_id is absent, the exception skips url too.
		 */
		public static ProofData formJson(JSONObject json) {
			ProofData data = new ProofData();
			try {
				data.name = json.getString("name");
				data.desc = json.getString("explanation");
				data.status = json.getString("status");
				data.score = json.getString("score");
			} catch (JSONException e) {
				e.printStackTrace();
				data = null;
			}
                    if(data != null){
                        try {
                            data.typeId = json.getString("type_id");
                            data.url = json.getString("url");
                        } catch (Exception e) {
                        }
                    }
                    return data;
                }
		
		/**
		 * A null result from formJson is added as is, so the list may contain nulls. A
		 * JSONException from getJSONObject replaces the whole result with an empty list.
		 */
		public static List<ProofData> fromJsonArray(JSONArray json) {
			List<ProofData> datas = new ArrayList<ProofData>();
			try {
				for (int i = 0; i < json.length(); i++) {
					JSONObject object = json.getJSONObject(i);
					datas.add(formJson(object));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				datas = new ArrayList<ProofData>();
			}
			return datas;
		}
	}

	/**
	 * Returns null if "typename" or "valdata" is missing; failures inside individual items never
	 * fail the group.
	 */
	public static ProofDataGroup formJson(JSONObject json) {
		ProofDataGroup group = new ProofDataGroup();
		try {
			group.name = json.getString("typename");
			group.items = ProofData.fromJsonArray(json
					.getJSONArray("valdata"));
		} catch (JSONException e) {
			e.printStackTrace();
			group = null;
		}
		return group;
	}
	
	/**
	 * Null groups are skipped, so a bad group shrinks the list rather than emptying it. Only an
	 * element that is not an object empties the list.
	 */
	public static List<ProofDataGroup> fromJsonArray(JSONArray json) {
		List<ProofDataGroup> groups = new ArrayList<ProofDataGroup>();
		try {
			for (int i = 0; i < json.length(); i++) {
				JSONObject object = json.getJSONObject(i);
				ProofDataGroup group = formJson(object);
				if (group != null)
					groups.add(group);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			groups = new ArrayList<ProofDataGroup>();
		}
		return groups;
	}
}

/*
 * Builds a lookup of credit application purposes from the resultData array of a response.
 */
package com.normeto.app.client.model;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditAppPurpose {
	public static HashMap<String, String> fromJsonArray(final JSONObject response) {
		HashMap<String, String> purposes = new HashMap<String, String>();
		JSONArray data = null;
		try {
			data = response.getJSONArray("resultData");
			for(int i = 0; i < data.length(); i++){
				JSONObject item = data.getJSONObject(i);
				// The map is keyed by each item's value, with its key as the entry, so a name can
				// be turned into its code; a repeated value keeps the last key. On error, the
				// entries read so far are returned.
				String name = item.getString("value");
				String value = item.getString("key");
				purposes.put(name, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return purposes;
	}
}

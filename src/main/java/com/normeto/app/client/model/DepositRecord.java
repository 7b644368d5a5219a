package com.normeto.app.client.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepositRecord implements Serializable {
	public String id;
	public String nid;
	public String date;
	public String amount;
	public String type;
	public String typeName;
	public String status;

	/**
	 * HH is the 24-hour clock, so 14:05 and 02:05 print distinctly. SimpleDateFormat is not
	 * thread-safe, and this static instance is shared.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static DepositRecord formJson(final JSONObject data) throws Exception {
		DepositRecord record = new DepositRecord();
		record.id= data.getString("id");
		record.nid = data.getString("nid");
		record.amount = data.getString("money");
		// addtime is passed through formatDate, so a non-numeric value is kept as the raw string.
		record.date = DepositRecord.formatDate(data.getString("addtime"));
		record.typeName = data.getString("payment_name");
		record.type = data.getString("payment_tag");
		record.status = data.getString("status");
		return record;
	}

	
	/**
	 * Records are read from resultData.list. Any failure empties the whole list.
	 */
	public static List<DepositRecord> fromJsonArray(final JSONObject response) {
		List<DepositRecord> items = new ArrayList<DepositRecord>();
		
		try {
			JSONObject resultData = response.getJSONObject("resultData");
			JSONArray dataList = resultData.getJSONArray("list");
			for (int i = 0; i < dataList.length(); i++) {
				items.add(formJson(dataList.getJSONObject(i)));
			}
		} catch (Exception e) {
			items.clear();
			e.printStackTrace();
		}
		return items;
	}

	// Returns the input unchanged when it cannot be formatted
	public static String formatDate(final String time) {
		String date = time;
		try {
			// The value must be numeric epoch seconds; a failure skips the formatting.
			Date date1 = new Date(Long.parseLong(time) * 1000);
			date = dateFormat.format(date1);
		} catch (Exception e) {

		}
		return date;
	}
}

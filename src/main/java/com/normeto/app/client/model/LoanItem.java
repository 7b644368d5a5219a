/*
 * Parses entries from a loan listing into LoanItem objects. formJson reads one entry and
 * fromJsonArray collects them from the "resultData" array. Each item keeps both a display status
 * and a raw status code, and the loan id doubles as the inherited nid.
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanItem extends NidItem implements Serializable {

	public String id;

	public String title;

	public String type;

	public String status;
        
        public String stattusId;

	public String paybackMethod;

	public String yearRate;

	public String amount;

	public String timeLimit;

	public String datetime;

	public float percentage;

	public static LoanItem formJson(JSONObject data) throws JSONException {
		LoanItem loan = new LoanItem();
		loan.id = data.getString("borrowNid");
                loan.nid = loan.id;
		loan.title = data.getString("borrowName");
		loan.paybackMethod = data.getString("borrowStyle");
		loan.yearRate = data.getString("apr");
		loan.timeLimit = data.getString("period");
		loan.amount = data.getString("account");
		loan.datetime = data.getString("applyTime");
                // getDouble is followed by a cast to float, so the scale keeps only about seven
                // significant digits. A missing or non-numeric value throws, and through
                // fromJsonArray that empties the whole list.
                loan.percentage = (float) data.getDouble("borrowAccountScale");
                // status holds the "statusName" text and stattusId holds the raw "status" value;
                // both keys are required.
                loan.status = data.getString("statusName");
                loan.stattusId = data.getString("status");
                loan.type = data.getString("borrowTypeName");
		return loan;
	}

	/**
	 * Returns an empty list on any failure, never a partial one.
	 */
	public static List<LoanItem> fromJsonArray(JSONObject response) {
		List<LoanItem> items = new ArrayList<LoanItem>();
		try {
			JSONArray dataList = response.getJSONArray("resultData");
			for (int i = 0; i < dataList.length(); i++) {
				items.add(formJson(dataList.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			items.clear();
		}
		return items;
	}
}

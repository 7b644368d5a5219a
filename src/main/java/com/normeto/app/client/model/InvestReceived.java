/*
 * Parses completed investments from the resultData array of a response into InvestReceived
 * entries, keeping every value as a string.
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestReceived extends NidItem implements Serializable {
	public String id;
	public String loanId;
	public String level;
	public String timeLimit;
	public String title;
	public String yearRate;
	public String amount;
	public String receivedAmount;
	public String receivedPrincipal;
	public String receivedDate;

	/**
	 * Any missing key throws JSONException, which fromJsonArray catches.
	 */
	public static InvestReceived formJson(final JSONObject data) throws JSONException {
		InvestReceived invest = new InvestReceived();
		invest.id = (data.getString("id"));
		invest.loanId = data.getString("borrow_nid");
		// nid mirrors loanId, the borrow_nid value, so the entry can be handled as a NidItem.
		invest.nid = invest.loanId;
		invest.amount = data.getString("tender_account");
		invest.receivedAmount = data.getString("recover_account");
		// receivedPrincipal is filled from the borrow_type key, and receivedDate from
		// repayLastTime.
		invest.receivedPrincipal = data.getString("borrow_type");
		invest.timeLimit = data.getString("period");
		invest.yearRate = data.getString("apr");
		invest.title = data.getString("borrowName");
		invest.level = data.getString("level");
		invest.receivedDate = data.getString("repayLastTime");
		
		return invest;
	}
	
	public static List<InvestReceived> fromJsonArray(final JSONObject response) {
		List<InvestReceived> investes = new ArrayList<InvestReceived>();
		
		try {
			JSONArray dataList = response.getJSONArray("resultData");
			for (int i=0; i < dataList.length(); i++) {
				investes.add(formJson(dataList.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing returns an empty list when any element fails, never a partial one.
			investes.clear();
		}
		return investes;
	}
}

/*
 * Parses receivable investments from the resultData array of a response, one InvestReceivable per
 * element, with all values kept as strings.
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestReceivable extends NidItem implements Serializable {
	public String id;
	public String level;
	public String loanId;
	public String title;
	public String yearRate;
	public String timeLimit;
	public String amount;
	public String dueDate;
	public String receivedAmount;
	public String type;

	public static InvestReceivable formJson(final JSONObject data) throws JSONException {
		InvestReceivable ir = new InvestReceivable();
		ir.id = (data.getString("id"));
		ir.loanId = data.getString("borrow_nid");
		// The borrow number is stored both as loanId and as the inherited nid, so code that works
		// on NidItem sees it; id is a separate record id.
		ir.nid = ir.loanId;
		ir.title = data.getString("dueTitle");
		ir.dueDate = data.getString("due_time");
		ir.yearRate = data.getString("apr");
		ir.timeLimit = data.getString("period");
		ir.type = data.getString("borrow_type");
		ir.amount = data.getString("tender_account");
		// receivedAmount is read from the key recoverd, spelled exactly that way.
		ir.receivedAmount = data.getString("recoverd");
		ir.level = data.getString("level");
		return ir;
	}
	
	public static List<InvestReceivable> fromJsonArray(final JSONObject response) {
		List<InvestReceivable> receivables = new ArrayList<InvestReceivable>();
		try {
			JSONArray dataList = response.getJSONArray("resultData");
			for (int i = 0; i < dataList.length(); i++) {
				receivables.add(formJson(dataList.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failing element empties the list instead of returning a partial one.
			receivables.clear();
		}
		return receivables;
	}
}

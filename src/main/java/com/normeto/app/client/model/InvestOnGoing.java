/*
 * Parses ongoing investments from the resultData array of a response into InvestOnGoing entries;
 * fromJsonArray calls formJson for each element and discards everything on the first failure.
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvestOnGoing extends NidItem implements Serializable {
	public String amount;
	public String title;
	public String yearRate;
	public String timeLimit;
	public float percentage;
	public String investedDate;
	public String publishedDate;
	public String loanId;
	public String typeName;
	public String status;
	/**
	 * formJson never assigns statusCode, so it stays null.
	 */
	public String statusCode;
	public String level;

	/**
	 * loanId comes from the id key. Unlike the receivable and received parsers, this one leaves
	 * the inherited nid unset.
	 */
	public static InvestOnGoing formJson(final JSONObject data) throws Exception {
		InvestOnGoing invest = new InvestOnGoing();
		invest.loanId = data.getString("id");
		invest.investedDate = data.getString("addtime");
		invest.publishedDate = data.getString("borrow_verify_time");
		invest.amount = data.getString("tender_account");
		invest.typeName = data.getString("borrow_type");
		invest.yearRate = data.getString("apr");
		invest.status = data.getString("status");
		invest.amount = data.getString("tender_account");
		invest.title = data.getString("borrowName");
		// borrowAccountScale arrives as a string and is parsed as a float; for example, "85.5"
		// gives 85.5. A non-numeric value throws NumberFormatException, which the catch in
		// fromJsonArray also handles.
		invest.percentage = Float.parseFloat(data.getString("borrowAccountScale"));
		invest.level = data.getString("level");
		invest.timeLimit = data.getString("period");
		return invest;
	}

	public static List<InvestOnGoing> fromJsonArray(final JSONObject response) {
		List<InvestOnGoing> investes = new ArrayList<InvestOnGoing>();

		try {
			JSONArray dataList = response.getJSONArray("resultData");
			for (int i = 0; i < dataList.length(); i++) {
				investes.add(formJson(dataList.getJSONObject(i)));
			}
		} catch (Exception e) {
			// The catch takes any Exception, so a parse error in a single element empties the
			// list.
			investes.clear();
			e.printStackTrace();
		}
		return investes;
	}
}

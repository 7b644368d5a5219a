/*
 * Turns server JSON for loans under repayment into LoanInRepay objects. fromJsonArray walks the
 * "resultData" array and hands each entry to formJson, which reads the required keys and then two
 * optional blocks. The loan id is also copied into the inherited nid field.
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanInRepay extends NidItem implements Serializable {
	public String id;
	
	public String title;

	public String unpaidTotal;

	public String timeLimit;

	public String yearRate;

	public String amount;

	public String repayTotal;

	public String paidTotal;

	public String datetime;

	public String overdueDays = null;

	public String type;

	public static LoanInRepay formJson(JSONObject data) throws JSONException {
		LoanInRepay loan = new LoanInRepay();
		loan.id = data.getString("borrowNid");
		// nid comes from NidItem; copying the id here lets code typed on NidItem find this loan.
		loan.nid = loan.id;
		loan.title = data.getString("borrowName");
		loan.amount = data.getString("account");
		loan.yearRate = data.getString("apr");
		loan.repayTotal = data.getString("repayAccountAll");
		loan.paidTotal = data.getString("repayAccountYes");
		loan.datetime = data.getString("applyTime");
		loan.timeLimit = data.getString("period");
		// Both keys are optional. If "borrowTypeName" is absent, the exception skips
		// "repayAccountWait" too, leaving both type and unpaidTotal null.
		try {
			loan.type = data.getString("borrowTypeName");
			loan.unpaidTotal = data.getString("repayAccountWait");
		} catch (Exception e) {
		}

		try {
			loan.overdueDays = data.getString("lateDays");
		} catch (Exception e) {
			loan.overdueDays = null;
		}
		return loan;
	}

	/**
	 * Parsing is all or nothing: one bad entry, such as a second element lacking "apr", clears the
	 * list. Callers get an empty list, never null and never a partial list.
	 */
	public static List<LoanInRepay> fromJsonArray(JSONObject response) {
		List<LoanInRepay> receivables = new ArrayList<LoanInRepay>();
		try {
			JSONArray dataList = response.getJSONArray("resultData");
			for (int i = 0; i < dataList.length(); i++) {
				receivables.add(formJson(dataList.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			receivables.clear();
		}
		return receivables;
	}
}

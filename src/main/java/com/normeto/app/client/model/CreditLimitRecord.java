/*
 * Parses credit limit history entries from the resultData array of a response, turning each amount
 * into a signed string based on its operate code.
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditLimitRecord implements Serializable {
	public String type;
	public String op;
	public String datetime;
	public String amount;
	public String operate;
	
	public static CreditLimitRecord formJson(final JSONObject data) throws JSONException {
		CreditLimitRecord loan = new CreditLimitRecord();
		loan.type = data.getString("name");
		loan.op = data.getString("operateName");
		loan.datetime = data.getString("addtime");
		loan.amount = data.getString("account");
		loan.operate = data.getString("operate");
		// Only the operate values add and return count as increases; every other value is shown as
		// a decrease. For account 200.00, operate add gives +200.00 and any other operate gives
		// -200.00. The sign is prepended as text, so the amount is not checked to be numeric.
		if("add".equals(loan.operate) || "return".equals(loan.operate)){
			loan.amount = "+"+loan.amount;
		} else {
			loan.amount = "-" + loan.amount;
		}
		return loan;
	}

	
	public static List<CreditLimitRecord> fromJsonArray(final JSONObject response) {
		List<CreditLimitRecord> items = new ArrayList<CreditLimitRecord>();
		
		try {
			JSONArray dataList = response.getJSONArray("resultData");
			for (int i = 0; i < dataList.length(); i++) {
				items.add(formJson(dataList.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// One bad element empties the whole list.
			items.clear();
		}
		return items;
	}
}

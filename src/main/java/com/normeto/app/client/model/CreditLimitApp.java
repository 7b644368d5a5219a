/*
 * Parses credit limit applications from the resultData array of a response; fromJsonArray runs
 * formJson on each element and keeps every value as a string.
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditLimitApp implements Serializable{
	public String id;
	public String type;
	public String status;
	public String applyAt;
	public String reviewAt;
	public String amount;
	public String passedAmount;
	public String remark;
	
	/**
	 * Several fields take differently named keys: type from typeName, applyAt from addtime,
	 * reviewAt from verifyTime, amount from applyAccount, passedAmount from account and remark
	 * from content. Any missing key throws to the caller.
	 */
	public static CreditLimitApp formJson(final JSONObject data) throws JSONException {
		CreditLimitApp loan = new CreditLimitApp();
		loan.id = data.getString("id");
		loan.type = data.getString("typeName");
		loan.status = data.getString("status");
		loan.applyAt = data.getString("addtime");
		loan.reviewAt = data.getString("verifyTime");
		loan.amount = data.getString("applyAccount");
		loan.passedAmount = data.getString("account");
		loan.remark = data.getString("content");	
		return loan;
	}

	
	public static List<CreditLimitApp> fromJsonArray(final JSONObject response) {
		List<CreditLimitApp> items = new ArrayList<CreditLimitApp>();
		
		try {
			JSONArray dataList = response.getJSONArray("resultData");
			for (int i = 0; i < dataList.length(); i++) {
				items.add(formJson(dataList.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing makes the result all-or-nothing, so callers get an empty list rather than a
			// partial one.
			items.clear();
		}
		return items;
	}
}

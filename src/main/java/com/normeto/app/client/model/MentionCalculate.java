/*
 * Parses one calculation result from "resultData" into four amounts, each kept twice: as a float
 * and as the raw text.
 */
package com.normeto.app.client.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MentionCalculate {
	public float account;
	public String accountStr;
	public float fee;
	public String feeStr;
	public float moneyCash;
	public String moneyCashStr;
	public float balanceRemain;
	public String balanceRemainStr;
	
	/**
	 * Returns null, not a half-filled bean, if "resultData" or any of the four keys is missing or
	 * non-numeric, so callers must check for null. The float copies round to single precision; for
	 * example, an account of 1234567.89 is stored as 1234567.875, while accountStr keeps the text.
	 */
	public static MentionCalculate getBean(JSONObject response) {
		MentionCalculate bean = new MentionCalculate();
		try {
			JSONObject object = response.getJSONObject("resultData");
			
			bean.account=(float) object.getDouble("account");
			bean.accountStr=object.getString("account");
			bean.fee=(float) object.getDouble("fee");
			bean.feeStr=object.getString("fee");
			bean.moneyCash=(float) object.getDouble("moneyCash");
			bean.moneyCashStr=object.getString("moneyCash");
			bean.balanceRemain=(float) object.getDouble("balanceRemain");
			bean.balanceRemainStr=object.getString("balanceRemain");
			
		} catch (JSONException e) {
			e.printStackTrace();
			bean=null;
		}
		return bean;
	}
}

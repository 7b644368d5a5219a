/*
 * Maps each repayment instalment of a loan from server JSON to a flat record of strings.
 * fromJsonArray reads the "resultData" array and builds each element with formJson. Unlike
 * LoanInRepay, every key here is required, including "canRepay", "canExtension" and
 * "extensionDays". The code stores those flags as they arrive and does not interpret them.
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanInRepayDetail implements Serializable {
        public String id;
        public String borrowNid;
	public String repayPeriod;
        public String borrowPeriod;
        public String repayTime;
	public String repayAccount;
	public String repayInterest;
	public String repayActionTime;
        public String repayCapitalYes;
	public String repayInterestYes;
	public String repayAllYes;
	public String status;
	public String lateDays;
	public String canRepay;
	public String canExtension;
	public String extensionDays;
        public String borrowTypeName;
        public String borrowStyle;
	
	/**
	 * Every field is read with getString, so any missing key throws JSONException and aborts this
	 * instalment. All values, including periods and day counts, are kept as strings, and callers
	 * must convert them before doing arithmetic.
	 */
	public static LoanInRepayDetail formJson(JSONObject data) throws JSONException {
                LoanInRepayDetail loan = new LoanInRepayDetail();
		loan.id = data.getString("id");
		loan.borrowNid = data.getString("borrowNid");
	        loan.repayPeriod = data.getString("repayPeriod");
                loan.borrowPeriod = data.getString("borrowPeriod");
                loan.repayTime = data.getString("repayTime");
		loan.repayAccount = data.getString("repayAccount");
		loan.repayInterest = data.getString("repayInterest");
		loan.repayActionTime = data.getString("repayActionTime");
                loan.repayCapitalYes = data.getString("repayCapitalYes");
		loan.repayInterestYes = data.getString("repayInterestYes");
		loan.repayAllYes = data.getString("repayAllYes");
		loan.status = data.getString("status");
		loan.lateDays = data.getString("lateDays");
		loan.extensionDays = data.getString("extensionDays");
		loan.canRepay = data.getString("canRepay");
		loan.canExtension = data.getString("canExtension");
		loan.borrowTypeName = data.getString("borrowTypeName");
                loan.borrowStyle = data.getString("borrowStyle");
		return loan;
	}

	/**
	 * Returns an empty list, never null, if "resultData" is absent or any element fails formJson.
	 * Items parsed before the failure are dropped by clear().
	 */
	public static List<LoanInRepayDetail> fromJsonArray(JSONObject response) {
        List<LoanInRepayDetail> items = new ArrayList<LoanInRepayDetail>();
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

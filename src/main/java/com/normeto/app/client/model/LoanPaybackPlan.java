/*
 * Holds one instalment of a loan's repayment schedule, built either from JSON via formJson or from
 * values via the field constructor; fromJsonArray reads the "resultData" array. The two paths fill
 * different fields. formJson sets paybackTotal, interestTotal and status but not amount or
 * interest, while the constructor sets amount and interest. Readers must therefore know which path
 * built an object.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanPaybackPlan {
	private static final String TAG = "LoanPayback";

	public String id;

	public String loanId;

	public String title;

	public String date;

	public int termNo;

	public int termsTotal;
	
	public String amount;

	public String paybackTotal;

	public String interestTotal;

	public String interest;

	public int overdueDays;
        
        public String status;

	public LoanPaybackPlan() {
	}

        /**
         * repayPeriod, borrowPeriod and lateDays are read with getInt, so they must be numbers or
         * numeric strings. A value such as "abc" throws, and fromJsonArray then returns an empty
         * list.
         */
        public static LoanPaybackPlan formJson(JSONObject data) throws JSONException {
            LoanPaybackPlan plan = new LoanPaybackPlan();

            plan.id = data.getString("id");
            plan.loanId = data.getString("borrowNid");
            plan.title = data.getString("borrowName");
            plan.date = data.getString("repayTime");
            plan.termNo = data.getInt("repayPeriod");
            plan.termsTotal = data.getInt("borrowPeriod");
            plan.paybackTotal = data.getString("repayAccount");
            plan.interestTotal = data.getString("repayInterest");
            plan.overdueDays = data.getInt("lateDays");
            plan.status = data.getString("status");

            return plan;
        }

        /**
         * Never returns null; any failing element empties the result.
         */
        public static List<LoanPaybackPlan> fromJsonArray(JSONObject response) {
            List<LoanPaybackPlan> plans = new ArrayList<LoanPaybackPlan>();
            try {
                JSONArray dataList = response.getJSONArray("resultData");
                for (int i = 0; i < dataList.length(); i++) {
                    plans.add(formJson(dataList.getJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                plans.clear();
            }
            return plans;
        }
        
	/**
	 * Leaves paybackTotal, interestTotal and status null. The no-arg constructor leaves every
	 * field at its default.
	 */
	public LoanPaybackPlan(String id, String loanId, String title,
			String date, int termNo, int termsTotal,
			String amount, String interest,
			int overdueDays) {
		this.id = id;
		this.loanId = loanId;
		this.title = title;
		this.date = date;
		this.termNo = termNo;
		this.termsTotal = termsTotal;
		this.amount = amount;
		this.interest = interest;
		this.overdueDays = overdueDays;
	}

}

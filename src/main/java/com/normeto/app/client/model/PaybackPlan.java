/*
 * Holds one entry of a repayment schedule, made either from JSON by formJson or from values by the
 * field constructor. fromJsonArray collects entries from the "resultData" array. Money fields are
 * doubles and period counts are ints.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaybackPlan {
	public int id;
	public String dueTime;
	public double dueMoney;
	public String title;
	public int recoverPeriod;
	public int borrowPeriod;
	public String borrowType;
	public double dueCapital;
	public double dueInterest;
	public String status;
	public int lateDays;
	public String borrowUserName;

	public static PaybackPlan formJson(JSONObject data) throws JSONException {
            PaybackPlan plan = new PaybackPlan();
            // id, recoverPeriod, borrowPeriod and lateDays must be numeric, and dueMoney,
            // dueCapital and dueInterest must parse as doubles. Otherwise a JSONException aborts
            // this entry.
            plan.id = data.getInt("id");
            plan.dueTime = data.getString("dueTime");
            plan.dueMoney = data.getDouble("dueMoney");
            plan.title = data.getString("dueTitle");
            plan.recoverPeriod = data.getInt("recoverPeriod");
            plan.borrowPeriod = data.getInt("borrowPeriod");
            plan.borrowType = data.getString("borrowType");
            plan.dueCapital = data.getDouble("dueCapital");
            plan.dueInterest = data.getDouble("dueInterest");
            plan.status = data.getString("status");
            plan.lateDays = data.getInt("lateDays");
            // The JSON key is read exactly as spelled here, so it must match the payload character
            // for character.
            plan.borrowUserName = data.getString("borrowUsename");
            return plan;
	}

	/**
	 * Never returns null; one failing element empties the whole result.
	 */
	public static List<PaybackPlan> fromJsonArray(JSONObject response) {
            List<PaybackPlan> plans = new ArrayList<PaybackPlan>();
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

	public PaybackPlan() {
	}

	/**
	 * The money arguments are floats widened to double, so their float rounding carries over; for
	 * example, 0.1f is stored as about 0.10000000149.
	 */
	public PaybackPlan(int id, String dueTime, float dueMoney, String title,
			int recoverPeriod, int borrowPeriod, String borrowType,
			float dueCapital, float dueInterest, String status, int lateDays,
			String borrowUserName) {
		// Calls Object's constructor and has no other effect.
		super();
		this.id = id;
		this.dueTime = dueTime;
		this.dueMoney = dueMoney;
		this.title = title;
		this.recoverPeriod = recoverPeriod;
		this.borrowPeriod = borrowPeriod;
		this.borrowType = borrowType;
		this.dueCapital = dueCapital;
		this.dueInterest = dueInterest;
		this.status = status;
		this.lateDays = lateDays;
		this.borrowUserName = borrowUserName;
	}

}

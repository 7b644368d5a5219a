/*
 * Parses loan entries the same way as LoanItem, but without the status fields. formJson reads one
 * entry and copies its id into nid, and fromJsonArray gathers the entries from "resultData".
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanOnGoing extends NidItem implements Serializable {

	public String id;

	public String title;

	public String type;

	public String paybackMethod;

	public String yearRate;

	public String amount;

	public String timeLimit;

	public String datetime;

	public float percentage;

	/**
	 * Declared to throw Exception, but the calls inside only throw JSONException. Every key is
	 * required.
	 */
	public static LoanOnGoing formJson(JSONObject data) throws Exception {
		LoanOnGoing loan = new LoanOnGoing();
		loan.id = data.getString("borrowNid");
		loan.nid = loan.id;
                loan.title = data.getString("borrowName");
                loan.type = data.getString("borrowTypeName");
		loan.paybackMethod = data.getString("borrowStyle");
		loan.yearRate = data.getString("apr");
		loan.timeLimit = data.getString("period");
		loan.amount = data.getString("account");
		loan.datetime = data.getString("applyTime");
                loan.percentage = (float) data.getDouble("borrowAccountScale");
		return loan;
	}

	/**
	 * Any failing entry leaves an empty list, never null. Clearing before logging does not change
	 * the result.
	 */
	public static List<LoanOnGoing> fromJsonArray(JSONObject response) {
        List<LoanOnGoing> items = new ArrayList<LoanOnGoing>();
        try {
            JSONArray dataList = response.getJSONArray("resultData");
            for (int i = 0; i < dataList.length(); i++) {
                items.add(formJson(dataList.getJSONObject(i)));
            }
        } catch (Exception e) {
            items.clear();
            e.printStackTrace();
        }
        return items;
    } 
}

/*
 * Parses a repayment calculation: the summary under the top-level total object goes into string
 * fields, and each element of the top-level list array becomes a numbered CalCuLateListBean row.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalCuLateBean {
	public String account_total;
	public String capital_total;
	public String interest_total;
	public String repay_month;
	public String month_apr; 
	public List<CalCuLateListBean> list = new ArrayList<CalCuLateListBean>();
	/**
	 * The list starts empty, so it is never null. Any JSONException is printed and the partly
	 * filled bean is returned: if total fails, no rows are read; if a row fails, the earlier rows
	 * stay.
	 */
	public static CalCuLateBean getBean(JSONObject response) {
		CalCuLateBean bean = new CalCuLateBean();
		try {
			JSONObject object = response.getJSONObject("total");
			bean.account_total = object.getString("account_total");
			bean.capital_total = object.getString("capital_total");
			bean.interest_total =  object.getString("interest_total");
			bean.repay_month = object.getString("repay_month");
			bean.month_apr = object.getString("month_apr");
			
			
			JSONArray array = response.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				CalCuLateListBean Cbean = new CalCuLateListBean();
				JSONObject Cobject = array.getJSONObject(i);
				// Rows are numbered from 1 by position, so the third element gets no 3.
				Cbean.no = (i + 1);
				// Amounts pass through float before landing in the double fields, so they keep
				// only float precision; 0.1 becomes about 0.10000000149.
				Cbean.account_all = (float) Cobject.getDouble("account_all");
				Cbean.account_interest = (float) Cobject.getDouble("account_interest");
				Cbean.account_capital = (float) Cobject.getDouble("account_capital");
				Cbean.account_other = (float) Cobject.getDouble("account_other");
				bean.list.add(Cbean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}

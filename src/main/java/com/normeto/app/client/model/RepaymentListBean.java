/*
 * Parses the "resultData" array of a response into a list of RepaymentListBean, copying fourteen
 * string fields per element with getString. A JSONException is printed and ends the loop. Entries
 * parsed before it stay in the list, so the result is never null but may be short or empty.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentListBean {
	public String borrowAccountScale;
	public String apr;
	public String borrowStyle;
	public String borrowNid;
	public String applyTime;
	public String repayAccountWait;
	public String account;
	public String repayAccountAll;
	public String borrowTypeName;
 	public String borrowName;
 	public String period;
 	public String repayAccountYes;
 	public String lateDays;
 	/**
 	 * The only field read from a snake_case key, "repay_id"; the other fields match camelCase
 	 * keys.
 	 */
 	public String repay_id;
 
 	public static List<RepaymentListBean> getBean(JSONObject jsondata){
 		List<RepaymentListBean> list = new ArrayList<RepaymentListBean>();
	        try {
	            // A missing or non-array "resultData" gives an empty list.
	            JSONArray jsonArray = jsondata.getJSONArray("resultData");
	            for (int i = 0; i < jsonArray.length(); i++) {
	                RepaymentListBean Cbean = new RepaymentListBean();
	                JSONObject Cobject = jsonArray.getJSONObject(i);
	                Cbean.borrowNid = Cobject.getString("borrowNid");
	                Cbean.borrowName = Cobject.getString("borrowName");
	                Cbean.borrowAccountScale = Cobject.getString("borrowAccountScale");
	                Cbean.applyTime = Cobject.getString("applyTime");
	                Cbean.apr = Cobject.getString("apr");
	                Cbean.period = Cobject.getString("period");
	                Cbean.account = Cobject.getString("account");
	                Cbean.repayAccountAll = Cobject.getString("repayAccountAll");
	                Cbean.repayAccountYes = Cobject.getString("repayAccountYes");
	                Cbean.repayAccountWait = Cobject.getString("repayAccountWait");
	                Cbean.borrowTypeName = Cobject.getString("borrowTypeName");
	                Cbean.borrowStyle = Cobject.getString("borrowStyle");
	                Cbean.lateDays = Cobject.getString("lateDays");
	                Cbean.repay_id = Cobject.getString("repay_id");
	                // Added only after all fourteen keys are read, so an element missing any of
	                // them, say "repay_id", is dropped along with every later element.
	                list.add(Cbean);
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return list;
 	}
}

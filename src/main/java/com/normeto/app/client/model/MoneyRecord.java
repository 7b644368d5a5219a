/*
 * Parses account ledger entries from "resultData" then "list". formJson maps the "typetag" code to
 * a short label, reads the amount and balance, and converts the "addtime" seconds into both a
 * Calendar and formatted text. getBackgroundRes later maps the same code to a drawable.
 */
package com.normeto.app.client.model;

import com.normeto.app.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyRecord implements Serializable {
	public String type;

	public String typeDesc;

	public String typeName;

	public String amount;

	public Calendar date;

	public String datetime;

	public String balance;

	public String remark;

	public String desc;

	public static MoneyRecord formJson(JSONObject data) throws Exception {
		MoneyRecord loan = new MoneyRecord();
		loan.type = data.getString("typetag");
		
		// Five known codes get their own label, and any other code falls through to the final one.
		// A missing "typetag" throws before this point.
		if ("recharge".equals(loan.type)){
			loan.typeDesc = "充值";
		}
		else if ("cash_success".equals(loan.type)){
			loan.typeDesc = "提现";
		}
		else if ("tender_success".equals(loan.type)){
			loan.typeDesc = "投资";
		}
		else if ("borrow_success".equals(loan.type)){
			loan.typeDesc = "借款";
		}
		else if ("tender_recover_yes".equals(loan.type)){
			loan.typeDesc = "本息";
		}
		else{
			loan.typeDesc = "费用";
		}
		loan.typeName = data.getString("type");
		// A missing "incomeandexpense" gives "0" instead of failing the entry.
		try{
			loan.amount = data.getString("incomeandexpense");
		}
		catch (Exception e){
			loan.amount = "0";
		}
		String dateStr = data.getString("addtime");
		// Seconds are scaled to milliseconds; for example, "60" gives 60000 ms, formatted as
		// yyyy-MM-dd HH:mm in the device's time zone. If parsing fails, date and datetime stay
		// null and the entry is still kept.
		try{
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Calendar date = Calendar.getInstance();
			date.setTimeInMillis(Long.parseLong(dateStr) * 1000);
			loan.date = date;
			loan.datetime = formater.format(date.getTime());
		}
		catch (Exception e){
			e.printStackTrace();
		}
		// "balance", "p3remark" and "remark" are required. Note that remark holds "p3remark" while
		// desc holds "remark".
		loan.balance = data.getString("balance");
		loan.remark = data.getString("p3remark");
		loan.desc = data.getString("remark");

		return loan;
	}

	/**
	 * Returns an empty list on any failure, never a partial one.
	 */
	public static List<MoneyRecord> fromJsonArray(JSONObject response) {
        List<MoneyRecord> items = new ArrayList<MoneyRecord>();
        try {
            JSONArray dataList = response.getJSONObject("resultData").getJSONArray("list");
            for (int i = 0; i < dataList.length(); i++) {
                items.add(formJson(dataList.getJSONObject(i)));
            }
        } catch (Exception e) {
            items.clear();
            e.printStackTrace();
        }
        return items;
    } 
	
	/**
	 * Returns 0 for any code outside the five, so callers must treat 0 as meaning no background.
	 */
	public int getBackgroundRes(){
		if ("recharge".equals(type)){
			return R.drawable.btn_green;
		}
		else if ("cash_success".equals(type)){
			return R.drawable.btn_blue02;
		}
		else if ("tender_success".equals(type)){
			return R.drawable.btn_organe02;
		}
		else if ("borrow_success".equals(type)){
			return R.drawable.btn_purple;
		}
		else if ("tender_recover_yes".equals(type)){
			return R.drawable.btn_yellow;
		}
		else {
			return 0;
		}
	}
}

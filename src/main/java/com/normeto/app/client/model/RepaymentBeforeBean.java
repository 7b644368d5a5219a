/*
 * Parses a single "resultData" object into one RepaymentBeforeBean. It holds the borrow name and
 * capital, the total due and the account balance in both string and float form, a fee list of
 * RepaymentFieldBean and a per-period list of RepaymentBeforeFieldBean. The total and the balance
 * sit in their own try blocks, so a failure there doesn't stop the rest. Any other JSONException
 * is printed, and the partly filled bean is still returned.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentBeforeBean {
	public String borrow_name;
	public float repay_capital;
	public String repayAllStr;
	public float repay_all;
	public String accountBalanceStr;
	public float account_balance;
	public List<RepaymentFieldBean> list = new ArrayList<RepaymentFieldBean>();
	public List<RepaymentBeforeFieldBean> flist=new ArrayList<RepaymentBeforeFieldBean>();
	public static RepaymentBeforeBean getBean(JSONObject jsondata){
		 RepaymentBeforeBean bean = new RepaymentBeforeBean();
	        try {
	            JSONObject jsonObject = jsondata.getJSONObject("resultData");

	            bean.borrow_name = jsonObject.getString("borrow_name");
	            // Read as a double so any fraction is kept.
	            bean.repay_capital = (float) jsonObject.getDouble("repay_capital");
	            // An empty "repay_all" string is shown as "0.00", but getDouble then throws, the
	            // inner catch swallows it, and repay_all stays 0. A missing key leaves repayAllStr
	            // null.
	            try {
	            	bean.repayAllStr = jsonObject.getString("repay_all");
	            	if(bean.repayAllStr==null||"".equals(bean.repayAllStr)){
	            		bean.repayAllStr = "0.00";
	            	}
	            	bean.repay_all = (float) jsonObject.getDouble("repay_all");
				} catch (Exception e) {
				}
	            // Same handling as the total: the string form defaults to "0.00" when empty, and
	            // the float stays 0 when it can't be read.
	            try {
	            	bean.accountBalanceStr = jsonObject.getString("account_balance");
	            	if(bean.accountBalanceStr==null||"".equals(bean.accountBalanceStr)){
	            		bean.accountBalanceStr = "0.00";
	            	}
	            	bean.account_balance = (float) jsonObject.getDouble("account_balance");
				} catch (Exception e) {
				}
	            JSONArray jsonArray = jsonObject.getJSONArray("fee");
	            for (int i = 0; i < jsonArray.length(); i++) {
	                RepaymentFieldBean Cbean = new RepaymentFieldBean();
	                JSONObject Cobject = jsonArray.getJSONObject(i);
	                Cbean.name = Cobject.getString("name");
	                Cbean.account = Cobject.getString("account");
	                bean.list.add(Cbean);
	            }
	            // "repays" is read after "fee", so a failure in the fee array leaves flist empty.
	            JSONArray fjsonArray = jsonObject.getJSONArray("repays");
	            for (int i = 0; i < fjsonArray.length(); i++) {
	            	RepaymentBeforeFieldBean rbean = new RepaymentBeforeFieldBean();
					JSONObject Cobject = fjsonArray.getJSONObject(i);
					rbean.id = Cobject.getInt("id");
					rbean.repay_capital = (float) Cobject.getDouble("repay_capital");
					rbean.repay_period = Cobject.getInt("repay_period");
					rbean.repay_time = Cobject.getString("repay_time");
					bean.flist.add(rbean);
				}
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return bean;
	}

}

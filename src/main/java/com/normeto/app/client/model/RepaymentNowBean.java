/*
 * Parses the "resultData" object into one RepaymentNowBean that holds the current installment as
 * strings, plus a fee list of RepaymentFieldBean. Unlike RepaymentBeforeBean, the amounts stay
 * strings, so no number conversion takes place here.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentNowBean {

	public String borrow_name;
	public String repay_period;
	public String repay_account;
	public String repay_all;
	public String account_balance;
	public List<RepaymentFieldBean> list = new ArrayList<RepaymentFieldBean>();
	public static RepaymentNowBean getBean(JSONObject jsondata){
		 RepaymentNowBean bean = new RepaymentNowBean();
	        try {
	            JSONObject jsonObject = jsondata.getJSONObject("resultData");
	            bean.borrow_name = jsonObject.getString("borrow_name");
	            bean.repay_period = jsonObject.getString("repay_period");
	            bean.repay_account = jsonObject.getString("repay_account");
	            bean.repay_all = jsonObject.getString("repay_all");
	            
	            // An empty total is replaced by "0.00"; the balance below follows the same rule.
	            if(bean.repay_all==null||"".equals(bean.repay_all)){
	            	bean.repay_all = "0.00";
	            }
	            bean.account_balance = jsonObject.getString("account_balance");
	            if(bean.account_balance==null||"".equals(bean.account_balance)){
	            	bean.account_balance = "0.00";
	            }
	            JSONArray jsonArray = jsonObject.getJSONArray("fee");
	            for (int i = 0; i < jsonArray.length(); i++) {
	                RepaymentFieldBean Cbean = new RepaymentFieldBean();
	                JSONObject Cobject = jsonArray.getJSONObject(i);
	                Cbean.name = Cobject.getString("name");
	                Cbean.account = Cobject.getString("account");
	                bean.list.add(Cbean);
	            }
	        } catch (JSONException e) {
	            // A missing key, for example "fee", prints the error and returns the bean with the
	            // fields read so far; the fee list then stays empty.
	            e.printStackTrace();
	        }
	        return bean;
	}
}

/*
 * Turns the resultData object of a response into one bank card record, reading each field by its
 * exact JSON key.
 */
package com.normeto.app.client.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardInfoBean implements Serializable {

	/**
	 * 银行卡信息bean
	 */
	private static final long serialVersionUID = -7060210544600464481L;
	public String id;
	public String account;
	public String bank;
	public String bankName;
	public int province;
	public int city;
	public String provinceName;
	public String cityName;
	public String branch;
	public String realname;
	public String phone;
	public String paypwd_set;
	/**
	 * Always returns a bean, never null. When a key is missing or has the wrong type, the
	 * JSONException is printed and parsing stops, so fields read before it keep their values and
	 * the rest stay null or 0. If resultData itself is missing, every field keeps its default.
	 */
	public static BankCardInfoBean getBean(JSONObject response) {
		BankCardInfoBean bean = new BankCardInfoBean();
		try {
			JSONObject object = response.getJSONObject("resultData");
			bean.id = object.getString("id");
			bean.account = object.getString("account");
			bean.bank = object.getString("bank");
			bean.bankName = object.getString("bankName");
			bean.province = object.getInt("province");
			bean.city =  object.getInt("city");
			bean.provinceName = object.getString("provinceName");
			bean.cityName = object.getString("cityName");
			bean.branch = object.getString("branch");
			bean.realname = object.getString("realname");
			bean.phone = object.getString("phone");
			bean.paypwd_set = object.getString("paypwd_set");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}

/*
 * Parses a list of records plus three totals from "resultData". Each element of its "list" array
 * becomes a MentionRecordBean.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MentionRecord {
	public double all;
	public double credited_all;
	public double fee_all;
	/**
	 * Initialised here so an empty "list" array yields an empty list rather than null.
	 */
	public List<MentionRecordBean> list=new ArrayList<MentionRecordBean>();
	
	/**
	 * Returns null on any JSONException, including one from a single bad element, so a caller sees
	 * either every record or nothing.
	 */
	public static MentionRecord getBean(JSONObject response) {
		MentionRecord bean = new MentionRecord();
		try {
			JSONObject object = response.getJSONObject("resultData");
			
			bean.all=object.getDouble("all");
			bean.credited_all=object.getDouble("credited_all");
			bean.fee_all=object.getDouble("fee_all");
			
			JSONArray array=object.getJSONArray("list");
			
			for(int i=0;i<array.length();i++){
				MentionRecordBean Cbean=new MentionRecordBean();
				
				JSONObject Cobject=array.getJSONObject(i);
				
				Cbean.id=Cobject.getInt("id");
				Cbean.total=Cobject.getString("total");
				Cbean.credited=Cobject.getString("credited");
				Cbean.addtime=Cobject.getString("addtime");
				// id and fee are read with getInt and must be numeric; the other six keys are kept
				// as strings.
				Cbean.fee=Cobject.getInt("fee");
				Cbean.status=Cobject.getString("status");
				Cbean.bank=Cobject.getString("bank");
				Cbean.account=Cobject.getString("account");
				bean.list.add(Cbean);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			bean=null;
		}
		return bean;
	}
}

/*
 * Plain holder for one record, filled field by field by MentionRecord.getBean.
 */
package com.normeto.app.client.model;

public class MentionRecordBean {
	public int id;
	public String addtime;
	public String account;
	public String credited;
	public String total;
	public String bank;
	public String status;
	public int fee;
}

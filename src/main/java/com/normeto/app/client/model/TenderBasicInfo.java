package com.normeto.app.client.model;

/**
 * Basic tender facts. status is not set by TenderDetailBean.getProject.
 */
public class TenderBasicInfo {

	public int id;//'id'
	public String projectId;//'借款编号'
	public String starttime;//'发标时间'
	public String residueTime;//'剩余时间
	public String userMoney;//'可投钱财，多为整数'
	/**
	 * Stays 0.0 when the server's progress value cannot be read as a number.
	 */
	public double progress;//'完成进度 百分比'
	public String refundStyle;//'还款方式'
	public String refundMode;//'回款方式'
	public String apr;//'年利率 百分比'
	public String borrowUse;//'借款描述'
	public String borrowPeriod;//'按月份计算，多为3个月、6个月'
	public String status;//'1 = 正常'
	public String titleName;//'标识'
	public String borrow_type;//'借款类型'
	public String borrowAccount;//总金额

}

/*
 * One numbered row of a repayment schedule, filled by CalCuLateBean.
 */
package com.normeto.app.client.model;

public class CalCuLateListBean {
	public int no;
	public double account_all;
	public double account_interest;
	public double account_capital;
	public double account_other;
}

/*
 * One period from the "repays" array, filled by RepaymentBeforeBean.
 */
package com.normeto.app.client.model;

public class RepaymentBeforeFieldBean {
	public int id;
	public float repay_capital;
	public int repay_period;
	public String repay_time;

}

/*
 * Name and amount of one fee entry, both kept as strings.
 */
package com.normeto.app.client.model;

public class RepaymentFieldBean {
	public String name;
	public String account;
}

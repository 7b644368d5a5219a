/*
 * Plain holder for a coupon's id, name, expiry time and prize rate, all as strings.
 */
package com.normeto.app.client.model;

public class Coupons {
	public String id;
	public String name;
	public String expiretime;
	public String prize_apr;
}

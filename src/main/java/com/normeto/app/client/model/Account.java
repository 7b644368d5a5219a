/*
 * Plain holder for a user's account data, filled through public fields or the eleven-argument
 * constructor; it does no parsing or checking of its own.
 */
package com.normeto.app.client.model;

import java.math.BigDecimal;

public class Account{
	public String id;
	public String email;
	public String username;
	public int score;
	public String bankCard;
	public String phone;
	public double amount;
	public double balance;
	
	public String realname;
	public String birthday;
	public String sex;
	public double income;
	public double receibleAmount;
	public double frozenAmount;
	public String vouchTotal;
	public String vouchAvailable;
	public String creditTotal;
	public String creditAvailable;
	public String creditRank;
	public boolean approvePhone = false;
	public boolean approveEmail = false;
	public boolean approveVip = false;
	public boolean approveInfo = false;
	public String avatarUrl;
	
	public BigDecimal amountDecimal;
	public BigDecimal amountReceibleDecimal;
	public BigDecimal amountForzenDecimal;
	public BigDecimal balanceDecimal;
	public Account(){
		
	}
	
	/**
	 * Copies each argument straight in, except that interest goes to income and blockedAmount to
	 * frozenAmount; the float values widen to the double fields. The profile, credit, approval and
	 * BigDecimal fields keep their defaults (null or false).
	 */
	public Account(String id, String email, String username, int score, 
			String bankCard, String phone, float interest, float receibleAmount, 
			float blockedAmount, float amount, float balance){
		this.id = id;
		this.email = email;
		this.username = username;
		this.score = score;
		this.bankCard = bankCard;
		this.income = interest;
		this.receibleAmount = receibleAmount;
		this.frozenAmount = blockedAmount;
		this.amount = amount;
		this.balance = balance;
		this.phone = phone;
		
	}
}

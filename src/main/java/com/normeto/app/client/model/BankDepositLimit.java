/*
 * Plain holder for a bank's deposit limits; the two-argument constructor sets only bank and limit,
 * leaving limitOnce and limitDay null.
 */
package com.normeto.app.client.model;

public class BankDepositLimit {
	public String limitOnce;
	public String limitDay;
	public String limit;
	public String bank;
	public BankDepositLimit(String bank, String limit){
		this.limit = limit;
		this.bank = bank;
	}
	public BankDepositLimit(){
		
	}
}

/*
 * Holds a borrower's credit history counts and amounts as strings and exposes them as a positional
 * list.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

public class TenderBorrowLog {
	
	public String borrowCount;
	public String successCount;
	public String repayYesCount;
	public String lateCount;//逾期还款
	public String seriousLateCount;//严重逾期
	public String lateAccount;//逾期金额
	public String borrowSuccessAccount;//借款总额
	public String repayWaitAccount;//待还金额
	public String tenderSuccessAccount;//总投标
	public String tenderRecoverWait;//待收投标

	/**
	 * Builds a new ten-item list on each call, in a fixed order from borrowCount at index 0 to
	 * tenderRecoverWait at 9; fields never set appear as null items.
	 */
	public List<String> getList(){
		List<String> list = new ArrayList<String>();
		list.add(0, borrowCount);
		list.add(1, successCount);
		list.add(2, repayYesCount);
		list.add(3, lateCount);
		list.add(4, seriousLateCount);
		list.add(5, lateAccount);
		list.add(6, borrowSuccessAccount);
		list.add(7, repayWaitAccount);
		list.add(8, tenderSuccessAccount);
		list.add(9, tenderRecoverWait);
		return list;
	}
}

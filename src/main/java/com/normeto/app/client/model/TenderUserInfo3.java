/*
 * Company-style borrower details, filled by TenderDetailBean when the personal read fails.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

public class TenderUserInfo3 {

	/**
	 * 企业用户对个人
	 */
	public String username;
	public String card_id;
	public String marry;
	public String companyType;
	public String companyname;
	public String office;
	public String work_city;
	public String housing;
	public String havingCar;

	/**
	 * Builds a new nine-item list on each call, in field order from username at 0 to havingCar at
	 * 8; unset fields appear as null items.
	 */
	public List<String> getList(){
		List<String> list = new ArrayList<String>();
		list.add(0, username);
		list.add(1, card_id);
		list.add(2, marry);
		list.add(3, companyType);
		list.add(4, companyname);
		list.add(5, office);
		list.add(6, work_city);
		list.add(7, housing);
		list.add(8, havingCar);

		return list;
	}
}

/*
 * Personal borrower details, filled by TenderDetailBean and offered as a positional list.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

public class TenderUserInfo2 {

	/**
	 * 个人用户对个人
	 */
	public String username;
	public String card_id;
	public String realname;
	public String phone;
	public String sex;


	/**
	 * Builds a new five-item list on each call: username, card_id, realname, phone and sex at
	 * indexes 0 to 4.
	 */
	public List<String> getList(){
		List<String> list = new ArrayList<String>();
		list.add(0, username);
		list.add(1, card_id);
		list.add(2, realname);
		list.add(3, phone);
		list.add(4, sex);
		return list;
	}
}

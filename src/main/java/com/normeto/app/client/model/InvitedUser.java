/*
 * Parses invited users from the list array nested inside the resultData object of a response,
 * converting the registration time to text and the approval flags to booleans.
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvitedUser implements Serializable {
	public String username;
	public String email;
	public String registeredAt;
	public boolean isVIP;
	public boolean phoneVerified;
	public boolean nameVerified;
	public boolean emailVerified;
	public String url;
	
	public static InvitedUser formJson(final JSONObject data) throws Exception {
		InvitedUser loan = new InvitedUser();
		loan.username = data.getString("username");
		String regTime = data.getString("reg_time");
		// A new SimpleDateFormat is made on each call, so no formatter is shared between threads,
		// and formatting uses the device's default time zone. If reg_time is not numeric, the
		// exception is printed, registeredAt stays null and parsing goes on.
		try {
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Calendar date = Calendar.getInstance();
			// reg_time is in seconds
			date.setTimeInMillis(Long.parseLong(regTime)*1000);
			loan.registeredAt = formater.format(date.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		loan.email = data.getString("email_u");
		// Each flag is true only for the exact string 1; 0, an empty string or any other value
		// gives false.
		loan.isVIP = "1".equals(data.getString("vipApprove"));
		loan.phoneVerified=  "1".equals(data.getString("phoneApprove"));
		loan.nameVerified = "1".equals(data.getString("realnameApprove"));
		loan.emailVerified="1".equals(data.getString("emailApprove"));
		loan.url=   data.getString("url");
		return loan;
	}

	
	public static List<InvitedUser> fromJsonArray(final JSONObject response) {
		List<InvitedUser> items = new ArrayList<InvitedUser>();
		
		try {
			JSONObject resultData = response.getJSONObject("resultData");
			JSONArray dataList = resultData.getJSONArray("list");
			for (int i = 0; i < dataList.length(); i++) {
				items.add(formJson(dataList.getJSONObject(i)));
			}
		} catch (Exception e) {
			// Any failure, including a missing key, empties the whole list.
			items.clear();
			e.printStackTrace();
		}
		return items;
	}
	
	
}

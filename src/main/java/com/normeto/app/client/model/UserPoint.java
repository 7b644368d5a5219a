/*
 * Converts the "resultData.list" array of a points response into UserPoint items that hold the
 * points, the type name and a formatted time. fromJsonArray calls formJson for each element and
 * discards everything on the first error.
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户积分 特殊处理，直接由String String datetime + String points组成的 排列的列表
 */
public class UserPoint implements Serializable {

    public String points;
    public String type;
    public String datetime;

    /**
     * Throws if "credit", "type_name" or "addtime" is missing. Only a bad timestamp is caught, and
     * it leaves datetime null.
     */
    static public UserPoint formJson(JSONObject data) throws Exception {
        UserPoint point = new UserPoint();
        point.points = data.getString("credit");
        point.type = data.getString("type_name");
        String datetime = data.getString("addtime");
        try {
            SimpleDateFormat formater = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // Formats in the device's default time zone. For example, "60" becomes 60000 ms, shown
            // as 1970-01-01 00:01:00 in UTC.
            Calendar date = Calendar.getInstance();
            // addtime 为秒级时间戳
            date.setTimeInMillis(Long.parseLong(datetime) * 1000);
            point.datetime = formater.format(date.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return point;
    }

    static public List<UserPoint> fromJsonArray(JSONObject response) {
        List<UserPoint> items = new ArrayList<UserPoint>();
        JSONArray dataList;
        try {
            dataList = response.getJSONObject("resultData").getJSONArray("list");
            for (int i = 0; i < dataList.length(); i++) {
                items.add(UserPoint
                        .formJson(dataList.getJSONObject(i)));
            }
        } catch (Exception e) {
            // All or nothing: one bad element returns an empty list.
            items.clear();
            e.printStackTrace();
        }
        return items;
    }
}

/*
 * Builds Message objects from the server's message list, found at "resultData" then "list".
 * formJson reads the required text fields, then derives two views of "addtime": the raw integer
 * seconds in time and a formatted date in createdAt. formatTime relies on one static date
 * formatter shared by every call.
 */
package com.normeto.app.client.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message implements Serializable {
    /**
     * The pattern prints year, month and day, each followed by a Chinese unit character.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public String id;

    public String title;

    public String content;

    public String userId;

    public String senderId;

    public String senderName;

    public String receiverName;

    public int time = 0;

    public String createdAt;

    public String status;

    public static Message formJson(JSONObject data) throws Exception {
        Message msg = new Message();
        msg.id = data.getString("id");
        msg.userId = data.getString("user_id");
        msg.title = data.getString("name");
        msg.senderName = data.getString("send_username");
        msg.receiverName = data.getString("receive_username");
        msg.content = data.getString("contents");
        msg.status = data.getString("status");
        // time stays 0 when "addtime" is not an integer string, for example one with a decimal
        // point or one beyond Integer.MAX_VALUE.
        try {
            msg.time = Integer.parseInt(data.getString("addtime"));
        } catch (Exception e) {
        }
        // This getString still throws if "addtime" is missing, even though the parse above
        // swallowed its own failure.
        msg.createdAt = formatTime(data.getString("addtime"));
        // The sender id is optional and stays null when absent.
        try {
            msg.senderId = data.getString("send_userid");
        } catch (Exception e) {
            msg.senderId = null;
        }
        return msg;
    }

    public static List<Message> fromJsonArray(JSONObject response) {
        List<Message> items = new ArrayList<Message>();
        try {
            JSONArray dataList = response.getJSONObject("resultData")
                    .getJSONArray("list");
            for (int i = 0; i < dataList.length(); i++) {
                items.add(formJson(dataList.getJSONObject(i)));
            }
        } catch (Exception e) {
            items.clear();
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Treats the text as seconds since the epoch and formats it in the device's default time zone;
     * for example, "86400" becomes 86400000 ms. If parsing fails, the input is returned unchanged,
     * so createdAt may hold raw text.
     */
    private static String formatTime(String time) {
        try {
            Date date = new Date(Long.parseLong(time) * 1000);
            time = dateFormat.format(date);
        } catch (Exception e) {

        }
        return time;
    }
}

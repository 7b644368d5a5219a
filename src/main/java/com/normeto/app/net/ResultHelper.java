package com.normeto.app.net;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultHelper {
    public static boolean isSuccessed(JSONObject json) {
        try {
            return json.getInt("resultCode") == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    public static String getMsg(JSONObject json) {
        String msg = "";
        try {
            msg = json.getString("resultMsg");
        } catch (JSONException e) {
        }
        return msg;

    }
}

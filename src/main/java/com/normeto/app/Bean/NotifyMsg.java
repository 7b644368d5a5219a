/*
 * Parses a push notification response, reading type from resultData, msgTitle and msgUrl from its
 * normetoInfo object, sound from aps and body from aps.alert.
 */
package com.normeto.app.Bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyMsg {
    //0通用消息1特色消息
    public static final String COMMON_NOTIFY = "0";
    public static final String SPECIAL_NOTIFY = "1";

    public String type;
    public String sound;
    /**
     * badge and actionLocKey are never set by parseJson.
     */
    public String badge;

    public String actionLocKey;
    public String body;

    public String msgTitle;
    public String msgUrl;

    public static NotifyMsg parseJson(JSONObject object) {
        if (object == null) {
            return null;
        } else {
            NotifyMsg msg = new NotifyMsg();
            try {
                JSONObject data_ob = object.getJSONObject("resultData");
                msg.type = data_ob.getString("type");

                JSONObject normeto_ob = data_ob.getJSONObject("normetoInfo");

                msg.msgTitle = normeto_ob.getString("msgTitle");
                msg.msgUrl = normeto_ob.getString("msgUrl");

                JSONObject aps_ob = data_ob.getJSONObject("aps");

                msg.sound = aps_ob.getString("sound");

                JSONObject alert_ob = aps_ob.getJSONObject("alert");
                msg.body = alert_ob.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return msg;
        }
    }
}

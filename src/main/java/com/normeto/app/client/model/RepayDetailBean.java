/*
 * Turns a response whose "resultData" key holds an array into a list of RepayDetailBean, with one
 * bean per array element. Each field is copied as a string from the JSON key of the same name. A
 * JSONException is printed and ends the loop. The caller then gets the entries parsed before the
 * failing one, or an empty list, and never null.
 */
package com.normeto.app.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepayDetailBean {

    public String id;
    public String borrowNid;
    public String repayPeriod;//期数
    public String borrowPeriod;
    public String repayTime;//还款日期
    public String repayAccount;//还款总额
    public String repayInterest;//应还利息
    public String repayActionTime;//操作日期
    public String repayCapitalYes;//已还本金
    public String repayInterestYes;//已还利息
    public String repayAllYes;//已还合计
    public String status;//0 未还款 1 正常还款 3 垫资还款
    public String lateDays;
    public String extensionDays;
    public String canRepay;//'还款时间到了并且距开始时间>=1 0不可以,1可以'
    public String canRepayAdvance;//'是否可提前还款 0不可以,1可以'
    public String canExtension;//'是否可以延期还款 0不可以,1可以'
    public String borrowName;//标名
    public String borrowTypeName;//方式
    public String borrowStyle;//流转方式

    /**
     * Every field is read with getString, so each of the twenty keys must be present in every
     * element, or parsing stops at that element.
     */
    public static List<RepayDetailBean> getBean(JSONObject jsonObject) {
        List<RepayDetailBean> list = new ArrayList<RepayDetailBean>();
        try {
            // 得到成功的消息内容
            JSONArray jsonArray = jsonObject.getJSONArray("resultData");
            for (int i = 0; i < jsonArray.length(); i++) {
                RepayDetailBean Cbean = new RepayDetailBean();
                JSONObject Cobject = jsonArray.getJSONObject(i);
                Cbean.id = Cobject.getString("id");
                Cbean.borrowNid = Cobject.getString("borrowNid");
                Cbean.repayPeriod = Cobject.getString("repayPeriod");
                Cbean.borrowPeriod = Cobject.getString("borrowPeriod");
                Cbean.repayTime = Cobject.getString("repayTime");
                Cbean.repayAccount = Cobject.getString("repayAccount");
                Cbean.repayInterest = Cobject.getString("repayInterest");
                Cbean.repayActionTime = Cobject.getString("repayActionTime");
                Cbean.repayCapitalYes = Cobject.getString("repayCapitalYes");
                Cbean.repayInterestYes = Cobject.getString("repayInterestYes");
                Cbean.repayAllYes = Cobject.getString("repayAllYes");
                Cbean.status = Cobject.getString("status");
                Cbean.lateDays = Cobject.getString("lateDays");
                Cbean.extensionDays = Cobject.getString("extensionDays");
                Cbean.canRepay = Cobject.getString("canRepay");
                Cbean.canRepayAdvance = Cobject.getString("canRepayAdvance");
                Cbean.canExtension = Cobject.getString("canExtension");
                Cbean.borrowName = Cobject.getString("borrowName");
                Cbean.borrowTypeName = Cobject.getString("borrowTypeName");
                Cbean.borrowStyle = Cobject.getString("borrowStyle");
                // The bean is added only after all its fields are set, so a partly filled entry
                // never reaches the list.
                list.add(Cbean);
            }
        } catch (JSONException e) {
            // Example: if the third element lacks "lateDays", the returned list holds only the
            // first two entries.
            e.printStackTrace();
        }
        return list;

    }

}

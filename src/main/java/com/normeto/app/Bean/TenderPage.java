/*
 * Holds the figures a tender page shows, all as strings, read by getTenderPage from a response's
 * resultData. Every field starts as an empty string, and parsing overwrites them in order, so a
 * failure leaves the earlier fields set and the rest empty.
 */
package com.normeto.app.Bean;

import org.json.JSONObject;

/**
 * 投标页面类
 */
public class TenderPage {
    private String exp_money = "";
    private String borrow_type = "";
    private String userMoney = "";//总资产
    private String useMoney = "";//可用金额
    private String tenderMax = "";
    private String borrowName = "";//标的名称

    public TenderPage()
    {

    }

    public static TenderPage getTenderPage(JSONObject jsonObject) {
        TenderPage tenderPage = new TenderPage();
        try {
            // resultData is fetched as a string and parsed again, which handles a response that
            // sends it as JSON-encoded text.
            String data = jsonObject.getString("resultData");
            JSONObject data_Obj = new JSONObject(data);

            tenderPage.setExp_money(data_Obj.getString("exp_money"));
            tenderPage.setBorrow_type(data_Obj.getString("borrow_type"));
            tenderPage.setUserMoney(data_Obj.getString("userMoney"));
            tenderPage.setUseMoney(data_Obj.getString("useMoney"));
            tenderPage.setTenderMax(data_Obj.getString("tenderMax"));
            tenderPage.setBorrowName(data_Obj.getString("borrowName"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tenderPage;
    }

    public void setExp_money(String exp_money) {
        this.exp_money = exp_money;
    }

    public void setBorrow_type(String borrow_type) {
        this.borrow_type = borrow_type;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public void setUseMoney(String useMoney) {
        this.useMoney = useMoney;
    }

    public void setTenderMax(String tenderMax) {
        this.tenderMax = tenderMax;
    }

    public void setBorrowName(String borrowName) {
        this.borrowName = borrowName;
    }

    public String getExp_money() {
        return exp_money;
    }

    public String getBorrow_type() {
        return borrow_type;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public String getUseMoney() {
        return useMoney;
    }

    public String getTenderMax() {
        return tenderMax;
    }

    public String getBorrowName() {
        return borrowName;
    }
}

/*
 * Describes one loan product as plain strings plus two int icon values, built either through the
 * constructors or by getList, which turns each entry of a response's resultData array into a bean
 * through its setters. getList fills every string field but neither icon, so parsed beans keep
 * both icons at 0 unless setSmallIcon or setBigIcon is called afterwards. The class is
 * Serializable and its fields are only Strings and ints.
 */
package com.normeto.app.Bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BorrowProductBean implements Serializable {
    private String type;
    private String title;
    private String nid;
    private String amountScale;
    private String aprScale;
    private String checkDays;
    private String validateDays;
    private String stylesName;
    private String descInfo;
    /**
     * Icon fields are ints, so they default to 0 when only the nine-argument constructor or
     * getList is used.
     */
    private int smallIcon;
    private int bigIcon;

    public BorrowProductBean() {
    }

    public BorrowProductBean(String type, String title, String nid, String amountScale, String aprScale, String checkDays, String validateDays, String stylesName, String descInfo, int smallIcon, int bigIcon) {
        this.type = type;
        this.title = title;
        this.nid = nid;
        this.amountScale = amountScale;
        this.aprScale = aprScale;
        this.checkDays = checkDays;
        this.validateDays = validateDays;
        this.stylesName = stylesName;
        this.descInfo = descInfo;
        this.smallIcon = smallIcon;
        this.bigIcon = bigIcon;
    }

    /**
     * Same as the full constructor but leaves smallIcon and bigIcon at 0.
     */
    public BorrowProductBean(String type, String title, String nid, String amountScale, String aprScale, String checkDays, String validateDays, String stylesName, String descInfo) {
        this.type = type;
        this.title = title;
        this.nid = nid;
        this.amountScale = amountScale;
        this.aprScale = aprScale;
        this.checkDays = checkDays;
        this.validateDays = validateDays;
        this.stylesName = stylesName;
        this.descInfo = descInfo;
    }

    // 解析 resultData 数组，解析失败时返回空列表
    public static ArrayList<BorrowProductBean> getList(JSONObject data) {
        ArrayList<BorrowProductBean> list = new ArrayList<BorrowProductBean>();
        try {
            // Only JSONException is caught, so a null data argument reaches the caller as a
            // NullPointerException instead of an empty list.
            JSONArray array = data.getJSONArray("resultData");
            for (int i = 0; i < array.length(); i++) {
                BorrowProductBean product = new BorrowProductBean();
                JSONObject product_obj = array.getJSONObject(i);
                // JSON keys differ from field names in three places: typeClass feeds type,
                // typeTitle feeds title and caseDescription feeds descInfo, while every other key
                // matches its field. Any missing key throws JSONException.
                product.setType(product_obj.getString("typeClass"));
                product.setTitle(product_obj.getString("typeTitle"));//中文名称
                product.setNid(product_obj.getString("nid"));
                product.setAmountScale(product_obj.getString("amountScale"));
                product.setAprScale(product_obj.getString("aprScale"));
                product.setCheckDays(product_obj.getString("checkDays"));
                product.setValidateDays(product_obj.getString("validateDays"));
                product.setStylesName(product_obj.getString("stylesName"));
                product.setDescInfo(product_obj.getString("caseDescription"));
                list.add(product);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing makes the result all or nothing: if the third of five entries lacks nid,
            // the two beans already added are dropped and an empty list is returned.
            list.clear();
        }
        return list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getAmountScale() {
        return amountScale;
    }

    public void setAmountScale(String amountScale) {
        this.amountScale = amountScale;
    }

    public String getAprScale() {
        return aprScale;
    }

    public void setAprScale(String aprScale) {
        this.aprScale = aprScale;
    }

    public String getCheckDays() {
        return checkDays;
    }

    public void setCheckDays(String checkDays) {
        this.checkDays = checkDays;
    }

    public String getValidateDays() {
        return validateDays;
    }

    public void setValidateDays(String validateDays) {
        this.validateDays = validateDays;
    }

    public String getStylesName() {
        return stylesName;
    }

    public void setStylesName(String stylesName) {
        this.stylesName = stylesName;
    }

    /**
     * Returns 0 for beans from getList or the nine-argument constructor.
     */
    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(int bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public void setDescInfo(String descInfo) {
        this.descInfo = descInfo;
    }
}

/*
 * Holds string constants shared by the app: an extra key and, for each loan product, a display
 * title paired with a nid code, with some products also given a type code.
 */
package com.normeto.app.Bean;

/**
 * 基础常量
 */
public class BaseContant {
    public static final String INTENT_LIST_DATA_EXTRA_NAME = "DATA";
    /** 消费e贷 */
    public static final String BORROW_TITLE_XFED = "消费e贷";
    public static final String BORROW_NID_XFED = "credit_consume";
    /**
     * The type codes are plain strings kept beside a title group; nothing in this class links a
     * type to a title or nid.
     */
    public static final String BORROW_TYPE_ZXY = "zhuxueyou";
    /** 安居乐 */
    public static final String BORROW_TITLE_AJLXF = "安居乐-消费";
    public static final String BORROW_TYPE_AJL = "anjule";
    /** 分期e贷-现金 */
    public static final String BORROW_TITLE_FQEDXJ = "分期e贷-现金";
    public static final String BORROW_NID_FQEDXJ = "credit_staging_fund";
    public static final String BORROW_TYPE_XQR = "xingqirong";
    /** 分期e贷-产品 */
    public static final String BORROW_TITLE_FQEDCP = "分期e贷-产品";
    public static final String BORROW_NID_FQEDCP = "credit_staging";
    /** 经营e贷 */
    public static final String BORROW_TITLE_JYED = "经营e贷";
    public static final String BORROW_NID_JYED = "credit_operate";
}

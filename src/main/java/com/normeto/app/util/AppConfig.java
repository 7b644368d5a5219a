package com.normeto.app.util;

public class AppConfig {


    public static final String APP_PREF = "app_pref";
    public static final String PREF_KEY_OLD_CUSTOMER = "KEY_IS_OLD_CUSTOMER";

    public static final String SINA_APP_KEY = "";

    /**
     * 新浪微博授权回调地址
     */
    public static final String SINA_AUTH_URL = "";

    /**
     * SCOPE 是 OAuth2 授权机制中 authorize 接口的一个参数。通过 SCOPE 权限范围保证 SSO 的实现，
     * 让用户覆盖应用的授权一次性实现，同时也是不同的 Android 客户端之间能够实现 SSO 不可缺少的参数。
     */
    public static final String SINA_SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";


    public static final String QQ_APP_ID = "";
    public static final String WEIXIN_APP_ID = "";


    public final static int PER_PAGE = 10;
}

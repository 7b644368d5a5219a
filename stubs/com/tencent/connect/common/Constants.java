/*
 * Stand-in for the Tencent QQ Open SDK, written for this project because that SDK cannot be had
 * here. Only the members the app calls (InviteFriendActivity), written from its calls; not the
 * SDK's code.
 * Keys of a QQ sign-in result.
 */
package com.tencent.connect.common;

public final class Constants {
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_EXPIRES_IN = "expires_in";
    public static final String PARAM_OPEN_ID = "openid";

    private Constants() {
    }
}

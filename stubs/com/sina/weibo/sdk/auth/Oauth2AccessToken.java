/*
 * Stand-in for the Sina Weibo Android SDK, written for this project because that SDK cannot be had
 * here. Only the members the app calls (InviteFriendActivity), written from its calls; not the
 * SDK's code.
 * A sign-in token read from the values a sign-in returns; valid only when it has a token.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String mToken;
    private final String mPhoneNum;

    private Oauth2AccessToken(String token, String phoneNum) {
        mToken = token;
        mPhoneNum = phoneNum;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        // A null Bundle gives an invalid token here; the SDK returns null.
        if (values == null) {
            return new Oauth2AccessToken(null, null);
        }
        return new Oauth2AccessToken(values.getString("access_token"), values.getString("phone_num"));
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken);
    }
}

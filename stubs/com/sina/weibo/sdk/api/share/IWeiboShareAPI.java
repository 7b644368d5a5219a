/*
 * Stand-in for the Sina Weibo Android SDK, written for this project because that SDK cannot be had
 * here. Only the members the app calls (InviteFriendActivity), written from its calls; not the
 * SDK's code.
 * The share interface the app talks to; see WeiboShareSDK for how this stand-in answers.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    /** Registers the app with the Weibo app; true when that worked. */
    boolean registerApp();

    /** Hands an answer carried by the intent to the handler; true when there was one. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    boolean isWeiboAppInstalled();

    /** Passes the request to the Weibo app; true when it was passed on. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}

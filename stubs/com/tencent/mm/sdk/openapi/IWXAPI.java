/*
 * Stand-in for the Tencent WeChat (Weixin) Open SDK, written for this project because that SDK
 * cannot be had here. Only the members the app calls (InviteFriendActivity), written from its
 * calls; not the SDK's code.
 * The interface the app talks to; see WXAPIFactory for how this stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    /** Hands a request or answer carried by the intent to the handler; true when there was one. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Registers the app with the WeChat app; true when that worked. */
    boolean registerApp(String appId);

    /** Passes the request to the WeChat app; true when it was passed on. */
    boolean sendReq(BaseReq req);
}

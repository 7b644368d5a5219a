/*
 * Stand-in for the Tencent WeChat (Weixin) Open SDK, written for this project because that SDK
 * cannot be had here. Only the members the app calls (InviteFriendActivity), written from its
 * calls; not the SDK's code.
 * A request to the WeChat app, tagged with a transaction id.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}

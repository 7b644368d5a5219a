/*
 * Stand-in for the Sina Weibo Android SDK, written for this project because that SDK cannot be had
 * here. Only the members the app calls (InviteFriendActivity), written from its calls; not the
 * SDK's code.
 * The Weibo app's answer to a share request: an error code (WBConstants.ErrorCode) and message.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}

/*
 * Stand-in for the Sina Weibo Android SDK, written for this project because that SDK cannot be had
 * here. Only the members the app calls (InviteFriendActivity), written from its calls; not the
 * SDK's code.
 * Receivers of the Weibo app's answers.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    /** Told the result of a share request. */
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}

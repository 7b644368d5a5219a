/*
 * Stand-in for the Tencent WeChat (Weixin) Open SDK, written for this project because that SDK
 * cannot be had here. Only the members the app calls (InviteFriendActivity), written from its
 * calls; not the SDK's code.
 * Sending a message to WeChat: the request and where it goes (scene).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** Scene: the user's Moments timeline. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}

/*
 * Stand-in for the Tencent WeChat (Weixin) Open SDK, written for this project because that SDK
 * cannot be had here. Only the members the app calls (InviteFriendActivity), written from its
 * calls; not the SDK's code.
 * The WeChat app's answer to a request, with its result code.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    /** Result codes of a request. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}

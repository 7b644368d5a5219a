/*
 * Stand-in for the Tencent QQ Open SDK, written for this project because that SDK cannot be had
 * here. Only the members the app calls (InviteFriendActivity), written from its calls; not the
 * SDK's code.
 * Keys of the share parameters Bundle and the share types.
 */
package com.tencent.connect.share;

public final class QQShare {
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final String SHARE_TO_QQ_EXT_INT = "cflag";

    /** A text and link share. */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    /** A picture-only share. */
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;

    private QQShare() {
    }
}

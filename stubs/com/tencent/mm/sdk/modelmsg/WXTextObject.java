/*
 * Stand-in for the Tencent WeChat (Weixin) Open SDK, written for this project because that SDK
 * cannot be had here. Only the members the app calls (InviteFriendActivity), written from its
 * calls; not the SDK's code.
 * A text message body.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {
    public String text;
}

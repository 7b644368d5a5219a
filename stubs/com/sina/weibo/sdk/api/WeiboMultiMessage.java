/*
 * Stand-in for the Sina Weibo Android SDK, written for this project because that SDK cannot be had
 * here. Only the members the app calls (InviteFriendActivity), written from its calls; not the
 * SDK's code.
 * One share message made of a text and an image.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}

/*
 * Stand-in for the Sina Weibo Android SDK, written for this project because that SDK cannot be had
 * here. Only the members the app calls (InviteFriendActivity), written from its calls; not the
 * SDK's code.
 * A text to share, with its title, description and link.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String description;
    public String actionUrl;
}

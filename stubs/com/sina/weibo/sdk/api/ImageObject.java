/*
 * Stand-in for the Sina Weibo Android SDK, written for this project because that SDK cannot be had
 * here. Only the members the app calls (InviteFriendActivity), written from its calls; not the
 * SDK's code.
 * An image to share: its picture, link, title and description.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public String actionUrl;
    public String title;
    public String description;
    private Bitmap mImage;

    public void setImageObject(Bitmap bitmap) {
        mImage = bitmap;
    }
}

/*
 * Value holder that pairs an integer id and a type string with a Uri.
 */
package com.normeto.app.client.borrow;

import android.net.Uri;

public class UploadInfo {
    public int          id;
    public String         type;
    public Uri uri;
    public UploadInfo(int id, String type, Uri uri) {
        this.id = id;
        this.type = type;
        this.uri = uri;
    }
}

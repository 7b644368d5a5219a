/*
 * Stand-in for OnLoadCompleteListener of the "android-pdfview" library (com.joanzapata.pdfview),
 * written for this project because that library cannot be had here. Only the callback the app
 * implements. Not the library's code.
 */
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {

    /** Called once the document is opened, with its number of pages. */
    void loadComplete(int nbPages);
}

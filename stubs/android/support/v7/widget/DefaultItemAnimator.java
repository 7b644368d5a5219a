/*
 * Stand-in for DefaultItemAnimator of the Android support library "recyclerview-v7", written for
 * this project because that library cannot be had here. The app only creates one and hands it to
 * RecyclerView.setItemAnimator; this stand-in's RecyclerView changes rows at once, so there is
 * nothing to animate. Not the library's code.
 */
package android.support.v7.widget;

/**
 * Runs no animations, unlike the library's.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {

    public DefaultItemAnimator() {
    }
}

/*
 * Stand-in for LinearLayoutManager of the Android support library "recyclerview-v7", written for
 * this project because that library cannot be had here. Only the members the app calls: the
 * (Context) constructor, getChildCount, getItemCount (both in RecyclerView.LayoutManager) and
 * findFirstVisibleItemPosition. The stand-in RecyclerView lays its rows out in one vertical
 * column; this class reports which of them are on screen. Not the library's code.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * The context is ignored; rows form one vertical column, as in the library's default.
     */
    public LinearLayoutManager(Context context) {
    }

    /**
     * Adapter position of the first row at least partly on screen, or -1 when no row is (no
     * adapter, no items, or the list not laid out yet).
     */
    public int findFirstVisibleItemPosition() {
        if (mRecyclerView == null) {
            return -1;
        }
        int rows = mRecyclerView.getRowCount();
        for (int i = 0; i < rows; i++) {
            if (mRecyclerView.isRowVisible(i)) {
                return i;
            }
        }
        return -1;
    }
}

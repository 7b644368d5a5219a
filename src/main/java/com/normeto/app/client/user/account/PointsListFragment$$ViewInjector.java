/*
 * Fills the injected view fields of a PointsListFragment from its inflated layout and clears them
 * again, following ButterKnife's injector contract.
 */
package com.normeto.app.client.user.account;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normeto.app.R;

public class PointsListFragment$$ViewInjector<T extends PointsListFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is required, so a missing id fails with a message naming the field. castView
     * converts the view to the field's declared type, which the two plain View fields do not need.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
        target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
        target.mNoContent = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
        target.mLoading = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
        // The loading image is looked up and cast in one expression. The fragment later uses its
        // background as a frame animation.
        target.mLoadingImage = finder.castView(finder.findRequiredView(source, R.id.commom_loading, "field 'mLoadingImage'"), R.id.commom_loading, "field 'mLoadingImage'");
        view = finder.findRequiredView(source, R.id.total_label, "field 'mTotalLabel'");
        target.mTotalLabel = finder.castView(view, R.id.total_label, "field 'mTotalLabel'");
    }

    /**
     * Nulls all six view fields so the fragment stops referencing the discarded layout.
     */
    @Override
    public void reset(T target) {

        target.mRecyclerView = null;
        target.mSwipeRefresh = null;
        target.mNoContent = null;
        target.mLoading = null;
        target.mLoadingImage = null;
        target.mTotalLabel = null;
    }
}

/*
 * Binds the views of the payback plan screen to the activity's fields and releases them again.
 * inject finds each required view by its id in the source, checks its type with castView and
 * stores it on the target. reset sets the same six fields back to null so the target no longer
 * refers to the views.
 */
package com.normeto.app.client.user.loan;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class LoanPaybackPlanActivity$$ViewInjector<T extends com.normeto.app.client.user.loan.LoanPaybackPlanActivity>
  implements ButterKnife.Injector<T>
{
  @Override
public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    View view;
    // The description string names the field in the error ButterKnife raises when no view with
    // this id exists in the source.
    view = (View)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = ((ITitleBar)finder.castView(view, R.id.title_bar, "field 'mTitleBar'"));

    view = (View)finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = ((RecyclerView)finder.castView(view, R.id.data_list, "field 'mRecyclerView'"));

    view = (View)finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = ((SwipeRefreshLayout)finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'"));

    // The empty-content and loading panels are stored as plain View, so no type check is needed
    // for them.
    view = (View)finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    target.mNoContent = view;

    view = (View)finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = view;

    view = (View)finder.findRequiredView(source, R.id.commom_loading, "field 'mLoadingImage'");
    target.mLoadingImage = ((ImageView)finder.castView(view, R.id.commom_loading, "field 'mLoadingImage'"));
  }

  @Override
public void reset(T target)
  {
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mNoContent = null;
    target.mLoading = null;
    target.mLoadingImage = null;
  }
}

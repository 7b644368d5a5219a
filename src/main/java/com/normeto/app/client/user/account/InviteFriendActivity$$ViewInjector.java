/*
 * Binds the invite screen's views to its fields and wires up its click handlers. inject looks up
 * each required view by id in the given source. Where the field has a narrower type, it casts the
 * view before storing it on the target. Six clickable views get listeners that forward to the
 * target's methods. reset clears the stored view fields so the target no longer holds those views.
 */
package com.normeto.app.client.user.account;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class InviteFriendActivity$$ViewInjector<T extends InviteFriendActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a text naming the field or method it serves, so an error from the finder
   * about a missing view or wrong type says which binding failed.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (ITitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.refer_link, "field 'mReferLink'");
    target.mReferLink = (EditText) finder.castView(view, R.id.refer_link, "field 'mReferLink'");
    view = finder.findRequiredView(source, R.id.invited_user_count, "field 'mInvitedUserCount'");
    target.mInvitedUserCount = (TextView) finder.castView(view, R.id.invited_user_count, "field 'mInvitedUserCount'");
    view = finder.findRequiredView(source, R.id.data_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.data_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.no_content_noty, "field 'mNoContent'");
    // Stored as a plain View because the field is declared as View, so it needs no cast.
    target.mNoContent = view;
    view = finder.findRequiredView(source, R.id.share_menu_layout, "field 'mShareMenuLayout'");
    target.mShareMenuLayout = view;
    view = finder.findRequiredView(source, R.id.container, "field 'mShareMenuContainer'");
    target.mShareMenuContainer = view;
    view = finder.findRequiredView(source, R.id.copy_url, "method 'onCopyBtnClicked'");
    // A debouncing listener drops a click that comes too soon after another, so a quick double tap
    // calls onCopyBtnClicked once. The target parameter is final so each listener can reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCopyBtnClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'onShareMenuClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareMenuClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shadow, "method 'hidePopUpMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hidePopUpMenu(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weixin_share, "method 'shareToWeixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareToWeixin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qq_share, "method 'shareWithQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareWithQQ(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sina_share, "method 'shareWithWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareWithWeibo(p0);
      }
    });
  }

  /**
   * Nulls only the eight view fields; the listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mReferLink = null;
    target.mInvitedUserCount = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mNoContent = null;
    target.mShareMenuLayout = null;
    target.mShareMenuContainer = null;
  }
}

/*
 * Stand-in for RecyclerView of the Android support library "recyclerview-v7", written for this
 * project because that library cannot be had here. It holds only the members the app calls
 * (setAdapter, setHasFixedSize, setLayoutManager, setItemAnimator, setOnScrollListener and the
 * nested Adapter, ViewHolder, LayoutManager, ItemAnimator, OnScrollListener), written from the
 * app's calls; it is not the library's code.
 *
 * How it works: it is a vertical ScrollView holding one vertical LinearLayout with a row for
 * every adapter position. Rows are made by Adapter.onCreateViewHolder (with the view type from
 * getItemViewType) and filled by onBindViewHolder. When the adapter calls notifyDataSetChanged the
 * rows are bound again: holders of the same view type are reused position by position, missing
 * ones are created and extra ones removed. Scrolling reports onScrolled and scroll state changes
 * (dragging while a finger moves the list, settling during a fling or a scroll made by code, idle
 * once it stops) to the OnScrollListener; the LayoutManager answers which rows are on screen.
 * There is no view recycling and no item animation.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ScrollView, unlike the library's RecyclerView, which extends ViewGroup, so ScrollView
 * methods such as scrollTo and fling reach it here.
 */
public class RecyclerView extends ScrollView {

    /** The list is not moving. */
    public static final int SCROLL_STATE_IDLE = 0;
    /** A finger is moving the list. */
    public static final int SCROLL_STATE_DRAGGING = 1;
    /** The list moves by itself (a fling, or a scroll asked for by code). */
    public static final int SCROLL_STATE_SETTLING = 2;

    /** How long the list must stay still after settling before it counts as idle, in ms. */
    private static final int IDLE_DELAY_MS = 60;

    private final LinearLayout mRows;
    private final List<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    private final int mTouchSlop;

    private Adapter<?> mAdapter;
    private LayoutManager mLayoutManager;
    private ItemAnimator mItemAnimator;
    private OnScrollListener mScrollListener;
    private boolean mHasFixedSize;

    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mTouching;
    private boolean mFlingStarted;
    private boolean mInLayout;
    private float mDownX, mDownY;
    private boolean mBinding;
    private boolean mRebindAgain;

    private final Runnable mIdleCheck = new Runnable() {
        @Override
        public void run() {
            if (!mTouching) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        super.addView(mRows, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // ---------------------------------------------------------------------------------------
    // Set-up calls made by the app

    public void setAdapter(Adapter<?> adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.mAttached.remove(this);
        }
        mAdapter = adapter;
        mHolders.clear();
        mRows.removeAllViews();
        if (adapter != null) {
            adapter.mAttached.add(this);
        }
        rebind();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayoutManager == layout) {
            return;
        }
        if (mLayoutManager != null) {
            mLayoutManager.mRecyclerView = null;
        }
        if (layout != null) {
            if (layout.mRecyclerView != null && layout.mRecyclerView != this) {
                throw new IllegalArgumentException("LayoutManager " + layout
                        + " is already attached to a RecyclerView");
            }
            layout.mRecyclerView = this;
        }
        mLayoutManager = layout;
    }

    /** Rows change at once here; the animator is only kept. */
    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    /** Rows are measured with the list either way; the flag is only kept. */
    public void setHasFixedSize(boolean hasFixedSize) {
        mHasFixedSize = hasFixedSize;
    }

    /** The one listener told of scroll state changes and scroll steps; null removes it. */
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    // ---------------------------------------------------------------------------------------
    // Rows

    /** Makes and binds a row for every adapter position, reusing the rows already shown. */
    void rebind() {
        // The library throws IllegalStateException on notifyDataSetChanged during layout or
        // scroll, and otherwise rebinds on the next layout pass; this stub rebinds at once and
        // queues another pass instead.
        if (mBinding) {
            // notifyDataSetChanged from inside a bind: do the whole pass again afterwards.
            mRebindAgain = true;
            return;
        }
        mBinding = true;
        try {
            do {
                mRebindAgain = false;
                bindAllRows();
            } while (mRebindAgain);
        } finally {
            mBinding = false;
        }
    }

    /**
     * Creates and binds a holder for every position, unlike the library, which binds only the rows
     * near the screen and recycles the rest.
     */
    private void bindAllRows() {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int viewType = mAdapter.getItemViewType(position);
            ViewHolder holder = position < mHolders.size() ? mHolders.get(position) : null;
            if (holder == null || holder.mItemViewType != viewType) {
                ViewHolder created = mAdapter.createHolder(this, viewType);
                if (holder != null) {
                    mRows.removeViewAt(position);
                    mHolders.set(position, created);
                } else {
                    mHolders.add(created);
                }
                ViewGroup oldParent = (ViewGroup) created.itemView.getParent();
                if (oldParent != null) {
                    oldParent.removeView(created.itemView);
                }
                mRows.addView(created.itemView, position);
                holder = created;
            }
            mAdapter.bindHolder(holder, position);
        }
        while (mHolders.size() > count) {
            int last = mHolders.size() - 1;
            mHolders.remove(last);
            mRows.removeViewAt(last);
        }
    }

    /** Number of rows made, one per adapter position. */
    int getRowCount() {
        return mHolders.size();
    }

    /** Whether the row at this position shows at least one pixel inside the list's viewport. */
    boolean isRowVisible(int position) {
        if (getHeight() == 0 || getVisibility() != View.VISIBLE) {
            return false;
        }
        View row = mHolders.get(position).itemView;
        if (row.getVisibility() == View.GONE || row.getHeight() == 0) {
            return false;
        }
        int top = mRows.getTop() + row.getTop();
        int bottom = mRows.getTop() + row.getBottom();
        int viewTop = getScrollY() + getPaddingTop();
        int viewBottom = getScrollY() + getHeight() - getPaddingBottom();
        return bottom > viewTop && top < viewBottom;
    }

    int getAdapterItemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    // ---------------------------------------------------------------------------------------
    // Scrolling

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                mFlingStarted = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                removeCallbacks(mIdleCheck);
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    // A finger stops a running fling and holds the list.
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING) {
                    float dy = Math.abs(ev.getY() - mDownY);
                    float dx = Math.abs(ev.getX() - mDownX);
                    if (dy > mTouchSlop && dy > dx) {
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
                break;
            default:
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            if (mScrollState == SCROLL_STATE_DRAGGING) {
                if (mFlingStarted) {
                    setScrollState(SCROLL_STATE_SETTLING);
                    scheduleIdleCheck();
                } else {
                    setScrollState(SCROLL_STATE_IDLE);
                }
            }
        }
        return handled;
    }

    @Override
    public void fling(int velocityY) {
        mFlingStarted = true;
        super.fling(velocityY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mInLayout = true;
        try {
            super.onLayout(changed, l, t, r, b);
        } finally {
            mInLayout = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!mInLayout) {
            if (mTouching) {
                setScrollState(SCROLL_STATE_DRAGGING);
            } else {
                // A fling or a scroll made by code: settling until it stays still.
                setScrollState(SCROLL_STATE_SETTLING);
                scheduleIdleCheck();
            }
        }
        if (mScrollListener != null) {
            mScrollListener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mIdleCheck);
        mTouching = false;
        mScrollState = SCROLL_STATE_IDLE;
        super.onDetachedFromWindow();
    }

    /**
     * The library goes idle when its scroller finishes; here idle comes IDLE_DELAY_MS after the
     * last scroll step, if no finger is down.
     */
    private void scheduleIdleCheck() {
        removeCallbacks(mIdleCheck);
        postDelayed(mIdleCheck, IDLE_DELAY_MS);
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(this, state);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Nested types

    /** Gives the list its rows: how many, of which type, how each is made and filled. */
    public static abstract class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> mAttached = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** One type for every row unless a subclass says otherwise. */
        public int getItemViewType(int position) {
            return 0;
        }

        /** Binds every row shown by the lists using this adapter again. */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<RecyclerView>(mAttached)) {
                view.rebind();
            }
        }

        final ViewHolder createHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder == null) {
                throw new IllegalStateException("onCreateViewHolder returned null");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        @SuppressWarnings("unchecked")
        final void bindHolder(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }
    }

    /** One row's view and the views a subclass looks up in it. */
    public static abstract class ViewHolder {
        public final View itemView;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Answers questions about the rows the list shows on screen. */
    public static abstract class LayoutManager {
        RecyclerView mRecyclerView;

        /** Number of rows at least partly on screen. */
        public int getChildCount() {
            if (mRecyclerView == null) {
                return 0;
            }
            int visible = 0;
            int rows = mRecyclerView.getRowCount();
            for (int i = 0; i < rows; i++) {
                if (mRecyclerView.isRowVisible(i)) {
                    visible++;
                }
            }
            return visible;
        }

        /** Number of items in the adapter of the list this manager is set on. */
        public int getItemCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getAdapterItemCount();
        }
    }

    /** Animates row changes in the real library; here rows change at once. */
    public static abstract class ItemAnimator {
    }

    /** Told when the list's scroll state changes and each time it scrolls. */
    public static abstract class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}

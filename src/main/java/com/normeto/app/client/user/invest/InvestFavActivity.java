/*
 * Shows a paged list of the user's favorited loans, fetched page by page from the server and
 * merged into one list by borrownid. Swipe refresh and scrolling to the end both go through
 * onRefresh, which increments mPage and calls loadFavData; mListIsloading blocks overlapping
 * requests until the request's onCompleted callback runs. The title bar's right menu toggles an
 * edit mode with a bottom bar holding select-all and a cancel-favorite button. Removing sends
 * every selected id in one request, then reloads page 1 with mReloadMode set, so the response
 * replaces the list. An empty first page swaps in a no-content panel that links to the loan list
 * tab.
 */
package com.normeto.app.client.user.invest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.client.model.IndexListBean;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class InvestFavActivity extends Activity implements ITitleBar.OnGoBackListener,SwipeRefreshLayout.OnRefreshListener,ITitleBar.OnRightMenuListener {

    static final String TAG = "InvestFav";

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.data_list)
    RecyclerView mRecyclerView ;

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @InjectView(R.id.no_content_noty)
    View mNoContent;

    @InjectView(R.id.loading_panel)
    View mLoading;

    @InjectView(R.id.context_menu_layout)
    View mContextMenuLayout;

    @InjectView(R.id.container)
    View mContainer;


    @InjectView(R.id.select_all)
    TextView mSelectTxtBtn;

    @InjectView(R.id.confirm)
    Button cancelInvestBtn;


    /**
     * Page number of the latest request; it goes up before each next-page request and back down
     * when a request fails or returns nothing. Example: at 2, a scroll asks for 3; if page 3 is
     * empty, mPage returns to 2 and the next scroll asks for 3 again.
     */
    private int mPage = 1;

    /**
     * Sent as "epage" with every list request.
     */
    private static final int ONE_PAGE_NUM = 10 ;

    /**
     * Backing list handed to the adapter; this class mutates it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<IndexListBean> mFavList;

    private  FavLoanListAdapter mDataAdapter;

    /**
     * True from the start of loadFavData until its onCompleted callback; onRefresh and the scroll
     * trigger both check it.
     */
    private boolean mListIsloading = false;

    /**
     * Snapshot taken from the layout manager each time the scroll state changes.
     */
    private int mVisibleItemCount, mTotalItemCount, mFirstItemIndex ;

    private LinearLayoutManager mLinearLayoutManager  ;

    /**
     * Kept up to date by the adapter's selection callback and used only to enable the cancel
     * button; the removal itself reads each bean's selected flag.
     */
    private List<IndexListBean> mSelectedList = new LinkedList<>() ;

    private boolean isEditMode = false;

    private FlippingLoadingDialog mFullScreenLoading  ;

    /**
     * Set after a removal: the reload's response replaces mFavList instead of being merged into it.
     */
    private boolean mReloadMode ;

    /**
     * The slide-down listener hides the menu layout only after the animation ends, so the bar
     * stays visible while it slides out.
     */
    private Animation mSlideUpAnim , mSlideDownAnim ;

    /**
     * Value that the next select-all click passes to the adapter; true means the next click
     * selects everything.
     */
    private boolean mAllSelected = true ;

    /**
     * Count of ids in the latest removal request; onRemoveFinished compares it with the list size.
     */
    private int mCurRemoveNum  = 0 ;

    private int mPendingRemoveItemTotal ;

    /**
     * Reset at the start and end of each removal; mRemoveSuccessedCount goes up once for each
     * fulfilled removal response.
     */
    private int mRemoveItemCount , mRemoveSuccessedCount ;


    /**
     * ButterKnife.inject must run before initViews because initViews uses the injected fields. The
     * dialog is created before the first load, since hideLoading dismisses it through
     * hideFullscreenLoading when the response completes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_fav);
        ButterKnife.inject(this);
        initViews();

        mFullScreenLoading = new FlippingLoadingDialog(this);
        showLoading();
        loadFavData();
    }

    private void initViews(){
        mTitleBar.setOnGoBackListener(this);
        mTitleBar.setOnRightMenuListener(this);
        // The edit menu stays hidden until showData receives items.
        mTitleBar.setRightMenuVisibility(false);

        mSlideUpAnim = AnimationUtils.loadAnimation(this , R.anim.slide_up);
        mSlideDownAnim = AnimationUtils.loadAnimation(this , R.anim.slide_down);
        mSlideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContextMenuLayout.setVisibility(View.GONE);
            }
        });

        mFavList = new ArrayList<IndexListBean>();
        mDataAdapter = new FavLoanListAdapter(this , mFavList
                ,new FavLoanListAdapter.InvestSelecteListener(){

                    // Adds or removes the bean from mSelectedList and enables the cancel button
                    // only while at least one item is selected.
                    @Override
                    public void onSelectedChanged(IndexListBean bean, boolean isSelect) {
                        if(isSelect){
                            mSelectedList.add(bean);
                        }else {
                            mSelectedList.remove(bean);
                        }
                        if(mSelectedList.size() > 0){
                            cancelInvestBtn.setEnabled(true);
                        }else {
                            cancelInvestBtn.setEnabled(false);
                        }
                    }
                });

        mLinearLayoutManager =  new LinearLayoutManager(this);
        mRecyclerView.setAdapter(mDataAdapter);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The end check runs on scroll-state changes, not on every scrolled pixel.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Example: 4 children visible, first visible index 6, 10 items in total gives 4 +
                // 6 >= 10, so the next page is requested.
                mVisibleItemCount = mLinearLayoutManager.getChildCount();
                mTotalItemCount = mLinearLayoutManager.getItemCount();
                mFirstItemIndex = mLinearLayoutManager.findFirstVisibleItemPosition();

                Log.d(TAG, "onScrolled mTotalItemCount = " + mTotalItemCount + ", mVisibleItemCount=" +
                        mVisibleItemCount + ",mFirstItemIndex=" + mFirstItemIndex);
                // load the next page once the last item is visible
                if (!mListIsloading && mVisibleItemCount + mFirstItemIndex >= mTotalItemCount){
                    Log.d(TAG , "last item.");
                    onRefresh();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A pull also goes through onRefresh, so it requests the next page rather than page 1.
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                                                android.R.color.holo_green_light,
                                                android.R.color.holo_orange_light,
                                                android.R.color.holo_red_light);

        // Looked up directly instead of injected; showLoading and hideLoading require its
        // background to be an AnimationDrawable.
        mLoadingImage = (ImageView) findViewById(R.id.commom_loading);
    }

    private ImageView mLoadingImage ;

    private void showLoading(){
        mLoading.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.start();
    }

    /**
     * Also closes the full-screen dialog, so any completed list load dismisses a removal dialog
     * that is still showing.
     */
    private  void hideLoading(){
        mLoading.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.stop();
        hideFullscreenLoading();
    }

    public void loadFavData(){
        // Set here, so scroll, swipe refresh and the first load all block overlapping requests
        // until completion.
        mListIsloading = true;
        mDataAdapter.setLoading(true);

        Log.d(TAG , "loadFavData page=" + mPage);

        RequestParams param = new RequestParams();
        // Requests page mPage with ONE_PAGE_NUM items per page.
        param.put("page" , mPage);
        param.put("epage" , ONE_PAGE_NUM);

        NormetoClient.INSTANCE.get("/?plugins&communicate=borrowCared", param , new ResultHandler(){

            @Override
            public void onCompleted() {
                super.onCompleted();
                onLoadingDataFinished();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);

                List<IndexListBean> items = IndexListBean.parseFromFavResult(response);

                if(items.isEmpty()){
                    // After a removal, an empty response means no favorites are left, so the stale
                    // rows are dropped before onNoData checks the list size.
                    if(mReloadMode){
                        mFavList.clear();
                    }
                    onNoData();
                }else {
                    showData(items);
                }
                // A fulfilled response ends reload mode; a rejected one leaves it set, so the next
                // fulfilled response still replaces the list.
                mReloadMode = false;
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                resetPage();
            }
        });
    }

    /**
     * Adds only items whose borrownid is not already in the list. Example: the list holds A and B
     * and the response has B and C, so only C is added and the adapter is notified. If nothing new
     * arrives, a "no more data" toast is shown and the adapter is not notified. In reload mode the
     * list is cleared first, so every item counts as new.
     */
    private void showData(List<IndexListBean> items){
        mTitleBar.setRightMenuVisibility(true);
        mNoContent.setVisibility(View.GONE);
        if(mReloadMode){
            mFavList.clear();
        }

        boolean isHasNewData = false ;
        for(IndexListBean item : items){
            boolean isExist = false;
            for(IndexListBean exist : mFavList){
                if(item.borrownid.equals(exist.borrownid)){
                    isExist = true;
                    break;
                }
            }
            if(!isExist){
                isHasNewData = true ;
                mFavList.add(item);
            }
        }

        if(!isHasNewData){
            Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }else {
            mDataAdapter.notifyDataSetChanged();
        }
    }

    private void onNoData(){
        Log.d(TAG , " on no data");

        // An empty list on page 1 means there are no favorites at all. Edit mode is then left in
        // the same way as the exit branch of toggleEditMode, and the list is replaced by the
        // no-content panel. Otherwise a later page was simply empty.
        if(mFavList.size() == 0 && mPage == 1){
            Log.d(TAG , " show no content");
            mNoContent.setVisibility(View.VISIBLE);
            mSwipeRefresh.setVisibility(View.GONE);
            mTitleBar.setRightMenuVisibility(false);
            isEditMode = false;
            mContainer.setPadding(0 , 0 , 0 , 0);
            mTitleBar.recoverRightMenuLabel();
            for(IndexListBean item : mFavList){
                item.selected = false;
            }
            mAllSelected = true;
            mSelectTxtBtn.setText("全选");
            mDataAdapter.setEditMode(false);
            mContextMenuLayout.startAnimation(mSlideDownAnim);
        }else {
            Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }

        // Example: an empty page 1 leaves mPage at 0, so the next onRefresh requests page 1 again.
        resetPage();
    }

    /**
     * Steps back one page, never going below 0.
     */
    private void resetPage(){
        if(mPage > 0){
            mPage -- ;
        }
    }

    /**
     * Runs from onCompleted after both success and failure, so the loading flag, spinner, dialog
     * and refresh indicator are all cleared either way.
     */
    private void onLoadingDataFinished(){
        mListIsloading = false;
        mDataAdapter.setLoading(false);
        hideLoading();
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void onGoBack() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Drops the request while one is in flight, so the page is not incremented twice.
        if (mListIsloading) {
            return;
        }
        mPage ++ ;
        loadFavData();
    }

    @Override
    public void onRightMenuClick() {
        toggleEditMode();
    }

    private void toggleEditMode(){
        if(!isEditMode){
            mTitleBar.setRightMenuLabel("取消");
            // Bottom padding equal to the context menu height keeps the last rows from sitting
            // under the bar.
            mContainer.setPadding(0 , 0 ,0 , getResources().getDimensionPixelSize(R.dimen.bottom_context_menu_height));
            mDataAdapter.setEditMode(true);
            mContextMenuLayout.setVisibility(View.VISIBLE);
            mContextMenuLayout.startAnimation(mSlideUpAnim);
        }else {
            mContainer.setPadding(0 , 0 , 0 , 0);
            mTitleBar.recoverRightMenuLabel();
            // Leaving edit mode clears every selection flag and restores the select-all label, so
            // the next entry starts with nothing selected.
            for(IndexListBean item : mFavList){
                item.selected = false;
            }
            mAllSelected = true;
            mSelectTxtBtn.setText("全选");
            mDataAdapter.setEditMode(false);
            mContextMenuLayout.startAnimation(mSlideDownAnim);
        }
        // The flag flips only after the branch, so the branch above tests the old state; the
        // adapter then receives the new state.
        isEditMode = !isEditMode;
        mDataAdapter.setEditMode(isEditMode);
    }

    @OnClick(R.id.noty_action)
    public void gotoLoanList(View view){
        // Opens TabFragment on its first tab, passing that tab's label as the "tab" extra, and
        // closes this screen.
        Intent intent = new Intent(this , TabFragment.class);
        intent.putExtra("tab" , TabFragment.mTextviewArray[0]);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.select_all)
    public void onSelectAll(View view){
        // Passes the current flag and then flips it. Example: the first click passes true and the
        // label switches to deselect; the second click passes false and the label returns to
        // select-all.
        mDataAdapter.selectedAll(mAllSelected);
        mAllSelected = !mAllSelected;
        String label = mAllSelected ? "全选" : "取消全选";
        mSelectTxtBtn.setText(label);
    }

    @OnClick(R.id.confirm)
    public void cancelFavoriteItems(View view){
        Log.d(TAG , "remove selected items");
        List<String> selectedIds = new ArrayList<>();
        // Reads the beans' own selected flags, so items selected through the adapter's select-all
        // are included.
        for(IndexListBean bean : mFavList){
            if(bean.selected){
                selectedIds.add(bean.borrownid);
            }
        }

        if (selectedIds.isEmpty()){
            mFullScreenLoading.dismiss();
            Toast.makeText(this, R.string.no_selected_inverst, Toast.LENGTH_SHORT).show();
        }else {
            mFullScreenLoading.setMsg("正在取消收藏...");
            mFullScreenLoading.show();
            mCurRemoveNum = selectedIds.size();
            mPendingRemoveItemTotal = selectedIds.size();
            mRemoveItemCount = 0;
            mRemoveSuccessedCount = 0 ;

            StringBuffer sbuffer = new StringBuffer();
            for(String id : selectedIds){
                sbuffer.append(id);
                sbuffer.append(",");
            }
            // The list is not empty here, so at least one trailing comma exists to strip. Example:
            // ids a and b give "a,b".
            String arrayStr = sbuffer.substring(0 , sbuffer.length() - 1);
            RequestParams param = new RequestParams();
            param.put("borrow_nid" , arrayStr);

            NormetoClient.INSTANCE.post("/?plugins&communicate=cancelCared", param , new ResultHandler(){
                // Runs after both success and failure, so the list is reloaded whatever the server
                // answered.
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    mFullScreenLoading.resetMsg();
                    onRemoveFinished();
                }

                @Override
                public void onFulfill(JSONObject response) {
                    super.onFulfill(response);
                    onRemoveSuccessed();
                }

                @Override
                public void onReject(String reason, Throwable e) {
                    super.onReject(reason, e);
                }
            });
        }
    }

    private void onRemoveSuccessed(){
        mRemoveSuccessedCount ++;
    }

    /**
     * If the list size equals the number removed, every item was selected, so the list is emptied
     * at once instead of showing removed rows until the reload returns. Example: 3 items, all 3
     * removed, gives an immediate clear. Reload mode and mPage = 1 then make the fresh page 1
     * replace the list.
     */
    private synchronized void onRemoveFinished(){
        if(mFavList.size() == mCurRemoveNum){
            mFavList.clear();
            mDataAdapter.notifyDataSetChanged();
        }
        mReloadMode = true;
        // Reloads from page 1. mReloadMode makes the result replace the list.
        mPage = 1;
        loadFavData();
        mPendingRemoveItemTotal = 0;
        mRemoveSuccessedCount = 0 ;
        mRemoveItemCount = 0;
        // Checked for null and isShowing before dismissing, because the dialog may already be
        // closed.
        if (mFullScreenLoading != null && mFullScreenLoading.isShowing()) {
            mFullScreenLoading.dismiss();
        }
    }

    /**
     * Dismisses only while the dialog is showing.
     */
    private void hideFullscreenLoading() {
        if (mFullScreenLoading.isShowing()) {
            mFullScreenLoading.dismiss();
        }
    }
}

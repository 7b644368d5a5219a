/*
 * Shows a paged, filterable list of entries fetched from the server, with an advertising banner
 * above it and a version check that can start an update download. The first view creation inflates
 * the layout once and wires the list, the filter drawer and the banner. It also fires the first
 * list request. Each request is built from mPage, epage and the four filter selections held in
 * expandAdapter's check list, and its results are appended to the shared list field that the
 * adapter displays. Pull-to-refresh advances the page, the drawer buttons clear the list and
 * restart at page 1, and onDestroy cancels any outstanding request.
 */
package com.normeto.app.client.index;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.adapter.ExpandableListViewAdapter;
import com.normeto.app.adapter.MyIndexListAdapter;
import com.normeto.app.client.model.BannerBean;
import com.normeto.app.client.model.IndexListBean;
import com.normeto.app.client.more.UpdateService;
import com.normeto.app.myview.BaseDialog;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.myview.HeaderLayout;
import com.normeto.app.myview.MyViewPagerManager;
import com.normeto.app.myview.RefreshLayout;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.UpdateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIndexFragment extends Fragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, HeaderLayout.onMoreClickListenr,
        SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "MyIndexFragment";
    private View rootView;
    private ListView listview;
    private View mLoading;
    private ImageView mLoadingImage;
    private TextView noDataText;
    private RefreshLayout myRefreshListView;
    private MyIndexListAdapter mIndexListAdapter;
    /**
     * Backing list shared with the list adapter. Each successful page is appended to it, and only
     * the drawer's clear and confirm buttons empty it.
     */
    private List<IndexListBean> list = new ArrayList<IndexListBean>();
    private List<BannerBean> bannerList = new ArrayList<BannerBean>();
    private RequestHandle mReqHandler;
    /**
     * Kept so onDestroy can cancel these requests. Each field holds only the most recent request
     * of its kind.
     */
    private RequestHandle mListReqHandler, mBannerReqHandler;
    private HeaderLayout header;
    private DrawerLayout drawerLayout;
    private Button bSure, bClear;
    private ExpandableListViewAdapter expandAdapter;
    private ExpandableListView expandableListview;
    private ImageView ldBack;

    /**
     * Page number sent to the server. It starts at 1, onRefresh increments it, resetPage undoes
     * the increment after an empty page, and both drawer buttons set it back to 1.
     */
    private int mPage = 1;
    /**
     * Page size, sent as the "epage" parameter with every list request.
     */
    private int epage = 20;
    private View loadDataFailView;
    private Button refreshListDataBtn;
    private String mVersionName = "";
    private FlippingLoadingDialog mLoadingDialog;
    private boolean update = false;
    /**
     * Download address from the version reply. It is set to null again when the server version is
     * not newer.
     */
    private String mUpdateUrl;
    private MyViewPagerManager ViewPagermanger;// 广告栏
    private DownloadManager mDownloadManager;
    /**
     * Id returned by DownloadManager.enqueue, passed to UpdateService so it can follow that
     * download.
     */
    private long mDLID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return initview(inflater, container);
    }

    public View initview(LayoutInflater inflater, ViewGroup container) {
        // Runs on every view creation, including when the cached view is reused, so each call
        // shows the loading dialog and sends a new version request.
        checkVersion();
        // The inflated view is kept across view recreation. On reuse it must be detached from its
        // previous parent, because a view that still has a parent cannot be added to the new
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_myindex, container,
                    false);
            mLoading = (View) rootView.findViewById(R.id.loading_panel);
            mLoadingImage = (ImageView) rootView
                    .findViewById(R.id.commom_loading);
            noDataText = (TextView) rootView.findViewById(R.id.no_data);
            myRefreshListView = (RefreshLayout) rootView
                    .findViewById(R.id.swipe_refresh);
            listview = (ListView) rootView.findViewById(R.id.index_list);
            header = (HeaderLayout) rootView.findViewById(R.id.index_header);
            header.setonClickListener(this);
            drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer);

            loadDataFailView = rootView.findViewById(R.id.loading_data_fail);
            refreshListDataBtn = (Button) rootView
                    .findViewById(R.id.refresh_list_data);
            refreshListDataBtn.setOnClickListener(this);
            // Must follow the findViewById calls, since initListView uses listview and
            // myRefreshListView, and its initExpand step reads rootView.
            initListView();
            // The banner reply arrives asynchronously after initview returns, so ViewPagermanger,
            // built on the next line, already exists when the callback uses it. onResume also
            // relies on it being created here.
            getBanner();
            ViewPagermanger = new MyViewPagerManager(getActivity(), rootView);

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void checkVersion() {
        try {
            // If the package lookup fails, mVersionName keeps its previous value and the
            // comparison below uses that.
            mVersionName = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Shown before the request. Both the success path and onReqFailure dismiss it if it is
        // still showing.
        mLoadingDialog = new FlippingLoadingDialog(getActivity());
        mLoadingDialog.show();

        mReqHandler = NormetoClient.INSTANCE.get(
                "/?plugins&communicate=msstrart", null,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        Log.d(TAG, "--->response" + response);
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        try {
                            // The reply must carry resultData with version and appUpdateUrl. A
                            // missing key throws JSONException, which is only printed, so no
                            // update dialog appears.
                            JSONObject resultData = response
                                    .getJSONObject("resultData");
                            String version = resultData.getString("version");
                            mUpdateUrl = resultData.getString("appUpdateUrl");
                            if (mUpdateUrl != null) {
                                // Strips every backslash, so an escaped path such as "a\/b"
                                // becomes "a/b".
                                mUpdateUrl = mUpdateUrl.replace("\\", "");
                                Log.d(TAG, " update url=" + mUpdateUrl);
                            }

                            // Both version strings pass through the same UpdateUtil.getVersion
                            // conversion and are compared as ints. The prompt appears only when
                            // the server value is strictly greater, and equal values count as up
                            // to date.
                            int serverVersion = UpdateUtil.getVersion(version);
                            int clientVersion = UpdateUtil
                                    .getVersion(mVersionName);
                            if (serverVersion > clientVersion) {
                                showUpdateDailog();
                            } else {
                                mUpdateUrl = null;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable e, JSONObject res) {
                        // The library calls whichever failure overload matches the body it
                        // received, so both overloads route to the same handler.
                        onReqFailure();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String res, Throwable e) {
                        onReqFailure();
                    }

                });
    }

    /**
     * Shared failure path for the version check: show a network error toast and close the loading
     * dialog.
     */
    private void onReqFailure() {
        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Reached only from the update dialog, which is shown only after mUpdateUrl was read from a
     * newer-version reply.
     */
    private void updateDownload() {
        mDownloadManager = (DownloadManager) getActivity().getSystemService(
                Context.DOWNLOAD_SERVICE);
        DownloadManager.Request req = new DownloadManager.Request(
                Uri.parse(mUpdateUrl));
        req.setTitle("余额E贷更新");
        req.setDescription("下载新版本中……");
        // The system download manager performs the transfer. The id it returns is the only link
        // between this request and UpdateService, which receives it as the "id" extra.
        mDLID = mDownloadManager.enqueue(req);
        Toast.makeText(getActivity(), "下载中……下载完成后将自动安装.", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(getActivity(), UpdateService.class);
        intent.putExtra("id", mDLID);
        getActivity().startService(intent);
    }

    private void showUpdateDailog() {

        AlertDialog.Builder normalDia = new AlertDialog.Builder(getActivity());
        normalDia.setIcon(R.drawable.ic_launcher);
        normalDia.setTitle("更新");
        normalDia.setMessage("发现新版本请立即更新");
        normalDia.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateDownload();
                    }
                });
        // Not cancelable and with only a positive button, so back presses and outside taps cannot
        // close it. The only way out is starting the download.
        normalDia.setCancelable(false);

        normalDia.create().show();
    }

    public void initListView() {
        // The adapter wraps the same list object, so appending to the list and notifying is enough
        // to show new rows.
        mIndexListAdapter = new MyIndexListAdapter(getActivity(), list);
        listview.setDivider(null);
        listview.setAdapter(mIndexListAdapter);
        listview.setOnItemClickListener(this);
        myRefreshListView.setOnRefreshListener(this);
        myRefreshListView.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Must run before the request below, because senHIndexListHttp reads the check list from
        // expandAdapter, which initExpand creates.
        initExpand();

        senHIndexListHttp();// 请求列表
    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        // The background of the loading image must be an AnimationDrawable, or this cast fails.
        // hideLoading makes the same cast to stop it.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage
                .getBackground();
        animationDrawable.start();
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage
                .getBackground();
        animationDrawable.stop();
    }

    public void senHIndexListHttp() {
        // Ends any pull-to-refresh indicator at once. The centered loading panel shown below then
        // stands in as the progress display.
        myRefreshListView.setRefreshing(false);
        loadDataFailView.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
        myRefreshListView.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();
        params.put("epage", epage);
        params.put("page", mPage);
        showLoading();
        // 查询条件
        final List<HashMap<String, Integer>> checkList = expandAdapter
                .getCheckList();
        String status = "0";
        // Maps the status group's child index to a server code. For example, child 1 sends "loan",
        // child 3 sends "repay", and index 0 or any other value sends "0".
        switch (checkList
                .get(3)
                .get("selected")
                .intValue()
        ) {// 状态
            case 1:
                status = "loan";
                break;
            case 2:
                status = "full";
                break;
            case 3:
                status = "repay";
                break;

        }
        params.put("status_nid", status);// 状态
        // The other three filters are sent as the raw child index, with no mapping.
        params.put("borrow_interestrate", checkList.get(1)// 年利率:
                .get("selected"));
        params.put("spread_month", checkList.get(2)
                .get("selected"));// 借款期限:
        params.put("account_status", checkList.get(0)// 待还：
                .get("selected"));

        mListReqHandler = NormetoClient.INSTANCE
                .getIndexList(params, new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable e, JSONObject errorResponse) {
                        Log.e(TAG, "onFailure response=" + errorResponse);
                        // Shows the failure panel, whose retry button calls this method again, and
                        // hides both the list and the empty text.
                        loadDataFailView.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        myRefreshListView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        try {
                            String resultMsg = response.getString("resultMsg");
                            int resultCode = response.getInt("resultCode");
                            Log.d(TAG, "resultMsg" + resultMsg);
                            if (resultCode == 1) {
                                Log.d(TAG, "resultCode" + resultCode);
                                List<IndexListBean> tempList = NormetoClient.INSTANCE
                                        .parseIndexList(response);
                                // An empty page undoes the increment from onRefresh. For example,
                                // if mPage is 3 and that page is empty, it drops to 2, so the next
                                // pull asks for page 3 again.
                                if (tempList.size() <= 0) {
                                    resetPage();
                                }
                                Log.d(TAG, "tempList size:" + tempList.size());
                                // Appends instead of replacing, so pages accumulate until a drawer
                                // button clears the list.
                                list.addAll(tempList);
                                Log.d(TAG, "list size:" + list.size());
                                // Checks the whole accumulated list rather than this page. An
                                // empty later page therefore still leaves earlier rows visible.
                                if (list.size() <= 0) {
                                    loadDataFailView.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                    myRefreshListView.setVisibility(View.GONE);
                                } else {

                                    loadDataFailView.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.GONE);
                                    myRefreshListView.setVisibility(View.VISIBLE);
                                    // A new adapter is bound on each successful reply, still
                                    // wrapping the same shared list.
                                    mIndexListAdapter = new MyIndexListAdapter(
                                            getActivity(), list);
                                    listview.setAdapter(mIndexListAdapter);
                                    mIndexListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Any resultCode other than 1 only shows a toast. The list and
                                // page number stay unchanged.
                                Toast.makeText(getActivity(), "获取数据失败，发生网络错误。",
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        loadDataFailView.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        myRefreshListView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either success or failure, so the loading panel and refresh
                        // indicator are always cleared.
                        super.onFinish();
                        hideLoading();
                        myRefreshListView.setRefreshing(false);
                    }

                    // Carries no @Override, so it is a plain extra method on this handler.
                    public void onSessionTimeout() {
                        Log.i(TAG, "on session time out.");
                    }

                });
    }

    /**
     * 判断是否有已连接的网络
     * 
     * @return 网络可链接结果
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service or its network array is null.
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                // Returns true at the first network in the CONNECTED state, and false if none is
                // connected.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void getBanner() {
        RequestParams params = new RequestParams();
        // Requests banner type 2.
        params.put("type", 2);
        mBannerReqHandler = NormetoClient.INSTANCE.sendIndexBanner(params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        try {
                            String resultMsg = response.getString("resultMsg");
                            int resultCode = response.getInt("resultCode");
                            Log.d(TAG, "----resultMsg" + resultMsg);
                            if (resultCode == 1) {// 请求成功
                                Log.d(TAG + ">banner", "resultCode"
                                        + resultCode);
                                Log.d(TAG + ">banner", "response" + response);
                                // Replaces the banner list with the parsed reply and hands it to
                                // the pager manager for display.
                                bannerList = NormetoClient.INSTANCE
                                        .parseIndexBanner(response);
                                ViewPagermanger.getHttpData(bannerList);// 请求数据

                            } else {
                                Toast.makeText(getActivity(), "请求超时",
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {

                        Toast.makeText(getActivity(), "请求超时",
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stop in onPause, so the banner only runs while the fragment is visible.
        ViewPagermanger.start();
        // Checked on every resume, so the offline notice reappears each time the fragment returns
        // without a connection.
        if (!isNetworkAvailable(getActivity())) {// 判断网络
            BaseDialog
                    .getDialog(getActivity(), "提示", "无法连接网络，请检查网络配置！", "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewPagermanger.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Their replies would otherwise reach this fragment after it has lost its activity.
        for (RequestHandle handle : new RequestHandle[] {mReqHandler, mListReqHandler, mBannerReqHandler}) {
            // A handle stays null if its request was never sent.
            if (handle != null) {
                handle.cancel(true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent it = new Intent(getActivity(), TenderActivity.class);
        // The position indexes the shared list directly, because the adapter displays that same
        // list in order.
        it.putExtra("borrow_nid", list.get(position).borrownid);
        it.putExtra("statusName", list.get(position).status);// 状态
        it.putExtra("titlename", list.get(position).title);
        startActivity(it);
    }

    /*
     * 下拉
     */

    public void initExpand() {
        // Reads from rootView, so it must run after inflation. It creates expandAdapter, which
        // every list request reads.
        bSure = (Button) rootView.findViewById(R.id.index_sure);
        bClear = (Button) rootView.findViewById(R.id.index_clear);
        ldBack = (ImageView) rootView.findViewById(R.id.ld_back);

        bSure.setOnClickListener(this);
        bClear.setOnClickListener(this);
        ldBack.setOnClickListener(this);

        expandableListview = (ExpandableListView) rootView
                .findViewById(R.id.expandableListView);
        expandableListview.setGroupIndicator(null);
        expandAdapter = new ExpandableListViewAdapter(getActivity());
        expandableListview.setAdapter(expandAdapter);

        expandableListview
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                            View v, int groupPosition, long id) {
                        // Returning false leaves the default behaviour, so tapping a group expands
                        // or collapses it.
                        return false;
                    }
                });
        expandableListview
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                            View v, final int groupPosition,
                            final int childPosition, long id) {
                        List<HashMap<String, Integer>> mCheckedList = expandAdapter
                                .getCheckList();
                        // Records the tapped child index as that group's selection and redraws the
                        // checkmarks. No request is sent until the confirm or clear button is
                        // pressed.
                        mCheckedList.get(groupPosition).put("selected",
                                childPosition);
                        expandAdapter.notifyDataSetChanged();
                        // Returning false leaves the default click handling in place.
                        return false;
                    }
                });
    }

    // 下拉点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.refresh_list_data:
            // The retry button in the failure panel repeats the request with the current page and
            // filters.
            senHIndexListHttp();
            break;
        case R.id.ld_back:// 关闭
            drawerLayout.closeDrawers();
            break;
        case R.id.index_clear:// 重置
            // Resets the list, the page and every filter selection, then reloads page 1. The
            // drawer stays open.
            list.clear();
            mIndexListAdapter.notifyDataSetChanged();
            mPage = 1;
            expandAdapter.setAllCheckBoxStatus();
            expandAdapter.notifyDataSetChanged();
            senHIndexListHttp();
            break;
        case R.id.index_sure:// 确定
            // Keeps the chosen filters, discards the loaded rows, reloads from page 1 and closes
            // the drawer.
            list.clear();
            mIndexListAdapter.notifyDataSetChanged();
            mPage = 1;
            senHIndexListHttp();
            drawerLayout.closeDrawers();
            break;
        default:
            break;
        }
    }

    @Override
    public void onclick() {// 标题下拉事件
        // Called back from the header. Opens the filter drawer from the end edge.
        drawerLayout.openDrawer(Gravity.END);
    }

    @Override
    public void onRefresh() {
        // A pull loads the next page and appends it, rather than reloading page 1.
        mPage++;
        myRefreshListView.setRefreshing(false);
        senHIndexListHttp();
    }

    private void resetPage() {
        // Keeps mPage at 1 or above. An empty first page leaves it at 1.
        if (mPage != 1) {
            mPage--;
        }
    }

}

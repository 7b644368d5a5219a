/*
 * Shows the loan tab as a three-page pager (positions 0, 1 and 2) and moves it to the page for the
 * identity the user picks. On first view creation it fetches the product list from the server,
 * appends one fixed local entry, sets each bean's icons and splits the beans by type into three
 * lists; getData hands these to the pager adapter by position. Whenever isShowSelectIdentityDialog
 * is set, on view creation or when the host tab activity reports a tab change, the next onResume
 * opens the identity picker, and its result moves the pager. Taps on product buttons open the
 * matching confirm or detail screen or a dialog, and the header action opens the calculator with
 * the full list.
 */
package com.normeto.app.client.borrow;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.normeto.app.Bean.BorrowProductBean;
import com.normeto.app.R;
import com.normeto.app.adapter.BorrowViewPagerAdapter;
import com.normeto.app.client.maintabactivity.BaseFragment;
import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.myview.BaseDialog;
import com.normeto.app.myview.HeaderLayout;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部导航“借款”中的fragment
 *
 */
public class BorrowFragment extends BaseFragment  implements BorrowViewPagerAdapter.OnInitListener, View.OnClickListener, HeaderLayout.onMoreClickListenr {



    private HeaderLayout mHeaderLayout;
    private ViewPager mProductViewPager;


    public static final int REQUEST_CODE_SELECT_IDENTITY = 8193;

    private PagerSlidingTabStrip mTabStrip;
    /**
     * The three inflated page views, one per pager position, rebuilt on each initViews call.
     */
    private ArrayList<View> mProductViews = new ArrayList<>();
    /**
     * Holds the server list plus the appended fixed entry. It is passed whole to the calculator,
     * including beans whose type matches no page.
     */
    private ArrayList<BorrowProductBean> mAllData = new ArrayList<>();
    /**
     * Per-page lists filled by updateList. mZXYData backs page 0, mXQRData page 1 and mAJLData
     * page 2, the same mapping getData uses.
     */
    private ArrayList<BorrowProductBean> mZXYData = new ArrayList<>();
    private ArrayList<BorrowProductBean> mXQRData = new ArrayList<>();
    private ArrayList<BorrowProductBean> mAJLData = new ArrayList<>();

    private static final String TAG = "BorrowFragment";

    /**
     * Kept across onCreateView calls, so the inflated layout, its pager and the downloaded data
     * survive the view being recreated.
     */
    private View rootView;
    /**
     * When true, the next onResume launches the identity picker. onResume then clears it, so the
     * picker opens once per request.
     */
    private boolean isShowSelectIdentityDialog = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        isShowSelectIdentityDialog = true;
        initEvent();
        return initView(inflater, container);
    }

    private void initEvent() {
        Activity activity = getActivity();
        // The listener is registered only when the host is the tab activity. Under any other host,
        // a tab change does not re-arm the picker.
        if (activity instanceof TabFragment) {
            TabFragment tabFragment = (TabFragment) activity;
            tabFragment.reigsterEventListener(new TabFragment.EventListener() {
                @Override
                public void onChanged(String id) {
                    // 重新选择底部Tab的状态后，切换tab回借款，应该显示选择身份页面。
                    isShowSelectIdentityDialog = true;
                }

                @Override
                public void onIdentitySelected(BorrowIdentitySelectActivity.IDENTITY identity) {
                    // Uses the same mapping as the fragment's own onIdentitySelected: BUSINESS
                    // goes to page 1, COMMUNITY to page 2, anything else to page 0.
                    if(BorrowIdentitySelectActivity.IDENTITY.BUSINESS == identity){
                        // 切换到个体商户
                        mProductViewPager.setCurrentItem(1);
                    }else if(BorrowIdentitySelectActivity.IDENTITY.COMMUNITY == identity){
                        // 切换到小区商户
                        mProductViewPager.setCurrentItem(2);
                    }else{
                        // 切换到学生
                        mProductViewPager.setCurrentItem(0);
                    }

                }
            });
        }

    }

    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates and wires the views only the first time. This also limits the product fetch to
        // one per fragment instance.
        if (null == rootView){
            rootView = inflater.inflate(R.layout.activity_myborrow, container, false);
            initViews();
        }else{
            // 移除父控件
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null){
                p.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the picker calls onResume again. Because the flag is cleared below, the
        // picker is not reopened in a loop.
        if(isShowSelectIdentityDialog)
        {
            // 启动页面
            Intent toIdentitySelect = new Intent(mContext, BorrowIdentitySelectActivity.class);
            startActivityForResult(toIdentitySelect, REQUEST_CODE_SELECT_IDENTITY);
        }

        isShowSelectIdentityDialog = false;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_SELECT_IDENTITY && resultCode == Activity.RESULT_OK) {
            // 获取传递过来的身份信息。
            int index = data.getIntExtra("identity", 0);
            BorrowIdentitySelectActivity.IDENTITY id = BorrowIdentitySelectActivity.IDENTITY.values()[index];
            onIdentitySelected(id);
        }
    }


    public void onIdentitySelected(BorrowIdentitySelectActivity.IDENTITY id) {
        if(BorrowIdentitySelectActivity.IDENTITY.BUSINESS == id){
            // 显示个体商户界面
            mProductViewPager.setCurrentItem(1);
        }else if(BorrowIdentitySelectActivity.IDENTITY.COMMUNITY == id){
            // 切换到小区商户
            mProductViewPager.setCurrentItem(2);
        }else{
            //其他身份默认展示学生。
            mProductViewPager.setCurrentItem(0);
        }
    }

    protected void initViews() {
        mHeaderLayout = (HeaderLayout)rootView.findViewById(R.id.borrow_header);
        mProductViewPager = (ViewPager)rootView.findViewById(R.id.borrow_vp);
        mTabStrip = (PagerSlidingTabStrip)rootView.findViewById(R.id.borrow_product_tabs);
        // The fetch is asynchronous. Its callback reaches updateList, which refreshes the adapter
        // that is set further down in this method.
        init();
        initEvents();

        mProductViews.clear();
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Three identical page layouts, one per product group. The fragment passes itself to the
        // adapter as the listener whose getData supplies each page's list.
        mProductViews.add(mInflater.inflate(R.layout.view_borrow_product_viewpager, null));
        mProductViews.add(mInflater.inflate(R.layout.view_borrow_product_viewpager, null));
        mProductViews.add(mInflater.inflate(R.layout.view_borrow_product_viewpager, null));

        BorrowViewPagerAdapter mProductPagerAdapter = new BorrowViewPagerAdapter(getActivity(), mProductViews, this, this);
        mProductViewPager.setAdapter(mProductPagerAdapter);

        mTabStrip.setViewPager(mProductViewPager);
    }

    protected void initEvents() {
        mHeaderLayout.setonClickListener(this);
    }


    protected void init() {
        // 读取借款列表
        getBorrowTypeList();
    }

    /**
     * 更新借款列表
     */
    private void updateList() {
        // Rebuilds the three page lists from mAllData on every call, so a repeated fetch does not
        // duplicate entries.
        mZXYData.clear();
        mXQRData.clear();
        mAJLData.clear();
        // Icons are chosen by exact title. A title matching none of the four keeps whatever icons
        // the bean already has.
        for (BorrowProductBean bean : mAllData) {
            // TODO: 新增借款产品时该处应添加客户端需要展示的图标
            if (bean.getTitle().equals("分期e贷-产品")) {
                bean.setSmallIcon(R.drawable.pro_learn_product);
                bean.setBigIcon(R.drawable.pro_learn_product_icon);
            } else if (bean.getTitle().equals("分期e贷-现金")) {
                bean.setSmallIcon(R.drawable.pro_learn_cash);
                bean.setBigIcon(R.drawable.pro_learn_cash_icon);
            } else if (bean.getTitle().equals("经营e贷")) {
                bean.setSmallIcon(R.drawable.pro_co_money);
                bean.setBigIcon(R.drawable.pro_co_money_icon);
            } else if (bean.getTitle().equals("消费e贷")) {
                bean.setSmallIcon(R.drawable.borrow_company_icon_money_yellow);
                bean.setBigIcon(R.drawable.borrow_company_icon_money);
            }
            // 根据类型放入不同界面
            if (bean.getType().equals("zhuxueyou")) {
                mZXYData.add(bean);
            } else if (bean.getType().equals("xingqirong")) {
                mXQRData.add(bean);
            } else if (bean.getType().equals("anjule")) {
                bean.setSmallIcon(R.drawable.pro_home_consum);
                bean.setBigIcon(R.drawable.pro_home_consum_icon);
                mAJLData.add(bean);
            }
        }

        // 通知viewpager刷新
        mProductViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public ArrayList<BorrowProductBean> getData(int position) {
        ArrayList<BorrowProductBean> mList = null;
        // Positions outside 0 to 2 leave mList null.
        switch (position) {
            case 0:
                mList = mZXYData;
                break;
            case 1:
                mList = mXQRData;
                break;
            case 2:
                mList = mAJLData;
                break;
        }

        return mList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The product bean is read from the clicked view's tag, and a view without one is ignored.
        BorrowProductBean bean = (BorrowProductBean) v.getTag();
        if (bean == null) {
            return;
        } else {
            if (id == R.id.borrow_btn) {
                // The title decides the destination. The two 分期e贷 titles open ZXYConfirmActivity
                // with PRODUCT or CASH, and the two credit titles open XQRBorrowDetailActivity
                // with a type code and display name. The fixed 安居乐-消费 entry only shows a notice
                // dialog, and any other title does nothing.
                if (bean.getTitle().equals("分期e贷-产品")) {
                    Intent intent = new Intent(getActivity(), ZXYConfirmActivity.class);
                    intent.putExtra("type", ZXYConfirmActivity.TYPE.PRODUCT);
                    startActivity(intent);
                } else if (bean.getTitle().equals("分期e贷-现金")) {
                    Intent intent = new Intent(getActivity(), ZXYConfirmActivity.class);
                    intent.putExtra("type", ZXYConfirmActivity.TYPE.CASH);
                    startActivity(intent);
                } else if (bean.getTitle().equals("经营e贷")) {
                    Intent intent = new Intent(getActivity(), XQRBorrowDetailActivity.class);
                    intent.putExtra("type", "credit_operate");
                    intent.putExtra("typeDesc", "经营e贷");
                    startActivity(intent);
                } else if (bean.getTitle().equals("消费e贷")) {
                    Intent intent = new Intent(getActivity(), XQRBorrowDetailActivity.class);
                    intent.putExtra("type", "credit_consume");
                    intent.putExtra("typeDesc", "消费e贷");
                    startActivity(intent);
                } else if (bean.getTitle().equals("安居乐-消费")) {
                    BaseDialog.getDialog(getActivity(), "提示", "暂未上线，敬请期待", "确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } else if (id == R.id.show_more) {
                BaseDialog.getDialog(getActivity(), "提示", bean.getDescInfo(), "确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    @Override
    public void onclick() {
        Intent intent = new Intent(getActivity(), BorrowCalculatorActivity.class);
        intent.putExtra("DATA", mAllData);
        startActivity(intent);
    }

    public void getBorrowTypeList() {
        NormetoClient.INSTANCE.getBorrowTypeList(new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // Read only to check that it is present. A missing resultMsg or resultCode
                    // throws JSONException and shows the data-error toast.
                    response.getString("resultMsg");
                    int resultCode = response.getInt("resultCode");
                    // Only resultCode 1 counts as success. Any other code keeps the current lists.
                    if (resultCode == 1) {
                        Log.d(TAG, "resultCode" + resultCode);
                        // Replacing rather than appending keeps mAllData free of entries from an
                        // earlier response.
                        mAllData.clear();
                        mAllData.addAll(NormetoClient.INSTANCE.parseBorrowTypeList(response));
                        // Appended before updateList so the entry is sorted into mAJLData along
                        // with the server's beans.
                        addATestAJLItem();
                        updateList();
                    } else {
                        Toast.makeText(getActivity(), "获取数据失败，发生网络错误。", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常,请重试。", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request only shows a toast and leaves the existing lists as they are.
                Toast.makeText(getActivity(), "获取数据失败，发生网络错误。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addATestAJLItem() {
        // Builds a local product with type anjule, title 安居乐-消费 and empty strings in every other
        // field. Each successful fetch therefore puts at least this entry on page 2.
        BorrowProductBean bean = new BorrowProductBean();
        bean.setType("anjule");
        bean.setTitle("安居乐-消费");
        bean.setNid("");
        bean.setAmountScale("");
        bean.setCheckDays("");
        bean.setAprScale("");
        bean.setValidateDays("");
        bean.setStylesName("");
        bean.setDescInfo("");
        mAllData.add(bean);
    }


}

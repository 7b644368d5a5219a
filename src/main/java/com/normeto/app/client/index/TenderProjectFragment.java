/*
 * Shows the detail page of one loan project: a header of fixed fields plus four tab pages in a
 * ViewPager, filled from a request keyed by the "borrow_nid" argument. onCreateView builds the
 * views once, and init then calls setHttp, whose success handler passes the JSON to DealData.
 * DealData fills the header, picks the seal image from the "statusName" argument, and fills the
 * list pages. It reports the parsed bean to the host through OnSelected and through
 * TenderActivity.updateTenderState. setHttp does nothing until onAttach has run, because it checks
 * isOnAttach.
 */
package com.normeto.app.client.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.normeto.app.Bean.TabInfo;
import com.normeto.app.R;
import com.normeto.app.adapter.TenderProjectAdapter1;
import com.normeto.app.adapter.TenderProjectAdapter3;
import com.normeto.app.adapter.TenderProjectAdapter4;
import com.normeto.app.adapter.ViewPagerAdapter;
import com.normeto.app.client.maintabactivity.BaseFragment;
import com.normeto.app.client.model.TenderBasicInfo;
import com.normeto.app.client.model.TenderBorrowLog;
import com.normeto.app.client.model.TenderDetailBean;
import com.normeto.app.client.model.TenderUserInfo2;
import com.normeto.app.client.model.TenderUserInfo3;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.myview.ListViewForScrollView;
import com.normeto.app.myview.TabIndicator;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression allows the constructor that takes a TenderActivity; when the framework
 * re-creates the fragment it uses the no-arg constructor, so onAttach fills context in that case.
 */
@SuppressLint("ValidFragment")
public class TenderProjectFragment extends BaseFragment {
	public TenderProjectFragment() {

	}
	private static final String TAG = "TenderProjectFragment";

	private ViewPager 				mViewPager;
	private ViewPagerAdapter 		adapter;
	/**
	 * The four tab page views, in the order initViews adds them; ViewPagerAdapter shows element i
	 * as page i.
	 */
	private List<View> 	lists 		= new ArrayList<View>();
	private TabIndicator 			mIndicator;
	private TextView   				mTextview2,tender1_value, tender1_value1,
									tender2_value1,tender2_value2,
									tender3_value1,tender3_value2,tender3_value3,
									tender4_value1,tender4_value2,tender4_value3,tender4_value4;
	private ImageView 				mStatusImg;
	private ProgressBar 			tender_progressBar;
	private View 					view1, view2, view3,view4;
	private LayoutInflater 			mlayoutInflater;
	private TenderActivity 			context;
	/**
	 * The host activity, cast in onAttach; DealData hands it the parsed bean before filling any
	 * view.
	 */
	private OnSelected				mListener;
	/**
	 * True from onAttach until onDestroy; while false, setHttp and its success handler return at
	 * once.
	 */
	private boolean 				isOnAttach 		= false;
	/**
	 * Set while a request is in flight so a second setHttp call does not start another request;
	 * cleared in both failure callbacks and in onSuccess once the fragment is attached.
	 */
	private boolean 				isLoddingData 	= false;
	private FlippingLoadingDialog	loadingDialog;
	private TenderProjectAdapter1 	adapter1;
	private TenderProjectAdapter3	adapter3;
	private TenderProjectAdapter4 	adapter4;
	private ListViewForScrollView mListview1;
	private ListViewForScrollView mListview3;
	private ListViewForScrollView mListview4;
	/**
	 * Read from the arguments in init; DealData uses it only to choose the seal image.
	 */
	private String  				mStatusName;

	/**
	 * This constructor sets context and loadingDialog. The no-arg constructor leaves both null
	 * until onAttach fills them from the host activity.
	 */
	public TenderProjectFragment(TenderActivity context) {
		super(context);
		this.context 	= context;
		loadingDialog 	= new FlippingLoadingDialog(context);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view tree is built only on the first call; later calls reuse it and detach it from
		// its old parent first, because a view can have only one parent.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_tender_project, container, false);
			initViews();
			initEvents();
			init();
		} else {
			ViewGroup vg = (ViewGroup) mView.getParent();
			if (vg != null) {
				vg.removeView(mView);
			}
		}
		return mView;
	}
	/**
	 * Header fields are looked up in the fragment root, while each tab page is inflated on its own
	 * without a parent and its list or text view is found inside that page; uses context, so a
	 * constructor or onAttach must have set it.
	 */
	protected void initViews() {
		mViewPager 			= (ViewPager) mView.findViewById(R.id.tender_viewpager);
		mIndicator 			= (TabIndicator) mView.findViewById(R.id.tab_indicator);
		mViewPager.setOffscreenPageLimit(1);
		mStatusImg			= (ImageView) mView.findViewById(R.id.status_img);
		tender1_value 		= (TextView) mView.findViewById(R.id.tender1_value);
		tender1_value1 		= (TextView) mView.findViewById(R.id.tender1_value1);
		tender2_value1 		= (TextView) mView.findViewById(R.id.tender2_value1);
		tender_progressBar  = (ProgressBar) mView.findViewById(R.id.tender_progressBar);
		tender2_value2 		= (TextView) mView.findViewById(R.id.tender2_value2);
		tender3_value1 		= (TextView) mView.findViewById(R.id.tender3_value1);
		tender3_value2 		= (TextView) mView.findViewById(R.id.tender3_value2);
		tender3_value3 		= (TextView) mView.findViewById(R.id.tender3_value3);
		tender4_value1 		= (TextView) mView.findViewById(R.id.tender4_value1);
		tender4_value2 		= (TextView) mView.findViewById(R.id.tender4_value2);
		tender4_value3 		= (TextView) mView.findViewById(R.id.tender4_value3);
		tender4_value4 		= (TextView) mView.findViewById(R.id.tender4_value4);
		mlayoutInflater     = LayoutInflater.from(context);
		view1				= mlayoutInflater.inflate(R.layout.view_tender_project_1, null);
		view2				= mlayoutInflater.inflate(R.layout.view_tender_project_2, null);
		view3				= mlayoutInflater.inflate(R.layout.view_tender_project_3, null);
		view4				= mlayoutInflater.inflate(R.layout.view_tender_project_4, null);
		mListview1 			= (ListViewForScrollView) view1.findViewById(R.id.tender_project_1_listView);
		mTextview2 			= (TextView) view2.findViewById(R.id.tender_project_2_textview);
		mListview3 			= (ListViewForScrollView) view3.findViewById(R.id.tender_project_3_listView);
		mListview4 			= (ListViewForScrollView) view4.findViewById(R.id.tender_project_4_listView);
		// The add order sets the page order and must match the tab titles in initViewPager.
		lists.add(view1);
		lists.add(view2);
		lists.add(view3);
		lists.add(view4);
		initViewPager();
	}

	/**
	 * Tab titles pair with lists by index: basic info, project description, related documents and
	 * borrow records.
	 */
	private void initViewPager() {
		List<TabInfo> mTabs = new ArrayList<TabInfo>();
		mTabs.add(new TabInfo("基本信息"));
		mTabs.add(new TabInfo("项目描述"));
		mTabs.add(new TabInfo("相关资料"));
		mTabs.add(new TabInfo("借入记录"));
		adapter = new ViewPagerAdapter(lists);
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mIndicator.onSwitched(position);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
				// Converts the page position into a pixel offset for the indicator: one page width
				// plus page margin per page, plus the drag offset. For example, width 1080, margin
				// 0, position 1 and 300 pixels give 1380.
				mIndicator.onScrolled((mViewPager.getWidth() + mViewPager.getPageMargin()) * position + positionOffsetPixels);

			}

			@Override
			public void onPageScrollStateChanged(int state) {


			}
		});
		mViewPager.setAdapter(adapter);
		mIndicator.init(0, mTabs, mViewPager);
	}
	/**
	 * Fills context and loadingDialog only when the no-arg constructor left them null; a host that
	 * is not a TenderActivity then fails on the first cast, and one not implementing OnSelected
	 * fails with the rethrown ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		isOnAttach = true;
		if (context == null) {
			context 		= (TenderActivity) activity;
			loadingDialog 	= new FlippingLoadingDialog(context);
		}
		try {
			mListener = (OnSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnSelected");
		}
	}
	/**
	 * A response that arrives after this returns at the top of onSuccess.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isOnAttach = false;
	}
	protected void initEvents() {

	}
	protected void init() {
		Bundle bundle = this.getArguments();//得到从Activity传来的数据
		String borrow_nid = bundle.getString("borrow_nid");
		mStatusName       = bundle.getString("statusName");
		setHttp(borrow_nid);
	}

	/**
	 * Shows the loading dialog before sending; each callback path after the attach check dismisses
	 * it.
	 */
	public  void setHttp(String borrow_nid){
		if (isLoddingData || !isOnAttach) {
			return;
		}
		isLoddingData = true;
		loadingDialog.show();
		RequestParams params 		= new RequestParams();
		params.put("borrow_nid", borrow_nid);
		NormetoClient.INSTANCE.sendTenderProject(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				if (!isOnAttach) {
					return;
				}
				isLoddingData = false;
				try {
					// The message itself is not used, but a response without "resultMsg" throws
					// JSONException here, so neither DealData nor the toast runs.
					response.getString("resultMsg");
					int resultCode 					= response.getInt("resultCode");
					// Only result code 1 counts as success; any other code shows a network-error
					// toast.
					if (resultCode == 1) {
						Log.d(TAG, "resultCode>>>>>>>"+ response);
						DealData(response);
					} else {
						Toast.makeText(getActivity(), "获取数据失败，发生网络错误。", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
				// Runs both after DealData and after a JSONException, so the dialog closes either
				// way.
				loadingDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				loadingDialog.dismiss();
				isLoddingData = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				loadingDialog.dismiss();
				isLoddingData = false;
			}
		});
	}

	/**
	 * Parses the whole response with TenderDetailBean.getProject, notifies the listener, then
	 * fills the header fields, the text page and the three list pages in turn.
	 */
	public void DealData(JSONObject response){
		TenderDetailBean mTenderDetailBean 		= TenderDetailBean.getProject(response);
		mListener.getState(mTenderDetailBean);
		TenderBasicInfo mtenderBasicInfo  		= mTenderDetailBean.tenderBasicInfo;
		String borrow_type = mtenderBasicInfo.borrow_type;
		// For these three borrow types the tab pager and indicator are hidden, though the header
		// fields below are still filled.
		if ("day".equals(borrow_type) || "credit_enterprise".equals(borrow_type) || "credit_new".equals(borrow_type)) {
			mViewPager.setVisibility(View.GONE);
			mIndicator.setVisibility(View.GONE);
			
		}
		tender1_value.setText(mtenderBasicInfo.titleName);
		tender1_value1.setText(getResources().getString(R.string.code,mtenderBasicInfo.projectId));
		tender2_value1.setText(getString(R.string.units,mtenderBasicInfo.userMoney));
		// The cast drops any fractional part, so a progress of 45.8 puts the bar at 45 while the
		// label below shows 45.8%.
		tender_progressBar.setProgress((int)mtenderBasicInfo.progress);
		Log.d(TAG, "status = "+mStatusName);
		// Only these two status names show a seal; any other name, including a null one, hides the
		// image.
		if ("待审核".equals(mStatusName)) {
			mStatusImg.setImageResource(R.drawable.invest_seal_wait);
		}else if ("还款中".equals(mStatusName)){
			mStatusImg.setImageResource(R.drawable.invest_seal_repayment);
		}else {
			mStatusImg.setVisibility(View.GONE);
		}
		tender2_value2.setText(mtenderBasicInfo.progress+"%");
		tender3_value1.setText(mtenderBasicInfo.apr+"%");
		tender3_value2.setText(mtenderBasicInfo.borrowPeriod);
		tender3_value3.setText(getString(R.string.units,mtenderBasicInfo.borrowAccount));
		tender4_value1.setText(mtenderBasicInfo.refundMode);
		tender4_value2.setText(mtenderBasicInfo.starttime);
		tender4_value3.setText(mtenderBasicInfo.borrowUse);
		tender4_value4.setText(DateUtils.formatSecond(mtenderBasicInfo.residueTime));

		// Uses userInfo when present and otherwise userInfo3; both feed the same adapter type
		// through getList.
		if(mTenderDetailBean.userInfo!=null){
			TenderUserInfo2 userinfo2 	= mTenderDetailBean.userInfo;
			adapter1 					= new TenderProjectAdapter1(context, userinfo2.getList());
			ListViewForScrollView.setListViewHeightBasedOnChildren(mListview1);
		}else {
			TenderUserInfo3 userinfo3 	= mTenderDetailBean.userInfo3;
			adapter1 					= new TenderProjectAdapter1(context, userinfo3.getList());
			ListViewForScrollView.setListViewHeightBasedOnChildren(mListview1);
		}
		mTextview2.setText(mTenderDetailBean.borrowContent);
		mListview1.setAdapter(adapter1);
		adapter3 				= new TenderProjectAdapter3(context, mTenderDetailBean.list);
		mListview3.setAdapter(adapter3);
		ListViewForScrollView.setListViewHeightBasedOnChildren(mListview3);
		TenderBorrowLog mBorrowLog 			= mTenderDetailBean.borrowLog;
		adapter4 							= new TenderProjectAdapter4(context, mBorrowLog.getList());
		mListview4.setAdapter(adapter4);
		ListViewForScrollView.setListViewHeightBasedOnChildren(mListview4);
		// Runs last, after every view on this fragment has been filled.
		context.updateTenderState(mtenderBasicInfo);
	}
	/**
	 * The host activity must implement this; getState receives the full parsed bean on each
	 * successful load.
	 */
	public interface OnSelected{
		void getState(TenderDetailBean response);
	}
	
}

/*
 * Shows one list of messages, either received or sent, in a RecyclerView with pull-to-refresh and
 * load-on-scroll paging. Each request posts a page number and a page size of 10 to the inbox or
 * sent endpoint. The reply is merged into the shared mMessages list, which the adapter displays,
 * and the list is kept sorted newest first. mPage counts loaded pages and mIsBottomloading marks a
 * scroll-triggered request; both are set before a request and rolled back when it fails or returns
 * nothing. Views must be injected in onCreateView before onActivityCreated wires them, and onStart
 * reloads page 1 each time the fragment starts.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.model.Message;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class MessageListFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener,
		MessageListAdapter.OnItemEventListener {

	/**
	 * ARG_SHOW_VERIFIED carries the inbox flag that onActivityCreated reads back into mIsInbox.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number",
			ARG_SHOW_VERIFIED = "verified", TAG = "MessageListFragment";

	@InjectView(R.id.data_list)
	RecyclerView mRecyclerView;
	@InjectView(R.id.swipe_refresh)
	SwipeRefreshLayout mSwipeRefresh;
	@InjectView(R.id.no_content_noty)
	View mNoContent;

	private MessageListAdapter mDataAdapter;
	private LinearLayoutManager mLinearLayoutManager;

	/** 是否为收件箱 */
	private boolean mIsInbox = false;

	/** 当前已加载数据的页数 */
	private int mPage = 1;

	private Context mContext;

	/**
	 * The adapter is built on this same list, so every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Message> mMessages;
	
	/**
	 * Orders by time descending: a message with time 200 sorts before one with time 100, and equal
	 * times compare as 0.
	 */
	private Comparator<Message> messageComparator = new Comparator<Message>() {
		@Override
		public int compare(Message lhs, Message rhs) {
			return lhs.time > rhs.time ? -1 : lhs.time == rhs.time ? 0 : 1;
		}
	};

	/**
	 * Both values go into the arguments bundle so they survive re-creation of the fragment;
	 * isInbox later picks the endpoint in loadData.
	 */
	public static MessageListFragment newInstance(int sectionNumber,
			boolean isInbox) {
		MessageListFragment fragment = new MessageListFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		args.putBoolean(ARG_SHOW_VERIFIED, isInbox);
		fragment.setArguments(args);
		return fragment;
	}

	protected FlippingLoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_list, container,
				false);
		// Fills the three @InjectView fields from the inflated layout; onActivityCreated relies on
		// them being set.
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		loadingDialog = new FlippingLoadingDialog(mContext);

		mMessages = new ArrayList<Message>();

		mDataAdapter = new MessageListAdapter(mContext, mMessages, this);
		mLinearLayoutManager = new LinearLayoutManager(mContext);

		mRecyclerView.setAdapter(mDataAdapter);
		mRecyclerView.setHasFixedSize(false);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// 添加滑动监听事件
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// 当前列表中显示的item个数
				int mVisibleItemCount = mLinearLayoutManager.getChildCount();
				// RV中所有的item个数
				int mTotalItemCount = mLinearLayoutManager.getItemCount();
				// 当前显示的第一个item索引位置
				int mFirstItemIndex = mLinearLayoutManager
						.findFirstVisibleItemPosition();
				// The flag blocks a second page request while one is in flight; it is cleared in
				// onFulfill and in onReject, so a rejected request does not block further scroll
				// loads.
				if (!mIsBottomloading
						&& (mVisibleItemCount + mFirstItemIndex) >= mTotalItemCount) {
					// Worked example: with 10 items, first visible index 3 and 7 items visible, 3
					// + 7 >= 10, so the next page is requested. The flag is set before loadData so
					// that loadData shows the adapter's loading footer.
					mIsBottomloading = true;
					loadData(++mPage);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		mSwipeRefresh.setOnRefreshListener(this);
		mSwipeRefresh.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		mIsInbox = getArguments().getBoolean(ARG_SHOW_VERIFIED, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		mSwipeRefresh.setRefreshing(true);
		// Runs on every start, so coming back from another screen reloads page 1.
		loadData(1);
	}

	/**
	 * The parameter shadows the mPage field; the callbacks below read this parameter as mPage,
	 * while onNoData and resetPage use the field.
	 */
	public void loadData(int mPage) {
		RequestParams params = new RequestParams();
		params.put("page", mPage);
		params.put("epage", 10);

		showLoadingDialog(null);

		if (mIsBottomloading) {
			mDataAdapter.setLoading(true);
		}
		String s = mIsInbox ? "/?plugins&communicate=message&qt=message_new"
				: "/?plugins&communicate=message&qt=message_sent";

		NormetoClient.INSTANCE.post(s, params, new ResultHandler() {
			@Override
			public void onCompleted() {
				super.onCompleted();
				onLoadingDataFinished();
			}

			@Override
			public void onFulfill(JSONObject response) {
				super.onFulfill(response);
				// Skips all list and view updates when the reply arrives after the fragment has
				// been detached.
				if (mAttached) {
					List<Message> items = Message.fromJsonArray(response);

					if (items.isEmpty()) {
						onNoData();
						mIsBottomloading = false;
						// mPage here is the requested page, so an empty reply to page 1 clears any
						// rows still shown.
						if (mPage == 1 && !mMessages.isEmpty()) {
							mMessages.clear();
							mDataAdapter.notifyDataSetChanged();
						}
					} else {
						mNoContent.setVisibility(View.GONE);
						mRecyclerView.setVisibility(View.VISIBLE);
						// A scroll load appends the older page, while a refresh merges into the
						// existing rows instead.
						if (mIsBottomloading) {
							mMessages.addAll(items);
							mIsBottomloading = false;
							Collections.sort(mMessages, messageComparator);
							mDataAdapter.notifyDataSetChanged();
						} else {
							// 新收到的消息要加到前头
							for (int i = items.size() - 1; i >= 0; i--) {
								// Walks the reply from last to first and compares each id only
								// with the first 20 rows. A known id just takes the new status, an
								// unknown one is inserted at the head, and entries with a null id
								// are dropped. For example, reply [A, B] with A already at row 0
								// updates A's status and inserts B at index 0.
								Message msg = items.get(i);
								if (msg.id != null) {
									boolean isExist = false;
									for (int j = 0; j < 20 && j < mMessages.size(); j++) {
										if (msg.id.equals(mMessages.get(j).id)) {
											isExist = true;
											mMessages.get(j).status = msg.status;
											break;
										}
									}
									if (!isExist) {
										mMessages.add(0, msg);
									}
								}
							}
						}
						// Sorting after the merge moves inserted items to their place by time
						// rather than leaving them where they were added.
						Collections.sort(mMessages, messageComparator);
						mDataAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onSessionTimeout() {
				super.onSessionTimeout();
			}

			@Override
			public void onReject(String reason, Throwable e) {
				super.onReject(reason, e);
				// Clearing the flag re-enables scroll loading, and resetPage undoes the increment
				// made by the scroll listener.
				mIsBottomloading = false;
				resetPage();
			}
		});
	}

	/**
	 * Set in onAttach and cleared in onDetach; onFulfill checks it before touching the list or
	 * views.
	 */
	boolean mAttached = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAttached = true;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mAttached = false;
	}

	private boolean mIsBottomloading = false;

	private void onNoData() {

		// Uses the field mPage, which after a scroll load still holds the incremented number. Only
		// an empty list on page 1 shows the no-content view; every other case shows a toast.
		if (mMessages.size() == 0 && mPage == 1) {
			mNoContent.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		} else {
			Toast.makeText(mContext, R.string.no_more_data, Toast.LENGTH_SHORT)
					.show();
		}

		resetPage();
	}

	/** 加载失败或无数据时，重置当前已加载页数 */
	private void resetPage() {
		// Page 1 is never decremented: a failed load of page 3 returns the counter to 2, and a
		// failed page 1 stays at 1.
		if (mPage != 1) {
			mPage--;
		}
	}

	/**
	 * Hides all three loading indicators: the dialog, the adapter footer and the swipe spinner.
	 */
	protected void onLoadingDataFinished() {

		dismissLoadingDialog();
		mDataAdapter.setLoading(false);
		mSwipeRefresh.setRefreshing(false);
	}

	@Override
	public void onRefresh() {

		loadData(1);
	}

	public void dismissLoadingDialog() {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showLoadingDialog(String text) {
		loadingDialog.show();
	}

	@Override
	public void onItemClick(Message msg) {

		Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
		intent.putExtra("message", msg);
		// A message without a sender id is opened as one the user sent.
		intent.putExtra("sent", msg.senderId == null);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK clears the list and the page count; onStart then reloads page 1 when this
		// screen is shown again.
		if (resultCode == Activity.RESULT_OK) {
			// 清空列表，回到第一页
			mPage = 1;
			mMessages.clear();
			mDataAdapter.notifyDataSetChanged();
		}
	}
}

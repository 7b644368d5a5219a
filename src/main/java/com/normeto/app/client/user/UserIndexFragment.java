/*
 * Shows the signed-in user's account page: amounts, name, score, credit-rank icon, auth badges, a
 * new-message dot, an expandable menu of account sections, and an avatar that can be replaced.
 * onCreate builds the menu model, and onCreateView binds views and draws the icons.
 * onActivityCreated maps clickable ids to activity class names. onResume, when logged in, fills
 * the fields from the shared account in NormetoClient.INSTANCE, sizes the menu, checks for new
 * messages and refetches account data. An avatar change goes through the host TabFragment:
 * onItemSelect starts the camera or picker, onParentActivityResult scales the image, changeAvatar
 * uploads it, updateAvatarUrl refetches the URL, and refreshAvatar reloads it.
 */
package com.normeto.app.client.user;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.main.LoginActivity;
import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.client.model.Message;
import com.normeto.app.client.user.Repayment.RepaymentActivity;
import com.normeto.app.client.user.account.AuthManageActivity;
import com.normeto.app.client.user.account.AuthNameActivity;
import com.normeto.app.client.user.account.AuthPhoneActivity;
import com.normeto.app.client.user.account.AuthVIPActivity;
import com.normeto.app.client.user.account.EmailActivity;
import com.normeto.app.client.user.account.MessagePagerActivity;
import com.normeto.app.client.user.account.MoneyManagementActivity;
import com.normeto.app.client.user.account.SafetySettingsActivity;
import com.normeto.app.client.user.account.UserInfoActivity;
import com.normeto.app.client.user.account.UserPointsPagerActivity;
import com.normeto.app.client.user.deposit.DepositActivity;
import com.normeto.app.client.user.invest.InvestFavActivity;
import com.normeto.app.client.user.invest.InvestMinePagerActivity;
import com.normeto.app.client.user.invest.InvestPaybackPlanActivity;
import com.normeto.app.client.user.invest.InvestStaticsActivity;
import com.normeto.app.client.user.loan.LoanCreditLimitActivity;
import com.normeto.app.client.user.loan.LoanMinePagerActivity;
import com.normeto.app.client.user.loan.LoanPaybackPlanActivity;
import com.normeto.app.client.user.loan.LoanStatisticActivity;
import com.normeto.app.client.user.mention.MentionActivity;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.DateUtils;
import com.normeto.app.util.FileUtils;
import com.normeto.app.util.LoginUtils;
import com.normeto.app.view.CircleView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own expandable menu for child clicks, expand and collapse, and to the host
 * TabFragment for activity results and picture-source choices.
 */
public class UserIndexFragment extends Fragment implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupExpandListener, TabFragment.OnParentActivityResultListener,
		TabFragment.OnPictureListener {

	/**
	 * Request codes passed to the host activity's startActivityForResult; onParentActivityResult
	 * uses them to tell a camera shot from a gallery pick.
	 */
	private static final int CODE_REQUEST_CAMERA = 1;
	private static final int CODE_REQUEST_PHOTOS = 2;
	private static final String TAG = "UserIndex";

	/**
	 * Keys must match account.creditRank exactly and are case-sensitive; "F-" is its own key. A
	 * rank not in the map leaves the credit icon unchanged.
	 */
	private static HashMap<String, Integer> mCreditIconMap = new HashMap<String, Integer>();
	
	private ArrayList<UserMenu> mMenu = new ArrayList<UserMenu>();

	/**
	 * Pixel height of one group header, read in onCreate and summed by
	 * computeExpandableListMenuHeight.
	 */
	private int mMenuHeaderHeight;

	/**
	 * Pixel height of one child row; it is counted only for expanded groups.
	 */
	private int mMenuItemHeight;

	/**
	 * headImageUrl holds the last avatar path sent to Glide. isFirst forces the next refreshAvatar
	 * to load even when that path has not changed.
	 */
	private String headImageUrl = null;
	private boolean isFirst = true;

	@InjectView(R.id.userindex_avatar)
	CircleImageView mUserAvatar;
	@InjectView(R.id.user_account_amount)
	TextView mUserAccountAmount;
	@InjectView(R.id.user_account_balance)
	TextView mUserAccountBalance;
	@InjectView(R.id.user_account_frozen_amount)
	TextView mUserAccountFrozenAmount;
	@InjectView(R.id.user_account_receivable)
	TextView mUserAccountReceible;
	@InjectView(R.id.userindex_username)
	TextView mUserName;
	@InjectView(R.id.userindex_credit_label)
	ImageView mUserCredit;
	@InjectView(R.id.userindex_score_label)
	TextView mUserScore;
	@InjectView(R.id.scroll_view_wrapper)
	ScrollView mScrollView;
	@InjectView(R.id.expand_user_menu)
	ExpandableListView mExpandableUserMenu;
	@InjectView(R.id.userindex_auth_phone)
	ImageView mAuthIconPhone;
	@InjectView(R.id.userindex_auth_email)
	ImageView mAuthIconEmail;
	@InjectView(R.id.userindex_auth_name)
	ImageView mAuthIconName;
	@InjectView(R.id.userindex_auth_vip)
	ImageView mAuthIconVIP;
	@InjectView(R.id.new_msg_circle)
	CircleView mNewMsgView;

	private UserMenuAdapter mUserMenuAdapter;

	/**
	 * Maps a clicked view id to the activity class name that onClick starts through its fallback
	 * branch; filled in onActivityCreated.
	 */
	private SparseArray<String> mViewActivityMap;
	private Activity mActivity;

	private FlippingLoadingDialog mLoadingDialog;

	static {
		// Example: creditRank "AA" resolves to R.drawable.user_credit_aa in updateAuthIcon.
		mCreditIconMap.put("A", R.drawable.user_credit_a);
		mCreditIconMap.put("AA", R.drawable.user_credit_aa);
		mCreditIconMap.put("AAA", R.drawable.user_credit_aaa);
		mCreditIconMap.put("B", R.drawable.user_credit_b);
		mCreditIconMap.put("C", R.drawable.user_credit_c);
		mCreditIconMap.put("D", R.drawable.user_credit_d);
		mCreditIconMap.put("E", R.drawable.user_credit_e);
		mCreditIconMap.put("F", R.drawable.user_credit_f);
		mCreditIconMap.put("F-", R.drawable.user_credit_f_);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the returned view is added to the container by the
		// fragment machinery.
		View rootView = inflater.inflate(R.layout.fragment_user_index,
				container, false);

		// Must come before initView and updateAuthIcon, which both dereference the injected views.
		ButterKnife.inject(this, rootView);

		initView();

		updateAuthIcon();
		
		Log.d(TAG, "onCreateView");

		// updateAuthIcon has just cleared isFirst through refreshAvatar. Setting it again makes
		// the next refreshAvatar, reached from onResume through initUserInfo, load the image into
		// this view once more.
		isFirst = true;
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if ((mActivity != null) && (mActivity instanceof TabFragment)) {
			TabFragment tabFragment = (TabFragment) mActivity;
			tabFragment.setOnPictureListener(this);
		}
		
		// Both dimensions come back in pixels, so the height sum needs no further conversion.
		mMenuItemHeight = getResources().getDimensionPixelSize(
				R.dimen.user_menu_item_height);

		mMenuHeaderHeight = getResources().getDimensionPixelSize(
				R.dimen.user_menu_header_height);

		// 资产
		UserMenu assetsMenu = new UserMenu(R.string.assets_manage,
				R.drawable.user_menu_manage);

		// The insertion order of submenus is the childPosition that onChildClick indexes, so
		// reordering these calls changes which activity a row opens.
		assetsMenu.mSubmenu
				.add(new UserMenu.SubMenu(R.string.assets_info,
						R.drawable.loan_report,
						MoneyManagementActivity.class.getName()));
		assetsMenu.mSubmenu.add(new UserMenu.SubMenu(R.string.action_deposit,
				R.drawable.user_action_deposit, DepositActivity.class.getName()));

		assetsMenu.mSubmenu
				.add(new UserMenu.SubMenu(R.string.action_withdraw,
						R.drawable.user_action_withdraw,
						MentionActivity.class.getName()));

		// Groups are added in this order: assets, invest, loan, account. The order matches
		// groupPosition in onChildClick and in the expand and collapse callbacks.
		mMenu.add(assetsMenu);

		// 投资
		UserMenu investMenu = new UserMenu(R.string.invest_manage,
				R.drawable.invest_menu_icon);

		investMenu.mSubmenu.add(new UserMenu.SubMenu(R.string.invest_statics,
				R.drawable.invest_statics, InvestStaticsActivity.class
						.getName()));
		investMenu.mSubmenu.add(new UserMenu.SubMenu(R.string.invest_mine,
				R.drawable.invest_mine,
				InvestMinePagerActivity.class.getName()));
		investMenu.mSubmenu.add(new UserMenu.SubMenu(R.string.invest_payback_plan,
				R.drawable.invest_report, InvestPaybackPlanActivity.class
						.getName()));
		investMenu.mSubmenu.add(new UserMenu.SubMenu(R.string.invest_fav,
				R.drawable.invest_fav, InvestFavActivity.class.getName()));

		mMenu.add(investMenu);

		// 借款
		UserMenu loanMenu = new UserMenu(R.string.loan_manage,
				R.drawable.loan_menu_icon);

		loanMenu.mSubmenu.add(new UserMenu.SubMenu(R.string.loan_statics,
				R.drawable.loan_statics, LoanStatisticActivity.class.getName()));
		loanMenu.mSubmenu.add(new UserMenu.SubMenu(R.string.my_loan,
				R.drawable.loan_mine, LoanMinePagerActivity.class.getName()));
		loanMenu.mSubmenu.add(new UserMenu.SubMenu(R.string.loan_report,
				R.drawable.loan_report, LoanPaybackPlanActivity.class.getName()));
		loanMenu.mSubmenu
				.add(new UserMenu.SubMenu(R.string.loan_more,
						R.drawable.loan_more, LoanCreditLimitActivity.class
								.getName()));

		mMenu.add(loanMenu);

		// 账户管理
		UserMenu userMenu = new UserMenu(R.string.user_account,
				R.drawable.user_menu_icon);

		userMenu.mSubmenu.add(new UserMenu.SubMenu(R.string.user_info,
				R.drawable.user_menu_info, UserInfoActivity.class.getName()));

		userMenu.mSubmenu.add(new UserMenu.SubMenu(R.string.auth_manage,
				R.drawable.user_menu_verify, AuthManageActivity.class.getName()));
		userMenu.mSubmenu.add(new UserMenu.SubMenu(R.string.safety_settings,
				R.drawable.user_menu_safe,
				SafetySettingsActivity.class.getName()));

		// The gesture row's target is chosen once, when the fragment is created. If a gesture is
		// already set, it opens LoginActivity, and onChildClick adds updateGesture=true. Otherwise
		// it opens GestureLockActivity, and onChildClick adds type=setGesture.
		if(LoginUtils.isGestrue(getActivity().getApplicationContext())){//修改手势
			userMenu.mSubmenu.add(new UserMenu.SubMenu(R.string.gesture_settings,
					R.drawable.user_menu_safe,
					LoginActivity.class.getName()));
		}else{//设置手势
			userMenu.mSubmenu.add(new UserMenu.SubMenu(R.string.gesture_settings,
					R.drawable.user_menu_safe,
					GestureLockActivity.class.getName()));
		}



		mMenu.add(userMenu);

	}

	private void initView() {
		// The adapter is given the same mMenu list whose expanded flags the group callbacks
		// change, so notifyDataSetChanged reflects those flags.
		mUserMenuAdapter = new UserMenuAdapter(getActivity(), mMenu);
		mExpandableUserMenu.setAdapter(mUserMenuAdapter);

		mExpandableUserMenu.setOnChildClickListener(this);
		mExpandableUserMenu.setOnGroupCollapseListener(this);
		mExpandableUserMenu.setOnGroupExpandListener(this);

		// Passing null removes the list's default group arrow indicator.
		mExpandableUserMenu.setGroupIndicator(null);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
		// Hides the page container while logged out; onResume makes it visible again once logged
		// in.
		if (!NormetoClient.INSTANCE.isLogged) {
			getActivity().findViewById(R.id.user_center_fragment)
					.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Reads the shared account on NormetoClient.INSTANCE and assumes account is non-null; it is
	 * called from onCreateView even before a login check.
	 */
	private void updateAuthIcon() {
		// Each of the four badges shows its filled drawable when the matching approve flag is true
		// and its "_non" drawable otherwise.
		if (NormetoClient.INSTANCE.account.approvePhone) {
			mAuthIconPhone.setImageResource(R.drawable.my_phone);
		} else {
			mAuthIconPhone.setImageResource(R.drawable.my_phone_non);
		}

		if (NormetoClient.INSTANCE.account.approveEmail) {
			mAuthIconEmail.setImageResource(R.drawable.my_email);
		} else {
			mAuthIconEmail.setImageResource(R.drawable.my_email_non);
		}

		if (NormetoClient.INSTANCE.account.approveVip) {
			mAuthIconVIP.setImageResource(R.drawable.my_vip);
		} else {
			mAuthIconVIP.setImageResource(R.drawable.my_vip_non);
		}

		if (NormetoClient.INSTANCE.account.approveInfo) {
			mAuthIconName.setImageResource(R.drawable.my_infor);
		} else {
			mAuthIconName.setImageResource(R.drawable.my_infor_non);
		}

		String credit = NormetoClient.INSTANCE.account.creditRank;
		Log.d(TAG, "update credit icon=" + credit);
		// HashMap.get returns null for a null or unknown rank, so the icon keeps its previous
		// image in that case.
		Integer id = mCreditIconMap.get(credit);
		if (id != null) {
			Log.d(TAG, "update credit icon" + id.intValue());
			mUserCredit.setImageResource(id.intValue());
		}

		refreshAvatar();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.d(TAG, "onActivityCreated");
		// mActivity is captured here and then used by onClick, onChildClick, onItemSelect and the
		// photo handlers.
		mActivity = getActivity();
		
		if ((mActivity != null) && (mActivity instanceof TabFragment)) {
			TabFragment tabFragment = (TabFragment) mActivity;
			tabFragment.setOnPictureListener(this);
		}

		// A fresh map is built each time the activity is created for this fragment, replacing the
		// previous one.
		mViewActivityMap = new SparseArray<String>();

		mViewActivityMap.put(R.id.msg, MessagePagerActivity.class.getName());
		mViewActivityMap.put(R.id.userindex_score_label,
				UserPointsPagerActivity.class.getName());

		mViewActivityMap.put(R.id.user_action_deposit,
				DepositActivity.class.getName());
		mViewActivityMap.put(R.id.user_action_payback,
				RepaymentActivity.class.getName());
		mViewActivityMap.put(R.id.user_action_withdraw,
				MentionActivity.class.getName());

		mViewActivityMap.put(R.id.userindex_auth_email,
				EmailActivity.class.getName());
		mViewActivityMap.put(R.id.userindex_auth_phone,
				AuthPhoneActivity.class.getName());

		mViewActivityMap.put(R.id.userindex_auth_name,
				AuthNameActivity.class.getName());
		mViewActivityMap.put(R.id.userindex_auth_vip,
				AuthVIPActivity.class.getName());


		// Shown by changeAvatar(Uri) during the upload and dismissed when the request completes.
		mLoadingDialog = new FlippingLoadingDialog(getActivity());


	}

	@OnClick({ R.id.msg, R.id.user_action_payback, R.id.user_action_deposit,
			R.id.user_action_withdraw, R.id.userindex_auth_email,
			R.id.userindex_auth_phone, R.id.userindex_auth_name,
			R.id.userindex_auth_vip, R.id.userindex_score_label })
	public void onClick(View view) {
		// The branch order matters. The name and VIP icons only show a toast once that auth is
		// approved, and otherwise fall through to the map. The phone icon always opens
		// AuthPhoneActivity directly. Email, score, msg and the action buttons always go through
		// mViewActivityMap.
		if (view.getId() == R.id.userindex_auth_name
				&& NormetoClient.INSTANCE.account.approveInfo) {
			Toast.makeText(getActivity(), "已通过实名认证，不能修改。",
					Toast.LENGTH_SHORT).show();
		} else if (view.getId() == R.id.userindex_auth_vip
				&& NormetoClient.INSTANCE.account.approveVip) {
			Toast.makeText(getActivity(), "已通过VIP认证。", Toast.LENGTH_SHORT)
					.show();
		} else if (view.getId() == R.id.userindex_auth_phone) {
			Intent intent = new Intent(
					getActivity(), AuthPhoneActivity.class);
			startActivity(intent);
		} else {
			String className = mViewActivityMap.get(view.getId());

			Log.d(TAG, "on Click className=" + className);

			// An id with no entry in the map does nothing.
			if (className == null)
				return;

			Intent intent = new Intent();
			intent.setComponent(new ComponentName(mActivity, className));
			
			mActivity.startActivity(intent);
		}
	}

	private void initUserInfo() {
		// Stays 0 when logged out, so the score label still renders, showing zero.
		int score = 0;

		if (NormetoClient.INSTANCE.isLogged) {
			// Each amount is written twice: first the raw number, then, when the matching decimal
			// field is non-null, the text from DateUtils.formatNum replaces it.
			mUserAccountAmount.setText("" + NormetoClient.INSTANCE.account.amount);
			if(NormetoClient.INSTANCE.account.amountDecimal != null){
				mUserAccountAmount.setText(DateUtils.formatNum(NormetoClient.INSTANCE.account.amountDecimal.toString()));
			}
			mUserAccountBalance.setText("" + NormetoClient.INSTANCE.account.balance);
			if(NormetoClient.INSTANCE.account.balanceDecimal != null){
				mUserAccountBalance.setText(DateUtils.formatNum(NormetoClient.INSTANCE.account.balanceDecimal.toString()));
			}
			mUserAccountFrozenAmount.setText("" + NormetoClient.INSTANCE.account.frozenAmount);
			if(NormetoClient.INSTANCE.account.amountForzenDecimal != null){
				mUserAccountFrozenAmount.setText(DateUtils.formatNum(NormetoClient.INSTANCE.account.amountForzenDecimal.toString()));
			}
			mUserAccountReceible.setText("" + NormetoClient.INSTANCE.account.receibleAmount);
			if(NormetoClient.INSTANCE.account.amountReceibleDecimal != null){
				mUserAccountReceible.setText(DateUtils.formatNum(NormetoClient.INSTANCE.account.amountReceibleDecimal.toString()));
			}
			mUserName.setText(NormetoClient.INSTANCE.account.username);

			score = NormetoClient.INSTANCE.account.score;

			// Redraws the badges, credit icon and avatar from the same account data.
			updateAuthIcon();
		}

		mUserScore.setText(String.format(getResources().getString(
				R.string.user_credit_score_label), score));
	}

	@Override
	public void onResume() {
		super.onResume();

		// Redraws the menu on every resume, including the gesture row's current model entry.
		mUserMenuAdapter.notifyDataSetChanged();

		if (NormetoClient.INSTANCE.isLogged) {
			getActivity().findViewById(R.id.user_center_fragment)
					.setVisibility(View.VISIBLE);
		}

		Log.d(TAG, "onResume");
		Log.d(TAG,
				"NormetoClient.INSTANCE.isLogged = "
						+ NormetoClient.INSTANCE.isLogged);
		// Logged out, the page keeps its stale view and no network requests are made.
		if (!NormetoClient.INSTANCE.isLogged)
			return;

		// The fields are filled from the cached account first. refershUserInfo then fetches fresh
		// data and calls initUserInfo again on success.
		initUserInfo();

		computeExpandableListMenuHeight();
		requestIsNewMsg();

		refershUserInfo();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Log.d(TAG, "onChildClick groupPosition" + groupPosition
				+ ", child position=" + childPosition);

		// ArrayList.get throws for an out-of-range position rather than returning null, so the
		// null checks only catch null elements in the list.
		UserMenu menu = mMenu.get(groupPosition);
		if (menu != null) {
			UserMenu.SubMenu submenu = menu.mSubmenu.get(childPosition);
			if (submenu != null) {
				String className = submenu.mMenuClassName;

				Log.d(TAG, "onChildClick className=" + className);

				if (className != null) {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(mActivity, className));
					// The extra added depends on the target class; both gesture targets come from
					// the row built in onCreate.
					if (className.equals(GestureLockActivity.class.getName())){
						intent.putExtra("type", "setGesture");
					}

					if (className.equals(LoginActivity.class.getName())){
						intent.putExtra("updateGesture",true);
					}
					mActivity.startActivity(intent);
				} else {
					Log.e(TAG, "onChildClick  class name is null");
				}
			} else {
				Log.e(TAG, "onChildClick  submenu is null");
			}
		} else {
			Log.e(TAG, "onChildClick  menu is null");
		}

		// Returning false leaves the click unconsumed, so the list's own handling still runs.
		return false;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		// The expanded flag is what computeExpandableListMenuHeight reads. It must be updated
		// before that call, or the height will omit or include the wrong rows.
		mMenu.get(groupPosition).expanded = false;
		mUserMenuAdapter.notifyDataSetChanged();

		computeExpandableListMenuHeight();
	}

	private void computeExpandableListMenuHeight() {

		// The cast requires the list's parent to be a LinearLayout; any other parent throws
		// ClassCastException here.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mExpandableUserMenu
				.getLayoutParams();

		int height = 0;

		// The height is set to exactly the visible rows so the list is laid out at full size
		// inside the scroll view. Example: four groups with a 50px header and a 40px row, one
		// group with four children expanded, gives 4*50 + 4*40 = 360px.
		for (UserMenu menu : mMenu) {
			height += mMenuHeaderHeight;
			if (menu.expanded) {
				height += mMenuItemHeight * menu.getSubmenuCount();
			}
		}

		Log.d(TAG, "computeExpandableListMenuHeight height=" + height);

		param.height = height;
		mExpandableUserMenu.setLayoutParams(param);
		mExpandableUserMenu.refreshDrawableState();
		mScrollView.refreshDrawableState();
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		mMenu.get(groupPosition).expanded = true;
		mUserMenuAdapter.notifyDataSetChanged();

		computeExpandableListMenuHeight();
	}

	@SuppressWarnings("deprecation")
	@OnClick(R.id.userindex_avatar)
	public void changeAvatar(View view) {
		Log.d(TAG, "changeAvatar");
		
		// Requires the host activity to be a TabFragment. This fragment registers as the result
		// listener before the menu opens, so the camera or picker result started later reaches
		// onParentActivityResult.
		TabFragment parent = (TabFragment)getActivity();
		parent.setOnParentActivityResultListener(this);
		parent.showFullScreenListmenu();
	}

	@Override
	public void onParentActivityResult(int requestCode, int resultCode,
			Intent data) {
		Uri mPhotoUri = null;
		// Any non-OK result, such as a cancel, does nothing.
		if (resultCode == mActivity.RESULT_OK) {
			if (requestCode == CODE_REQUEST_CAMERA) {
				// cameraFile was created by startCarmer, and the camera wrote the shot into it
				// through EXTRA_OUTPUT, so the returned data intent is not read here.
				mPhotoUri = Uri.fromFile(cameraFile);
				// The image is scaled toward 200x200 by FileUtils; a null result means scaling
				// failed, and a toast is shown instead of an upload.
				mPhotoUri = FileUtils.getSmallUriFromImage(mPhotoUri, mActivity,
						200, 200);

				if (mPhotoUri == null) {
					Toast.makeText(mActivity, "拍照失败！", Toast.LENGTH_SHORT).show();
					return;
				}

			} else if (requestCode == CODE_REQUEST_PHOTOS) {
				// The picker returns its choice in data.getData(); when there is no intent or no
				// URI, nothing happens.
				if (data == null) {
					return;
				}

				mPhotoUri = data.getData();
				if (mPhotoUri == null) {
					return;
				}

				mPhotoUri = FileUtils.getSmallUriFromImage(mPhotoUri, mActivity,
						200, 200);
				if (mPhotoUri == null) {
					Toast.makeText(mActivity, "选取失败！", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// Another request code leaves mPhotoUri null, so only the two known codes lead to an
			// upload.
			if (mPhotoUri != null)
				changeAvatar(mPhotoUri);

		}
	}

	private void changeAvatar(Uri uri) {
		// The dialog opens before the request and is closed in the handler's onCompleted.
		mLoadingDialog.show();

		RequestParams params = new RequestParams();
		try {
			String path = FileUtils.getPath(getActivity(), uri);
			String mimetype = FileUtils.getMimeType(new File(path));
			// The filename is the last path segment; for example "/a/b/pic.jpg" gives "pic.jpg".
			// If resolving the path throws, the trace is printed and the post still goes out
			// without the file part.
			String[] pathes = path.split("/");
			String filename = pathes[pathes.length - 1];

			Log.d(TAG, "batchUpload submit: path=" + path + ",mimetype="
					+ mimetype + ",filename=" + filename);

			params.put("file", new File(path), mimetype, filename);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On success the avatar URL is fetched again and the server's resultMsg is toasted. A
		// response without resultMsg throws JSONException, which is ignored, so no toast is shown.
		NormetoClient.INSTANCE.post(
				"/?plugins&communicate=rating&qt=updheadportrait", params,
				new ResultHandler() {
					@Override
					public void onCompleted() {
						super.onCompleted();
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
					}

					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						Log.d(TAG, " upload response=" + response);

						updateAvatarUrl();

						try {
							Toast.makeText(getActivity(),
									response.getString("resultMsg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {

						}
					}

					@Override
					public void onReject(String errMsg, Throwable error) {
						super.onReject(errMsg, error);
					}
				});
	}

	private void updateAvatarUrl() {
		NormetoClient.INSTANCE.get(
				"/?plugins&communicate=rating&qt=headportrait&size=middle",
				null, new ResultHandler() {
					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						try {
							// The path is read from resultData.url. An empty value leaves the
							// account and avatar untouched.
							String url = response.getJSONObject("resultData")
									.getString("url");
							if (!TextUtils.isEmpty(url)) {
								// Setting isFirst makes refreshAvatar reload even if the cleaned
								// URL equals the last one, so the new image replaces the old one.
								isFirst = true;
								// Strips every backslash; for example "\/img\/a.jpg" becomes
								// "/img/a.jpg".
								url = url.replace("\\","");
								NormetoClient.INSTANCE.account.avatarUrl = url;
								refreshAvatar();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSessionTimeout() {
						super.onSessionTimeout();
					}

					@Override
					public void onReject(String errMsg, Throwable error) {
						super.onReject(errMsg, error);
					}
				});
	}

	private void refreshAvatar() {

		// Loads when isFirst is set, or when a non-null avatarUrl differs from the last one
		// loaded; otherwise the current image is kept.
		if (isFirst || (NormetoClient.INSTANCE.account.avatarUrl!=null && !NormetoClient.INSTANCE.account.avatarUrl
				.equals(headImageUrl))) {
			headImageUrl = NormetoClient.INSTANCE.account.avatarUrl;
			// The path is appended to a fixed host. A StringSignature built from the current time
			// gives Glide a new cache key on every load, so the same URL is downloaded again
			// rather than served from cache.
			Glide.with(this)
					.load("http://files.lending.example:8080"
							+ NormetoClient.INSTANCE.account.avatarUrl)
					.asBitmap()
					.signature(new StringSignature("" + System.currentTimeMillis()))
					.placeholder(R.drawable.my_icon).into(mUserAvatar);
			isFirst = false;
		}

	}

	private void refershUserInfo() {
		NormetoClient.INSTANCE.getAccountInfo(new ResultHandler() {
			@Override
			public void onCompleted() {
				super.onCompleted();
			}

			@Override
			public void onFulfill(JSONObject response) {
				super.onFulfill(response);

				// parseAccountInfo updates the shared account, and initUserInfo then redraws every
				// field from it.
				NormetoClient.INSTANCE.parseAccountInfo(response);

				initUserInfo();
			}

			@Override
			public void onSessionTimeout() {
				super.onSessionTimeout();
			}

			@Override
			public void onReject(String errMsg, Throwable error) {
				super.onReject(errMsg, error);
			}
		});
	}

	public void requestIsNewMsg() {
		RequestParams params = new RequestParams();
		// Asks for the first page of 20 new messages; only that page is checked for unread ones.
		params.put("page", 1);
		params.put("epage", 20);
		String api = "/?plugins&communicate=message&qt=message_new";
		NormetoClient.INSTANCE.post(api, params,
				new ResultHandler() {
			@Override
			public void onCompleted() {
				super.onCompleted();
				// onCompleted hides the dot, and onFulfill shows it when a returned message has
				// status "0". The first such message ends the loop.
				mNewMsgView.setVisibility(View.GONE);
			}

			@Override
			public void onFulfill(JSONObject jsonObject) {
				super.onFulfill(jsonObject);
				List<Message> items = Message.fromJsonArray(jsonObject);

				if (!items.isEmpty()) {
					for (Message message : items) {
						if ("0".equals(message.status)) {
							mNewMsgView.setVisibility(View.VISIBLE);
							return;
						}
					}
				}

			}

			@Override
			public void onSessionTimeout() {
				super.onSessionTimeout();
			}

			@Override
			public void onReject(String errMsg, Throwable error) {
				super.onReject(errMsg, error);
			}
		});
	}


	/**
	 * Set by startCarmer and read by onParentActivityResult for CODE_REQUEST_CAMERA, so the camera
	 * result depends on this field surviving until it returns.
	 */
	private File cameraFile = null;
	private String cameraFilePath=null;

	/**
	 * The pattern produces a 14-digit timestamp name plus ".jpg". Two shots in the same second map
	 * to the same file, which the exists check then reuses.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");;
	@Override
	public void onItemSelect(int type) {
		// Type 1 opens the camera; any other value opens the gallery picker.
		if (1 == type) {
			startCarmer();
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			// The activity is started from the host activity, not the fragment, so the host gets
			// the result and passes it on through the listener set in changeAvatar.
			mActivity.startActivityForResult(intent, CODE_REQUEST_PHOTOS);
		}
	}
	
	private void startCarmer() {
		String state = android.os.Environment.getExternalStorageState();
		// Without mounted external storage only a toast is shown, and cameraFile keeps its
		// previous value.
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Toast.makeText(mActivity, "没有插入存储卡！", Toast.LENGTH_SHORT).show();
		} else {
			File photoDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath(), "LendingPhotos");
			if (!photoDir.exists())
				photoDir.mkdirs();

			Date date = new Date();
			cameraFilePath = format.format(date) + ".jpg";
			cameraFile = new File(photoDir, cameraFilePath);
			// If createNewFile throws, the method returns without starting the camera.
			if (!cameraFile.exists()) {
				try {
					cameraFile.createNewFile();
				} catch (Exception e) {
					return;
				}
			}
			
			Uri u = Uri.fromFile(cameraFile);
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to cameraFile, which the
			// CODE_REQUEST_CAMERA branch then reads.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			mActivity.startActivityForResult(intent, CODE_REQUEST_CAMERA);
		}
	}

}

/*
 * Main activity that hosts four tabs in a FragmentTabHost, where each tab's tag is its title text.
 * onCreate sets the layout, binds views, builds the tabs and loads the slide animations, then
 * switches to the tab named in the launch intent; onNewIntent repeats that switch for later
 * intents. Selecting the personal-center tab while logged out sends the user to gesture unlock or
 * login, and onResume moves off that tab if the user is still logged out. Two overlays, the
 * picture-source menu and the exit menu, slide up to show and slide down to hide. Child screens
 * plug in through setters for tab changes, picture choice, key-up, activity results and logout.
 */
package com.normeto.app.client.maintabactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.normeto.app.R;
import com.normeto.app.client.borrow.BorrowFragment;
import com.normeto.app.client.borrow.BorrowIdentitySelectActivity;
import com.normeto.app.client.index.MyIndexFragment;
import com.normeto.app.client.main.LoginActivity;
import com.normeto.app.client.more.MoreFragment;
import com.normeto.app.client.user.GestureLockActivity;
import com.normeto.app.client.user.UserIndexFragment;
import com.normeto.app.myview.HeaderLayout;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.LoginUtils;

public class TabFragment extends FragmentActivity {

	/**
	 * Intent extra key holding a tab tag: initIntent selects that tab, and the logged-out redirect
	 * puts the personal-center tag under this key.
	 */
	public static final String EXTRA_TAB_TAG = "tab";

	// Tab标题文字，同时用作Tab的tag
	public static final String[] mTextviewArray = { "首页", "借款", "个人中心", "更多" };
	/**
	 * Set by reigsterEventListener; only onChanged is called in this class, and only for the
	 * borrow tab.
	 */
	private EventListener mEventListener;
	/**
	 * Index i here, in mTextviewArray and in mImageViewArray describes one tab (fragment,
	 * tag/title, icon). The loop in initViews runs to fragmentArray.length, so the other two
	 * arrays need at least that many entries.
	 */
	private Class fragmentArray[] = { MyIndexFragment.class,
			BorrowFragment.class, UserIndexFragment.class, MoreFragment.class };// 加载Fragment
	private int mImageViewArray[] = { R.drawable.tab_index_btn,
			R.drawable.tab_borrow_btn, R.drawable.tab_per_btn,
			R.drawable.tab_more_btn };// Tab按钮背景图片

	// 声明一个FragmentTabHost对象
	private FragmentTabHost mTabHost;
	private LayoutInflater layoutInflater;

	@InjectView(R.id.fullscreen_listmenu) View mFullScreenListMenu;
	@InjectView(R.id.container) View mContainer;
	@InjectView(R.id.exit_menu) View mExitMenu;
	@InjectView(R.id.exit_overlay_container) View mExitContainer;
	/**
	 * Both overlays share these two animations, and a single end listener on mSlideDownAnim hides
	 * whichever overlay is visible.
	 */
	private Animation mSlideUpAnim;
	private Animation mSlideDownAnim;

	public static final int PICK_AVATAR = 0x08;
	private HeaderLayout mHeaderLayout;
	private static String mTabTag;
	private static final String TAG = "TabFragment";
	private OnPictureListener onPictureListener;
	public keyupListener keyup;
	private OnParentActivityResultListener mOnActivityResultListener;
	private OnLogoutListener mOnLogoutListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must follow setContentView, since the views are looked up in the content just set;
		// initViews also needs the layout's tab host.
		ButterKnife.inject(this);
		initViews();

		mSlideUpAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_up);
		mSlideDownAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_down);

        mSlideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
		        // Visibility changes only when the slide-down ends, so an overlay stays on screen
		        // while it slides out. Both overlays are checked, so one slide-down hides any that
		        // are visible.
		        if (mFullScreenListMenu.getVisibility() == View.VISIBLE) {
		            mFullScreenListMenu.setVisibility(View.GONE);
		        }
		        if (mExitMenu.getVisibility() == View.VISIBLE) {
		            mExitMenu.setVisibility(View.GONE);
		        }
            }
        });

		// Runs last because selecting a tab by tag needs the tabs that initViews adds.
		initIntent(getIntent());
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The personal-center tab stays selected only while logged in; otherwise resuming falls
        // back to the first tab.
        if (mTextviewArray[2].equals(mTabHost.getCurrentTabTag())) {
            if (!NormetoClient.INSTANCE.isLogged()) {
                mTabHost.setCurrentTabByTag(mTextviewArray[0]);
            }
        }
    }

    /**
	 * 给Tab按钮设置图标和文字
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.activity_main_tab, null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.index_imagview);
		// index must be valid in both mImageViewArray and mTextviewArray.
		imageView.setImageResource(mImageViewArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.index_textview);
		textView.setText(mTextviewArray[index]);

		return view;
	}
	
	/**
	 * 注册事件监听器
	 * 
	 * @param listener
	 */
	public void reigsterEventListener(EventListener listener) {
		// Only one listener is kept; a later registration replaces the earlier one.
		mEventListener = listener;
	}
	
	public interface EventListener {
		/**
		 * 借款身份选择结束
		 * 
		 * @param identity
		 */
		public void onIdentitySelected(BorrowIdentitySelectActivity.IDENTITY identity);

		/**
		 * 选择到底部的第几个tab时的事件
		 * 
		 * @param tab
		 */
		public void onChanged(String tab);

	}
	
	/**
	 * 头像采集的回调接口，相机和图库各一种
	 */
	public interface OnPictureListener {
		/**
		 * onCaptureImage sends TYPE_CAMERA and onPickImage sends TYPE_PHOTOS to onItemSelect.
		 */
		public static final int TYPE_CAMERA = 1;
		public static final int TYPE_PHOTOS = 2;
		public void onItemSelect(int which);
	}
	
	public OnPictureListener getOnPictureListener() {
		return onPictureListener;
	}
	
	public void setOnPictureListener(OnPictureListener onPictureListener) {
		this.onPictureListener = onPictureListener;
	}


	public void initViews() {

		// Set before the tab loop, whose calls to getTabItemView inflate with it.
		layoutInflater = LayoutInflater.from(this);

		// 实例化TabHost对象，得到TabHost
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup has to come before addTab; tab fragments are placed in R.id.realtabcontent.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);

		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
			    mTabTag = tabId;
			    mTabHost.getCurrentTabTag();
				// Logged out on the personal-center tab leads to three outcomes: saved gesture
				// that has expired shows a toast, clears gesture and login data and opens
				// LoginActivity; saved gesture still valid opens GestureLockActivity; no gesture
				// clears login data and opens LoginActivity carrying this tab's tag in the extra.
				// The tab switch itself still happens.
				if (mTextviewArray[2].equals(tabId)) {// 个人中心
					if (!NormetoClient.INSTANCE.isLogged) {
						boolean gestrue = LoginUtils.isGestrue(getApplicationContext());
						if (gestrue) {// 判断是从手势还是普通登陆过来的
							boolean time = LoginUtils
									.loseGestureTime(getApplicationContext());
							if (time) {// 判断手势是否过期
								Toast.makeText(getApplicationContext(),
										"手势7天未使用已经失效，请重新用密码登陆",
										Toast.LENGTH_LONG).show();
								LoginUtils
										.cleanGestrue(getApplicationContext());
								LoginUtils.cleanLogin(getApplicationContext());
								Intent goMain = new Intent(
										TabFragment.this,
										LoginActivity.class);
								startActivity(goMain);
							} else {
								Intent goMain = new Intent(
										TabFragment.this,
										GestureLockActivity.class);
								startActivity(goMain);
							}
						} else {
							// 如果用户未登陆，手势也没有登陆.弹出登陆界面
							LoginUtils
									.cleanLogin(getApplicationContext());
							Intent goMain = new Intent(TabFragment.this,
									LoginActivity.class);
							goMain.putExtra(EXTRA_TAB_TAG, mTextviewArray[2]);
							startActivity(goMain);
						}
					}
				} else if (mTextviewArray[1].equals(tabId)) {
					// Only the borrow tab notifies the listener; the index and more tabs trigger
					// no callback.
					if (mEventListener != null) {
						mEventListener.onChanged(tabId);
					}
				}
			}
		});

		// 得到fragment的个数
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			// The tag from mTextviewArray[i] is what setCurrentTabByTag and the tabId checks above
			// match against.
			TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
	}


    private void initIntent(Intent intent) {
        String tab = intent.getStringExtra(EXTRA_TAB_TAG);
        // A missing or empty extra leaves the current tab as it is.
        if (tab != null && !"".equals(tab)) {
            mTabHost.setCurrentTabByTag(tab);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not passed to setIntent, so getIntent() still returns the launch
        // intent.
        initIntent(intent);
    }

    public void setCurrentTab(int index) {
		// Indices follow the order built in initViews: 0 index, 1 borrow, 2 personal center, 3
		// more.
		mTabHost.setCurrentTab(index);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag ;
		// Repeat count 0 ignores the auto-repeat of a held key. For example, a press at 10000 ms
		// shows the toast and records the time, a press at 11500 ms (gap 1500 ≤ 2000) finishes the
		// activity, and a press at 12500 ms would show the toast again. In both branches the key
		// is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				exitTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
			flag = true ;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag ;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Runs on every key release, before the default handling.
		if (keyup != null) {
			keyup.hideKeyboard();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 按键抬起时隐藏键盘的回调
	 * 
	 * */
	public interface keyupListener {
		public void hideKeyboard();
	}

	public void setKeyup(keyupListener keyup) {
		this.keyup = keyup;
	}

    public static interface OnParentActivityResultListener {
        public void onParentActivityResult(int requestCode, int resultCode, Intent data);
    }

    public void setOnParentActivityResultListener(OnParentActivityResultListener l) {
        mOnActivityResultListener = l;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult  " + requestCode + " resultCode = " + resultCode);
        // Every result is forwarded unfiltered; without a listener it is only logged.
        if (mOnActivityResultListener != null) {
            mOnActivityResultListener.onParentActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Each visible overlay is hidden through its slide-down animation, whose end listener sets
        // it GONE.
        if (mFullScreenListMenu.getVisibility() == View.VISIBLE) {
            hideFullScreenListmenu();
        }
        if (mExitMenu.getVisibility() == View.VISIBLE) {
            hideExitmenu();
        }
    }

    @OnClick(R.id.menu_cancel)
    public void onCancelClick() {
        // Only starts the slide-down; the menu is set GONE by the animation's end listener.
        mContainer.startAnimation(mSlideDownAnim);
    }

    @OnClick(R.id.menu_pick)
    public void onPickImage() {
        if (onPictureListener != null) {
            onPictureListener.onItemSelect(OnPictureListener.TYPE_PHOTOS);
        }
        // The menu closes whether or not a picture listener is set.
        hideFullScreenListmenu();
    }

    @OnClick(R.id.menu_capture)
    public void onCaptureImage() {
        if (onPictureListener != null) {
            onPictureListener.onItemSelect(OnPictureListener.TYPE_CAMERA);
        }
        hideFullScreenListmenu();
    }

    public void showFullScreenListmenu() {
        // Made visible before sliding up, because it is hidden only when a slide-down ends.
        mFullScreenListMenu.setVisibility(View.VISIBLE);
        mContainer.startAnimation(mSlideUpAnim);
    }

    public void hideFullScreenListmenu() {
        mContainer.startAnimation(mSlideDownAnim);
    }

    public void showExitmenu() {
        mExitMenu.setVisibility(View.VISIBLE);
        mExitContainer.startAnimation(mSlideUpAnim);
    }

    public void hideExitmenu() {
        mExitContainer.startAnimation(mSlideDownAnim);
    }

    @OnClick(R.id.menu_exit_cancel)
    public void onCancelExitClick() {
        mExitContainer.startAnimation(mSlideDownAnim);
    }

    @OnClick(R.id.menu_exit_current)
    public void onExitClick(View view) {
        // Logs out on the client before the listener runs, so the listener sees the logged-out
        // state.
        NormetoClient.INSTANCE.logout();
        if (mOnLogoutListener != null) {
            mOnLogoutListener.onLogout();
        }
        hideExitmenu();
    }

    public interface OnLogoutListener {
        public void onLogout();
    }

    public void setLogoutListener(OnLogoutListener l) {
        mOnLogoutListener = l;
    }
}

/*
 * Builds a title bar from an inflated layout and five styled attributes: a title, an optional back
 * button and one right-hand menu that is either an icon or a text label. The constructor reads the
 * attributes and wires both buttons to click handlers that forward to listener fields. It also
 * records which menu view is in use in mRightMenu, so later visibility calls act on that view.
 * Listeners can be set or replaced at any time after construction, since each click reads the
 * field only when it happens.
 */
package com.normeto.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normeto.app.R;

public class ITitleBar extends RelativeLayout
{

	private ImageView mBack;
	private TextView mTitle;
	private TextView mTextMenu;
	private OnGoBackListener mListener;
	private OnRightMenuListener mRightMenuClickListener;
	private ImageView mIconMenu;
	/**
	 * Holds the text the menu label had just before the last setRightMenuLabel call; only one
	 * earlier value is kept.
	 */
	private String mPreLabel;
	private boolean mShowBackBtn;
	private boolean mAlwaysShowMenuBtn;
	/**
	 * Holds the menu view chosen in the constructor, or null when neither an icon nor text was
	 * given.
	 */
	private View mRightMenu;
	
	
	public static interface OnGoBackListener {
		
		public void onGoBack();
	}
	
	public static interface OnRightMenuListener {
		
		public void onRightMenuClick();
	}
	
	public ITitleBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ios_title_bar, this);
		
		// Attributes are read by index within the ITitleBar styleable: 0 is the back button flag,
		// 1 the always-show flag, 2 the title, 3 the menu text and 4 the menu icon; both flags
		// default to true.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ITitleBar, 0, 0);
		String title = a.getString(2);
		
		String menuText = null;
		Drawable image = null;
		
		try {
			menuText = a.getString(3);
		} catch (Exception e) {
			
		}
		
		try {
			image = a.getDrawable(4);
		} catch (Exception e) {
		}
		
		mShowBackBtn = a.getBoolean(0, true);
		mAlwaysShowMenuBtn = a.getBoolean(1, true);
		a.recycle();
		
		mTitle = (TextView) findViewById(R.id.navbar_title);
		mBack = (ImageView) findViewById(R.id.navbar_back);
		mTextMenu = (TextView) findViewById(R.id.navbar_right_menu);
		mIconMenu = (ImageView) findViewById(R.id.navbar_right_menu_icon);
		
		mTitle.setText(title);
		final OnClickListener e_rightListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if ( mRightMenuClickListener != null ) {
					mRightMenuClickListener.onRightMenuClick();
				}
			}
		};
		
		// The icon wins when both an icon and text are set, and the text view is then left unset
		// and unwired. When the always-show flag is false, the menu keeps whatever visibility the
		// layout gives it.
		if ( image != null ) {
			mIconMenu.setImageDrawable(image);
			if ( mAlwaysShowMenuBtn ) {
				mIconMenu.setVisibility(View.VISIBLE);
			}
			mIconMenu.setOnClickListener(e_rightListener);
			mRightMenu = mIconMenu;
		} else if ( menuText != null ) {
			mTextMenu.setText(menuText);
			if ( mAlwaysShowMenuBtn ) {
				mTextMenu.setVisibility(View.VISIBLE);
			}
			mTextMenu.setOnClickListener(e_rightListener);
			mRightMenu = mTextMenu;
		} 
		initBackBtn();
	}

	public void setMenuTextSize(int size){
		if(mTextMenu != null){
			mTextMenu.setTextSize(size);
		}
	}
	private void initBackBtn() {
		if ( !mShowBackBtn ) {
			mBack.setVisibility(View.GONE);
		} else {
			mBack.setVisibility(View.VISIBLE);
			mBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if ( mListener != null ) {
						mListener.onGoBack();
					}
				}
			});
		}
	}
	
	public void setTitle(String title) {
		mTitle.setText(title);
	}
	
	public void setRightMenuVisibility(boolean visibility) {
		
		if ( mRightMenu != null ) {
			if ( visibility ) 
				mRightMenu.setVisibility(View.VISIBLE);
			else 
				mRightMenu.setVisibility(View.GONE);
		}
			
	}
	
	/**
	 * Two calls in a row save the first new label, so recoverRightMenuLabel goes back one step
	 * only: going from A to B to C recovers B.
	 */
	public void setRightMenuLabel(String label) {
		if ( mTextMenu != null) {			
			mPreLabel = mTextMenu.getText().toString();
			mTextMenu.setText(label);
		}
	}
	
	/**
	 * Hides only the text menu, even when the icon is the active menu.
	 */
	public void setGoneMenu() {
		if(mTextMenu != null) {
			mTextMenu.setVisibility(View.GONE);
		}
	}
	
	public void recoverRightMenuLabel() {
		if ( mPreLabel != null ) {
			mTextMenu.setText(mPreLabel);
		}
	}

	public void setOnGoBackListener(OnGoBackListener listener) {
		mListener = listener; 
	}
	
	public void setOnRightMenuListener(OnRightMenuListener listener) {
		mRightMenuClickListener = listener;
	}
}

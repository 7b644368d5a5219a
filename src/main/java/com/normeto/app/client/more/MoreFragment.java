/*
 * Runs the More tab: it shows or hides the logout row by NormetoClient's login flag, opens the
 * about and about-us screens, and toggles whether system messages are received. The switch state
 * lives in isMsgOn, which is reloaded in onResume from the "isReceiveSysMsg" preference and
 * flipped before each request is sent. The preference is written only when the server answers with
 * resultCode "1". The host activity must be a TabFragment, because onActivityCreated casts it and
 * registers this fragment as its logout listener, which hides the logout row.
 */
package com.normeto.app.client.more;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;

import org.json.JSONObject;

/**
 * 更多页面
 * 
 */
public class MoreFragment extends Fragment implements TabFragment.OnLogoutListener {
	private static final String TAG = "MoreFragment";
	private View rootView;
	@InjectView(R.id.msg_switch)
	Button mMsgBtn;
	@InjectView(R.id.logout)
	View mLogout;
	@InjectView(R.id.about_us)
	View mAboutme;
	private TabFragment mActivity;
	private SharedPreferences sharedPreferences;
	private static final String PERFERENCE_KEY_IS_RECEIVE_MSG = "isReceiveSysMsg";
	/**
	 * Set in onResume from the saved preference, as the button image is: true while messages are
	 * off, so the next tap turns them on.
	 */
	private boolean isMsgOn = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_more, container, false);
		// The "app_config" file holds the message-receive flag that onResume reads and
		// sendIsReceiveMsg writes.
		sharedPreferences = getActivity().getSharedPreferences("app_config", Context.MODE_PRIVATE);
		ButterKnife.inject(this, rootView);
		
		// Only hides the row here; onResume shows it once the user is logged in, and onLogout
		// hides it again.
		if (!NormetoClient.INSTANCE.isLogged) {
			mLogout.setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = (TabFragment) getActivity();
		mActivity.setLogoutListener(this);
	}

	/**
	 * 登出
	 * @param view
	 */
	@OnClick(R.id.logout)
	public void logout(View view) {
		mActivity.showExitmenu();
	}

	/**
	 * 跳转到关于页面
	 * @param view
	 */
	@OnClick(R.id.about)
	public void gotoAbout(View view) {
		Intent intent = new Intent(getActivity(), AboutActivity.class);
		startActivity(intent);
	}
	/**
	 * 跳转到关于我们页面
	 * @param view
	 */
	@OnClick(R.id.about_us)
	public void gotoAboutMe(View view) {
		Intent intent = new Intent(getActivity(), AboutMeActivity.class);
		startActivity(intent);
	}

	/**
	 * toggle 消息
	 * @param view
	 */
	@OnClick(R.id.msg_switch)
	public void toggleMsg(View view) {
		// Worked case: with messages off, isMsgOn is true, so a tap makes it false, shows the on
		// image and sends true. The image changes before the server replies, and the next onResume
		// resets it from the saved preference.
		isMsgOn = !isMsgOn;
		if (isMsgOn) {
			mMsgBtn.setBackgroundResource(R.drawable.btn_switch_off);
			sendIsReceiveMsg(false);
		} else {
			mMsgBtn.setBackgroundResource(R.drawable.btn_switch_on);
			sendIsReceiveMsg(true);
		}
	}
	
	/**
	 * 发送消息接收状态到服务器
	 * @param isRecieve
	 */
	public void sendIsReceiveMsg(boolean isRecieve){
		// A final copy lets the anonymous handler pick which toast to show and which value to
		// save.
		final boolean IsRecieveMsg = isRecieve;
		RequestParams params = new RequestParams();
		params.put("action", "update");

		// The server takes the text "yes" or "no" as the status.
		if(isRecieve){
			params.put("status", "yes");
		}else {
			params.put("status", "no");
		}
		
		NormetoClient.INSTANCE.post("/?plugins&communicate=messageSwitch", params, new ResultHandler() {
			@Override
			public void onCompleted() {
				super.onCompleted();
			}

			@Override
			public void onFulfill(JSONObject response) {
				super.onFulfill(response);
				
				try {
					// resultCode is compared as the string "1", not as an int.
					if("1".equals(response.getString("resultCode"))){
						if(IsRecieveMsg){
							Toast.makeText(getActivity(),"接收消息设置成功.", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(getActivity(),"拒收消息设置成功.", Toast.LENGTH_SHORT).show();
						}
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// Saved only on success, so the next onResume restores the last state the
						// server accepted; commit writes synchronously.
						editor.putBoolean(PERFERENCE_KEY_IS_RECEIVE_MSG, IsRecieveMsg);
						editor.commit();
					}else {
						Toast.makeText(getActivity(),"消息接收状态更改失败.", Toast.LENGTH_SHORT).show();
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
			public void onReject(String reason, Throwable e) {
				super.onReject(reason, e);
			}
		});
	}
	

	@Override
	public void onResume() {
		super.onResume();
		if (NormetoClient.INSTANCE.isLogged) {
			mLogout.setVisibility(View.VISIBLE);
		}
		// The default false means a missing key reads as not receiving, which gives isMsgOn true
		// and the off image.
		isMsgOn = !sharedPreferences.getBoolean(PERFERENCE_KEY_IS_RECEIVE_MSG, false);
		if(!isMsgOn){
			mMsgBtn.setBackgroundResource(R.drawable.btn_switch_on);
		}else {
			mMsgBtn.setBackgroundResource(R.drawable.btn_switch_off);
		}
	}
	
	@Override
	public void onLogout() {
		mLogout.setVisibility(View.GONE);
	}
}

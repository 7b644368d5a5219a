/*
 * Unlocks the app with a drawn gesture, then signs the user in again with stored credentials.
 * onCreate reads the "type" extra, injects the views and registers a listener on the gesture view
 * group. A match records the unlock time and calls tologin. Going past the failure limit clears
 * the stored gesture and opens LoginActivity after three seconds. tologin posts the saved user
 * name and password through NormetoClient; on resultCode 1 it stores the account, marks the client
 * logged in and opens TabFragment.
 */
package com.normeto.app.client.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.normeto.app.R;
import com.normeto.app.adapter.GestureLockViewGroup;
import com.normeto.app.client.main.LoginActivity;
import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.DataCoder;
import com.normeto.app.util.LoginUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GestureLockActivity extends Activity {
    private static final String TAG = "GestureLockActivity";
    private Handler mHandler = new Handler();
    private Handler forwardHandler = new Handler();
    private FlippingLoadingDialog mLoading;
    
    private String type;
    
    /**
     * Public and static, so every instance shares it and other classes can read it; onCreate sets
     * it true only when the "type" extra equals "setGesture".
     */
    public static boolean setGesture = false;

    @InjectView(com.normeto.app.R.id.id_gestureLockViewGroup)
    GestureLockViewGroup mGestureLockViewGroup;

    @InjectView(com.normeto.app.R.id.toastTextView)
    TextView toastTextView;
    
    @InjectView(com.normeto.app.R.id.gestureLockTextView)
    TextView gestureLockTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.normeto.app.R.layout.activity_gesturelock);
        // Must run after setContentView, because the views are looked up in the inflated layout,
        // and before any use of the three annotated fields.
        ButterKnife.inject(this);
        // type has to be read before the mode check below; a missing extra gives null, which takes
        // the unlock branch.
        initIntent();
        if("setGesture".equals(type)){
        	setGesture = true;
        } else {
        	setGesture = false;
        	toastTextView.setText("滑动手势解锁");
        }
        mLoading= new FlippingLoadingDialog(this);
         
        String textValue="<u>其他登陆方式</u>";
        gestureLockTextView.setText(Html.fromHtml(textValue));
        
        mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener()
        {
            @Override
            public void onBlockSelected(int cId)
            {
            }
  
            @Override
            public void onGestureEvent(boolean matched)
            {
  
            	if(matched){
	            	// The unlock time is saved before the network login starts, so it is recorded
	            	// even if that login later fails.
	            	LoginUtils.updateGestrueTime(getApplicationContext());
	                onUpdateMessage("解锁成功");
	                Toast.makeText(GestureLockActivity.this, "解锁成功", Toast.LENGTH_SHORT).show();
	                tologin();
            	} else {
	                onUpdateMessage("解锁错误,请重试");
	                Toast.makeText(GestureLockActivity.this, "解锁错误,请重试", Toast.LENGTH_SHORT).show();
            	}            		           
            }
  
            @Override
            public void onUpdateMessage(String message)
            {
            	toastTextView.setText(message);
            }
          
            @Override
            public void onUnmatchedExceedBoundary()
            {
            	LoginUtils.cleanGestrue(getApplicationContext());

            	onUpdateMessage("错误3次...手势解锁被重置");
                Toast.makeText(GestureLockActivity.this, "错误3次...手势解锁被重置，即将跳转登陆界面", Toast.LENGTH_SHORT).show();
                mGestureLockViewGroup.setUnMatchExceedBoundary(3);

                // forwardHandler runs the redirect on the main thread 3000 ms later, leaving time
                // to read the reset message; finish keeps this screen off the back stack.
                forwardHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Intent intent = new Intent(GestureLockActivity.this, LoginActivity.class);
                        startActivity(intent);
        				finish();
                    }
                }, 3000);
            }
        });
    }
    
    /**
     * Both callbacks dismiss this dialog. getLogin's array is read as user name at index 0 and
     * password at index 1, then sent as the "keywords" and "password" parameters.
     */
    private void tologin() {
		mLoading.show();
		
		String[] login = LoginUtils.getLogin(getApplicationContext());
		String userName = login[0];
		String password = login[1];
		RequestParams params = new RequestParams();
		params.put("keywords", userName);
		params.put("password", password);
		NormetoClient.INSTANCE.login(params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] header, String response) {
				mLoading.dismiss();
				Log.v(TAG, "login onSuccess response " + response);
				// When decoding yields null, no branch below runs: isLogged keeps its old value,
				// no toast appears and the user stays on this screen.
				String decodeLoginResult = DataCoder.decodeLoginResult(response);
				Log.d(TAG, "login onSuccess response json=" + decodeLoginResult);
				if (decodeLoginResult != null) {
					try {
						JSONObject res = new JSONObject(decodeLoginResult);
						// getString and getInt throw JSONException if either key is missing, which
						// lands in the catch below as a failed login.
						String resultMsg = res.getString("resultMsg");
						int resultCode = res.getInt("resultCode");
						Toast.makeText(GestureLockActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
						// Only code 1 is success. Any other code still shows the server's
						// resultMsg, but it leaves the user here with isLogged false.
						if (resultCode == 1) { //解析user数据
							Log.d(TAG, "resultCode" + resultCode);
							NormetoClient.INSTANCE.parseAccountInfo(res);
							NormetoClient.INSTANCE.isLogged = true;
							
			                Intent intent = new Intent(GestureLockActivity.this, TabFragment.class);
			                intent.putExtra("tab", TabFragment.mTextviewArray[2]);
			                GestureLockActivity.this.startActivity(intent);
							finish();

						} else {
							NormetoClient.INSTANCE.isLogged = false;
						}
					} catch (JSONException e) {
						NormetoClient.INSTANCE.isLogged = false;
						Toast.makeText(GestureLockActivity.this, "登录失败，请重试。", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] header, String response, Throwable err) {
				Log.d(TAG, "login onFailure response " + response);
				mLoading.dismiss();
				Toast.makeText(GestureLockActivity.this, "登录失败，发生网络错误。", Toast.LENGTH_SHORT).show();
				NormetoClient.INSTANCE.isLogged = false;
			}
		});

	}
    private void initIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
    }    
    
    @OnClick(com.normeto.app.R.id.gestureLockTextView)
    public void otherLogin() { //其他登陆方式
    	Intent intent = new Intent(GestureLockActivity.this, LoginActivity.class);
    	intent.putExtra("otherLogin", true);
    	startActivity(intent);
		finish();
    }
    
}

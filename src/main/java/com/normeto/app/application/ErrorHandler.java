/*
 * A single enum constant serves as the app-wide handler for failed network calls. Each overload
 * logs the status and response at warning level, prints any throwable's stack trace, then calls
 * showErrorToast. init stores the Context and is run from NormetoApplication.
 */
package com.normeto.app.application;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public enum ErrorHandler {
	SELF;
	
	private Context mContext;
	private String TAG = ErrorHandler.class.getSimpleName();
	
	
	public void init(Context context) {
		mContext = context;
		
	}
	
	public void handleNetError(int status, String response, Throwable e) {
		Log.w(TAG, "handleError:" + status + ",response=" + response);
		if (e != null) {
			e.printStackTrace();
		}
		showErrorToast();
	}
	
	public void handleNetError(int status, JSONObject response, Throwable e) {
		// The JSON overload checks for null before calling toString and logs the literal null
		// instead.
		if (response != null) {
			Log.w(TAG, "handleError:" + status + ",response=" + response.toString());
		}else {
			Log.w(TAG, "handleError:" + status + ",response=null");
		}
		if (e != null) {
			e.printStackTrace();
		}
		showErrorToast();
	}
	
	private void showErrorToast() {
	}
}

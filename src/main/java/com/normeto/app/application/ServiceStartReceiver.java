/*
 * On any broadcast it receives, it logs the action and starts PushService, then DefendService.
 * Each service's guards stop repeated starts from duplicating its work.
 */
package com.normeto.app.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ServiceStartReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("TTT", "On receive broadcast: " + intent.getAction());
		 /* push service start */
		intent = new Intent(context, PushService.class);
		context.startService(intent);
		
		intent = new Intent(context, DefendService.class);
		context.startService(intent);
	}
}

/*
 * Keeps PushService running. Once started, it schedules a task every 300 ms on a one-thread
 * executor; that task posts a message to a Handler, which calls startService for PushService.
 * PushService runs the same loop back toward this service, so each one keeps starting the other
 * while either is alive. START_STICKY asks the system to recreate the service after it is killed,
 * and onDestroy cancels the schedule.
 */
package com.normeto.app.application;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DefendService extends Service {
	private ScheduledExecutorService executorService;
	
	@Override
	public void onCreate() {
		super.onCreate();
		executorService = Executors.newScheduledThreadPool(1);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, Service.START_STICKY, startId);
		// startSchedule is guarded, so repeated start commands do not add more schedules.
		startSchedule();
		return Service.START_STICKY;
	}
	
	/**
	 * 判断服务是否启动
	 * 
	 * @param mContext
	 * @param className
	 *            Service的全路径：包名+service的类名
	 * @return true if the service is running, otherwise false
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		// Compares className with the full class name of each service reported, checking at most
		// 30 entries. It returns false when none are reported.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);

		if (!(serviceList.size() > 0)) {
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	public void startSchedule() {
		// Schedules only when no task exists or the last one was cancelled: first run at once,
		// then every 300 ms, which is about three start requests per second.
		if (beeperHandle == null || beeperHandle.isCancelled()) {
			beeperHandle = executorService.scheduleAtFixedRate(beeper, 0, 300,
					TimeUnit.MILLISECONDS);
		}
	}
	
	/**
	 * 定时通知handler启动PushService
	 */
	Runnable beeper = new Runnable() {
		public void run() {
			// sendEmptyMessage moves the startService call from the executor thread onto the
			// Handler's thread.
			serviceHandler
					.sendEmptyMessage(1);
		}
	};
	
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the service. The
	 * message code is ignored, and every message starts PushService.
	 */
	Handler serviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				// 开启服务
				Intent intent = new Intent(DefendService.this, PushService.class);
				// Starting a service that is already running only delivers another onStartCommand,
				// where PushService's guards keep it from creating duplicate threads and
				// schedules.
				startService(intent);
		}
	};
	
	/**
	 * startSchedule reads this handle to avoid scheduling twice, and onDestroy reads it to cancel.
	 */
	ScheduledFuture<?> beeperHandle = null;
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (beeperHandle != null) {
			beeperHandle.cancel(true);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null because the service is started, not bound.
		return null;
	}

}

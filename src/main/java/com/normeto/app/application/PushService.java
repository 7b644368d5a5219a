/*
 * Polls the server for push messages and shows each one as a notification or as a badge update. A
 * PushThread wakes every 5 s and, once 30 s have passed since the last completed request, posts
 * WHAT_GET_MSG to a Handler, which sends a POST carrying the device ID. The completion callback
 * writes the request time back into the thread, which closes the loop. Separately, a 300 ms
 * schedule posts WHAT_START_SERVICE so the Handler keeps starting DefendService, which does the
 * same in return. onStartCommand starts both loops and onDestroy stops them.
 */
package com.normeto.app.application;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.normeto.app.Bean.NotifyMsg;
import com.normeto.app.R;
import com.normeto.app.client.main.IntroActivity;
import com.normeto.app.client.maintabactivity.TabFragment;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.BadgeUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 
 * 轮询服务器获取推送消息的服务
 */
public class PushService extends Service {

	private static final int WHAT_GET_MSG = 1;
	private static final int WHAT_START_SERVICE = 2;
	private static final String API_PUSH_MESSAGE = "/?plugins&communicate=getAndroidMsg";
	private static final String TAG_NAME = "API_PUSH_MESSAGE";
	private ScheduledExecutorService executorService;
	private PushThread pushThread = null;
	/**
	 * Built once in onCreate and reused for every poll; it carries only the device ID under the
	 * imei key.
	 */
	private com.loopj.android.http.RequestParams mPushParams = null;

	@Override
	public void onCreate() {
		super.onCreate();
		executorService = Executors.newScheduledThreadPool(1);
		mPushParams = new com.loopj.android.http.RequestParams();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID is read once, when the service is created, and is then sent with every
		// poll.
		String imei = tm.getDeviceId();
		mPushParams.put("imei", imei);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, Service.START_STICKY, startId);
		// The thread is started before the schedule. Both calls are guarded, so repeated start
		// commands reuse whatever is already running.
		startPushThread();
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
		// Works like DefendService.isServiceRunning: at most 30 reported services are compared by
		// full class name.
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
		// A new 300 ms schedule is made only when none exists or the old one was cancelled.
		if (beeperHandle == null || beeperHandle.isCancelled()) {
			beeperHandle = executorService.scheduleAtFixedRate(beeper, 0, 300,
					TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 定时通知handler启动DefendService
	 */
	Runnable beeper = new Runnable() {
		public void run() {
			serviceHandler
					.sendEmptyMessage(WHAT_START_SERVICE);
		}
	};

	/**
	 * Both message kinds run here on the thread that built the service, so getPushMsg and
	 * startService never run on the polling thread or the executor thread.
	 */
	private Handler serviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_GET_MSG:
				getPushMsg();
				break;
			case WHAT_START_SERVICE:
					// 开启服务
					Intent intent = new Intent(PushService.this,
							DefendService.class);
					startService(intent);
				break;
			}

		}

	};

	/**
	 * 开始轮询线程
	 */
	private void startPushThread() {
		// A new thread is made when none exists or the old one reports stopped, because a finished
		// Thread cannot be started again.
		if (pushThread == null || pushThread.isStoped()) {
			pushThread = new PushThread();
			pushThread.start();
		}
	}

	private void getPushMsg() {
		Log.d("PushService url",API_PUSH_MESSAGE);
		// The poll is asynchronous: this method returns at once and the callbacks below handle the
		// result.
		NormetoClient.INSTANCE.post(API_PUSH_MESSAGE, mPushParams,
				new ResultHandler() {

					@Override
					public void onReject(String erroCode, Throwable e) {
					}

					@Override
					public void onFulfill(JSONObject jsonObject) {
						super.onFulfill(jsonObject);
						Log.d("PushService response",jsonObject.toString());
						// A null result from parseJson skips both the notification and the badge
						// update.
						NotifyMsg msg = NotifyMsg.parseJson(jsonObject);
						if (msg != null) {
							Log.d(TAG_NAME, "msg.type:" + msg.type);
							// Type "0" produces a system notification; any other type only
							// refreshes the badge count for TabFragment.
							if ("0".equals(msg.type)) {
								notification(getApplicationContext(), msg);
							} else {
								// 更新消息数
								BadgeUtil.sendBadgeNumber(
										getApplicationContext(), TabFragment.class);
							}
						}
					}

					/**
					 * 当轮询完成时，记录请求时间。
					 */
					@Override
					public void onCompleted() {
						super.onCompleted();

						// Writing the time restarts the 30 s window in PushThread, so the next
						// poll waits for that window to pass again.
						if (pushThread != null) {
							pushThread.setLastRequestTime(System
									.currentTimeMillis());
						}
					}

				});

	}

	private void notification(Context context, NotifyMsg msg) {
		// Tapping the notification opens IntroActivity as a launcher entry in a new task,
		// resetting an existing task if needed.
		Intent appIntent = new Intent(context, IntroActivity.class);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		appIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and updates it in
		// place.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(context)
				.setContentTitle(msg.msgTitle).setContentText(msg.body)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentIntent(contentIntent);

		Notification notification = builder.getNotification();
		// DEFAULT_ALL adds the default sound, vibration and lights, and FLAG_AUTO_CANCEL removes
		// the notification once it is tapped.
		notification.defaults = Notification.DEFAULT_ALL;
		notification.tickerText = msg.body;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// With a fixed notification ID, each new message replaces the one shown before instead of
		// stacking.
		mNotificationManager.notify(289, notification);
	}

	/**
	 * 开启轮询线程，当30秒没请求过一次服务器，则请求一次。
	 * 
	 */
	class PushThread extends Thread {
		/**
		 * Set by stopThread from another thread and checked at the top of each loop pass.
		 */
		private boolean isStop = false;

		/**
		 * Starts at 0, so the first pass always sends a request. After that it holds the time the
		 * last poll completed.
		 */
		private long lastRequestTime = 0;

		@Override
		public void run() {
			isStop = false;
			while (!isStop && !this.isInterrupted()) {
				// Example: a request goes out at t=0 and completes at t=1 s. The thread sleeps 25
				// s and then 5 s, sees 29 s elapsed at t=30 s and waits, then sends at t=35 s, the
				// first 5 s tick past 31 s.
				if (System.currentTimeMillis() - lastRequestTime > 30 * 1000) {
					serviceHandler.sendEmptyMessage(WHAT_GET_MSG);
					// 每次发送完请求之后，休眠25秒
					try {
						Thread.sleep(25 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				try {
					Thread.sleep(5 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public boolean isStoped() {
			// Reports stopped when interrupted or flagged; startPushThread uses this to decide
			// whether to build a new thread.
			return this.isInterrupted() || isStop;
		}

		public void stopThread() {
			isStop = true;
		}

		public void setLastRequestTime(long lastRequestTime) {
			this.lastRequestTime = lastRequestTime;
		}

	}

	ScheduledFuture<?> beeperHandle = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (pushThread != null) {
			// interrupt wakes the thread from its sleep, and stopThread sets the flag that
			// actually ends its loop.
			pushThread.interrupt();
			pushThread.stopThread();
		}
		// Announces the shutdown with an implicit broadcast of this action string.
		Intent intent = new Intent("com.normeto.app.pushservice");
		sendBroadcast(intent);

		if (beeperHandle != null) {
			// Cancelling the schedule stops the 300 ms restarts of DefendService.
			beeperHandle.cancel(true);
		}

	}
}

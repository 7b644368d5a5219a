/*
 * Installs a downloaded update once DownloadManager finishes it. AboutActivity starts the service
 * with the download id in the "id" extra. onCreate registers a receiver for download-complete
 * broadcasts, onStartCommand stores the id, and broadcasts for any other id are ignored. For a
 * matching id, the receiver queries the download; if it succeeded and the file's package name and
 * signature set match the installed app, it opens the system package installer on the file. Either
 * way the service then stops itself.
 */
package com.normeto.app.client.more;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service {

	private static final String TAG = "UpdateService";
	private DownloadManager mDownloadManager;
	private long mDLID;

	BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra reads as id 0.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			if (mDLID != id) {
				Log.d(TAG, " id no equal");
			} else {
				DownloadManager.Query q = new DownloadManager.Query();
				q.setFilterById(mDLID);
				Cursor c = mDownloadManager.query(q);
				// An empty cursor skips the install, and the service still stops below.
				if (c.moveToFirst()) {
					int statusIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
					int status = c.getInt(statusIndex);
					if (DownloadManager.STATUS_SUCCESSFUL == status) {
						String uriString = c.getString(c.getColumnIndex("local_uri"));
						String filename = c.getString(c.getColumnIndex("local_filename"));
						Log.d(TAG, "download uri: " + uriString);
						Log.d(TAG, "download filename: " + filename);
						try {
							if (!isSignedLikeThisApp(filename)) {
								Log.d(TAG, "downloaded package does not match this app's package or signature");
								// Returning here stops the service without opening the installer.
								stopSelf();
								return;
							}
							Intent i1 = new Intent(Intent.ACTION_INSTALL_PACKAGE);
							i1.setData(Uri.fromFile(new File(filename)));
							i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				stopSelf();
			}
		}

	};

	public UpdateService() {
	}

	private boolean isSignedLikeThisApp(String apkPath) {
		if (apkPath == null) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// The signatures are compared as sets, so order does not matter: installed {A,B}
			// matches archive {B,A}, while {A} does not match {A,B}.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.d(TAG, " on create");

		mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate.
		unregisterReceiver(mDownloadReceiver);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent leaves the previous id in place.
		if (intent != null) {
			mDLID = intent.getLongExtra("id", 0);
		}
		// With START_NOT_STICKY the system does not recreate the service after its process is
		// killed, so a pending download id is not tracked any further.
		return START_NOT_STICKY;
	}

}

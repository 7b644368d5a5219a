/*
 * Shows the about screen and runs a two-tap update flow driven by mUpdateUrl. While that URL is
 * null, a tap on the update button asks the server for its latest version. If the server's version
 * is newer than the installed versionName, the URL is kept and the button is relabelled; otherwise
 * the URL is cleared again. The next tap hands the URL to the system DownloadManager and starts
 * UpdateService with the download id, so the service can install the file when it finishes. onStop
 * cancels any pending request and hides the loading dialog.
 */
package com.normeto.app.client.more;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.normeto.app.R;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.UpdateUtil;
import com.normeto.app.view.ITitleBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends Activity implements ITitleBar.OnGoBackListener {
	private static final String TAG = "AboutActivity";
	@InjectView(R.id.title_bar)
	ITitleBar mTitleBar;
	@InjectView(R.id.email)
	View mEmail;
	@InjectView(R.id.check_update)
	Button mCheckUpdateBtn;
	@InjectView(R.id.version_note)
	TextView mVersionNote;
	private DownloadManager mDownloadManager;
	/**
	 * Id returned by DownloadManager.enqueue, passed to UpdateService under the "id" extra so the
	 * service can match the completion broadcast.
	 */
	private long mDLID;
	private FlippingLoadingDialog mLoadingDialog;
	private RequestHandle mReqHandler;
	/**
	 * Stays empty if the package lookup in onCreate fails.
	 */
	private String mVersionName = "";
	/**
	 * Non-null only after the server reported a newer version; this choice selects the branch in
	 * checkNewVersionOrUpdate.
	 */
	private String mUpdateUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ButterKnife.inject(this);
		
		mTitleBar.setOnGoBackListener(this);
		mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		mLoadingDialog = new FlippingLoadingDialog(this);
		try {
			mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGoBack() {
		finish();
	}

	/**
	 * Reached only from checkNewVersionOrUpdate once mUpdateUrl holds a value.
	 */
	public void update() {
		DownloadManager.Request req = new DownloadManager.Request(Uri.parse(mUpdateUrl));
		req.setTitle("余额E贷更新");
		req.setDescription("下载新版本中……");

		mDLID = mDownloadManager.enqueue(req);

		Toast.makeText(this, "下载中……下载完成后将自动安装.", Toast.LENGTH_LONG).show();

		Intent intent = new Intent(this, UpdateService.class);
		intent.putExtra("id", mDLID);
		startService(intent);
	}

	@OnClick(R.id.check_update)
	public void checkNewVersionOrUpdate(View view) {
		if (mUpdateUrl != null) {
			update();
		} else {
			mLoadingDialog.show();
			mReqHandler = NormetoClient.INSTANCE.get("/?plugins&communicate=msstrart", null, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					Log.d(TAG, "--->response" + response);
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}

					try {
						JSONObject resultData = response.getJSONObject("resultData");
						String version = resultData.getString("version");
						mUpdateUrl = resultData.getString("appUpdateUrl");
						if (mUpdateUrl != null) {
							mUpdateUrl = mUpdateUrl.replace("\\", "");
							Log.d(TAG, " update url=" + mUpdateUrl);
						}
						
						// Versions are compared as the ints UpdateUtil.getVersion returns, and
						// only a strictly greater server value counts as an update.
						int serverVersion = UpdateUtil.getVersion(version);
						int clientVersion = UpdateUtil.getVersion(mVersionName);
						if (serverVersion > clientVersion) {
							//更新界面状态
							mCheckUpdateBtn.setText("立即更新");
							mVersionNote.setText("发现新版本");
							mVersionNote.setTextColor(getResources().getColor(R.color.number_highlight));
						}else {
							// Clearing the URL keeps the next tap on the query branch instead of
							// starting a download.
							mUpdateUrl = null;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject res) {
					// Both failure overloads, for a JSON body and a string body, share
					// onReqFailure, which shows a toast and closes the dialog.
					onReqFailure();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {
					onReqFailure();
				}
			});
		}
	}

	private void onReqFailure() {
		Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if (mReqHandler != null) {
			// Passing true lets the request be interrupted if it is already running.
			mReqHandler.cancel(true);
		}
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

}

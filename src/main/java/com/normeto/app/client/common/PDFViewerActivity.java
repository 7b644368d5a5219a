/*
 * Shows a PDF that is either downloaded from the server or read from a local path, chosen by the
 * intent's "action" extra in onCreate. The download path shows a loading dialog, requests the file
 * through the shared client and passes the received file to viewPDFFile. The local path builds a
 * File from the "file_path" extra and calls the same method. The loading dialog is dismissed when
 * the PDF finishes loading, when the download fails, or when the screen stops. onStop also cancels
 * a download that is still running.
 */
package com.normeto.app.client.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.io.File;

import org.apache.http.Header;

/**
 * 查看PDF界面
 * 
 */
public class PDFViewerActivity extends Activity implements ITitleBar.OnGoBackListener {

	private static final String ACTION_DOWNLOAD = "download";//下载并查看
	private static final String TAG = "PDFViewerActivity";
	@InjectView(R.id.title_bar)
	ITitleBar mTitleBar;

	@InjectView(R.id.pdfview)
	PDFView mPDFViewer;

	private FlippingLoadingDialog mLoadingDialog;
	/**
	 * Holds the pending download so onStop can cancel it; stays null when the PDF comes from a
	 * local path.
	 */
	private RequestHandle mDownloadHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdfviewer);
		// Must run before mTitleBar or mPDFViewer is used below.
		ButterKnife.inject(this);
		// Created before either branch runs, because both the download callbacks and the load
		// listener dismiss it.
		mLoadingDialog = new FlippingLoadingDialog(this);

		final Intent intent = getIntent();
		String action = intent.getStringExtra("action");
		// Calling equals on the constant means a missing "action" extra (null) falls through to
		// the local-path branch.
		if (ACTION_DOWNLOAD.equals(action)) {//下载后查看
			downloadPdf(intent);
		} else {//根据本地路径直接查看
			viewPDFByPath(intent);
		}
		mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
			@Override
			public void onGoBack() {
				finish();
			}
		});
	}

	private void viewPDFByPath(Intent intent) {
		String path = intent.getStringExtra("file_path");
		// With no "file_path" extra the user only gets a toast and the viewer stays empty.
		if (path == null) {
			Toast.makeText(this, "文件路径为空", Toast.LENGTH_LONG).show();
		} else {
			Log.d(TAG, "filename =" + path);
			File file = new File(path);
			viewPDFFile(file);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling here keeps a download that finishes after the screen stops from loading into
		// the viewer.
		if (mDownloadHandler != null)
			mDownloadHandler.cancel(true);
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
	private void downloadPdf(Intent intent) {
		String nid = intent.getStringExtra("nid");
		String type = intent.getStringExtra("type");
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("borrow_nid", nid);
		mLoadingDialog.show();
		// The "nid" and "type" extras are sent as the "borrow_nid" and "type" query parameters;
		// the handler is created with this activity as its context.
		mDownloadHandler = NormetoClient.INSTANCE.get("/?plugins&communicate=downProtocol", params,
				new FileAsyncHttpResponseHandler(this) {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
						Toast.makeText(PDFViewerActivity.this, "下载合同失败！", Toast.LENGTH_SHORT).show();
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, File file) {
						// The loading dialog stays up here and is closed by the load listener in
						// viewPDFFile.
						viewPDFFile(file);
					}
				});
	}

	private void viewPDFFile(File file) {
		try {
			// Opens at page 1 with swipe paging and no minimap; when loading completes the
			// listener closes any loading dialog still showing.
			mPDFViewer.fromFile(file).defaultPage(1).showMinimap(false).enableSwipe(true)
					.onLoad(new OnLoadCompleteListener() {
						@Override
						public void loadComplete(int nbPages) {
							if (mLoadingDialog.isShowing()) {
								mLoadingDialog.dismiss();
							}
							Log.d(TAG, "load Complete");
						}
					}).load();
		} catch (Exception e) {// file not found exception
			e.printStackTrace();
			Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onGoBack() {
		finish();
	}
}

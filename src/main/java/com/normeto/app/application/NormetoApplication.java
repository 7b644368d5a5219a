/*
 * Runs once per process before any component starts. It sets up the NormetoClient and ErrorHandler
 * singletons synchronously with the application, then loads CascadedArea on an AsyncTask
 * background thread so the main thread is not held up, and logs when that load finishes.
 */
package com.normeto.app.application;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.pickerview.CascadedArea;

public class NormetoApplication extends Application{
	protected static final String TAG = NormetoApplication.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		NormetoClient.INSTANCE.init(this);
		ErrorHandler.SELF.init(this);
		
		Log.d(TAG, "YueeaiApplication onCreate");
		AsyncTask<Void, Integer, Void> task = new AsyncTask<Void, Integer, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				CascadedArea.INSTANCE.init(NormetoApplication.this);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				Log.d(TAG, " inited finished");
			}
			
		};
		// Nothing waits for this task, so other startup code runs while the area data is still
		// loading.
		task.execute();
	}
}

/*
 * Shows a single bitmap, pinned to the left edge and centred vertically, that is either handed in
 * directly or downloaded from a URL on a worker thread. setMovieUrl skips the download while a
 * usable bitmap is already held; it then redraws and reports that bitmap to the load listener at
 * once. After a download the bitmap is stored, a redraw is posted and the listener is told.
 */
package com.normeto.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LevelGifView extends View {

	private Movie mMovie;
	private Paint mPaint;
	private OnImageLoadCompletedListener loadListener;
	private long movieStart;
	private Bitmap mBitmap;

	public LevelGifView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long curTime = SystemClock.uptimeMillis();
		if ( movieStart == 0 ) {
			movieStart = curTime;
		}
		
		if ( mBitmap != null && !mBitmap.isRecycled() ) {
			// A 100 px tall view with a 60 px bitmap gives y = 20; a bitmap taller than the view
			// is drawn from the top with y = 0.
			int y = 0;
			if ( getHeight() - mBitmap.getHeight() > 0 ) {
				y = (getHeight() - mBitmap.getHeight()) / 2;
			}
			canvas.drawBitmap(mBitmap, 0, y, mPaint);
		}
	}
	
	public OnImageLoadCompletedListener getLoadListener() {
		return loadListener;
	}

	public void setLoadListener(OnImageLoadCompletedListener loadListener) {
		this.loadListener = loadListener;
	}
	
	public void setIconBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	public void setMovieUrl(final String httpUrl) {
		
		if ( httpUrl == null ) {
			return ;
		}
		
		if ( mBitmap == null || mBitmap.isRecycled() ) {
			
			new Thread() {
				
				public void run() {
					
					try {
						URL myFileUrl = new URL(httpUrl);
						HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
						conn.setDoInput(true);
						conn.connect();
						// Reading stops when this 102400-byte buffer is full, so at most that many
						// bytes reach the decoder.
						byte[] datas = new byte[1024 * 100];
						InputStream inputStream = conn.getInputStream();
						// a single read may return only part of the image
						int length = 0;
						int count;
						while ( length < datas.length && (count = inputStream.read(datas, length, datas.length - length)) != -1 ) {
							length += count;
						}
						Bitmap temp = BitmapFactory.decodeByteArray(datas, 0, length);
						if ( temp != null ) {
							
							float oscale = getContext().getResources().getDisplayMetrics().density; 
							// The threshold is 20 dp in pixels, rounded: at density 2.0 it is
							// (int) 40.5 = 40, so a 32 px wide image is doubled to 64 px while a
							// 40 px one is used as is.
							int size = (int) (20 * oscale + 0.5F);
							if ( temp.getWidth() < size ) {
								Matrix matrix = new Matrix();
								matrix.postScale(2, 2);
								mBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
								temp.recycle();
							} else {
								mBitmap = temp;
							}
							
							inputStream.close();
							postInvalidate();
							// On the download path the listener runs on this worker thread, not
							// the UI thread.
							if ( loadListener != null  ) {
								loadListener.onCompleted(httpUrl, mBitmap);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					} 
				};
			}.start();
		} else {
			invalidate();
			if ( loadListener != null  ) {
				loadListener.onCompleted(httpUrl, mBitmap);
			}
		}
	}
	
	public static interface OnImageLoadCompletedListener {
		
		public void onCompleted(String url, Bitmap bitmap);
	}
}

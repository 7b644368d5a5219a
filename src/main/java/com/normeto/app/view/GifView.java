/*
 * Shows either an animated Movie or a still Bitmap, never both, because each setter clears the
 * other. onMeasure and onDraw apply the same rule: never enlarge, shrink evenly to fit inside the
 * padding, and centre the content. Animation runs off the uptime clock: the time since the first
 * animated draw, modulo the movie duration, picks the frame, and each draw posts the next one
 * while the view is playing and visible. The constructor can load a movie from a raw resource
 * named in the layout.
 */
package com.normeto.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.normeto.app.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF given as a Movie, or shows a still Bitmap, scaled down to fit and centred.
 * The gif attribute may name a raw resource to play from the start; paused freezes the movie on
 * its current frame.
 */
public class GifView extends View {

	/** Frame time used for a GIF that reports no duration. */
	private static final int DEFAULT_MOVIE_DURATION = 1000;

	/**
	 * At most one of mMovie and mBitmap is non-null, and the movie wins when sizes are read.
	 */
	private Movie mMovie;
	private Bitmap mBitmap;
	/**
	 * 0 means the movie has not been drawn yet; the first animated draw stores the start time.
	 */
	private long mMovieStart = 0;
	/**
	 * Playback position in ms within one loop. It is kept while paused, so the same frame is drawn
	 * again.
	 */
	private int mCurrentAnimationTime = 0;
	/**
	 * Set only from the paused attribute in this class.
	 */
	private boolean mPaused = false;
	/**
	 * Bitmap filtering smooths the content when it is drawn scaled down.
	 */
	private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie cannot draw on a hardware canvas.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Values come from the layout attributes, then the gifViewStyle theme attribute, then the
		// Widget_GifView style.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView, R.attr.gifViewStyle,
				R.style.Widget_GifView);
		int movieResId;
		try {
			// 0 means no gif was given, and nothing is loaded.
			movieResId = a.getResourceId(R.styleable.GifView_gif, 0);
			mPaused = a.getBoolean(R.styleable.GifView_paused, false);
		} finally {
			a.recycle();
		}
		if (movieResId != 0) {
			InputStream in = getResources().openRawResource(movieResId);
			try {
				// A stream that cannot be decoded gives null, which setMovie accepts as an empty
				// view.
				setMovie(Movie.decodeStream(in));
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 播放 gif；传入 null 则清空
	 */
	public void setMovie(Movie movie) {
		mMovie = movie;
		mBitmap = null;
		// Resetting the start time makes a new movie play from its first frame.
		mMovieStart = 0;
		mCurrentAnimationTime = 0;
		// Layout is requested because the content size drives onMeasure.
		requestLayout();
		invalidate();
	}

	/**
	 * 显示静态图片，替换正在播放的 gif
	 */
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mMovie = null;
		requestLayout();
		invalidate();
	}

	/**
	 * A zero width here means there is nothing to show.
	 */
	private int getContentWidth() {
		if (mMovie != null) {
			return mMovie.width();
		}
		return mBitmap != null ? mBitmap.getWidth() : 0;
	}

	private int getContentHeight() {
		if (mMovie != null) {
			return mMovie.height();
		}
		return mBitmap != null ? mBitmap.getHeight() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getContentWidth();
		int h = getContentHeight();
		// With nothing to show, the plain View measurement is used.
		if (w <= 0 || h <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int padW = getPaddingLeft() + getPaddingRight();
		int padH = getPaddingTop() + getPaddingBottom();
		// Never scaled up; scaled down evenly to fit what the parent allows.
		float scale = 1f;
		// An UNSPECIFIED spec puts no limit on that side. Example: a 400x200 gif in a 300px
		// AT_MOST width with 10px padding on each side: maxW = 280, scale = 0.7, so the measured
		// size is 280+20 by 140.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int maxW = MeasureSpec.getSize(widthMeasureSpec) - padW;
			// When padding uses up the whole spec, maxW is not positive and that side does not
			// shrink the content.
			if (maxW > 0 && w > maxW) {
				scale = Math.min(scale, (float) maxW / w);
			}
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int maxH = MeasureSpec.getSize(heightMeasureSpec) - padH;
			if (maxH > 0 && h > maxH) {
				scale = Math.min(scale, (float) maxH / h);
			}
		}
		// resolveSize still clamps the result to what the spec allows.
		setMeasuredDimension(resolveSize((int) (w * scale) + padW, widthMeasureSpec),
				resolveSize((int) (h * scale) + padH, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getContentWidth();
		int h = getContentHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		// Drawing a recycled bitmap throws, so the frame is skipped instead.
		if (mBitmap != null && mBitmap.isRecycled()) {
			return;
		}
		int availW = getWidth() - getPaddingLeft() - getPaddingRight();
		int availH = getHeight() - getPaddingTop() - getPaddingBottom();
		// The scale is computed again from the actual size, which the parent may have set
		// differently from the measured size.
		float scale = Math.min(1f, Math.min((float) availW / w, (float) availH / h));
		// A view whose padding takes all its space draws nothing.
		if (scale <= 0) {
			return;
		}
		// Centring example: availW 300 with 200px content scaled to 0.9 gives a left edge of
		// padding + (300 − 180) / 2 = padding + 60.
		float left = getPaddingLeft() + (availW - w * scale) / 2f;
		float top = getPaddingTop() + (availH - h * scale) / 2f;

		// save and restore keep the translate and scale from reaching anything drawn after this
		// view.
		canvas.save();
		canvas.translate(left, top);
		canvas.scale(scale, scale);
		if (mMovie != null) {
			if (!mPaused) {
				updateAnimationTime();
			}
			mMovie.setTime(mCurrentAnimationTime);
			mMovie.draw(canvas, 0, 0, mPaint);
		} else {
			canvas.drawBitmap(mBitmap, 0, 0, mPaint);
		}
		canvas.restore();

		// Each frame schedules the next. The loop stops while paused or not VISIBLE and restarts
		// only with a later invalidate.
		if (mMovie != null && !mPaused && getVisibility() == View.VISIBLE) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private void updateAnimationTime() {
		long now = SystemClock.uptimeMillis();
		// The start time is taken on the first animated draw, not when the movie is set.
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		// A duration of 0 or less would break the modulo below, so it falls back to one second.
		int duration = mMovie.duration();
		if (duration <= 0) {
			duration = DEFAULT_MOVIE_DURATION;
		}
		// Example: duration 1200 ms and 2500 ms since start gives frame time 100.
		mCurrentAnimationTime = (int) ((now - mMovieStart) % duration);
	}
}

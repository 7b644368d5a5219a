/*
 * A header bar view that inflates a shared layout into itself and reads a title, an optional text
 * button and an optional drawable from XML attributes. It then wires whichever "more" control is
 * configured to one shared callback. Construction runs init, which fills the title and picks the
 * text button over the image when both are set. Clicks reach listener only if setonClickListener
 * has supplied one by the time of the click.
 */
package com.normeto.app.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normeto.app.R;

@SuppressLint("ResourceAsColor")
public class HeaderLayout extends RelativeLayout {

	private LayoutInflater mInflater;

	private View mHeader;
	private RelativeLayout mLayoutMoreContainer;

	TextView lTitle;
	TextView tMore;
	ImageView iMore;
	
	public interface onMoreClickListenr{
		public void onclick();
	}
	
	public onMoreClickListenr listener;
	
	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public void init(Context mContext,AttributeSet attrs){
		mInflater = LayoutInflater.from(mContext);
		// With a non-null root, inflate attaches the layout to this view and returns that root, so
		// mHeader is this layout itself and later lookups search the inflated children.
		mHeader = mInflater.inflate(R.layout.common_headerbar, this);
		// Indexes 0, 1 and 2 follow the order of the HeaderBar styleable and are read here as
		// title, button text and drawable.
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.HeaderBar, 0,0);
		String title = typedArray.getString(0);
		String BUTTON = null;
		try {
			BUTTON = typedArray.getString(1);
		} catch (Exception e) {
		}
		Drawable mImageView = null;
		try {
			mImageView = typedArray.getDrawable(2);
		} finally {
			// The array is recycled only after the last attribute is read, because a recycled
			// TypedArray must not be read again.
			typedArray.recycle();
		}
		
		mLayoutMoreContainer = (RelativeLayout) findViewByHeaderId(R.id.more_include);
		lTitle = (TextView) findViewByHeaderId(R.id.left_title);
		tMore = (TextView) findViewByHeaderId(R.id.more_button);
		iMore = (ImageView) findViewByHeaderId(R.id.more_imagview);
		lTitle.setText(title);
		
		// Text wins: when both attributes are set the drawable is ignored, and when neither is set
		// both controls keep the visibility given in the layout.
		if (BUTTON != null) {
			tMore.setVisibility(View.VISIBLE);
			iMore.setVisibility(View.GONE);
			tMore.setText(BUTTON);
			tMore.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// listener is read at click time, so a listener set after inflation still
					// receives clicks.
					if (listener != null) {
						listener.onclick();
					}
				}
			});
		} else if (mImageView != null) {
			iMore.setVisibility(View.VISIBLE);
			tMore.setVisibility(View.GONE);
			iMore.setImageDrawable(mImageView);
			iMore.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onclick();
					}
				}
			});
		}
	}
	
	public View findViewByHeaderId(final int pId) {
		return mHeader.findViewById(pId);
	}
	
	public void setonClickListener(onMoreClickListenr v){
		listener = v;
	}
}

/*
 * Works the same way as the other percentage view, but inflates view_icontext_progress_2 and falls
 * back to the sp42 dimension. It reads its height override from the IconTextProgress styleable,
 * and setProgress drives both the label and the overlay height.
 */
package com.normeto.app.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normeto.app.R;

public class IconTextProgress2 extends RelativeLayout{

    private ImageView overlay;
    private TextView percentage;
    private Context context;
    private int mHeight;

    public IconTextProgress2(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_icontext_progress_2, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconTextProgress);

        try {
            // A zero result, meaning unset, makes setImagviewHeight use the sp42 default.
            mHeight = a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }

        percentage = (TextView) findViewById(R.id.indexlist_adapter_circle_text);
        overlay = (ImageView) findViewById(R.id.indexlist_adapter_circle_imagview);
    }

    public void setProgress(float progress) {
        percentage.setText(progress+"%");
        setImagviewHeight(progress);

    }

    public void setImagviewHeight(float progress) {
        RelativeLayout.LayoutParams params = (LayoutParams) overlay.getLayoutParams();

        int height = 0;
        if (mHeight != 0) {
            height =  mHeight;
        } else {
             height = (int) context.getResources().getDimension(R.dimen.sp42);
        }

        // As progress grows the overlay shrinks: with 120 px and progress 50 it becomes 60 px, and
        // at 100 it becomes 0.
        params.height = (int) (height * (100 -progress) / 100);

        overlay.setLayoutParams(params);
    }

}

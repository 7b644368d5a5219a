/*
 * A compound view that shows a percentage label and shrinks an overlay image as progress rises.
 * The overlay's full height comes from the first IconTextProgress attribute, or from the sp51
 * dimension when that attribute is absent or zero. setProgress updates the label and the overlay
 * together.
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

public class IconTextProgress extends RelativeLayout{

    private ImageView overlay;
    private TextView percentage;
    private Context context;
    private int mHeight;

    public IconTextProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_icontext_progress, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconTextProgress);

        try {
            // Returns 0 when the attribute is unset, and 0 selects the default height below.
            mHeight = a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }

        percentage = (TextView) findViewById(R.id.indexlist_adapter_circle_text);
        overlay = (ImageView) findViewById(R.id.indexlist_adapter_circle_imagview);
    }

    public void setProgress(float progress) {
        // Concatenating a float produces text such as "25.0%".
        percentage.setText(progress+"%");
        setImagviewHeight(progress);

    }

    public void setImagviewHeight(float progress) {
        RelativeLayout.LayoutParams params = (LayoutParams) overlay.getLayoutParams();

        int height = 0;
        if (mHeight != 0) {
            height =  mHeight;
        } else {
             height = (int) context.getResources().getDimension(R.dimen.sp51);
        }

        // The overlay keeps the remaining share: with 200 px and progress 25, 200 * 75 / 100 gives
        // 150 px.
        params.height = (int) (height * (100 -progress) / 100);

        overlay.setLayoutParams(params);
    }

}

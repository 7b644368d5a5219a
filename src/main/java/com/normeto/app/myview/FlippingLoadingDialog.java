/*
 * A loading dialog built on BaseDialog that plays an animated icon beside a message. The message
 * starts as the default loading text, setMsg replaces it, and resetMsg restores it. dismiss does
 * nothing when the dialog is not showing.
 */
package com.normeto.app.myview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.normeto.app.R;

public class FlippingLoadingDialog extends BaseDialog {

    private ImageView mFivIcon;
    private TextView mHtvText;

    public FlippingLoadingDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        setContentView(R.layout.common_loading);
        mHtvText = (TextView) findViewById(R.id.commom_loading_text);
        mFivIcon = (ImageView) findViewById(R.id.commom_loading);

        // The icon's background in common_loading must be an AnimationDrawable, or this cast
        // throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) mFivIcon.getBackground();

        // 动画开始
        animationDrawable.start();
        mHtvText.setText("正在加载...");
    }

    /**
     * 恢复默认的加载提示文字
     */
    public void resetMsg() {
        mHtvText.setText("正在加载...");
    }

    /**
     * 设置加载提示文字
     */
    public void setMsg(String msg) {
        mHtvText.setText(msg);
    }

    /**
     * The guard lets callers dismiss repeatedly, for example after each response, without acting
     * on a dialog that is already hidden.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

}

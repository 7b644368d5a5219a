package com.normeto.app.client.maintabactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.normeto.app.myview.FlippingLoadingDialog;

/**
 * Base of the plain (non-fragment) screens. mContext and loadingDialog are ready as soon as
 * super.onCreate returns, so subclasses may use them before assigning anything themselves.
 * The init hooks are never called from here; each subclass calls them itself in its own order.
 */
public class BasicActivity extends Activity {

    protected Context mContext;
    /**
     * Shared by showLoadingDialog and dismissLoadingDialog; subclasses may also show, dismiss or
     * replace it directly.
     */
    protected FlippingLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before any subclass code runs, so the init hooks can rely on it.
        mContext = this;
        loadingDialog = new FlippingLoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        // 避免窗口泄漏
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * These hooks are empty on purpose; a subclass overrides only the ones it needs.
     */
    protected void initViews() {
    }

    protected void initEvents() {
    }

    protected void init() {
    }

    /**
     * 显示加载框。A null or empty msg keeps the current text, so a text set earlier with
     * loadingDialog.setMsg is shown; otherwise it is the default "正在加载...".
     */
    protected void showLoadingDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            loadingDialog.setMsg(msg);
        }
        // A dialog cannot be shown for a finishing activity, so the request is dropped.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载框，并恢复默认的提示文字。Safe to call when the dialog is not showing.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // The reset means a message given to one show lasts only until the matching dismiss.
            loadingDialog.resetMsg();
        }
    }

    /**
     * 跳转到指定界面
     */
    protected void startActivity(Class<?> cls) {
        // A shorthand for starting a screen that needs no extras.
        startActivity(new Intent(this, cls));
    }
}

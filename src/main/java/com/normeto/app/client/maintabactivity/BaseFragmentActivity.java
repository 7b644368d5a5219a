package com.normeto.app.client.maintabactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.normeto.app.myview.FlippingLoadingDialog;

/**
 * Base of the screens that host support fragments. loadingDialog is created in onCreate and
 * shared by showLoadingDialog and dismissLoadingDialog.
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected FlippingLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created right after super.onCreate, so subclasses can use it once their
        // own super call returns.
        loadingDialog = new FlippingLoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        // 避免窗口泄漏
        dismissLoadingDialog();
        super.onDestroy();
    }

    protected void showLoadingDialog() {
        // A dialog cannot be shown for a finishing activity, so the request is dropped.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call when the dialog is not showing.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}

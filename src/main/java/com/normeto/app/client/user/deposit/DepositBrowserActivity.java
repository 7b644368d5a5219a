/*
 * Opens the payment page given in the "url" extra inside a WebView that carries the app's session.
 * Before loading, it clears the WebView's cookies and copies the first cookie from the HTTP
 * client's store onto that url. DepositWebViewClient lets the WebView follow each link itself and
 * only logs it. MyWebChromeClient swallows console messages, shows page alerts in a non-cancelable
 * dialog and drives the progress bar. Without a url extra, nothing is loaded.
 */
package com.normeto.app.client.user.deposit;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.myview.BaseDialog;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class DepositBrowserActivity extends Activity implements ITitleBar.OnGoBackListener {
    private static final String TAG = "DepositBrowser";
    
    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;
    @InjectView(R.id.browser)
    WebView mBrowser;
    @InjectView(R.id.progress)
    ProgressBar progress;
    
    private CookieManager mCookieManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_browser);
        ButterKnife.inject(this);
        mTitleBar.setOnGoBackListener(this);
        CookieSyncManager.createInstance(mBrowser.getContext());
        Intent intent = getIntent();
        // All WebView setup happens only when the url extra is present.
        if (null != intent) {
            String url = intent.getStringExtra("url");
            if (null != url) {
                Log.d(TAG, "url=" + url);
                WebSettings webSettings = mBrowser.getSettings();
                mBrowser.setWebViewClient(new DepositWebViewClient());
                mBrowser.getSettings().setBuiltInZoomControls(false);
                mBrowser.getSettings().setJavaScriptEnabled(true);
                
                mBrowser.getSettings().setUserAgentString(webSettings.getUserAgentString() + " normeto/Android");

                mBrowser.setWebChromeClient(new MyWebChromeClient());
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Existing WebView cookies are cleared before the session cookie is set, so stale
                // cookies from earlier pages are not sent.
                cookieManager.removeAllCookie();
                // Hand the client's session cookie over to the WebView
                List<Cookie> cookies = NormetoClient.INSTANCE.cookiesStore.getCookies();
                // Only the first stored cookie is copied, as "name=value; domain=d", so a cookie
                // SID=abc on domain d becomes "SID=abc; domain=d" for the target url. Path and
                // expiry are not carried over.
                if (cookies.size() > 0) {
                    Cookie sessionInfo = cookies.get(0);
                    String cookieString = sessionInfo.getName() + "=" + sessionInfo.getValue() + "; domain=" + sessionInfo.getDomain();
                    cookieManager.setCookie(url, cookieString);
                    Log.d(TAG, "setCookie url:" + url);
                }
                // Syncing before loadUrl writes the cookie out ahead of the first page request.
                CookieSyncManager.getInstance().sync();

                mBrowser.loadUrl(url);
            }
        }
    }
    
    @Override
    public void onGoBack() {
        finish();
    }
    
    private class DepositWebViewClient extends WebViewClient{
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.d(TAG, "onLoadResource url  = " + url);
        }
        
        /**
         * Returning false lets the WebView load every navigation itself instead of handing it to
         * another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading url  = " + url);
             return false;
        }
    }

    /**
     * The alert dialog currently open, if any; a new alert dismisses it before showing its own.
     */
    Dialog dialog = null;

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Returning true marks console messages as handled, so the default handler does not log
         * them.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            return true;
        }


        /**
         * Returning true tells the WebView this alert is handled here. The page's script stays
         * blocked until result.confirm() is called from the button, and because the dialog cannot
         * be cancelled, that button is the only way to close it.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }


            dialog = BaseDialog.getDialog(
                    DepositBrowserActivity.this,
                    "提示", url + "\n" + message, "确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                            result.confirm();
                            v.dismiss();
                        }
                    });
            dialog.setCancelable(false);
            dialog.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again if it was hidden and sets
            // its level, so a new page load after a finished one brings the bar back.
            if(newProgress == 100){
                progress.setVisibility(View.GONE);
            }else{
                if(progress.getVisibility() == View.GONE){
                    progress.setVisibility(View.VISIBLE);
                }
                progress.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }
    }
    
}

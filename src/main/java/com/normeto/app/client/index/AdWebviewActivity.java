/*
 * Shows an ad page in a WebView under a title bar whose back button closes the screen. onCreate
 * calls initViews, initEvents and init in that order. That order matters because view injection
 * happens in initViews and the later steps use the injected views. init builds the page address
 * from the intent's "url" extra and loads it, and the "name" extra becomes the title.
 */
package com.normeto.app.client.index;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

/**
 * 广告WEBVIEW
 */
public class AdWebviewActivity extends BasicActivity implements ITitleBar.OnGoBackListener {


    @InjectView(R.id.webview)
    WebView webview;
    @InjectView(R.id.web_part_title_bar)
    ITitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adwebview);
        initViews();
        initEvents();
        init();
    }

    @Override
    protected void initViews() {

        ButterKnife.inject(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webview.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initEvents() {
        mTitleBar.setOnGoBackListener(this);
    }

    @Override
    protected void init() {
        // Appends " normeto/Android" to the device's default user agent, so requests can be told
        // apart from ordinary browser traffic.
        webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + " normeto/Android");
        webview.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        mTitleBar.setTitle(name);
        NormetoClient client = NormetoClient.INSTANCE;
        // The "url" extra is appended to a fixed server base, and the regex removes every
        // backslash, so an extra of "ad\/1.html" loads the base followed by "ad/1.html".
        url = ("http://admin.lending.example:8080/" + url).replaceAll("\\\\", "");
        webview.setInitialScale(55);
        //解决不同分辨率加载显示问题
        WebSettings websetting = webview.getSettings();
        // Wide viewport together with overview mode makes the page fit the screen width on
        // different resolutions.
        websetting.setUseWideViewPort(true);
        websetting.setLoadWithOverviewMode(true);
        webview.loadUrl(url);

    }

    /**
     * Chooses the default zoom from screen density: high density gives FAR, low density gives
     * CLOSE, and medium or any other density keeps MEDIUM.
     */
    public void setweb(){
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
        }
        webview.getSettings().setDefaultZoom(zoomDensity);
    }

    @Override
    public void onGoBack() {
        finish();
    }
}

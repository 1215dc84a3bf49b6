/*
 * Shows the URL from the "link_url" extra in a WebView with JavaScript, DOM storage, zoom, cookies
 * and an app cache enabled. Downloads started by a page are passed to an outside browser. Back
 * first walks the WebView history, then leaves for the countdown list or the lock screen.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;
import com.drarivo.suite.nicecountdown.utils.StringHelper;
import com.drarivo.ussuite.nicecountdown.R;

/**
 * Shows links inside the app.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends LockableSwipeActivity{
    TextView titleView;
    private WebView webView;
    private ImageView backArrow;
    private String linkUrl;

    @Override
    protected void initViews() {
        // A missing extra leaves linkUrl null, and initEvents then loads nothing.
        linkUrl = getIntent().getStringExtra("link_url");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.web_view);
        webView = (WebView)findViewById(R.id.web_view);
        titleView  = (TextView)findViewById(R.id.txt_title);
        backArrow = (ImageView)findViewById(R.id.back_arrow);
    }

    @Override
    protected void initEvents() {
        webView = (WebView)findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The cap is 1024*1024*4 = 4,194,304 bytes, kept in the app's cache directory set below.
        webSettings.setAppCacheMaxSize(1024*1024*4);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setDownloadListener(new BrowserDownloadListener());
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(new WebViewUrlClient(this));

        if (!StringHelper.isBlank(linkUrl)) {
            webView.loadUrl(linkUrl);
        }
        webView.setWebChromeClient(new WebViewChromeClient(this));
        // The back arrow goes through LockGateClickListener, while the hardware Back key is
        // handled by onBackPressed below.
        backArrow.setOnClickListener(new LockGateClickListener(WebViewActivity.this));
    }


    class BrowserDownloadListener implements DownloadListener{
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength){
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
                startActivity(intent);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e2) {

                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // At the start of the history the user goes to the lock screen when a password is set,
        // otherwise to the countdown list, and this page is closed.
        if(webView.canGoBack())
            webView.goBack();
        else {
            // no more history, open the main screen
            Class targetClass = ZUIDaysActivity.class;
            if (PasswordPrefs.isPasswordSet(getContext())) {
                targetClass = LockActivity.class;
            }
            Intent intent = new Intent(WebViewActivity.this, targetClass);
            intent.putExtra("LOCK_FROM_ACTIVITY", SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }
}

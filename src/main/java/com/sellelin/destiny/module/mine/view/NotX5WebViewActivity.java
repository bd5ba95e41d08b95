/*
 * Shows one web page in the platform WebView. onCreate sets the layout, reads the page address and
 * title from the launching intent, then calls initWebView, which wires the header and the WebView
 * and loads the address built by buildUrl. buildUrl adds the signed-in user's ID and key and a
 * fixed app version to the query string. A WebViewClient shows the progress bar while a page loads
 * and updates the header title from the page. onDestroy detaches and hides the WebView and
 * destroys it after a short delay.
 */
package com.sellelin.destiny.module.mine.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.utils.MainThread;
import com.ixveno.baselibrary.common.LoadingDelegate;

import app.helper.UserRepository;

public class NotX5WebViewActivity extends BaseActivity implements View.OnClickListener {
    private View backLayout;
    private TextView titleView;
    private String url;
    private String title;
    private WebView webView;
    private RelativeLayout rootLayout;
    private ProgressBar progressBar;

    /**
     * Returns 0; the layout is set instead by setContentView in onCreate.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected LoadingDelegate createPresenter() {
        return null;
    }

    /**
     * Must run after setContentView, because every findViewById here resolves against that layout.
     * When the intent gave no title, the header keeps its text from the layout.
     */
    private void initWebView() {
        backLayout = findViewById(R.id.activity_banner_back_ll);
        backLayout.setOnClickListener(this);
        titleView = findViewById(R.id.activity_banner_title_tv);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        rootLayout = findViewById(R.id.root_view);

        progressBar = findViewById(R.id.activity_loading_web_pb);
        webView = findViewById(R.id.activity_wv);
        // JavaScript is on; wide viewport with overview mode makes the page fit the screen width;
        // saved passwords and file access are off.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // On each navigation the header shows the current page's title, unless that title
                // is empty. Returning false lets the WebView load the link itself.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    MainThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText(view.getTitle());
                        }
                    });
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden on whichever comes first, the page becoming visible or the
                // load finishing.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Any certificate error cancels the load, so the page is not shown.
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.loadUrl(buildUrl());
    }

    /**
     * Returns an empty string when no address was passed. For example, "host/page" with user "42"
     * and key "k" gives "host/page?a=1&userID=42&userKey=k&appVersion=109". The "?a=1" is added
     * only when there is no "?", so every later parameter can start with "&".
     */
    private String buildUrl() {
        if (TextUtils.isEmpty(this.url)) {
            return "";
        }
        String userID = "";
        String userKey = "";
        // With no signed-in user, both values stay empty and the parameters are still appended as
        // "userID=" and "userKey=". Parameters already in the address are not added twice, but
        // appVersion is always appended.
        if (null != UserRepository.INSTANCE.getUser()) {
            userID = UserRepository.INSTANCE.getUser().getUserID();
            userKey = UserRepository.INSTANCE.getUser().getUserKey();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (!url.contains("?")) {
            sb.append("?a=").append(1);
        }
        if (!url.contains("userID=")) {
            sb.append("&userID=").append(userID);
        }
        if (!url.contains("userKey=")) {
            sb.append("&userKey=").append(userKey);
        }
        sb.append("&appVersion=").append(109);
        String result = sb.toString();
        return result;
    }

    /**
     * Finishes the activity at once and does not step back through the WebView's history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_banner_back_ll) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notx5_webview);
        Intent intent = getIntent();
        if (null != intent) {
            url = intent.getStringExtra("ACTIVITY_URL");
            title = intent.getStringExtra("ACTIVITY_TITLE");
        }
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // The root is cleared so the WebView is detached before it is destroyed.
        if (null != rootLayout) {
            rootLayout.removeAllViews();
        }
        if (null != webView) {
            webView.setVisibility(View.GONE);
            // The delay is the platform zoom-controls timeout. The runnable destroys the WebView
            // and clears the field later, through MainThread.postDelayed.
            long delayedTime = (long) ViewConfiguration.getZoomControlsTimeout();
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.destroy();
                    webView = null;
                }
            }, delayedTime);
        }
        super.onDestroy();
    }
}

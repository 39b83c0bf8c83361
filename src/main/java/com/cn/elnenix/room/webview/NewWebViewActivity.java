/*
 * Shows the page from the url extra in a WebView with JavaScript enabled, with a title taken from
 * the title extra.
 */
package com.cn.elnenix.room.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;

/**
 * 网页资源、作业：在 WebView 中打开 url，标题为 title
 */
public class NewWebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        initNavigationBack(title == null ? "" : title);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and closes the activity only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity itself tears down.
        webView.destroy();
        super.onDestroy();
    }
}

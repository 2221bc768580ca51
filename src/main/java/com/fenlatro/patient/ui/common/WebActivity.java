/*
 * Opens a URL in an in-app WebView. Callers use startAty with an optional title. When none is
 * passed, the bar starts empty and then takes the page's own title as it loads. JavaScript is on,
 * links open inside the view, and Back walks the page history before closing the screen.
 */
package com.fenlatro.patient.ui.common;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseActivity;

/**
 * 网页界面：在应用内打开链接
 */
public class WebActivity extends BaseActivity {
    private WebView mWebView;

    /**
     * Passes a null title, which makes the bar follow the loaded page's title.
     */
    public static void startAty(Context context, String url) {
        startAty(context, null, url);
    }

    public static void startAty(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initView() {
        super.initView();
        String title = getIntent().getStringExtra("title");
        // A null title shows an empty bar until the page reports its own.
        setActionBar(title == null ? "" : title);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title given by the caller always wins; the page title is used only when the
                // extra is absent.
                if (getIntent().getStringExtra("title") == null) {
                    setActionBar(pageTitle);
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when there is none.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

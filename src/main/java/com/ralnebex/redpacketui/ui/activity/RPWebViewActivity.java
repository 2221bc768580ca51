/*
 * Displays one of several fixed help or agreement pages in a WebView. initData reads the
 * webview_from extra. initView configures the WebView settings, takes request headers from
 * RequestUtil and picks a title and URL from that code. It then loads the page, or shows the base
 * activity's network-error view when offline. WebPageClient sends every navigation back through
 * loadUrl with the same headers, calls restoreView on page start, and on a load error shows the
 * error view and writes an ErrorLogBean to file; back walks the WebView history before leaving.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.ErrorLogBean;
import com.ralnebex.redpacketsdk.utils.FileUtil;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketsdk.utils.RequestUtil;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

import java.util.HashMap;
import java.util.Map;

public class RPWebViewActivity extends RPBaseActivity {

    WebView webView;
    /**
     * 载入进度条
     */
    ProgressBar progressBar;
    /**
     * 载入页面的url
     */
    String url;
    /**
     * Set in initData from the webview_from extra and defaults to 0, which matches no branch in
     * initView.
     */
    private int webviewFrom;
    /**
     * 请求header
     */
    Map<String, String> headers = new HashMap<String, String>();

    @TargetApi(11)
    private void removeJsInterfaces() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView chooses the page from this value, so it has to be read before initView runs.
        webviewFrom = getIntent().getIntExtra("webview_from", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_webview;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.yzh_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        RPTitleBar rpTitleBar = (RPTitleBar) findViewById(R.id.title_bar);
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            rpTitleBar.setSubTitleVisibility(View.GONE);
        } else {
            rpTitleBar.setSubTitle(String.format(getString(R.string.subtitle_content), RPPreferenceManager.getInstance().getOwnerName()));
        }
        rpTitleBar.setRightImageLayoutVisibility(View.GONE);
        rpTitleBar.setRightTextLayoutVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        // setSavePassword is applied only on API 18 and below.
        if (Build.VERSION.SDK_INT <= 18) {
            webSettings.setSavePassword(false);
        }
        webView.setWebViewClient(new WebPageClient());
        // Replaces the empty map created at the field declaration. WebPageClient reuses this same
        // map for every later navigation.
        headers = RequestUtil.getInstance().getRequestHeader();
        if (Build.VERSION.SDK_INT >= 11) {
            removeJsInterfaces();
        }
        // The pages are served under the SDK base URL (a setting).
        // Each known code sets a title and a URL. Any other code leaves url null, so nothing loads
        // and only the title bar listeners are set up.
        if (webviewFrom == 1003) {
            rpTitleBar.setTitle(getString(R.string.title_common_problem));
            url = RedPacket.getInstance().getBaseUrl() + "app/qa";
        } else if (webviewFrom == 1006) {
            rpTitleBar.setTitle(getString(R.string.change_detail));
            url = RedPacket.getInstance().getBaseUrl() + "app/bills";
        } else if (webviewFrom == 1008) {
            rpTitleBar.setTitle(getString(R.string.title_factory_agreement));
            url = RedPacket.getInstance().getBaseUrl() + "app/register/agreement";
        } else if (webviewFrom == 1009) {
            rpTitleBar.setTitle(getString(R.string.title_amount_agreement));
            url = RedPacket.getInstance().getBaseUrl() + "app/insurance/agreement";
        }

        if (!TextUtils.isEmpty(url)) {
            // The network is checked only once, here; when offline the error view is shown instead
            // of calling loadUrl.
            if (NetStatusUtil.isNetworkAvailable(this)) {
                webView.loadUrl(url, headers);
            } else {
                showErrorPage();
            }
        }
        rpTitleBar.setLeftLayoutClickListener(new WebBackListener(this));
        rpTitleBar.setRightTextLayoutClickListener(new WebRightClickListener(this));
    }

    @Override
    protected View getTargetView() {
        // The other activities shown return null here; this screen gives target_layout to the base
        // class.
        return this.findViewById(R.id.target_layout);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isNetStatusEnabled() {
        return false;
    }

    @Override
    protected void onNetStatusChanged(NetStatusUtil.NetStatusEvent event) {

    }

    public void showErrorPage() {
        // Passes an empty message and a WebErrorRetryListener as the retry action to the base
        // activity's toggleNetworkError.
        toggleNetworkError(true, "", new WebErrorRetryListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back first goes through the WebView history, and finishes through super only when there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // JavaScript is switched off on every pause. The null checks cover a pause that arrives
        // before initView has assigned webView.
        if (webView != null && webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onResume() {
        super.onResume();
        if (webView != null && webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    class WebPageClient extends WebViewClient {

        /**
         * Loads each navigated URL again through loadUrl with the stored headers and returns true,
         * so the WebView does not load it a second time itself; this is how followed links keep
         * the same request headers.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url, headers);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // restoreView from the base activity runs on every page start, after which the
            // progress bar is hidden if it is visible.
            restoreView();
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }


        /**
         * This overload exists only from API 23, so older devices never reach this logging. The
         * log entry records the activity's url field, the current time in milliseconds, the error
         * text and RequestUtil's request id.
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (!request.isForMainFrame()) {
                return;
            }
            showErrorPage();
            //错误日志记录到文件
            ErrorLogBean errorLogBean = FileUtil.getInstance().createObject("rp.error.webview", url
                    , String.valueOf(System.currentTimeMillis())
                    , error.toString(), RequestUtil.getInstance().getRequestId());
            FileUtil.getInstance().writeObjectToFile(errorLogBean);
        }
    }
}

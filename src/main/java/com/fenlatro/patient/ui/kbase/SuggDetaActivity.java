/*
 * Shows one article in a WebView. The caller passes the article entity as a Serializable extra.
 * Its title fills the bar, and its uniquecode builds the page address under the REST base URL.
 */
package com.fenlatro.patient.ui.kbase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.ArticleList;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;

/**
 * 文章详情：按文章的 uniquecode 打开服务器上的文章页面
 */
public class SuggDetaActivity extends BaseActivity {
    private static final String ARG_ARTICLE = "article";

    /**
     * article must be non-null, since initView reads its title and code without a check.
     */
    public static void startAty(Context context, ArticleList.SuggestsEntity article) {
        Intent intent = new Intent(context, SuggDetaActivity.class);
        intent.putExtra(ARG_ARTICLE, article);
        context.startActivity(intent);
    }

    /** 文章页面地址 */
    private static String getArticleURL(String uniquecode) {
        // The code is percent-encoded so characters such as / or a space stay inside one path
        // segment; for example, code a b becomes a%20b.
        return RestClient.getBaseURL() + "web/article/" + Uri.encode(uniquecode);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_sugg_deta);
    }

    @Override
    protected void initView() {
        super.initView();
        ArticleList.SuggestsEntity article = (ArticleList.SuggestsEntity) getIntent().getSerializableExtra(ARG_ARTICLE);
        setActionBar(article.getTitle());
        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps links opened from the article inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArticleURL(article.getUniquecode()));
    }
}

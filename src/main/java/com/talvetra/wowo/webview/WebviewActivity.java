/*
 * Shows one web page in a WebView. onCreate inflates the layout, and initWebView sets up the
 * view's settings and cookie policy. It then loads the URL from the "webview.url" intent extra
 * through VdsAgent. finish tears the WebView down before the activity finishes, so the view must
 * not be used after that call.
 */
package com.talvetra.wowo.webview;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.wowo.R;

import unnamed.Route;

@Route(path = "/app/webview")
public class WebviewActivity extends BaseActivity {
    private WebView webView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initWebView();
    }

    @Override public AssetManager getAssets() {
        return getResources().getAssets();
    }

    private void initWebView() {
        webView = (WebView) findCachedViewById(R.id.web_view);
        webView.getSettings().setUseWideViewPort(true);//任意比例缩放
        webView.getSettings().setUserAgentString(DeviceUtils.getUserAgent());
        webView.setVerticalScrollBarEnabled(true);//滚动条
        webView.setHorizontalScrollBarEnabled(true);
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setAllowFileAccess(false);
        // Runs only after webView is assigned above, because it passes that field to CookieManager
        // so this view accepts third-party cookies.
        getRecyclerView();
        if (getIntent() != null) {
            VdsAgent.loadUrl(webView, getIntent().getStringExtra("webview.url"));
        }
    }

    private void getRecyclerView() {
        // setAcceptThirdPartyCookies exists only from API 21, so older devices keep the default
        // cookie policy.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    @Override public void finish() {
        // Clients are cleared and the view is destroyed here rather than in onDestroy. Any
        // exception is swallowed so that super.finish below always runs.
        try {
            webView.setVisibility(View.GONE);
            webView.setWebViewClient(null);
            VdsAgent.setWebChromeClient(webView, null);
            webView.destroy();
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        } catch (Exception e) {
        }
        super.finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }
}

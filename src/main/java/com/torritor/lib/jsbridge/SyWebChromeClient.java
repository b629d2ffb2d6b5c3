/*
 * Passes each progress value the WebView reports, from 0 to 100, to the owning SyWebView after the
 * default handling.
 */
package com.torritor.lib.jsbridge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把页面加载进度交给 SyWebView，进度到 100 时放行排队的调用
 */
public class SyWebChromeClient extends WebChromeClient {

    private final SyWebView webView;

    public SyWebChromeClient(SyWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        webView.onPageLoadProgress(newProgress);
    }
}

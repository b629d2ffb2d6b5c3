/*
 * Extends the jsbridge BridgeWebViewClient to forward page start and page finish to the owning
 * SyWebView and to log traffic and errors under the chrome-log tag. Requests are logged only when
 * that view's debug flag is on. Load errors and HTTP errors are always logged with Log.e.
 */
package com.torritor.lib.jsbridge;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * 给WebViewClient 扩展抓取Web端的一些日志
 * 如抓取F12无法抓取到的一些后台以及后台报错
 */
public class SyWebViewClient extends BridgeWebViewClient {
    public static final String TAG = "chrome-log";

    /**
     * Kept only to read the debug flag; the page callbacks cast their view argument instead, so
     * they expect a SyWebView.
     */
    private final SyWebView webView;

    public SyWebViewClient(SyWebView webView) {
        super(webView);
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ((SyWebView) view).onPageLoadStart(url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ((SyWebView) view).onPageLoadFinish(url);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (webView.isDebug()) {
            Log.d(TAG, String.format("HTTP:[%s]: %s", request.getMethod(), request.getUrl()));
        }
        // Logging only observes the request; what to return is left to the bridge base class.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.e(TAG, String.format("onReceivedError:[%d]%s [msg]%s", errorCode, failingUrl, description));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // getErrorCode and getDescription need API 23, so on older levels this overload logs
        // nothing after the base call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e(TAG, String.format("onReceivedError:[%d]%s [msg]%s",
                    error.getErrorCode(), request.getUrl(), error.getDescription()));
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        Log.e(TAG, String.format("onReceivedHttpError:[%d]%s [msg]%s", errorResponse.getStatusCode(),
                request.getUrl(), errorResponse.getReasonPhrase()));
    }

}

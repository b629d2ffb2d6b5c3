/*
 * Extends the jsbridge BridgeWebView with a debug logging switch and a queue that holds JavaScript
 * handler calls until the page has loaded. init makes the view transparent, turns on default
 * caching, DOM storage, mixed content and third-party cookies, and installs SyWebViewClient and
 * SyWebChromeClient. The volatile loadFinish flag drives the queue: onPageLoadStart clears it, and
 * onPageLoadProgress at 100 sets it and drains the queue in order through consumeQueue.
 * callHandler sends calls straight through once the page has loaded and queues them otherwise. The
 * create and register helpers hand this view to SyWeb and SyBridge together with a Gson.
 */
package com.torritor.lib.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torritor.lib.jsbridge.proxy.CallHandlerBean;
import com.torritor.lib.jsbridge.proxy.SyWeb;
import com.torritor.lib.jsbridge.register.SyBridge;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 给WebView 扩展一个setDebug功能, 默认false
 */
public class SyWebView extends BridgeWebView {

    public static final String TAG = "手游WebView";

    /**
     * Each SyWebView keeps its own queue, drained when that view reaches progress 100.
     */
    public final ConcurrentLinkedQueue<CallHandlerBean> callHandlerQueue = new ConcurrentLinkedQueue<>();
    /**
     * isDebug only gates the Log.d calls here and the request log in SyWebViewClient; error logs
     * in that client are written regardless.
     */
    private boolean isDebug = false;

    public SyWebView(Context context) {
        super(context);
        init(context);
    }

    public SyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        this.isDebug = debug;
    }

    @SuppressLint("ObsoleteSdkInt")
    protected void init(Context context) {
        //先不要显示
        this.setBackgroundColor(Color.TRANSPARENT);
        // getBackground can return null, so the alpha is set only when a background drawable
        // exists.
        if (this.getBackground() != null) {
            this.getBackground().setAlpha(0);
        }
        WebSettings webSettings = this.getSettings();
        //使用默认缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启DOM
        webSettings.setDomStorageEnabled(true);
        //开启跨域cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both calls exist only from API 21; compatibility mode lets a secure page load some
            // insecure content.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        // On API 11 to 16 these built-in JavaScript interfaces are removed; any failure is only
        // printed so the rest of setup still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                this.removeJavascriptInterface("searchBoxJavaBridge_");
                this.removeJavascriptInterface("accessibility");
                this.removeJavascriptInterface("accessibilityTraversal");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // init runs from every constructor, so each view starts with its own clients bound to this
        // instance.
        this.setWebViewClient(new SyWebViewClient(this));
        this.setWebChromeClient(new SyWebChromeClient(this));
    }

    @Override
    protected BridgeWebViewClient generateBridgeWebViewClient() {
        // Supplies a SyWebViewClient wherever the bridge base asks for its client, so page events
        // still reach this view.
        return new SyWebViewClient(this);
    }

    public void setWebViewClient(SyWebViewClient client) {
        super.setWebViewClient(client);
    }

    @Deprecated
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
    }

    public void setWebChromeClient(SyWebChromeClient client) {
        super.setWebChromeClient(client);
    }

    @Deprecated
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
    }

    /**
     * A new page start marks the view as not loaded again, so later callHandler calls queue until
     * progress reaches 100 once more.
     */
    protected void onPageLoadStart(String url, Bitmap favicon) {
        loadFinish = false;
    }

    /**
     * Only progress 100 counts as loaded; onPageLoadFinish does nothing, so the flag does not
     * depend on onPageFinished.
     */
    protected void onPageLoadProgress(int newProgress) {
        if (100 == newProgress) {
            if (isDebug) {
                Log.d(TAG, "onProgressChanged: 加载完成(100)");
            }
            loadFinish = true;
            consumeQueue();
        }
    }

    protected void onPageLoadFinish(String url) {
    }

    /**
     * Volatile so that a write from the page-load callback is seen by callHandler on any thread.
     */
    private volatile boolean loadFinish = false;

    @Override
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        if (loadFinish) {
            super.callHandler(handlerName, data, callBack);
            if (isDebug) {
                Log.d(TAG, String.format("callHandler: 直接执行事件:%s(%s)", handlerName, data));
            }
        } else {
            // Queued calls keep their order, because the queue is first-in first-out and
            // consumeQueue polls from the head.
            callHandlerQueue.add(new CallHandlerBean(handlerName, data, callBack));
            // 排队时页面可能刚好加载完成并已清空队列
            if (loadFinish) {
                consumeQueue();
            }
            if (isDebug) {
                Log.d(TAG, String.format("callHandler: 新增事件:%s(%s)", handlerName, data));
            }
        }
    }

    /**
     * Synchronized so that the progress callback and a late callHandler cannot drain the queue at
     * the same time and interleave calls. The loop runs until poll returns null, so items added
     * while it drains also run.
     */
    private synchronized void consumeQueue() {
        //页面加载完成后依次执行加载前排队的事件
        while (true) {
            CallHandlerBean poll = callHandlerQueue.poll();
            if (poll == null) return;
            if (isDebug) {
                Log.d(TAG, String.format("消费事件: %s(%s)", poll.getHandlerName(), poll.getData()));
            }
            // super.callHandler skips the loadFinish check, so a drained call is sent and never
            // queued again.
            super.callHandler(poll.getHandlerName(), poll.getData(), poll.getCallBack());
        }
    }


    public <T> T create(Class<T> tClass) {
        // Each convenience overload builds a fresh Gson with serializeNulls, so null fields are
        // written as JSON null instead of being dropped.
        return create(tClass, new GsonBuilder().serializeNulls().create());
    }

    public <T> T create(Class<T> tClass, Gson gson) {
        return SyWeb.create(this, tClass, gson);
    }

    public void register(WebBridgeObserver observer) {
        // With no exception listener given, null is passed on to SyBridge.register.
        register(new GsonBuilder().serializeNulls().create(), observer, null);
    }

    public void register(WebBridgeObserver observer, SyBridge.SyBridgeExceptionListener listener) {
        register(new GsonBuilder().serializeNulls().create(), observer, listener);
    }

    public void register(Gson gson, WebBridgeObserver observer, SyBridge.SyBridgeExceptionListener listener) {
        SyBridge.register(this, gson, observer, listener);
    }

}

/*
 * Adds no behaviour to SyWebView; the two constructors let it be built in code or inflated from
 * layout XML.
 */
package com.torritor.sy.sdk.core.web;

import android.content.Context;
import android.util.AttributeSet;

import com.torritor.lib.jsbridge.SyWebView;

/**
 * SDK 页面使用的 WebView
 */
public class SDKWebView extends SyWebView {
    public SDKWebView(Context context) {
        super(context);
    }

    public SDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

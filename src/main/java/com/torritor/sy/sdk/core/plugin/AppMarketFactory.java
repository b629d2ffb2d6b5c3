/*
 * Plugin contract for an app-market platform: it adds an app id, a channel override and default
 * page parameters to the general plugin lifecycle and to web bridge observation.
 */
package com.torritor.sy.sdk.core.plugin;

import android.content.Context;

import com.torritor.lib.jsbridge.register.WebBridgeObserver;

/**
 * 应用市场插件（com.torritor.sy.am.AppMarketExpend）实现的接口
 */
public interface AppMarketFactory extends SdkExpendFactory, WebBridgeObserver {
    String thirdAppId(Context context);

    /**
     * 插件给出的渠道
     */
    String channelIntercept();

    /**
     * 页面地址的默认参数，为空时按平台取
     */
    String getDefaultUrlParam();
}

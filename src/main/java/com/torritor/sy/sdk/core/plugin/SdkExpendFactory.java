/*
 * The contract each SDK plugin implements. A plugin receives the shared UtilFactory through
 * setUtilFactory, can supply bridge observers for the pay and login web pages, and is told of each
 * game Activity lifecycle and result event, with the Activity passed in. The callbacks match
 * Activity methods one to one, so the host forwards each event with the same arguments.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayResultListener;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.login.LoginFragment;
import com.torritor.sy.sdk.core.web.login.WebViewLoginApi;
import com.torritor.sy.sdk.core.web.pay.PayFragment;

import org.jetbrains.annotations.NotNull;

/**
 * SDK 插件：拿到 SDK 的工具，并收到游戏 Activity 的生命周期
 */
public interface SdkExpendFactory {
    void setUtilFactory(UtilFactory utilFactory);

    /**
     * Returns an observer bound to one pay page and its web view; thirdPayApi receives the
     * platform's pay result.
     */
    WebBridgeObserver payWebObserver(PayFragment fragment, SDKWebView sdkWebView, ThirdPayResultListener thirdPayApi);

    WebBridgeObserver loginWebObserver(LoginFragment loginFragment, SDKWebView sdkWebView, WebViewLoginApi loginApi);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity, @NonNull @NotNull Configuration newConfig);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    /**
     * On Android these arrays arrive non-null, and grantResults lines up index by index with
     * permissions.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults);
}

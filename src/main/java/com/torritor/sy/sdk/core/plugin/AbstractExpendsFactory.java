/*
 * A base class for SDK extension plugins. It stores the UtilFactory passed in through
 * setUtilFactory and exposes shortcut accessors to that factory's services. The web observer hooks
 * return null and every lifecycle callback is empty, so subclasses override only what they use.
 * The accessors dereference utilFactory, so they must not be called before setUtilFactory.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayResultListener;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.gson.GsonFactory;
import com.torritor.sy.sdk.core.utils.perm.PermissionFactory;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.login.LoginFragment;
import com.torritor.sy.sdk.core.web.login.WebViewLoginApi;
import com.torritor.sy.sdk.core.web.pay.PayFragment;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractExpendsFactory implements SdkExpendFactory {
    /**
     * Null until setUtilFactory is called, and it is read by every accessor below.
     */
    protected UtilFactory utilFactory;

    @Override
    public void setUtilFactory(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * Delegates to the stored factory. This and the other accessors throw if setUtilFactory has
     * not run yet.
     */
    public Application application() {
        return utilFactory.application();
    }

    public WebRequestFactory http() {
        return utilFactory.http();
    }

    public PermissionFactory perm() {
        return utilFactory.perm();
    }

    public BaseMessageFactory base() {
        return utilFactory.base();
    }

    public GsonFactory gson() {
        return utilFactory.gson();
    }

    public ConfigFactory config() {
        return utilFactory.config();
    }

    public SyActivityFactory activity() {
        return utilFactory.activity();
    }

    @Override
    public WebBridgeObserver payWebObserver(PayFragment fragment, SDKWebView sdkWebView, ThirdPayResultListener thirdPayApi) {
        return null;
    }

    @Override
    public WebBridgeObserver loginWebObserver(LoginFragment loginFragment, SDKWebView sdkWebView, WebViewLoginApi loginApi) {
        return null;
    }

    /**
     * Each activity callback from here on does nothing and exists only so that subclasses can
     * override selected ones.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, @NonNull @NotNull Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {

    }
}

/*
 * Game-facing SDK facade. init picks the server (the selected debug config, or host() when there
 * is none) and starts SyGlobalUtils with the subclass's meta-data keys. The Activity callbacks
 * then go mostly to AppMarket.singleInstance(); onCreate also runs the initActivity lifecycle
 * handlers and a permission check, and onRequestPermissionsResult feeds the core permission helper
 * first. init must run before the rest, since reportedData and onCreate call
 * SyGlobalUtils.event(), which is null until init.
 */
package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;

/**
 * 游戏调用的 SDK 入口：init 启动核心，各生命周期方法由游戏 Activity 调用并转给插件
 */
public abstract class AbstractFxSdkController {
    public static final String TAG = "fx-sdk";

    /**
     * meta-data 中各参数的键名
     */
    protected abstract FxParamsKey getParams();

    /**
     * 正式服务器
     */
    protected abstract HostConfig host();

    /**
     * Source of the selectable debug servers; init asks it for the current choice before falling
     * back to host().
     */
    protected abstract DebugConfig debugConfig(Context context);

    /**
     * 在 Application 中调用；服务器取调试配置中选中的，没有时取 host()
     */
    public void init(Application application) {
        // With FxDebugConfigImpl this is never null, because an unsaved choice falls back to the
        // default alias, so host() is reached only through a DebugConfig that can return null.
        DebugConfig.Config config = debugConfig(application).getConfig();
        // For example the selection "release" gives BuildConfig.HOST_CONFIG, while a selected name
        // missing from the alias map is used as the address itself.
        HostConfig hostConfig = null == config ? host() : new HostConfig(config.getConfig());
        Log.i(TAG, "init: " + config);
        SyGlobalUtils.init(application, hostConfig, getParams());
    }

    /**
     * 上报角色信息
     */
    public void reportedData(Report report, RoleMessage roleMessage) {
        SyGlobalUtils.event().dataReport().reportedData(report, roleMessage);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Runs every @SyLifecycle handler registered for initActivity before the market plugin
        // sees the Activity.
        SyGlobalUtils.instance().invokeLifecycle(SyLifeType.initActivity, activity);
        AppMarket.singleInstance().onCreate(activity, savedInstanceState);
        SyGlobalUtils.event().dataReport().activeForPermCheck(activity);
    }

    public void onStart(Activity activity) {
        AppMarket.singleInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        AppMarket.singleInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        AppMarket.singleInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        AppMarket.singleInstance().onStop(activity);
    }

    public void onRestart(Activity activity) {
        AppMarket.singleInstance().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        AppMarket.singleInstance().onDestroy(activity);
    }

    public void onConfigurationChanged(Activity activity, @NonNull Configuration newConfig) {
        AppMarket.singleInstance().onConfigurationChanged(activity, newConfig);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        AppMarket.singleInstance().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppMarket.singleInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onBackPressed(Activity activity) {
        AppMarket.singleInstance().onBackPressed(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The core permission helper gets the result before the market plugin does.
        SyGlobalUtils.syUtil().perm().onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppMarket.singleInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}

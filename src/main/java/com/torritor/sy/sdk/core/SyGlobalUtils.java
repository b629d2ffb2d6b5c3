/*
 * Static holder for the core. init builds a new SyUtilImpl, wraps it in a SyEvent, starts the
 * image loader and the base device info, and gives the utilities to the AppMarket plugin; syUtil()
 * and event() are null until then. An instance keeps the @SyLifecycle handlers observers register
 * and runs those of one SyLifeType on request; init replaces that instance, so handlers registered
 * before init are dropped.
 */
package com.torritor.sy.sdk.core;

import android.app.Application;
import android.util.Log;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.auto.service.Auto;
import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.sy.sdk.core.factory.MetaDataName;
import com.torritor.sy.sdk.core.listener.SyUtil;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK 核心的全局入口
 */
public class SyGlobalUtils {
    public static final String TAG = "sy-global";

    private static volatile SyGlobalUtils instance = new SyGlobalUtils();
    private static volatile SyUtil syUtil;
    private static volatile SyEvent event;

    /**
     * Copy-on-write list lets registerLifecycle run while invokeLifecycle iterates; a running loop
     * sees the list as it was when the loop began.
     */
    private final List<Object[]> lifecycleMethods = new CopyOnWriteArrayList<>();

    /**
     * 启动核心：创建各工具，初始化图片加载与设备信息，并把工具交给应用市场插件
     */
    public static void init(Application application, HostConfig hostConfig, MetaDataName metaDataName) {
        Log.i(TAG, "init: 服务器 " + hostConfig.getHost());
        instance = new SyGlobalUtils();
        SyUtilImpl util = new SyUtilImpl(application, hostConfig, metaDataName);
        syUtil = util;
        event = new SyEvent(util);
        SyIMG.get().init(application);
        util.base().init(application);
        // The plugin gets the same SyUtilImpl that syUtil() returns.
        AppMarket.singleInstance().setUtilFactory(util);
    }

    public static SyUtil syUtil() {
        return syUtil;
    }

    public static SyEvent event() {
        return event;
    }

    public static SyGlobalUtils instance() {
        return instance;
    }

    /**
     * 收集 observer 上标记了 @SyLifecycle 的公开方法
     */
    public void registerLifecycle(Object observer) {
        for (Method method : observer.getClass().getMethods()) {
            // Only public methods, inherited ones included, are found; registering an observer
            // twice makes its handlers run twice.
            if (method.isAnnotationPresent(SyLifecycle.class)) {
                lifecycleMethods.add(new Object[]{observer, method});
            }
        }
    }

    /**
     * 执行注册的 type 生命周期方法
     */
    public void invokeLifecycle(SyLifeType type, Object... args) {
        for (Object[] lifecycle : lifecycleMethods) {
            Method method = (Method) lifecycle[1];
            // Handlers run in registration order and all get the same args, so their parameters
            // must match them, or Method.invoke throws IllegalArgumentException.
            if (method.getAnnotation(SyLifecycle.class).value() == type) {
                // An exception from a handler leaves this loop, and the remaining handlers do not
                // run.
                Auto.methodInvoke(lifecycle[0], method, args);
            }
        }
    }
}

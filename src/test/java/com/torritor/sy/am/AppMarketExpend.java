/*
 * App-market plugin for tests, reachable through the static getInstance only after install. It
 * returns fixed or test-set values and records each activity passed to onResume, so tests can
 * assert on forwarding.
 */
package com.torritor.sy.am;

import android.app.Activity;
import android.content.Context;

import com.torritor.lib.jsbridge.proxy.RegisterMethodResultListener;
import com.torritor.sy.sdk.core.plugin.AbstractExpendsFactory;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.AppMarketFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试用应用市场插件：install 后 AppMarket 才能找到它（否则 getInstance 抛出，如同没有插件）
 */
public class AppMarketExpend extends AbstractExpendsFactory implements AppMarketFactory {
    private static AppMarketExpend instance;
    public final List<Object> calls = new ArrayList<>();
    public String channel;
    public String urlParam;

    public static AppMarketFactory getInstance() {
        if (null == instance) {
            throw new IllegalStateException("未安装插件");
        }
        return instance;
    }

    public static AppMarketExpend install() {
        // Uninstalling first also clears AppMarket's caches, so the new instance is looked up
        // fresh.
        uninstall();
        instance = new AppMarketExpend();
        return instance;
    }

    /**
     * 移除插件，并清掉 AppMarket 找到插件后的缓存
     */
    public static void uninstall() {
        instance = null;
        try {
            // Nulls two private static fields of AppMarket by reflection; if either cannot be
            // found or set, the test fails with an AssertionError.
            for (String name : new String[]{"appMarketLogProxy", "appMarketInstance"}) {
                Field field = AppMarket.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String thirdAppId(Context context) {
        return "third-app-1";
    }

    @Override
    public String channelIntercept() {
        // channel and urlParam are null until a test assigns them.
        return channel;
    }

    @Override
    public String getDefaultUrlParam() {
        return urlParam;
    }

    public RegisterMethodResultListener amEcho() {
        // Echoes the bridge data prefixed with am:.
        return data -> "am:" + data;
    }

    @Override
    public void onResume(Activity activity) {
        calls.add(activity);
    }
}

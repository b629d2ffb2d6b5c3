/*
 * metaData must run before start, because init reads the meta-data. Both wait helpers poll in
 * small steps and drain the Robolectric main looper between polls, so work posted to the main
 * thread still runs while the test waits.
 */
package com.torritor.fx.sdk.wx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.torritor.fx.sdk.core.FxDebugConfigImpl;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

/**
 * 测试共用：应用 meta-data，在回环服务器上像游戏一样启动 SDK，等待后台线程与主线程的结果
 */
public final class SdkTestSupport {
    public static final String GAME_ID = "game-1";
    public static final String GAME_SECRET = "12345678secret";

    private SdkTestSupport() {
    }

    /**
     * 应用的 meta-data：游戏 id、密钥、平台 id 1，再加 keyValues
     */
    public static Application metaData(String... keyValues) {
        Application application = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(WXinFxSDKController.WX_FX_GAME_ID, GAME_ID);
        metaData.putString(WXinFxSDKController.WX_FX_GAME_SECRET, GAME_SECRET);
        metaData.putString(WXinFxSDKController.WX_FX_CHANNEL_ID, "1");
        // Extra pairs go in after the defaults and replace any entry with the same key, as
        // metaDataWithStatus does for the channel id. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            metaData.putString(keyValues[i], keyValues[i + 1]);
        }
        // Writing into Robolectric's stored package info makes later metaData lookups for this
        // package return this bundle.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData = metaData;
        return application;
    }

    /**
     * 在调试配置中选中 server，再启动 SDK
     */
    public static WXinFxSDKController start(MockWebServer server) {
        Application application = RuntimeEnvironment.getApplication();
        // The mock server's URL is stored as the selected host before init, so the SDK's requests
        // go to it.
        new FxDebugConfigImpl(application, BuildConfig.DEBUG_HOST_CONFIG_MAP, "release").setConfig(server.url("/").toString());
        WXinFxSDKController controller = new WXinFxSDKController();
        controller.init(application);
        return controller;
    }

    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls every 10 ms for up to 10 seconds; the final check fails the test if the condition
        // never became true.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle(10);
        }
        assertTrue("等待超时", condition.getAsBoolean());
    }

    /**
     * 下一个请求，等待期间主线程照常运行；超时为 null
     */
    public static RecordedRequest takeRequest(MockWebServer server, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        RecordedRequest request = null;
        while (null == request && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Waits in 10 ms slices so the main looper is drained between polls.
            request = server.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        return request;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}

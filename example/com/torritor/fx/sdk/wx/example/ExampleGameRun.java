/*
 * Runs the sample game under Robolectric against a local BackendStandIn. It puts the SDK meta-data
 * into the shadow package record, launches GameActivity with the backend URL, then pumps the main
 * looper until the backend has seen five requests or 15 seconds have passed. It then prints each
 * request the backend received and the log lines whose tag starts with sy- or fx-, and asserts
 * that at least five requests arrived. The meta-data is set before the activity is built because
 * setup() runs onCreate, which starts the SDK.
 */
package com.torritor.fx.sdk.wx.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.torritor.fx.sdk.wx.WXinFxSDKController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.backend.BackendStandIn;

/**
 * 在 Robolectric 下像游戏一样启动 SDK，后端为 stubs/ 中的回环替身；打印替身收到的请求与 SDK 的应答日志
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        Application application = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(WXinFxSDKController.WX_FX_GAME_ID, "example-game");
        metaData.putString(WXinFxSDKController.WX_FX_GAME_SECRET, "example-secret");
        metaData.putString(WXinFxSDKController.WX_FX_CHANNEL_ID, "1");
        // Replaces the application's meta-data in Robolectric's package record, so the three keys
        // above are what the package manager reports for this app.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData = metaData;

        // setup() takes the activity through create, start and resume, so the controller's init,
        // onCreate and onResume all run inside this call.
        Robolectric.buildActivity(GameActivity.class, new Intent(application, GameActivity.class)
                .putExtra(GameActivity.EXTRA_HOST, backend.url())).setup();
        long deadline = System.currentTimeMillis() + 15_000;
        // Work posted to the main looper runs only when the looper is idled, so the loop idles it
        // every 20 ms; it stops at five requests or at the 15-second deadline, whichever comes
        // first.
        while (backend.requests().size() < 5 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last half-second wait and idle let requests still in flight, and the callbacks they
        // post, finish before the backend stops.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();

        System.out.println("backend stand-in " + backend.url() + " received:");
        backend.requests().forEach(request -> System.out.println("  " + request));
        System.out.println("SDK log:");
        ShadowLog.getLogs().stream().filter(log -> log.tag.startsWith("sy-") || log.tag.startsWith("fx-"))
                .forEach(log -> System.out.println("  " + log.tag + ": " + log.msg));
        // Also fails when the loop above gave up at the deadline with fewer than five requests.
        assertTrue(backend.requests().size() >= 5);
    }
}

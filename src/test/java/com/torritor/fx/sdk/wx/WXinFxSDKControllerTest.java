/*
 * Starts the SDK controller against a mock server and checks what it reads from meta-data, how a
 * debug host selection persists, and what it hands an installed app-market plugin. Lifecycle
 * callbacks are driven directly on the controller with a Robolectric activity.
 */
package com.torritor.fx.sdk.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.torritor.fx.sdk.core.FxDebugConfigImpl;
import com.torritor.sy.am.AppMarketExpend;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXinFxSDKControllerTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() {
        // Clears the plugin and AppMarket's static caches so one test's plugin cannot leak into
        // the next.
        AppMarketExpend.uninstall();
    }

    @Test
    public void initOnSelectedHostSendsTheFirstRequestThereAndReadsTheMetaData() throws Exception {
        // Queued before start so the first request the SDK makes gets this body.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"content\":\"10.0.0.8\"}"));
        // Overrides the channel id meta-data with 3, which base.getSdkStatus then reports.
        metaDataWithStatus("3");
        WXinFxSDKController controller = SdkTestSupport.start(server);
        BaseMessageFactory base = SyGlobalUtils.syUtil().base();
        assertEquals(SdkTestSupport.GAME_ID, base.appKey());
        assertEquals(SdkTestSupport.GAME_SECRET, base.appSecret());
        assertEquals(3, base.getSdkStatus());

        GameActivityObserver observer = new GameActivityObserver();
        // registerLifecycle collects methods annotated with SyLifecycle; onCreate then passes the
        // activity to the initActivity ones.
        SyGlobalUtils.instance().registerLifecycle(observer);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller.onCreate(activity, null);
        assertSame(activity, observer.created);

        // takeRequest drains the main looper while it waits, so requests triggered from
        // main-thread work can still arrive.
        RecordedRequest first = SdkTestSupport.takeRequest(server, 10_000);
        assertNotNull(first);
        assertEquals("/sdk/ip", first.getPath());
    }

    @Test
    public void debugConfigListsSelectsAndKeepsTheSelection() {
        Application application = RuntimeEnvironment.getApplication();
        // A copy of the build's host map with a local alias added; the expected string shows the
        // aliases upper-cased next to their URLs.
        Map<String, String> hosts = new HashMap<>(BuildConfig.DEBUG_HOST_CONFIG_MAP);
        hosts.put("local", "http://localhost:8080/");
        FxDebugConfigImpl config = new FxDebugConfigImpl(application, hosts, "release");
        assertEquals("[LOCAL(http://localhost:8080/), RELEASE(" + BuildConfig.HOST_CONFIG + ")]", config.getDebugConfigSet().toString());
        // With no saved choice, the release alias passed to the constructor selects
        // BuildConfig.HOST_CONFIG.
        assertEquals(BuildConfig.HOST_CONFIG, config.getConfig().getConfig());

        config.setConfig("local");
        // A fresh instance on the same application sees the earlier choice, so the selection is
        // stored outside the object.
        DebugConfig.Config kept = new FxDebugConfigImpl(application, hosts, "release").getConfig();
        assertEquals("local", kept.getAliasName());
        assertEquals("http://localhost:8080/", kept.getConfig());

        // A value that is not an alias is kept as the host URL itself.
        config.setConfig("http://127.0.0.1:9000/");
        assertEquals("http://127.0.0.1:9000/", new FxDebugConfigImpl(application, hosts, "release").getConfig().getConfig());
    }

    @Test
    public void pluginIsHandedTheFactoriesAndTheActivityLifecycle() {
        // Installed before start so the controller finds the plugin during init.
        AppMarketExpend plugin = AppMarketExpend.install();
        Application application = SdkTestSupport.metaData();
        WXinFxSDKController controller = SdkTestSupport.start(server);
        assertSame(application, plugin.application());
        assertSame(SyGlobalUtils.syUtil().base(), plugin.base());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller.onResume(activity);
        // One forwarded onResume records exactly one call, holding the same activity.
        assertEquals(1, plugin.calls.size());
        assertSame(activity, plugin.calls.get(0));
    }

    public static class GameActivityObserver {
        Activity created;

        @SyLifecycle(SyLifeType.initActivity)
        public void onGameActivity(Activity activity) {
            created = activity;
        }
    }

    private static void metaDataWithStatus(String status) {
        SdkTestSupport.metaData(WXinFxSDKController.WX_FX_CHANNEL_ID, status);
    }
}

/*
 * Checks data reporting against a MockWebServer: device activation when the controller is created,
 * retries of failed activation and role reports, and the endpoints each role report reaches. The
 * dispatcher answers every path with a success body whose content is outer-ip, except the path
 * held in failing, which gets activeCode. Tests change those two fields before starting, so one
 * dispatcher serves all cases. Requests are read through take in arrival order.
 */
package com.torritor.sy.sdk.core.fun.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torritor.fx.sdk.wx.SdkTestSupport;
import com.torritor.fx.sdk.wx.WXinFxSDKController;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataReportImplTest {
    @Rule
    public final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher reads it on the server's threads while the test thread
     * writes it.
     */
    private volatile int activeCode = 200;
    private volatile String failing = "/log/active";
    private WXinFxSDKController controller;

    @Before
    public void setUp() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals(failing) ? new MockResponse().setResponseCode(activeCode)
                        : new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"content\":\"outer-ip\"}");
            }
        });
        SdkTestSupport.metaData();
        controller = SdkTestSupport.start(server);
    }

    @Test
    public void activationSendsTheDeviceFactsOnceAndTheFlagStopsASecond() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller.onCreate(activity, null);
        // Activation first fetches the outer IP, and that answer ends up in extra_data.client_ip
        // below.
        assertEquals("/sdk/ip", take().getPath());
        RecordedRequest active = take();
        assertEquals("/log/active", active.getPath());
        JsonObject body = JsonParser.parseString(active.getBody().readUtf8()).getAsJsonObject();
        assertEquals(SdkTestSupport.GAME_ID, s(body, "app_id"));
        assertEquals(activity.getPackageName(), s(body, "bundle_id"));
        assertEquals(SyGlobalUtils.syUtil().base().deviceId(), s(body, "device_id"));
        assertEquals(Build.MODEL, s(body, "device_type"));
        assertEquals(SyGlobalUtils.syUtil().http().ip(), s(body, "in_ip"));
        assertEquals("outer-ip", s(JsonParser.parseString(s(body, "extra_data")).getAsJsonObject(), "client_ip"));

        // Waits until the active flag is stored, so the second onCreate sees it and sends nothing
        // within a second.
        SdkTestSupport.await(() -> SyGlobalUtils.syUtil().activity().globalSP()
                .getBoolean(DataReportImpl.SY_SP_KEY_IS_ACTIVE, false));
        controller.onCreate(activity, null);
        assertNull(SdkTestSupport.takeRequest(server, 1000));
    }

    @Test
    public void failedActivationIsRetriedAfterASecondUpToTheLimit() throws Exception {
        activeCode = 500;
        controller.onCreate(Robolectric.buildActivity(Activity.class).setup().get(), null);
        // Runs MAX_REPORT_TIMES + 1 rounds: the first try plus one per allowed retry, each
        // refetching the IP before posting. A limit of 3 would give 4 ip/active pairs.
        for (int i = 0; i <= DataReportImpl.MAX_REPORT_TIMES; i++) {
            assertEquals("/sdk/ip", take().getPath());
            assertEquals("/log/active", take().getPath());
            if (i < DataReportImpl.MAX_REPORT_TIMES) {
                // The retry is queued as message 0 on HANDLER, and waiting for it ensures the
                // failure was handled before the clock moves.
                SdkTestSupport.await(() -> DataReportEvent.HANDLER.hasMessages(0));
                if (i == 0) {
                    // No request within 300 ms shows that the first retry waits for its delay.
                    assertNull(SdkTestSupport.takeRequest(server, 300));
                }
                // Advancing the main looper by one second releases the delayed retry.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        assertNull(SdkTestSupport.takeRequest(server, 1000));
        assertFalse(DataReportEvent.HANDLER.hasMessages(0));
    }

    @Test
    public void failedRoleReportIsRetriedAfterASecondUpToTheLimit() throws Exception {
        // Only role-create fails here, so retries are counted on that path alone, and a logged-in
        // user is set because role reports need one.
        failing = "/log/role-create";
        activeCode = 500;
        SyGlobalUtils.syUtil().config().setUserInfo(new SyUserInfo().setUserId("u1").setAccessToken("t1"));
        controller.reportedData(Report.CREATE_ROLE, new RoleMessage().setRoleId("r1"));
        for (int i = 0; i <= DataReportImpl.MAX_REPORT_TIMES; i++) {
            assertEquals("/log/role-create", take().getPath());
            if (i < DataReportImpl.MAX_REPORT_TIMES) {
                // Role-report retries are queued on MAIN_HANDLER, not HANDLER, and are paced the
                // same way.
                SdkTestSupport.await(() -> DataReportEvent.MAIN_HANDLER.hasMessages(0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        assertNull(SdkTestSupport.takeRequest(server, 1000));
        // Two more seconds of clock show that no retry is still pending past the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(SdkTestSupport.takeRequest(server, 1000));
    }

    @Test
    public void eachReportReachesItsEndpointsWithTheRoleFieldsOnlyAfterLogin() throws Exception {
        RoleMessage role = new RoleMessage().setServerId("s1").setServerName("一区").setRoleId("r1")
                .setRoleName("勇者").setLevel(7).setServerCreatedTime(new Date(1_700_000_123_456L));
        controller.reportedData(Report.ENTER_GAME, role);
        assertNull(SdkTestSupport.takeRequest(server, 1000));

        SyGlobalUtils.syUtil().config().setUserInfo(new SyUserInfo().setUserId("u1").setAccessToken("t1"));
        JsonObject sent = report(Report.SELECT_SERVER_PAGE, role, "/log/server-page");
        assertEquals("r1 u1", s(sent, "role_id") + " " + s(sent, "user_id"));
        assertEquals("s1", s(report(Report.CREATE_ROLE_PAGE, role, "/log/role-create-page"), "server_id"));
        assertEquals("一区", s(report(Report.CREATE_ROLE, role, "/log/role-create"), "server_name"));
        // A level upgrade posts to the role report endpoint and also fetches the red-packet rule.
        sent = report(Report.UPGRADE_LEVEL, role, "/sdk/role/report", "/sdk/red-packet/rule");
        assertEquals("7 t1", s(sent, "role_level") + " " + s(sent, "access_token"));
        sent = report(Report.ENTER_GAME, role, "/log/enter-game", "/sdk/red-packet/rule", "/sdk/active/config");
        // serverCreatedTime is sent in whole seconds: 1_700_000_123_456 ms becomes 1700000123.
        assertEquals("勇者 1700000123", s(sent, "role_name") + " " + s(sent, "serverCreatedTime"));
        report(Report.TOTAL_RECHARGE, role, "/sdk/red-packet/rule");
        assertNull(SdkTestSupport.takeRequest(server, 500));
    }

    /**
     * Sends one report, takes as many requests as paths were given, and compares paths as sets, so
     * their arrival order is not checked. Returns the body sent to the first path.
     */
    private JsonObject report(Report report, RoleMessage role, String... paths) throws Exception {
        controller.reportedData(report, role);
        Map<String, JsonObject> sent = new HashMap<>();
        for (String ignored : paths) {
            RecordedRequest request = take();
            sent.put(request.getPath(), JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject());
        }
        assertEquals(new HashSet<>(Arrays.asList(paths)), sent.keySet());
        return sent.get(paths[0]);
    }

    /**
     * Gson returns null for a missing key, so getAsString then throws and fails the test.
     */
    private static String s(JsonObject object, String key) {
        return object.get(key).getAsString();
    }

    /**
     * Waits up to ten seconds for the next request and fails if none arrives.
     */
    private RecordedRequest take() throws InterruptedException {
        RecordedRequest request = SdkTestSupport.takeRequest(server, 10_000);
        assertNotNull(request);
        return request;
    }
}

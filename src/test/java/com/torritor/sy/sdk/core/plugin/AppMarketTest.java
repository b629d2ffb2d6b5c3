/*
 * Checks the app-market bridge with and without the AppMarketExpend test plugin, its platform
 * status rules, and the third-party login exchange. Each test sets channel meta-data and starts
 * the SDK. Some then change the meta-data and expect the answers to follow without a restart.
 * tearDown uninstalls the plugin so each test starts without it. The page helper simulates a
 * bridge call to amEcho with callback id c1, and registration is judged by the javascript the view
 * loads in reply.
 */
package com.torritor.sy.sdk.core.plugin;

import static com.torritor.fx.sdk.wx.WXinFxSDKController.WX_FX_CHANNEL_ID;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.torritor.fx.sdk.wx.SdkTestSupport;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.am.AppMarketExpend;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.plugin.am.AppMarketType;
import com.torritor.sy.sdk.core.web.login.SyWebThirdLoginMsg;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppMarketTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() {
        AppMarketExpend.uninstall();
    }

    @Test
    public void withoutPluginTheEmptyFactoryAnswers() {
        // Same meta-data as the plugin test below, so the differences between the two come from
        // the plugin alone.
        SdkTestSupport.metaData(WX_FX_CHANNEL_ID, "2", "SY_AM_SYSTEM_PARAMS_GET", "false");
        SdkTestSupport.start(server);
        assertFalse(AppMarket.isLive());
        assertFalse(AppMarket.isReadSystemParamsIntercept());
        assertEquals("platform=ysdk", AppMarket.config().suffixParams());
        SyWebView view = new SyWebView(Robolectric.buildActivity(Activity.class).setup().get());
        AppMarket.invokeRegisterWebView(view);
        page(view);
        // 没有插件就没有注册：页面的调用只收到不带数据的答复
        assertEquals("javascript:" + BridgeWebView.PAGE_RECEIVER + "(" + JSONObject.quote("{\"responseId\":\"c1\"}") + ");",
                shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void pluginIsFoundThroughTheLogProxyAndServesTheWebView() {
        // install returns the plugin object, so its url parameter can be set before start.
        AppMarketExpend.install().urlParam = "platform=test";
        SdkTestSupport.metaData(WX_FX_CHANNEL_ID, "2", "SY_AM_SYSTEM_PARAMS_GET", "false");
        SdkTestSupport.start(server);
        assertTrue(AppMarket.isReadSystemParamsIntercept());
        assertEquals("platform=test", AppMarket.config().suffixParams());
        // A log entry naming getDefaultUrlParam() under AppMarket.TAG shows the plugin call went
        // through the logging proxy.
        assertTrue(ShadowLog.getLogsForTag(AppMarket.TAG).toString().contains("getDefaultUrlParam()"));
        // Dropping SY_AM_SYSTEM_PARAMS_GET turns the intercept off without a restart.
        SdkTestSupport.metaData(WX_FX_CHANNEL_ID, "2");
        assertFalse(AppMarket.isReadSystemParamsIntercept());

        SyWebView view = new SyWebView(Robolectric.buildActivity(Activity.class).setup().get());
        AppMarket.invokeRegisterWebView(view);
        page(view);
        // The reply carries am:hi, the plugin's answer to amEcho with data hi.
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("am:hi"));
    }

    @Test
    public void setStatusKeepsDayOrPlainStatusAndOfficialHasNoThirdPlatform() {
        SdkTestSupport.metaData(WX_FX_CHANNEL_ID, "2");
        SdkTestSupport.start(server);
        AppMarket.Config config = AppMarket.config();
        assertTrue(config.isSupportThirdPlatform());
        SdkConfig c = new SdkConfig();
        // With the day status in use, day 1 with plain 0 gives no third-platform support, while
        // day 0 with plain 1 gives it. setStatus updates the same config object in place.
        c.setUseYSdkDayStatus(true);
        c.setySdkDayStatus(1);
        c.setySdkStatus(0);
        config.setStatus(c);
        assertFalse(config.isSupportThirdPlatform());
        c.setySdkDayStatus(0);
        c.setySdkStatus(1);
        config.setStatus(c);
        assertTrue(config.isSupportThirdPlatform());
        assertTrue(config.isThirdPlatform());

        // Channel 1 makes the platform OFFICIAL, which gives no third platform for any of the
        // statuses tried, even with the day status off.
        SdkTestSupport.metaData(WX_FX_CHANNEL_ID, "1");
        assertFalse(config.isSupportThirdPlatform());
        assertFalse(config.isThirdPlatform());
        assertEquals(AppMarketType.OFFICIAL, config.getPlatform());
        c.setUseYSdkDayStatus(false);
        config.setStatus(c);
        assertFalse(config.isSupportThirdPlatform());
    }

    @Test
    public void thirdLoginSignsSendsAndDecryptsOrReportsTheFailure() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>(), sent = new AtomicReference<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                boolean login = r.getPath().equals("/sdk/third/login");
                sent.set(login ? r.getBody().readUtf8() : sent.get());
                return login ? new MockResponse().setBody(answer.get()) : new MockResponse().setResponseCode(404);
            }
        });
        // Encrypts the expected password with DES/CBC under the test key, in the form the login
        // answer carries it. Success needs the SDK to turn it back into pw-123.
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("12345678".getBytes(UTF_8), "DES"), new IvParameterSpec(new byte[8]));
        String encrypted = Base64.getEncoder().encodeToString(des.doFinal("pw-123".getBytes(UTF_8)));
        answer.set("{\"code\":200,\"content\":{\"account_id\":\"acc-7\",\"password\":\"" + encrypted + "\"}}");
        AppMarketExpend.install().channel = "ch-9";
        SdkTestSupport.metaData(WX_FX_CHANNEL_ID, "2");
        SdkTestSupport.start(server);
        AtomicReference<Object> result = new AtomicReference<>();
        SyThirdLoginCallback cb = new SyThirdLoginCallback() {
            @Override
            public void loginSuccess(SyWebThirdLoginMsg m) {
                result.set(m);
            }

            @Override
            public void loginFailure(Throwable t) {
                result.set(t);
            }
        };
        AppMarket.thirdLogin(null, () -> "u-1", cb);
        SdkTestSupport.await(() -> null != result.get());
        SyWebThirdLoginMsg m = (SyWebThirdLoginMsg) result.get();
        assertEquals("acc-7 pw-123", m.getUserName() + " " + m.getOrigncv());
        // The stored password is the MD5 of the plain password followed by its own MD5.
        assertEquals(md5("pw-123" + md5("pw-123")), m.getPassword());

        JSONObject body = new JSONObject(sent.get());
        // The sign is md5(src + md5(src + secret) + secret), where src joins unique id, sdk id and
        // time before the game id; u-1, 2 and time T give u-12T followed by the game id.
        String src = "u-12" + body.getLong("time") + SdkTestSupport.GAME_ID, key = SdkTestSupport.GAME_SECRET;
        assertEquals(md5(src + md5(src + key) + key), body.getString("sign"));
        assertEquals("u-1 2 game-1 third-app-1 ch-9", body.getString("unique_id") + " " + body.getInt("sdk_id") + " "
                + body.getString("appkey") + " " + body.getString("third_app_id") + " " + body.getString("channel"));

        answer.set("{\"code\":500,\"msg\":\"禁止登录\"}");
        // result is reset so the wait below sees only the second outcome.
        result.set(null);
        AppMarket.thirdLogin(null, () -> "u-1", cb);
        SdkTestSupport.await(() -> null != result.get());
        // A non-200 answer reaches loginFailure with the server's msg as the message.
        assertEquals("禁止登录", ((Throwable) result.get()).getMessage());
    }

    /** 页面调用插件的 amEcho("hi") */
    private static void page(SyWebView view) {
        // MESSAGE_URL followed by an encoded JSON message is the form a page uses to call a
        // handler, so overriding URL loading with it makes the bridge dispatch amEcho.
        view.getWebViewClient().shouldOverrideUrlLoading(view, BridgeWebView.MESSAGE_URL
                + Uri.encode("{\"handlerName\":\"amEcho\",\"data\":\"hi\",\"callbackId\":\"c1\"}"));
    }

    private static String md5(String text) throws Exception {
        // Lowercase hex padded to 32 digits, so leading zero bytes of the digest are kept.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
    }
}

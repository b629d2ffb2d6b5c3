/*
 * Drives the JS bridge of SyWebView through its Robolectric shadows. Progress comes from the
 * chrome client, page messages arrive as bridge URLs through shouldOverrideUrlLoading, and native
 * output is read back as the last javascript URL loaded. The tests cover call queuing until load
 * finishes, typed calls through an interface proxy, handlers registered from an observer, and
 * client logging.
 */
package com.torritor.lib.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.torritor.lib.jsbridge.proxy.CallMethodResultListener;
import com.torritor.lib.jsbridge.proxy.RegisterMethodResultListener;
import com.torritor.lib.jsbridge.proxy.SyWebCallEntityListener;
import com.torritor.lib.jsbridge.proxy.SyWebRegisterEntityListener;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SyWebViewTest {
    private static final String URL = "https://page.test/a";

    @Test
    public void callsWaitForProgress100OfTheirOwnViewAndGoInOrder() throws Exception {
        SyWebView a = view(), b = view();
        List<String> answers = new ArrayList<>();
        // Both calls are queued because the view has not yet reached progress 100.
        a.callHandler("first", "1", d -> answers.add("first:" + d));
        a.callHandler("second", "2", d -> answers.add("second:" + d));
        progress(a, 50);
        // Progress on b does not release a's queue; readiness is tracked per view.
        progress(b, 100);
        assertNull(shadowOf(a).getLastLoadedUrl());
        assertNull(shadowOf(b).getLastLoadedUrl());
        progress(a, 100);
        // Both queued calls went out in order, so the last loaded message is the second.
        assertEquals("second", sent(a).getString("handlerName"));
        // native_1 is the callback id of a's first call, so only the first listener receives x.
        page(a, new JSONObject().put("responseId", "native_1").put("responseData", "x"));
        assertEquals(Arrays.asList("first:x"), answers);

        a.callHandler("third", null, null);
        assertEquals("third", sent(a).getString("handlerName"));
        // A new page start resets readiness, so fourth waits for progress 100 again and third
        // stays the last message sent.
        shadowOf(a).getWebViewClient().onPageStarted(a, URL, null);
        a.callHandler("fourth", null, null);
        assertEquals("third", sent(a).getString("handlerName"));
        progress(a, 100);
        assertEquals("fourth", sent(a).getString("handlerName"));
        // b never loaded anything because nothing was called on it.
        assertNull(shadowOf(b).getLastLoadedUrl());
    }

    @Test
    public void typedCallSendsJsonAndParsesTheAnswerOrFails() throws Exception {
        SyWebView v = view();
        progress(v, 100);
        List<Object> got = new ArrayList<>();
        CallMethodResultListener listener = new SyWebCallEntityListener<User>(User.class) {
            public void invoke(User u) {
                got.add(u.name);
            }

            public void failure(String data, Exception e) {
                got.add(data);
            }
        };
        // create returns a proxy whose interface method becomes a call to the page handler of the
        // same name.
        PageApi api = v.create(PageApi.class);
        User ann = new User();
        ann.name = "Ann";
        api.user(ann, listener);
        JSONObject call = sent(v);
        assertEquals("user", call.getString("handlerName"));
        // The User argument is serialized to JSON with its null field kept.
        assertEquals("{\"name\":\"Ann\",\"age\":null}", call.getString("data"));
        page(v, new JSONObject().put("responseId", call.getString("callbackId")).put("responseData", "{\"name\":\"Bob\"}"));
        api.user(ann, listener);
        // Unparseable response data goes to failure with the raw string instead of to invoke.
        page(v, new JSONObject().put("responseId", sent(v).getString("callbackId")).put("responseData", "not json"));
        assertEquals(Arrays.asList("Bob", "not json"), got);
    }

    @Test
    public void pageCallsRegisteredHandlersAndExceptionsReachTheListener() throws Exception {
        SyWebView v = view();
        List<String> errors = new ArrayList<>();
        // Observer methods returning RegisterMethodResultListener become handlers named after the
        // method; the second argument receives the handler name and any exception.
        v.register(new WebBridgeObserver() {
            public RegisterMethodResultListener greet() {
                return new SyWebRegisterEntityListener<User>(User.class) {
                    public String invoke(User u) {
                        return "hi " + u.name;
                    }
                };
            }

            public RegisterMethodResultListener fail() {
                return data -> {
                    throw new IllegalStateException(data);
                };
            }
        }, (name, e) -> errors.add(name + ":" + e.getMessage()));
        page(v, new JSONObject().put("handlerName", "greet").put("data", "{\"name\":\"Ann\"}").put("callbackId", "cb_1"));
        JSONObject reply = sent(v);
        // The reply carries the page's callbackId as responseId and the handler's return value as
        // responseData.
        assertEquals("cb_1", reply.getString("responseId"));
        assertEquals("hi Ann", reply.getString("responseData"));
        page(v, new JSONObject().put("handlerName", "fail").put("data", "boom").put("callbackId", "cb_2"));
        // The exception reaches the error listener as name and message, and the page still gets a
        // reply with null data.
        assertEquals(Arrays.asList("fail:boom"), errors);
        assertEquals("cb_2", sent(v).getString("responseId"));
        assertTrue(sent(v).isNull("responseData"));
    }

    @Test
    public void clientLogsRequestsOnlyInDebugAndEveryError() {
        SyWebView v = view();
        WebViewClient client = shadowOf(v).getWebViewClient();
        // The proxy answers getUrl with the page URL and every other method with GET, which serves
        // getMethod.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(URL) : "GET");
        // Before setDebug(true) a request is not logged, so the expected log holds only one HTTP
        // line.
        client.shouldInterceptRequest(v, request);
        v.setDebug(true);
        client.shouldInterceptRequest(v, request);
        v.setDebug(false);
        // HTTP and network errors are logged even with debug off.
        client.onReceivedHttpError(v, request, new WebResourceResponse("text/html", "utf-8", 500, "Server Error", null, null));
        client.onReceivedError(v, -2, "down", URL);
        assertEquals(Arrays.asList("HTTP:[GET]: " + URL, "onReceivedHttpError:[500]" + URL + " [msg]Server Error",
                "onReceivedError:[-2]" + URL + " [msg]down"),
                ShadowLog.getLogsForTag(SyWebViewClient.TAG).stream().map(l -> l.msg).collect(Collectors.toList()));
    }

    public interface PageApi {
        void user(User user, CallMethodResultListener answer);
    }

    public static class User {
        String name;
        Integer age;
    }

    private static SyWebView view() {
        return new SyWebView(RuntimeEnvironment.getApplication());
    }

    private static void progress(SyWebView v, int progress) {
        shadowOf(v).getWebChromeClient().onProgressChanged(v, progress);
    }

    private static void page(SyWebView v, JSONObject message) {
        // The client must consume bridge URLs by returning true.
        assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, BridgeWebView.MESSAGE_URL + Uri.encode(message.toString())));
    }

    /** 最后发给页面的消息：javascript:receive("<JSON>"); 中的 JSON */
    private static JSONObject sent(SyWebView v) throws Exception {
        String url = shadowOf(v).getLastLoadedUrl();
        // The text between the first ( and the last ) is a quoted JS string. Wrapping it in
        // brackets lets JSONArray unescape it before the inner JSON is parsed.
        String quoted = url.substring(url.indexOf('(') + 1, url.lastIndexOf(')'));
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }
}

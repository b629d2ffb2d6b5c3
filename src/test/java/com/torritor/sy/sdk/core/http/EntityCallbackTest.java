/*
 * Feeds canned server answers to the outer-IP call and records which EntityCallback path each one
 * reaches. The answer helper enqueues one response, sends the call and blocks on a queue.
 * onResponse fills that queue with the content and onFailure with the throwable, so the cases run
 * one after another against a single server.
 */
package com.torritor.sy.sdk.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonSyntaxException;
import com.torritor.fx.sdk.wx.SdkTestSupport;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyHttpIoException;
import com.torritor.sy.sdk.core.http.converter.gson.RespJsonSyntaxException;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class EntityCallbackTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void eachServerAnswerEndsInTheRightCallback() throws Exception {
        SdkTestSupport.metaData();
        SdkTestSupport.start(server);
        // A 200 answer with code 200 delivers its content through onResponse.
        assertEquals("outer-ip", answer(200, "{\"code\":200,\"msg\":\"ok\",\"content\":\"outer-ip\"}", null));

        String refused = "{\"code\":401,\"msg\":\"签名错误\"}";
        // A well-formed body whose code is not 200 counts as a failure: the exception carries msg
        // as its message and keeps the raw body.
        RespJsonSyntaxException error = (RespJsonSyntaxException) answer(200, refused, null);
        assertEquals("签名错误", error.getMessage());
        assertEquals(refused, error.getResponseBody());

        // An unparseable body is wrapped, with Gson's JsonSyntaxException as the cause.
        error = (RespJsonSyntaxException) answer(200, "<html>", null);
        assertTrue(error.getCause() instanceof JsonSyntaxException);

        // An HTTP 502 status arrives as SyHttpIoException.
        assertTrue(answer(502, "", null) instanceof SyHttpIoException);
        IllegalStateException thrown = new IllegalStateException();
        // An exception thrown inside onResponse reaches onFailure as the very same instance.
        assertSame(thrown, answer(200, "{\"code\":200}", thrown));
    }

    private Object answer(int code, String body, Exception thrown) throws InterruptedException {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        BlockingQueue<Object> result = new LinkedBlockingQueue<>();
        SyGlobalUtils.syUtil().sy().outerNetIp().enqueue(new EntityCallback<SyResp<String>>() {
            @Override
            public void onResponse(SyResp<String> resp) throws Exception {
                if (null != thrown) {
                    throw thrown;
                }
                result.add(resp.getContent());
            }

            @Override
            public void onFailure(Call<SyResp<String>> call, Throwable throwable) {
                result.add(throwable);
            }
        });
        // Gives null if neither callback fires within ten seconds, which fails the comparison in
        // the caller.
        return result.poll(10, TimeUnit.SECONDS);
    }
}

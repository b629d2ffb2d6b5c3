/*
 * Stand-in for the BridgeWebView of com.github.lzyzsd:jsbridge, which no registry serves.
 * Written here from its callers: native calls go to the page as "javascript:" URLs, and the page's
 * messages come back as URLs of this stand-in's own scheme (see MESSAGE_URL), which
 * BridgeWebViewClient hands to handleMessageUrl.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    public static final String TAG = "BridgeWebView";
    /**
     * A page message is MESSAGE_URL followed by its URL-encoded JSON: {"handlerName", "data",
     * "callbackId"} to call a registered handler, or {"responseId", "responseData"} to answer a
     * native call.
     */
    public static final String MESSAGE_URL = "stubbridge://message/";
    /**
     * The page function that receives native messages of the same two shapes.
     */
    public static final String PAGE_RECEIVER = "window.StubBridge.receive";

    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(generateBridgeWebViewClient());
    }

    protected BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (null != callBack) {
                String callbackId = "native_" + (++uniqueId);
                callbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send(message);
    }

    private void send(JSONObject message) {
        loadUrl("javascript:" + PAGE_RECEIVER + "(" + JSONObject.quote(message.toString()) + ");");
    }

    /**
     * @return true when the URL is a bridge message, which is then dispatched
     */
    boolean handleMessageUrl(String url) {
        if (null == url || !url.startsWith(MESSAGE_URL)) {
            return false;
        }
        try {
            JSONObject message = new JSONObject(Uri.decode(url.substring(MESSAGE_URL.length())));
            if (message.has("responseId")) {
                CallBackFunction callBack = callbacks.remove(message.getString("responseId"));
                if (null != callBack) {
                    callBack.onCallBack(string(message, "responseData"));
                }
                return true;
            }
            String callbackId = string(message, "callbackId");
            CallBackFunction answer = responseData -> {
                if (null == callbackId) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", responseData);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                send(response);
            };
            BridgeHandler handler = handlers.get(string(message, "handlerName"));
            if (null == handler) {
                Log.w(TAG, "no handler for " + message);
                answer.onCallBack(null);
            } else {
                handler.handler(string(message, "data"), answer);
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad bridge message " + url, e);
        }
        return true;
    }

    private static String string(JSONObject message, String key) throws JSONException {
        return message.isNull(key) ? null : message.getString(key);
    }
}

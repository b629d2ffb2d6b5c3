/*
 * Extends the plugin-facing UtilFactory with services for SDK code: an executor for background
 * work, creation of Retrofit services per server, meta-data lookup and JSON encoding.
 * WebRequestFactory builds its services through create.
 */
package com.torritor.sy.sdk.core.listener;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.api.SyApi;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public interface SyUtil extends UtilFactory {
    ExecutorService async();

    /**
     * 向服务器查询公网 IP，保存后回调；失败时回调已保存的值
     */
    void outerNetIp(SyCallback<String> callback);

    /**
     * 在该服务器地址上创建 Retrofit 接口
     */
    <T> T create(ReqServer server, Class<T> api);

    SyApi sy();

    Map<String, String> getExtraDataMap();

    String toJson(Object object);

    String getMetaData(String key);

    String getMetaData(String key, String defaultValue);
}

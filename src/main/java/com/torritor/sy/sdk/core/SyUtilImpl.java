/*
 * The single SyUtil implementation: it owns the Application, the server address and the meta-data
 * key names, and creates every helper (JSON, permissions, Activity helper, config, HTTP, base
 * info) once per instance, passing itself to those that need others. Most methods return one
 * helper or delegate to it. create builds one Retrofit on first use against hostConfig's address
 * with the Gson converter and reuses it for every API. outerNetIp asks the server for the public
 * IP, stores it in the HTTP helper and calls back on both success and failure.
 */
package com.torritor.sy.sdk.core;

import android.app.Application;

import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.factory.MetaDataName;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.http.api.SyApi;
import com.torritor.sy.sdk.core.http.converter.gson.SyGsonConverterFactory;
import com.torritor.sy.sdk.core.listener.SyCallback;
import com.torritor.sy.sdk.core.listener.SyUtil;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactoryImpl;
import com.torritor.sy.sdk.core.utils.gson.GsonFactory;
import com.torritor.sy.sdk.core.utils.perm.PermissionFactory;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 核心工具的唯一实现，由 SyGlobalUtils.init 创建
 */
public class SyUtilImpl implements SyUtil {
    private final Application application;
    private final HostConfig hostConfig;
    private final MetaDataName metaDataName;
    /**
     * Cached pool: idle threads are reused and new ones are started on demand.
     */
    private final ExecutorService async = Executors.newCachedThreadPool();
    private final GsonFactory gson = new GsonFactory();
    private final PermissionFactory perm = new PermissionFactory();
    /**
     * Field initializers run before the constructor body, so these factories receive this while
     * application, hostConfig and metaDataName are still null; their constructors must not read
     * those.
     */
    private final SyActivityFactory activity = new SyActivityFactory(this);
    private final ConfigFactory config = new ConfigFactory(this);
    private final WebRequestFactory http = new WebRequestFactory(this);
    private final BaseMessageFactory base;
    /**
     * Built lazily inside the synchronized create.
     */
    private Retrofit retrofit;

    public SyUtilImpl(Application application, HostConfig hostConfig, MetaDataName metaDataName) {
        this.application = application;
        this.hostConfig = hostConfig;
        this.metaDataName = metaDataName;
        // base is made last, after the fields above are set, so BaseMessageFactoryImpl.make can
        // use them.
        this.base = BaseMessageFactoryImpl.make(this);
    }

    @Override
    public Application application() {
        return application;
    }

    @Override
    public WebRequestFactory http() {
        return http;
    }

    @Override
    public PermissionFactory perm() {
        return perm;
    }

    @Override
    public BaseMessageFactory base() {
        return base;
    }

    @Override
    public GsonFactory gson() {
        return gson;
    }

    @Override
    public ConfigFactory config() {
        return config;
    }

    @Override
    public SyActivityFactory activity() {
        return activity;
    }

    @Override
    public MetaDataName metaDataName() {
        return metaDataName;
    }

    @Override
    public ExecutorService async() {
        return async;
    }

    @Override
    public void outerNetIp(SyCallback<String> callback) {
        sy().outerNetIp().enqueue(new EntityCallback<SyResp<String>>() {
            @Override
            public void onResponse(SyResp<String> body) {
                http.setOuterNetIp(body.getContent());
                callback.invoke(body.getContent());
            }

            @Override
            public void onFailure(@NotNull Call<SyResp<String>> call, @NotNull Throwable throwable) {
                super.onFailure(call, throwable);
                // On failure the callback still runs, with the address the HTTP helper already
                // holds.
                callback.invoke(http.outerNetIp());
            }
        });
    }

    /**
     * 只有 SY_SERVER 一个服务器，地址为启动时的 HostConfig
     */
    @Override
    public synchronized <T> T create(ReqServer server, Class<T> api) {
        // Synchronized so two first calls cannot build two Retrofit instances; the server argument
        // is not read, so every API shares this one address.
        if (null == retrofit) {
            retrofit = new Retrofit.Builder().baseUrl(hostConfig.getHost())
                    .addConverterFactory(SyGsonConverterFactory.create(gson.getGson())).build();
        }
        return retrofit.create(api);
    }

    @Override
    public SyApi sy() {
        return http.sy();
    }

    @Override
    public Map<String, String> getExtraDataMap() {
        return base.getExtraDataMap();
    }

    @Override
    public String toJson(Object object) {
        return gson.toJson(object);
    }

    @Override
    public String getMetaData(String key) {
        return activity.getMetaData(key);
    }

    @Override
    public String getMetaData(String key, String defaultValue) {
        return activity.getMetaData(key, defaultValue);
    }
}

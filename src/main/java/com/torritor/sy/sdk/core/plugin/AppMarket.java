/*
 * Finds the optional app-market plugin class by reflection and hands it out as a logging proxy
 * singleton, falling back to an empty proxy when the class is absent. thirdLogin signs a request
 * with nested MD5 and sends it. It then DES-decrypts the returned password with the first 8
 * characters of the app secret and passes both a hashed and a plain form to the callback. The
 * nested Config caches and reads the third-party SDK flag in shared preferences and picks URL
 * parameters by SDK status.
 */
package com.torritor.sy.sdk.core.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SyThirdLoginReq;
import com.torritor.sy.sdk.core.http.entity.ThirdLoginMessage;
import com.torritor.sy.sdk.core.listener.SyUtil;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.AppMarketType;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.web.login.SyWebThirdLoginMsg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.spec.IvParameterSpec;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

/**
 * 应用市场
 */
public class AppMarket {
    public static final String TAG = "sy-app-market";

    public static final String SP_CACHE_IS_THIRD_SDK_STATUS = "third_sdk_status";
    /**
     * Returned by singleInstance whenever the plugin class or its getInstance method cannot be
     * resolved or invoked.
     */
    private final static AppMarketFactory EMPTY_FACTORY = Auto.proxy(AppMarketFactory.class);
    /**
     * volatile so that the double-checked read outside the lock sees a fully published proxy. It
     * stays null after a failed lookup, so each later call retries the reflection.
     */
    private static volatile AppMarketFactory appMarketLogProxy = null;

    /**
     * Cleared after the first success or failure log, so that message appears once per process.
     */
    private static volatile boolean showLog = true;
    /**
     * The unproxied plugin instance. It is set only when singleInstance succeeds and stays null
     * otherwise.
     */
    private static AppMarketFactory appMarketInstance;

    /**
     * 单例模式
     */
    public static AppMarketFactory singleInstance() {
        //有实例，直接返回
        if (null != appMarketLogProxy) {
            return appMarketLogProxy;
        }
        // Locks on the AppMarketFactory class so that concurrent first calls resolve the plugin
        // once.
        synchronized (AppMarketFactory.class) {
            //二次判断
            if (null != appMarketLogProxy) {
                return appMarketLogProxy;
            }
            try {
                Class<?> appMarketClass = Class.forName("com.torritor.sy.am.AppMarketExpend");
                Method getInstance = appMarketClass.getMethod("getInstance");
                appMarketInstance = (AppMarketFactory) getInstance.invoke(null);
                if (showLog) {
                    Log.v(TAG, "getSDKInterface: 找到注册类：" + appMarketInstance.getClass().getSimpleName());
                    showLog = false;
                }
                //利用动态代理生成日志代理
                appMarketLogProxy = Utils.logProxy(AppMarketFactory.class, appMarketInstance, TAG);
                return appMarketLogProxy;
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                //返回空实体
                if (showLog) {
                    Log.e(TAG, "getSDKInterface:没有找到注册的AppMarket类，使用默认");
                    showLog = false;
                }
                return EMPTY_FACTORY;
            }
        }
    }

    public static void invokeRegisterWebView(SyWebView sdkWebView) {
        // Registers the raw instance rather than the logging proxy, and it is null unless
        // singleInstance has succeeded earlier.
        sdkWebView.register(appMarketInstance);
    }

    /**
     * 判断渠道插件是否存活
     *
     * @return true=插件存活
     */
    public static boolean isLive() {
        // Repeats the reflective lookup on each call without caching. It returns true only if
        // getInstance is invoked without throwing.
        try {
            Class<?> appMarketClass = Class.forName("com.torritor.sy.am.AppMarketExpend");
            Method getInstance = appMarketClass.getMethod("getInstance");
            AppMarketFactory instance = (AppMarketFactory) getInstance.invoke(null);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException throwable) {
            return false;
        }
    }

    /**
     * 第三方登录相关内容
     */
    public static void thirdLogin(Context context, AmLoginInfo amLoginInfo, SyThirdLoginCallback thirdLoginCallback) {
        SyUtil syUtil = SyGlobalUtils.syUtil();
        BaseMessageFactory baseMessageFactory = syUtil.base();
        int sdkStatus = baseMessageFactory.getSdkStatus();
        String uniqueId = amLoginInfo.getThirdLoginUniqueId();
        long time = System.currentTimeMillis();
        String appKey = baseMessageFactory.appKey();
        // The sign input is uniqueId, sdkStatus, time and appKey concatenated in that order. The
        // sign is then md5(src + md5(src + secret) + secret).
        String signSource = uniqueId + sdkStatus + time + appKey;
        String appSecret = baseMessageFactory.appSecret();
        String sign = Utils.md5(signSource + Utils.md5(signSource + appSecret) + appSecret);
        // Comes from the plugin, or from the empty proxy when no plugin is found.
        String thirdAppId = singleInstance().thirdAppId(context);
        // A missing channel id is sent as the literal string "null".
        String channel = Utils.notNull(baseMessageFactory.channelId(), "null");
        Map<String, String> map = SyGlobalUtils.syUtil().getExtraDataMap();
        syUtil.sy().thirdLogin(
                new SyThirdLoginReq().setUniqueId(uniqueId).setSdkId(sdkStatus).setTime(time).setAppKey(appKey).setSign(sign)
                        .setChannel(channel)
                        .setThirdAppId(thirdAppId)
                        .setExtraData(syUtil.toJson(map))
        ).enqueue(new EntityCallback<SyResp<ThirdLoginMessage>>() {
            @Override
            public void onResponse(SyResp<ThirdLoginMessage> content) throws Exception {
                ThirdLoginMessage message = content.getContent();
                String userName = message.getAccountId();
                String pwd = message.getPassword();
                String appSecret = syUtil.base().appSecret();
                IvParameterSpec zeroIv = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
                //解密
                String key = appSecret.substring(0, 8);
                byte[] decrypted = Utils.Des.decrypt(Utils.Base64.decode(pwd), key.getBytes(StandardCharsets.UTF_8), zeroIv);
                String password = new String(decrypted, StandardCharsets.UTF_8);
                // The callback receives md5(password + md5(password)) as the password, and the
                // decrypted plain text separately through setOrigncv.
                String md5Password = Utils.md5(password + Utils.md5(password));
                thirdLoginCallback.loginSuccess(new SyWebThirdLoginMsg().setUserName(userName).setPassword(md5Password).setOrigncv(password));
            }

            @Override
            public void onFailure(@NotNull Call<SyResp<ThirdLoginMessage>> call, @NotNull Throwable throwable) {
                // Runs the base callback's failure handling before telling the login callback.
                super.onFailure(call, throwable);
                thirdLoginCallback.loginFailure(throwable);
            }
        });
    }

    public static Config config() {
        return SyGlobalUtils.syUtil().config().getAppMarketConfig();
    }

    public static class Config {
        /**
         * Resolved when the Config is constructed, so it is the proxy or the empty factory that
         * existed at that moment.
         */
        private final AppMarketFactory appMarketFactory = AppMarket.singleInstance();
        private final UtilFactory utilFactory;

        public Config(UtilFactory utilFactory) {
            this.utilFactory = utilFactory;
        }

        /**
         * 根据配置缓存是否启用第三方SDK
         *
         * @param config 服务端SDK配置
         */
        public void setStatus(SdkConfig config) {
            boolean isThirdSdkStatus;
            // Unboxes the Boolean, so the choice depends on use_ysdk_day_status being present. The
            // chosen status equal to 0 means enabled.
            if (config.getUseYSdkDayStatus()) {
                isThirdSdkStatus = config.getySdkDayStatus() == 0;
            } else {
                isThirdSdkStatus = config.getySdkStatus() == 0;
            }
            // Cached under SP_CACHE_IS_THIRD_SDK_STATUS so that isSupportThirdPlatform can read it
            // without the server config.
            utilFactory.activity().putSp(AppMarket.SP_CACHE_IS_THIRD_SDK_STATUS, isThirdSdkStatus);
        }

        /**
         * 是否支持第三方平台
         *
         * @return true=支持
         */
        public boolean isSupportThirdPlatform() {
            int sdkStatus = utilFactory.base().getSdkStatus();
            //官服消除第三方登录相关
            if (1 == sdkStatus) {
                return false;
            }
            // Defaults to true when setStatus has never cached a value.
            return utilFactory.activity().globalSP().getBoolean(AppMarket.SP_CACHE_IS_THIRD_SDK_STATUS, true);
        }

        public boolean isThirdPlatform() {
            int sdkStatus = utilFactory.base().getSdkStatus();
            // Only an SDK status of 1 counts as not a third-party platform, matching the check in
            // isSupportThirdPlatform.
            return 1 != sdkStatus;
        }

        public String suffixParams() {
            // A non-empty default parameter from the plugin wins. An empty or null one falls back
            // to the AppMarketType selected by SDK status.
            String suffix = appMarketFactory.getDefaultUrlParam();
            if (TextUtils.isEmpty(suffix)) {
                return AppMarketType.select(utilFactory.base().getSdkStatus()).getUrlParam();
            } else {
                return suffix;
            }
        }

        public AppMarketType getPlatform() {
            return AppMarketType.select(utilFactory.base().getSdkStatus());
        }
    }


    /**
     * 插件存活且元数据 SY_AM_SYSTEM_PARAMS_GET 为 "false" 时拦截系统参数读取
     *
     * @return true=拦截
     */
    public static boolean isReadSystemParamsIntercept() {
        String syAmSystemParamsGet = null;
        try {
            syAmSystemParamsGet = SyGlobalUtils.syUtil().getMetaData("SY_AM_SYSTEM_PARAMS_GET");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // isLive is evaluated first, so the reflective lookup runs on every call.
        return isLive() && "false".equals(syAmSystemParamsGet);
    }


}

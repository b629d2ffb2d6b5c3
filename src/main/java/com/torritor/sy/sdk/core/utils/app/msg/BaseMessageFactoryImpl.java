/*
 * Collects device, app and channel identifiers for the SDK and keeps some of them in the global
 * shared preferences. make builds the instance, registers it for lifecycle events and returns a
 * proxy. Calls to methods marked with SpCache go through the proxy's cache logic; every other call
 * reaches the instance unchanged. The OAID arrives asynchronously after initForActivity starts the
 * MDID request, so oaid(), deviceId() and getExtraDataMap() read whatever value has been stored so
 * far. The text DEFAULT_EMPTY marks "no value", both in stored preferences and in results.
 */
package com.torritor.sy.sdk.core.utils.app.msg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.channel.ChannelMessage;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.emulator.EmulatorCheckUtil;
import com.torritor.sy.sdk.core.utils.emulator.EmulatorUtils;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.meituan.android.walle.WalleChannelReader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import site.leojay.yw.utils.mdid.Device;
import site.leojay.yw.utils.mdid.MdidWorker;

/**
 * The constructor is private, so callers can only obtain the proxied BaseMessageFactory returned
 * by make, never this class directly.
 */
public class BaseMessageFactoryImpl implements BaseMessageFactory {
    private BaseMessageFactoryImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * The raw instance, not the proxy, is registered for lifecycle events. The proxy's handler
     * also forwards to that same instance, so both paths share one utilFactory.
     */
    public static BaseMessageFactory make(UtilFactory utilFactory) {

        final BaseMessageFactoryImpl impl = new BaseMessageFactoryImpl(utilFactory);
        SyGlobalUtils.instance().registerLifecycle(impl);
        return Auto.proxy(BaseMessageFactory.class, (proxy, method, args) -> {
            if (method.isAnnotationPresent(SpCache.class)) {
                final SpCache anno = method.getAnnotation(SpCache.class);
                final String emptyDefault = anno.emptyDefault();
                // The stored value is read before every annotated call. The annotation's value is
                // the preference key, and emptyDefault is returned when the key is absent.
                String val = utilFactory.activity().globalSP().getString(anno.value(), emptyDefault);
                Object result = val;
                switch (anno.type()) {
                    // The stored value wins. The method runs only when nothing is stored or the
                    // stored text equals emptyDefault, and its result is stored.
                    case FIRST_CACHE:
                        if (TextUtils.isEmpty(val) || emptyDefault.equals(val)) {
                            result = Auto.methodInvoke(impl, method, args);
                            utilFactory.activity().putSp(anno.value(), String.valueOf(result));
                        }
                        break;
                    // The method always runs first. An empty or emptyDefault result falls back to
                    // the stored value; otherwise a stored value that differs from the fresh
                    // result is overwritten with String.valueOf of that result.
                    case FIRST_INVOKE:
                        Object invoke = Auto.methodInvoke(impl, method, args);
                        if (null == invoke || TextUtils.isEmpty(String.valueOf(invoke)) || emptyDefault.equals(String.valueOf(invoke))) {
                            return val;
                        }
                        if (null != val && !val.equals(String.valueOf(invoke))) {
                            utilFactory.activity().putSp(anno.value(), String.valueOf(invoke));
                        }
                        result = invoke;
                        break;
                    // Any other cache type returns null without running the method at all.
                    default:
                        result = null;
                }
                return result;
            } else {
                // Unannotated methods run on the instance with no caching. Calls that the instance
                // makes to itself bypass the proxy entirely.
                return Auto.methodInvoke(impl, method, args);
            }
        });
    }

    @Override
    public void init(Application application) {

        // 通过代理调用，使本地 UUID 写入缓存
        utilFactory.base().localUUID();
    }

    @SyLifecycle(SyLifeType.initActivity)
    public void initForActivity(Activity activity) {
        Log.d(TAG, "base-initForActivity: ");
        try {
            Device.mdidInit(activity);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            Log.e(TAG, "init: MDID 初始化异常", e);
        }
        // 初始化 oaid 信息
        oaid();
    }


    @Override
    public String appKey() {
        // Returns the meta-data value under the key name supplied by UtilFactory, or an empty
        // string when there is none; appSecret works the same way.
        return utilFactory.activity().getMetaData(utilFactory.metaDataName().appKeyName(), "");
    }

    @Override
    public String appSecret() {
        return utilFactory.activity().getMetaData(utilFactory.metaDataName().appSecretName(), "");
    }

    @Override
    public String oaid() {
        // Returns only what is already stored. When nothing usable is stored it starts syncOAID
        // with a callback that ignores the result. The value returned is the one read before that
        // request starts, so this call still yields DEFAULT_EMPTY or an empty string; only later
        // calls can see what syncOAID stores.
        String val = utilFactory.activity().globalSP().getString(SP_CACHE_OAID_KEY, DEFAULT_EMPTY);
        if (TextUtils.isEmpty(val) || DEFAULT_EMPTY.equals(val)) {
            syncOAID(result -> {

            });
        }
        Log.d(TAG, "oaid: " + val);
        // The call stack is logged only when the SY_HANDLER_PRINT_STACK meta-data is exactly the
        // text "true".
        if ("true".equals(SyGlobalUtils.syUtil().getMetaData("SY_HANDLER_PRINT_STACK", "false"))) {
            Thread thread = Thread.currentThread();
            Log.d(TAG, "获取oaid请求路径: \n" + SyHandler.makeStackTraceMessage(thread.getStackTrace()));
        }
        return val;
    }

    @Override
    public void syncOAID(RequestOAIDCallback callback) {
        Log.d(TAG, "syncOAID: ");
        try {
            // Each path ends in one callback invocation: a usable MDID OAID, the HMS advertising
            // id, or DEFAULT_EMPTY. The listener only logs the request code; errors passed to it
            // are ignored.
            Device.worker().setMdidResultListener(new MdidWorker.ReqMdidResultListener() {
                @Override
                public void requestFinish(int code, String msg) {
                    Log.d(TAG, "requestFinish: " + code + " msg:" + msg);
                }

                @Override
                public void error(Exception e) {

                }
            }).asyncOAID(utilFactory.application(), oaid -> {
                // An OAID made only of zeros, hyphens and underscores is treated like no OAID at
                // all. For example, "00000000-0000-0000-0000-000000000000" falls through to the
                // brand check.
                boolean match = false;
                if (!TextUtils.isEmpty(oaid)) {
                    match = OAID_PATTERN.matcher(oaid).matches();
                }
                if (TextUtils.isEmpty(oaid) || match) {
                    String currentPlatform = Build.BRAND;
                    Log.w(TAG, "syncOAID 当前厂商为：" + currentPlatform);
                    // Only these two Build.BRAND values fall back to the HMS advertising id. The
                    // id is fetched on a new thread, so the callback then runs on that thread.
                    if (currentPlatform.equals("HUAWEI") || currentPlatform.equals("HONOR")) {
                        new Thread() {
                            @Override
                            public void run() {
                                AdvertisingIdClient.Info idinfo = AdvertisingIdClient.getAdvertisingIdInfo(utilFactory.application());
                                if (idinfo != null) {
                                    String id = idinfo.getId();
                                    Boolean isLAT = idinfo.isLimitAdTrackingEnabled();
                                    Log.i(TAG, "HWOaid =" + id + "\n HWOaidSwitchIsClose：" + isLAT);
                                    // The HMS id is stored as returned, without the pattern check
                                    // that is applied to the MDID result.
                                    utilFactory.activity().putSp(SP_CACHE_OAID_KEY, id);
                                    callback.invoke(idinfo.getId());
                                } else {
                                    callback.invoke(DEFAULT_EMPTY);
                                }
                            }
                        }.start();
                    } else {
                        callback.invoke(DEFAULT_EMPTY);
                    }
                } else {
                    // The OAID is stored before the callback runs, so later oaid() calls return it
                    // from preferences.
                    utilFactory.activity().putSp(SP_CACHE_OAID_KEY, oaid);
                    callback.invoke(oaid);
                }
            });
        } catch (Exception e) {
            // When setting up the request throws, the callback first receives DEFAULT_EMPTY and
            // then the error is forwarded to the event handler.
            callback.invoke(DEFAULT_EMPTY);
            SyGlobalUtils.event().throwErr(e);
        }
    }

    @Override
    public String imei() {

        // A cached IMEI is returned as is. Above Android 9 nothing is read or stored, and
        // DEFAULT_EMPTY comes back. On older versions the lookup result is stored even when it is
        // DEFAULT_EMPTY, so the next call repeats the lookup, because DEFAULT_EMPTY counts as
        // nothing stored.
        String val = utilFactory.activity().globalSP().getString(SP_CACHE_IMEI_KEY, DEFAULT_EMPTY);
        if (TextUtils.isEmpty(val) || DEFAULT_EMPTY.equals(val)) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                return DEFAULT_EMPTY;
            } else
                val = getIMEIImpl();

            utilFactory.activity().putSp(SP_CACHE_IMEI_KEY, val);
            Log.d(TAG, "getIMEI: 初始化 imei ：" + val);
        }
        return val;
    }

    @Override
    public String deviceId() {
        // The IMEI is used only below Android 10 with READ_PHONE_STATE granted; otherwise the OAID
        // is used. Example: on Android 9 with the permission but an IMEI of DEFAULT_EMPTY, the
        // OAID is tried. If that is also empty or DEFAULT_EMPTY, the result is "unknown".
        Application application = utilFactory.application();
        String deviceId;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                deviceId = oaid();
            } else {
                deviceId = imei();
                if (TextUtils.isEmpty(deviceId) || "unknown".equals(deviceId) || DEFAULT_EMPTY.equals(deviceId)) {
                    deviceId = utilFactory.base().oaid();
                }
            }
        } else {
            //Android 10 直接取 OAID
            deviceId = utilFactory.base().oaid();
        }
        return (TextUtils.isEmpty(deviceId) || DEFAULT_EMPTY.equals(deviceId)) ? "unknown" : deviceId;
    }

    @SuppressLint("HardwareIds")
    private String getIMEIImpl() {

        // When AppMarket says system parameters must not be read, DEFAULT_EMPTY is returned before
        // any platform query.
        if (AppMarket.isReadSystemParamsIntercept()) {
            return DEFAULT_EMPTY;
        }
        // 获取手机存储的IMEI的相关信息
        Application application = utilFactory.application();
        String imei = DEFAULT_EMPTY;

        // Below Android 6 the IMEI is read from the ril.gsm.imei system property, using reflection
        // on the hidden SystemProperties class. Any reflection failure ends in DEFAULT_EMPTY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {

                int sim = getPhoneType(application);
                Class<?> props = Class.forName("android.os.SystemProperties");
                Method method = props.getMethod("get", String.class, String.class);
                imei = (String) method.invoke(null, "ril.gsm.imei", "");
                if (!TextUtils.isEmpty(imei)) {
                    String[] imeis = imei.split(",");
                    // The property may hold several comma-separated ids, and getPhoneType supplies
                    // the index. Example: "A,B,C" with index 2 gives "C". "A,B" with index 2 is
                    // too short, so the whole "A,B" is returned.
                    if (imeis.length > sim) {
                        return imeis[sim];
                    }
                }
                return imei;
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException |
                     ClassNotFoundException e) {
                e.printStackTrace();
                Log.w(TAG, "getIMEI error : " + e.getMessage());
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {

            // Android 6 to 9 use TelephonyManager, which needs READ_PHONE_STATE. Without the
            // permission, or with a null application, the method ends with DEFAULT_EMPTY.
            if (null != application && ActivityCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = ((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE));
                    imei = telephonyManager.getDeviceId();
                    // A null or 14-character first id leads to a second query for slot 1. A null
                    // or empty final value falls through to DEFAULT_EMPTY.
                    if ((imei == null) || (imei.length() == 14)) {
                        imei = telephonyManager.getDeviceId(1);
                    }
                    if (imei != null && !imei.isEmpty()) {
                        Log.d(TAG, "getIMEIImpl: 获取到的imei" + imei);
                        return imei;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getIMEIImpl: 获取异常", e);
                }
            } else {
                Log.d(TAG, "getIMEIImpl: 无权限");
            }
        } else {
            Log.d(TAG, "getIMEIImpl: Android 10 return OAID");
        }
        return DEFAULT_EMPTY;
    }



    @Override
    @SpCache(LOCAL_UUID)
    public String localUUID() {
        // A direct call yields a new random UUID every time. Any reuse of a stored value comes
        // only from the SpCache handling in make, which applies just to calls through
        // utilFactory.base().
        return UUID.randomUUID().toString();
    }

    @Override
    public String androidId() {

        if (AppMarket.isReadSystemParamsIntercept()) {
            return DEFAULT_EMPTY;
        }
        // Settings may return null here. getExtraDataMap turns null into "" for android_id but
        // passes the raw value as device_id_second.
        return Settings.System.getString(utilFactory.application().getContentResolver(), Settings.System.ANDROID_ID);
    }

    @Override
    public String wlanMac() {

        if (AppMarket.isReadSystemParamsIntercept()) {
            return DEFAULT_EMPTY;
        }
        try {
            // Only the interface named wlan0 is used. Each byte becomes two uppercase hex digits
            // plus a colon, and the last colon is dropped: bytes 0x02 and 0xAB give "02:AB". The
            // result is "" when wlan0 has no hardware address, and "00:00:00:00:00:00" when there
            // is no wlan0 or enumeration throws.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    mac.append(String.format("%02X:", b));
                }
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "00:00:00:00:00:00";
    }

    @Override
    public String deviceName() {
        // The maker's name is not repeated when the model already starts with it; the check is
        // case-sensitive. Manufacturer "abc" with model "abc M1" gives "Abc M1"; with model "M1"
        // it gives "Abc M1" too.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character is upper-cased and the rest is kept as is. Null or empty input
     * gives "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    @Override
    @SpCache(value = CHANNEL_ID_CACHE_KEY, type = SpCache.CacheType.FIRST_INVOKE, emptyDefault = DEFAULT_EMPTY)
    public String channelId() {
        // The sources are tried in order: a live third-party AppMarket's channel, then
        // ChannelMessage when it intercepts, then the Walle channel written into the APK. Under
        // FIRST_INVOKE, an empty or DEFAULT_EMPTY result returns the stored channel instead.
        if (AppMarket.isLive() && AppMarket.config().isThirdPlatform()) {
            String channel = AppMarket.singleInstance().channelIntercept();
            return TextUtils.isEmpty(channel) ? DEFAULT_EMPTY : channel;
        } else if (ChannelMessage.isIntercept()) {
            return ChannelMessage.instance().channel();
        }

        String channel;
        try {
            channel = WalleChannelReader.getChannel(utilFactory.application(), DEFAULT_EMPTY);
        } catch (Exception e) {
            e.printStackTrace();
            channel = DEFAULT_EMPTY;
        }
        return TextUtils.isEmpty(channel) ? DEFAULT_EMPTY : channel;
    }


    @Override
    @SpCache(APP_NAME)
    public String appName() {
        Application application = utilFactory.application();
        String appName;
        try {
            // The label resource is resolved first. If it cannot be found, the non-localized label
            // is used; String.valueOf turns a missing label into the text "null", which equals
            // DEFAULT_EMPTY.
            appName = application.getResources().getString(application.getApplicationInfo().labelRes);
        } catch (Resources.NotFoundException e) {
            appName = String.valueOf(application.getApplicationInfo().nonLocalizedLabel);
        }
        return appName;
    }

    @Override
    public int getSdkStatus() {
        // Missing meta-data defaults to "1". Non-numeric text such as "abc" is logged and also
        // yields 1.
        String status = utilFactory.activity().getMetaData(utilFactory.metaDataName().sdkStatusName(), "1");
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            Log.e(TAG, "getSdkStatus: 异常渠道参数 >>" + status, e);
            return 1;
        }
    }

    @Override
    public String getAppVersionName() {
        try {
            Application application = utilFactory.application();
            PackageManager packageManager = application.getPackageManager();
            // The version name falls back to "0.0.0" only when the package lookup fails.
            // getAppVersionCode falls back to 0 in the same case.
            return packageManager.getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppVersion: 获取App版本异常", e);
            return "0.0.0";
        }
    }

    @Override
    public int getAppVersionCode() {
        try {
            Application application = utilFactory.application();
            PackageManager packageManager = application.getPackageManager();
            return packageManager.getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppVersion: 获取App版本异常", e);
            return 0;
        }
    }

    @Override
    public boolean isPad() {
        Application application = utilFactory.application();
        // The size bits of screenLayout are masked out and compared, so large and xlarge screens
        // count as a tablet, while small, normal and undefined do not.
        return ((application.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /*
     * 获取屏幕真实分辨率，包含虚拟按键区域
     */
    @Override
    public Point ResolutionRatio(Activity activity) {
        // getRealSize fills outPoint in pixels from the activity's default display, so the
        // activity's window manager must be available.
        Point outPoint = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(outPoint);
        return outPoint;
    }

    @Override
    public String oaIdForUUID() {
        // Both halves of the UUID take the OAID's String.hashCode, sign-extended to long. A hash
        // of 1 gives "00000000-0000-0001-0000-000000000001"; a hash of -1 gives all f digits.
        // OAIDs with equal hashes map to the same UUID.
        int hash = oaid().hashCode();
        return new UUID(hash, hash).toString();
    }

    @Override
    public String getDeviceName() {
        // Uses the same naming rule as deviceName.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    public boolean isEmulator() {

        // Reports an emulator when either check does. When the system-property read throws,
        // EmulatorUtils alone decides. The callback passed to readSysProperty ignores its result.
        boolean emulator;
        try {
            emulator = EmulatorCheckUtil.getSingleInstance().readSysProperty(utilFactory.application(), result -> {

            });
        } catch (Exception e) {
            e.printStackTrace();
            emulator = EmulatorUtils.isEmulator(utilFactory.application());
        }
        if (!emulator) {
            return EmulatorUtils.isEmulator(utilFactory.application());
        }
        return emulator;
    }

    private int getPhoneType(Context context) {
        // Returns 2 when the SIM operator equals one of the five listed values, and 1 otherwise,
        // including an empty operator. getIMEIImpl uses the result as an index into the
        // comma-separated IMEI list.
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String simOperator = telephonyManager.getSimOperator();
        if ("46003".equals(simOperator) || "46005".equals(simOperator) || "46011".equals(simOperator) || "45502".equals(simOperator) || "45507".equals(simOperator)) {
            return 2;
        }
        return 1;
    }

    @Override
    public String getExtraData() {
        // Serializes getExtraDataMap with UtilFactory's Gson; every value in the map is a String.
        return utilFactory.gson().toJson(getExtraDataMap());
    }

    @Override
    public Map<String, String> getExtraDataMap() {
        // localUUID() and channelId() go through the proxy (utilFactory.base()), so their @SpCache
        // applies; the other calls go straight to this instance.
        String androidId = androidId();
        // isEmulator is computed once, so system_proprety and system_property always carry the
        // same value: 2 for an emulator, 0 otherwise.
        boolean emulator = isEmulator();
        MapUtil.Builder builder = MapUtil.builder();
        // The role fields are added only when the event handler holds a role message.
        final RoleMessage roleMessage = SyGlobalUtils.event().getRoleMessage();
        if (roleMessage != null) {
            builder.put("role_id", roleMessage.getRoleId());
            builder.put("role_name", roleMessage.getRoleName());
            builder.put("level", String.valueOf(roleMessage.getLevel()));
            builder.put("guild", roleMessage.getGuild());
            builder.put("battle_power", String.valueOf(roleMessage.getBattlePower()));
            builder.put("total_recharge", String.valueOf(roleMessage.getTotalRecharge()));
            builder.put("access_token", roleMessage.getAccessToken());
            builder.put("vip_level", String.valueOf(roleMessage.getVipLevel()));
        }
        // device_time and time each call currentTimeMillis, so they can differ slightly.
        // android_sdk_level and sdk_version both carry SDK_VERSION. Calling oaid() and imei() here
        // can start an OAID request or store an IMEI result as side effects.
        return builder
                .put("android_sdk_level", getSdkVersion())
                .put("android_version", Build.VERSION.RELEASE)
                .put("device_name", Build.MODEL)
                .put("wifiname", utilFactory.http().getWifiName())
                .put("system_proprety", String.valueOf(emulator ? 2 : 0))
                .put("system_property", String.valueOf(emulator ? 2 : 0))
                .put("device_id", deviceId())
                .put("device_id_second", androidId)
                .put("device_type", Build.MODEL)
                .put("network", utilFactory.http().netWorkType())
                .put("op", utilFactory.http().getOperator())
                .put("os", "android")
                .put("os_version", Build.VERSION.RELEASE)
                .put("device_time", String.valueOf(System.currentTimeMillis()))
                .put("time", String.valueOf(System.currentTimeMillis()))
                .put("app_id", appKey())
                .put("game_version", getAppVersionName())
                .put("sdk_version", getSdkVersion())
                .put("apk_maven_version", "3.1.24")
                .put("android_uuid", utilFactory.base().localUUID())
                .put("oaid", oaid())
                .put("imei", imei())
                .put("jh_channel", utilFactory.base().channelId())
                .put("channel_id", utilFactory.base().channelId())
                .put("android_id", TextUtils.isEmpty(androidId) ? "" : androidId)
                .put("appkey", appKey())
                .put("ip_addr", utilFactory.http().ip())
                .put("client_ip", utilFactory.http().outerNetIp())
                .build();
    }


    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /* FIELD */
    public static final String META_DATA_KEY_YW_APP_KEY = "sy_app_key";
    public static final String META_DATA_KEY_APP_SECRET = "sy_app_secret";
    /**
     * Used with matches(), so the whole OAID must consist of '0', '-' and '_'; any other character
     * makes it count as real.
     */
    private static final Pattern OAID_PATTERN = Pattern.compile("[0\\-_]+");
    public static final String APP_NAME = "app_name";
    /**
     * syncOAID writes this key and oaid() reads it.
     */
    public static final String SP_CACHE_OAID_KEY = "cache_oaid";
    public static final String SP_CACHE_IMEI_KEY = "cache_imei";
    public static final String TAG = "sy-base";
    /**
     * The literal text "null" marks a missing value. It differs from an empty string, which is why
     * the checks throughout test for both.
     */
    public static final String DEFAULT_EMPTY = "null";
    public static final String LOCAL_UUID = "local_uuid";
    public static final String CHANNEL_ID_CACHE_KEY = "channel_id";
    public static final String SDK_VERSION = "4.3.0";
    /**
     * Supplies the application, the preferences, the meta-data, HTTP helpers and the proxied
     * base() factory used by every method.
     */
    final UtilFactory utilFactory;
}

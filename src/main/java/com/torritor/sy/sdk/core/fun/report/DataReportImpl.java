/*
 * Sends a device activation report and game-role lifecycle reports to the backend through the HTTP
 * services exposed by the injected UtilFactory. Activation is recorded once in a global
 * shared-preference flag that later calls check first. activeForPermCheck may ask for the
 * phone-state permission, sdkActive moves the work onto the async executor and waits up to three
 * seconds for the OAID, and requestActive sends the request and sets the flag on success.
 * reportedData is the entry point for role events: it keeps the latest RoleMessage, requires a
 * logged-in user, and routes each Report kind to a page, enter-game or role-change upload plus
 * rule checks. Page and enter-game uploads start from the shared field map built by getCommonInfo
 * and retry themselves on failure.
 */
package com.torritor.sy.sdk.core.fun.report;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.http.entity.SyActiveReq;
import com.torritor.sy.sdk.core.http.entity.SyUpdateReportReq;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

/**
 * The only per-instance state is activation progress (the in-flight task and the attempt counter)
 * and the last role message. Everything else is read from utilFactory on each call, so values such
 * as network type or OAID reflect the moment a report is built.
 */
public class DataReportImpl implements DataReport, DataReportEvent {

    public static final String TAG = "sy-data-report";
    private final UtilFactory utilFactory;
    /**
     * Handle of the task last submitted by sdkActive; while it is unfinished, further sdkActive
     * calls return without submitting, so at most one activation task runs at a time.
     */
    private Future<?> activeSubmit;
    /**
     * Shared-preference key of the boolean activation flag; isActive reads it with default false,
     * and in this class the only writer of true is the activation success callback.
     */
    public static final String SY_SP_KEY_IS_ACTIVE = "sy-active-report-state";
    /**
     * Latest role message passed to reportedData, stored even when the user is not logged in, and
     * returned by getRoleMessage.
     */
    private RoleMessage roleMessage;
    /**
     * 最大重试次数
     */
    public static final int MAX_REPORT_TIMES = 10;
    /**
     * Counts activation requests built by requestActive; it is incremented on the UI thread before
     * each send and never reset, so the retry limit in onFailure applies across all activation
     * attempts of this instance.
     */
    int times = 0;

    public DataReportImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * Every branch that finds the app not yet active ends in sdkActive. It does so directly when
     * the market plugin intercepts system-parameter reads, when the permission is already granted,
     * or on Android 10 and later. Below Android 10 it asks for the permission and activates from
     * the callback whatever the result, or at once if the request throws.
     */
    @Override
    public void activeForPermCheck(Activity activity) {
        if (isActive()) {
            Log.d(TAG, "activeForPermCheck: sy 已经激活");
            return;
        }
        if (AppMarket.isReadSystemParamsIntercept()) {
            sdkActive(activity);
            return;
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                try {
                    utilFactory.perm().reqPerm(activity, new String[]{
                            Manifest.permission.READ_PHONE_STATE
                    }, value -> sdkActive(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                    sdkActive(activity);
                }
            }else {
                sdkActive(activity);
            }
        } else {
            sdkActive(activity);
        }
    }

    /**
     * Runs activation off the calling thread: the task asks for the OAID and then calls
     * requestActive once, either from the OAID callback or after the three-second timeout,
     * whichever comes first.
     */
    @Override
    public void sdkActive(Activity activity) {
        if (activeSubmit != null && !activeSubmit.isDone()) {
            return;
        }
        activeSubmit = SyGlobalUtils.syUtil().async().submit(new Runnable() {
            // Per-task guard shared by the OAID callback and the timeout path; compareAndSet lets
            // only the first of them send the request, so an OAID arriving after the timeout does
            // not trigger a second activation.
            private final AtomicBoolean isReq = new AtomicBoolean(false);

            @Override
            public void run() {
                Semaphore semaphore = new Semaphore(0);
                utilFactory.base().syncOAID(value -> {
                    // Released before the guard check so the waiting thread wakes as soon as any
                    // OAID result arrives, even if the timeout path has already won.
                    semaphore.release();
                    if (!isReq.compareAndSet(false, true)) {
                        return;
                    }
                    requestActive(activity);
                });
                try {
                    // 最多等待 3 秒获取 OAID，超时则直接激活
                    if (!semaphore.tryAcquire(3, TimeUnit.SECONDS)) {
                        // On timeout the OAID callback may still be pending; winning the
                        // compareAndSet here makes that later callback return early.
                        if (isReq.compareAndSet(false, true)) {
                            requestActive(activity);
                        }
                    }
                } catch (InterruptedException e) {
                    // When interrupted while waiting, nothing is sent from this path, so
                    // activation then depends on the OAID callback still arriving.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rechecks the flag because this may run after another attempt has already succeeded. It
     * fetches the outer network IP, then builds and sends the request on the UI thread; a failed
     * attempt re-enters through sdkActive, so each retry waits for the OAID again.
     */
    private void requestActive(Activity activity) {
        if (isActive()) {
            //激活过了
            Log.d(TAG, "sdkActive: sy 已经激活");
            return;
        }
        Log.d(TAG, "sdkActive: 去激活");
        SyGlobalUtils.syUtil().outerNetIp(value -> SyHandler.getUi().post(() -> {
            BaseMessageFactory base = utilFactory.base();
            WebRequestFactory http = utilFactory.http();
            SyActivityFactory activityFactory = utilFactory.activity();
            // Counter trace: the first send makes times 1, and failures keep retrying while times
            // is at most MAX_REPORT_TIMES, so with 10 the eleventh send is the last, giving up to
            // 11 activation requests per instance.
            times++;
            // Several fields carry fixed literals rather than device values, and the channel id
            // and Android id are each sent under two field names.
            Call<ResponseBody> active = http.log().active(new SyActiveReq().setWhat("attribute").setAppId(base.appKey())
                    .setDeviceId(getDeviceId()).setBundleId(activity.getPackageName())
                    .setChannelId(base.channelId()).setUuid(base.oaIdForUUID()).setDeviceType(Build.MODEL).setInIp(http.ip())
                    .setTablet(activityFactory.isPad()).setNetwork(http.netWorkType()).setOp(http.getOperator())
                    .setOsVersion(Build.VERSION.RELEASE).setWifiName("default").setAndroidId(base.androidId())
                    .setIdfv("null").setMac("null").setOs("android").setOaid(base.oaid())
                    .setAndroidUuid(base.localUUID())
                    .setImei(base.imei()).setJhChannel(base.channelId()).setAndroidId2(base.androidId())
                    .setAppKey(base.appKey()).setExtraData(base.getExtraData()));
            active.enqueue(new EntityCallback<ResponseBody>() {
                @Override
                public void onResponse(ResponseBody body) throws Exception {
                    Log.d(TAG, "onResponse: 激活成功");
                    // This success path is what makes isActive short-circuit both
                    // activeForPermCheck and requestActive from then on, including on later
                    // launches.
                    setActive(true);
                }
                @Override
                public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable throwable) {
                    super.onFailure(call, throwable);
                    if (MAX_REPORT_TIMES >= times) {
                        // Retries after one second through sdkActive, which resubmits only if the
                        // previous activation task has finished.
                        HANDLER.postDelayed(() -> {
                            //延时重新激活
                            sdkActive(activity);
                        }, 1000L);
                    }
                }
            });

        }));
    }

    private boolean isActive() {
        return utilFactory.activity().globalSP().getBoolean(SY_SP_KEY_IS_ACTIVE, false);
    }

    /**
     * Writes the flag to the same global preferences that isActive reads, under the same key.
     */
    final void setActive(boolean active) {
        utilFactory.activity().putSp(SY_SP_KEY_IS_ACTIVE, active);
    }

    private String getDeviceId() {
        return utilFactory.base().deviceId();
    }

    /**
     * Stores the role message before the login check, then drops the event when no user is logged
     * in. report.name() in the log line is evaluated before the switch, so the Report must be
     * non-null.
     */
    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
        this.roleMessage = roleMessage;
        if (!utilFactory.config().isLogin()) {
            Log.w(TAG, "roleChange: 还未登录");
            return;
        }
        Log.i(TAG, "上报: " + report.name()+"\n roleMsg:"+utilFactory.gson().toJson(roleMessage));
        switch (report) {
            case SELECT_SERVER_PAGE:
                selectServerPage(roleMessage, 0);
                break;
            case CREATE_ROLE_PAGE:
                roleCreatePage(roleMessage, 0);
                break;
            case CREATE_ROLE:
                roleCreateSuccess(roleMessage, 0);
                break;
            case UPGRADE_LEVEL:
                // Level changes go through roleChange, which uses a different request type and
                // service from the page reports and does not retry.
                roleChange(roleMessage);
                reportRuleGet(roleMessage);
                break;
            case ENTER_GAME:
                enterGame(roleMessage, 0);
                reportRuleGet(roleMessage);
                SyGlobalUtils.event().checkActiveConfig(roleMessage);
                break;
                //升级战力
            case UPGRADE_POWER:
                //总充值上报
            case TOTAL_RECHARGE:
                // UPGRADE_POWER falls through to TOTAL_RECHARGE, so both only trigger the rule
                // check, with no upload from this class.
                reportRuleGet(roleMessage);
                break;
            default:
        }
    }

    /**
     * Adds the user id from the login config, overwriting any user_id from getCommonInfo, plus
     * server and channel fields, then uploads the role-creation event, counting retries from the
     * given attempt number.
     */
    private void roleCreateSuccess(RoleMessage roleMessage, int retry) {
        HashMap<String, String> commonInfo = getCommonInfo(roleMessage);
        commonInfo.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        commonInfo.put("server_id", Utils.notNull(roleMessage.getServerId(), ""));
        commonInfo.put("server_name", Utils.notNull(roleMessage.getServerName(), ""));
        commonInfo.put("channel", Utils.notNull(utilFactory.base().channelId(), ""));
        Call<ResponseBody> bodyCall = utilFactory.http().log().reportRoleCreateSuccess(commonInfo);
        bodyCall.enqueue(new EntityCallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) throws Exception {
                Log.i(TAG, "req：创角上报成功");
            }
            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable throwable) {
                super.onFailure(call, throwable);
                Log.e(TAG, "req：创角上报异常", throwable);
                // Each failure schedules the same report again one second later, up to
                // MAX_REPORT_TIMES retries. The same holds for the other page reports below.
                if (retry < MAX_REPORT_TIMES) {
                    MAIN_HANDLER.postDelayed(() -> {
                        roleCreateSuccess(roleMessage, retry + 1);
                    }, 1000L);
                }
            }
        });
    }

    /**
     * Returns null until reportedData has been called at least once.
     */
    @Override
    public RoleMessage getRoleMessage() {
        return roleMessage;
    }

    /**
     * Delegates to the global event component's red-packet rule check; it is called for level,
     * enter-game, power and recharge reports.
     */
    private void reportRuleGet(RoleMessage roleMessage) {
        SyGlobalUtils.event().checkRedPacketRule(roleMessage);
    }

    /**
     * Extends the common map with camel-case keys (battlePower, totalRecharge, vipLevel,
     * serverCreatedTime, turnLevel) alongside the snake-case ones getCommonInfo already added. It
     * also overwrites level, passing 0 as the fallback to Utils.notNull.
     */
    private void enterGame(RoleMessage roleMessage, int retry) {
        HashMap<String, String> enterMap = getCommonInfo(roleMessage);
        enterMap.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        enterMap.put("server_id", Utils.notNull(roleMessage.getServerId(), ""));
        enterMap.put("server_name", Utils.notNull(roleMessage.getServerName(), ""));
        enterMap.put("role_id", Utils.notNull(roleMessage.getRoleId(), ""));
        enterMap.put("role_name", Utils.notNull(roleMessage.getRoleName(), ""));
        enterMap.put("level", String.valueOf(Utils.notNull(roleMessage.getLevel(), 0)));
        enterMap.put("guild", Utils.notNull(roleMessage.getGuild(), ""));
        enterMap.put("money", String.valueOf(Utils.notNull(roleMessage.getMoney(), BigDecimal.ZERO)));
        enterMap.put("battlePower", String.valueOf(Utils.notNull(roleMessage.getBattlePower(), "")));
        enterMap.put("totalRecharge", String.valueOf(Utils.notNull(roleMessage.getTotalRecharge(), "")));
        enterMap.put("vipLevel", String.valueOf(Utils.notNull(roleMessage.getVipLevel(), "")));
        if (roleMessage.getServerCreatedTime() != null) {
            // Converts milliseconds to whole seconds by integer division, so 12,345 ms becomes
            // "12"; the key is left out entirely when the time is null.
            enterMap.put("serverCreatedTime", String.valueOf(roleMessage.getServerCreatedTime().getTime() / 1000));
        }
        enterMap.put("turnLevel", String.valueOf(Utils.notNull(roleMessage.getTurnLevel(), 0)));
        Call<ResponseBody> call = utilFactory.http().log().reportEnterGame(enterMap);
        call.enqueue(new EntityCallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) throws Exception {
                Log.i(TAG, "req：进入游戏上报成功");
            }
            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable throwable) {
                super.onFailure(call, throwable);
                Log.e(TAG, "req：进入游戏上报异常 ", throwable);
                // Trace: the first call has retry 0, a failure at retry 9 schedules retry 10, and
                // a failure at retry 10 stops, so at most 11 requests are sent for one event.
                if (retry < MAX_REPORT_TIMES) {
                    MAIN_HANDLER.postDelayed(() -> {
                        enterGame(roleMessage, retry + 1);
                    }, 1000L);
                }
            }
        });
    }

    /**
     * Sends the same fields as roleCreateSuccess, but to the create-role-page endpoint.
     */
    private void roleCreatePage(RoleMessage roleMessage, int retry) {
        HashMap<String, String> commonInfo = getCommonInfo(roleMessage);
        commonInfo.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        commonInfo.put("server_id", Utils.notNull(roleMessage.getServerId(), ""));
        commonInfo.put("server_name", Utils.notNull(roleMessage.getServerName(), ""));
        commonInfo.put("channel", Utils.notNull(utilFactory.base().channelId(), ""));
        Call<ResponseBody> bodyCall = utilFactory.http().log().reportRoleCreatePage(commonInfo);
        bodyCall.enqueue(new EntityCallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) throws Exception {
                Log.i(TAG, "req：进入创角界面上报成功");
            }
            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable throwable) {
                super.onFailure(call, throwable);
                Log.e(TAG, "req：进入创角界面上报异常 ", throwable);
                if (retry < MAX_REPORT_TIMES) {
                    MAIN_HANDLER.postDelayed(() -> {
                        roleCreatePage(roleMessage, retry + 1);
                    }, 1000L);
                }
            }
        });
    }

    /**
     * Sends only the common map, without the server, channel or overwritten user id fields that
     * the other page reports add.
     */
    private void selectServerPage(RoleMessage roleMessage, int retry) {
        HashMap<String, String> commonInfo = getCommonInfo(roleMessage);
        Call<ResponseBody> call = utilFactory.http().log().reportServerPage(commonInfo);
        call.enqueue(new EntityCallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) throws Exception {
                Log.i(TAG, "req:进入服务器选择界面上报成功");
            }

            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable throwable) {
                super.onFailure(call, throwable);
                Log.e(TAG, "req:进入服务器选择界面上报失败", throwable);
                if (retry < MAX_REPORT_TIMES) {
                    MAIN_HANDLER.postDelayed(() -> {
                        selectServerPage(roleMessage, retry + 1);
                    }, 1000L);
                }
            }
        });
    }

    /**
     * Builds the parameter map shared by the three page reports and enterGame. device_time is in
     * seconds, and user_id appears only when login user info exists.
     */
    private HashMap<String, String> getCommonInfo(RoleMessage roleMessage) {
        BaseMessageFactory base = utilFactory.base();
        WebRequestFactory http = utilFactory.http();
        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        HashMap<String, String> param = new HashMap<>();
        param.put("device_id", base.deviceId());//设备 id
        param.put("device_id_second", base.androidId());//第二个 Id（androidId）
        param.put("device_type", Build.MODEL);//设备型号
        param.put("network", http.netWorkType());//网络类型
        param.put("op", http.getOperator());//运营商
        param.put("os", "android");//平台
        param.put("osversion", Build.VERSION.RELEASE);//系统版本
        param.put("device_time", String.valueOf(System.currentTimeMillis() / 1000));//当前时间戳
        param.put("appkey", base.appKey());
        param.put("game_version", base.getAppVersionName());
        param.put("sdk_version", base.getSdkVersion());
        if (userInfo != null) {
            param.put("user_id", String.valueOf(userInfo.getUserId()));
        }
        String channelId = base.channelId();
        String androidIdStr = base.androidId();
        // extra_data 既以 JSON 字段上报，也平铺到参数中
        Map<String, String> extraData = utilFactory.base().getExtraDataMap();
        // A missing channel or Android id becomes an empty string in the extra data, while the
        // other extra values are stored exactly as returned.
        extraData.put("android_uuid", base.localUUID());
        extraData.put("oaid", base.oaid());
        extraData.put("imei", base.imei());
        extraData.put("jh_channel", TextUtils.isEmpty(channelId) ? "" : channelId);
        extraData.put("android_id", TextUtils.isEmpty(androidIdStr) ? "" : androidIdStr);
        extraData.put("appkey", base.appKey());
        extraData.put("client_ip", http.outerNetIp());

        // Serialized before putAll so the JSON holds exactly the extra entries; the flattening
        // then copies each entry to the top level, where appkey lands on the key already set
        // above.
        param.put("extra_data", utilFactory.gson().toJson(extraData));
        param.putAll(extraData);
        // Role fields sit in a try block so that a null roleMessage or a throwing getter skips the
        // remaining role fields instead of failing the whole report.
        try {
            param.put("role_id", roleMessage.getRoleId());
            param.put("role_name", roleMessage.getRoleName());
            param.put("level", String.valueOf(roleMessage.getLevel()));
            param.put("guild", roleMessage.getGuild());
            param.put("battle_power", String.valueOf(roleMessage.getBattlePower()));//战力
            param.put("total_recharge", String.valueOf(roleMessage.getTotalRecharge()));//总充值
            param.put("access_token", roleMessage.getAccessToken());
            param.put("vip_level", String.valueOf(roleMessage.getVipLevel()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Sends the role snapshot as a typed request to a different service than the page reports, and
     * expects login user info to be present. Unlike getCommonInfo, the device time here is in
     * milliseconds and the access token comes from the login user info rather than the role
     * message. Extra data is the raw getExtraData string without the added device ids, and a
     * failure is only logged.
     */
    private void roleChange(RoleMessage roleMessage) {
        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        String extraData = utilFactory.base().getExtraData();
        Log.d(TAG, "roleChange: " + extraData);
        SyUpdateReportReq req = new SyUpdateReportReq().setUserId(userInfo.getUserId()).setAppKey(utilFactory.base().appKey())
                .setServerId(roleMessage.getServerId()).setServerName(roleMessage.getServerName())
                .setRoleId(roleMessage.getRoleId()).setRoleName(roleMessage.getRoleName()).setRoleLevel(roleMessage.getLevel())
                .setGuild(roleMessage.getGuild()).setMoney(roleMessage.getMoney())
                .setAccessToken(userInfo.getAccessToken())
                .setDeviceId(utilFactory.base().deviceId()).setDeviceIdSecond(utilFactory.base().androidId())
                .setDeviceType(Build.MODEL).setNetwork(utilFactory.http().netWorkType())
                .setDeviceTime(System.currentTimeMillis()).setGameVersion(utilFactory.base().getAppVersionName())
                .setExtraData(extraData)
                .setVipLevel(roleMessage.getVipLevel());
        utilFactory.http().sy().roleMessageReport(req).enqueue(new EntityCallback<SyResp<String>>() {
            @Override
            public void onResponse(SyResp<String> body) throws Exception {
                Log.i(TAG, "req：角色升级（信息变化）上报成功");
            }

            @Override
            public void onFailure(@NotNull Call<SyResp<String>> call, @NotNull Throwable throwable) {
                super.onFailure(call, throwable);
                Log.e(TAG, "req：角色升级（信息变化）上报失败", throwable);
            }
        });
    }

}

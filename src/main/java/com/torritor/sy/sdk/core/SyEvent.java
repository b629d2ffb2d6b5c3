/*
 * Server-side role checks on a UtilFactory: checkActiveConfig and checkRedPacketRule each send the
 * same role parameters through the sy() API and log the content of the reply. dataReport() exposes
 * one DataReportImpl made in the constructor, and getRoleMessage reads the last role from it. The
 * user id is read from the config at call time, so it follows whatever user was set last.
 */
package com.torritor.sy.sdk.core;

import android.util.Log;

import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.fun.report.DataReportImpl;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.Utils;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 角色相关的服务端规则检查与异常上报
 */
public class SyEvent {
    public static final String TAG = "sy-event";
    private final UtilFactory utilFactory;
    private final DataReport dataReport;

    public SyEvent(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
        this.dataReport = new DataReportImpl(utilFactory);
    }

    public DataReport dataReport() {
        return dataReport;
    }

    /**
     * 最近一次上报的角色信息
     */
    public RoleMessage getRoleMessage() {
        return dataReport.getRoleMessage();
    }

    /**
     * 进入游戏时查询活动配置
     */
    public void checkActiveConfig(RoleMessage roleMessage) {
        // Only the success body is handled here; failures go to EntityCallback's own onFailure.
        utilFactory.http().sy().activeConfig(roleParams(roleMessage)).enqueue(new EntityCallback<SyResp<Object>>() {
            @Override
            public void onResponse(SyResp<Object> body) {
                Log.i(TAG, "checkActiveConfig: 活动配置 " + utilFactory.gson().toJson(body.getContent()));
            }
        });
    }

    /**
     * 角色变化时查询红包规则
     */
    public void checkRedPacketRule(RoleMessage roleMessage) {
        utilFactory.http().sy().redPacketRule(roleParams(roleMessage)).enqueue(new EntityCallback<SyResp<Object>>() {
            @Override
            public void onResponse(SyResp<Object> body) {
                Log.i(TAG, "checkRedPacketRule: 红包规则 " + utilFactory.gson().toJson(body.getContent()));
            }
        });
    }

    public void throwErr(Exception e) {
        Log.e(TAG, "throwErr: ", e);
    }

    /**
     * Numbers and the user id are turned into text with String.valueOf, so with no user set,
     * user_id is the text "null"; optional role fields go through Utils.notNull with "" for text
     * and 0, 0L or BigDecimal.ZERO for numbers.
     */
    private Map<String, String> roleParams(RoleMessage roleMessage) {
        return MapUtil.builder()
                .put("appkey", utilFactory.base().appKey())
                .put("user_id", String.valueOf(utilFactory.config().getUserId()))
                .put("server_id", Utils.notNull(roleMessage.getServerId(), ""))
                .put("role_id", Utils.notNull(roleMessage.getRoleId(), ""))
                .put("role_name", Utils.notNull(roleMessage.getRoleName(), ""))
                .put("level", String.valueOf(Utils.notNull(roleMessage.getLevel(), 0)))
                .put("vip_level", String.valueOf(Utils.notNull(roleMessage.getVipLevel(), 0)))
                .put("battle_power", String.valueOf(Utils.notNull(roleMessage.getBattlePower(), 0L)))
                .put("total_recharge", String.valueOf(Utils.notNull(roleMessage.getTotalRecharge(), BigDecimal.ZERO)))
                .build();
    }
}

/*
 * A role-update payload, assembled with chained setters and written by Gson under the annotated
 * keys. The role and VIP levels are boxed Integer, so leaving them unset drops them from the JSON
 * under Gson's defaults instead of sending 0. deviceTime is a primitive long and is always sent.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * 角色信息变化（升级）上报
 */
public class SyUpdateReportReq {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("server_name")
    private String serverName;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("role_name")
    private String roleName;
    /**
     * Integer, not int, so null means no level was given rather than level 0.
     */
    @SerializedName("role_level")
    private Integer roleLevel;
    @SerializedName("guild")
    private String guild;
    /**
     * Gson writes a BigDecimal as a JSON number with its exact digits; for example, new
     * BigDecimal("12.50") becomes 12.50.
     */
    @SerializedName("money")
    private BigDecimal money;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("device_id")
    private String deviceId;
    /**
     * Serialized as device_id_second, a second identifier sent next to device_id.
     */
    @SerializedName("device_id_second")
    private String deviceIdSecond;
    @SerializedName("device_type")
    private String deviceType;
    @SerializedName("network")
    private String network;
    /**
     * No unit is enforced; whatever long the caller passes, for example
     * System.currentTimeMillis(), is sent unchanged.
     */
    @SerializedName("device_time")
    private long deviceTime;
    @SerializedName("game_version")
    private String gameVersion;
    /**
     * A plain string, so any structure inside it reaches the server as one JSON string.
     */
    @SerializedName("extra_data")
    private String extraData;
    @SerializedName("vip_level")
    private Integer vipLevel;

    public SyUpdateReportReq setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SyUpdateReportReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyUpdateReportReq setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public SyUpdateReportReq setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public SyUpdateReportReq setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public SyUpdateReportReq setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    /**
     * Pass null to leave the level out of the payload.
     */
    public SyUpdateReportReq setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public SyUpdateReportReq setGuild(String guild) {
        this.guild = guild;
        return this;
    }

    public SyUpdateReportReq setMoney(BigDecimal money) {
        this.money = money;
        return this;
    }

    public SyUpdateReportReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public SyUpdateReportReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SyUpdateReportReq setDeviceIdSecond(String deviceIdSecond) {
        this.deviceIdSecond = deviceIdSecond;
        return this;
    }

    public SyUpdateReportReq setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public SyUpdateReportReq setNetwork(String network) {
        this.network = network;
        return this;
    }

    public SyUpdateReportReq setDeviceTime(long deviceTime) {
        this.deviceTime = deviceTime;
        return this;
    }

    public SyUpdateReportReq setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }

    public SyUpdateReportReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public SyUpdateReportReq setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }
}

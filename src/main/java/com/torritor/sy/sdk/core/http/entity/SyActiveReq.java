/*
 * The activation payload, built with chained setters and written by Gson under the JSON key given
 * in each @SerializedName. Every setter returns this, so a request can be assembled in one
 * expression. String fields that are never set stay null, and Gson leaves null fields out by
 * default; tablet is a primitive and is always written, as false when unset.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 激活上报，设备信息
 */
public class SyActiveReq {
    /**
     * The wire key comes from the annotation, so renaming a Java field keeps the JSON the same,
     * while editing an annotation changes what the server receives.
     */
    @SerializedName("what")
    private String what;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("bundle_id")
    private String bundleId;
    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("device_type")
    private String deviceType;
    @SerializedName("in_ip")
    private String inIp;
    /**
     * A primitive boolean, so it is always serialized, even when setTablet is never called.
     */
    @SerializedName("tablet")
    private boolean tablet;
    @SerializedName("network")
    private String network;
    @SerializedName("op")
    private String op;
    @SerializedName("os_version")
    private String osVersion;
    @SerializedName("wifi_name")
    private String wifiName;
    @SerializedName("android_id")
    private String androidId;
    @SerializedName("idfv")
    private String idfv;
    @SerializedName("mac")
    private String mac;
    @SerializedName("os")
    private String os;
    @SerializedName("oaid")
    private String oaid;
    @SerializedName("android_uuid")
    private String androidUuid;
    @SerializedName("imei")
    private String imei;
    @SerializedName("jh_channel")
    private String jhChannel;
    @SerializedName("android_id2")
    private String androidId2;
    /**
     * Written as appkey with no underscore, unlike the other multi-word keys in this class.
     */
    @SerializedName("appkey")
    private String appKey;
    /**
     * A plain string, so any structure inside it is sent as one JSON string value, for example
     * "{\"a\":1}", and not as a nested object.
     */
    @SerializedName("extra_data")
    private String extraData;

    /**
     * Setters do no validation and accept null; a null value drops the field from Gson's default
     * output.
     */
    public SyActiveReq setWhat(String what) {
        this.what = what;
        return this;
    }

    public SyActiveReq setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public SyActiveReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SyActiveReq setBundleId(String bundleId) {
        this.bundleId = bundleId;
        return this;
    }

    public SyActiveReq setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public SyActiveReq setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public SyActiveReq setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public SyActiveReq setInIp(String inIp) {
        this.inIp = inIp;
        return this;
    }

    /**
     * Takes a primitive, so passing a Boolean that is null throws on unboxing.
     */
    public SyActiveReq setTablet(boolean tablet) {
        this.tablet = tablet;
        return this;
    }

    public SyActiveReq setNetwork(String network) {
        this.network = network;
        return this;
    }

    public SyActiveReq setOp(String op) {
        this.op = op;
        return this;
    }

    public SyActiveReq setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public SyActiveReq setWifiName(String wifiName) {
        this.wifiName = wifiName;
        return this;
    }

    public SyActiveReq setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public SyActiveReq setIdfv(String idfv) {
        this.idfv = idfv;
        return this;
    }

    public SyActiveReq setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public SyActiveReq setOs(String os) {
        this.os = os;
        return this;
    }

    public SyActiveReq setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public SyActiveReq setAndroidUuid(String androidUuid) {
        this.androidUuid = androidUuid;
        return this;
    }

    public SyActiveReq setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public SyActiveReq setJhChannel(String jhChannel) {
        this.jhChannel = jhChannel;
        return this;
    }

    public SyActiveReq setAndroidId2(String androidId2) {
        this.androidId2 = androidId2;
        return this;
    }

    public SyActiveReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyActiveReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }
}

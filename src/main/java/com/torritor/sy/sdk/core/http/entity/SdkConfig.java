/*
 * A Gson-mapped holder for the SDK configuration sent by the server. Each field binds to a
 * snake_case JSON key through @SerializedName, and boxed types leave absent keys as null rather
 * than defaulting to zero or false. Most setters return void, while setBoxStatus and setLoginType
 * return this for chaining.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SdkConfig {

    @SerializedName("screen_orientation")
    private Integer screenOrientation;

    /**
     * Read by AppMarket.Config.setStatus, where true makes ySdkDayStatus decide the third-party
     * SDK flag and false makes ySdkStatus decide it.
     */
    @SerializedName("use_ysdk_day_status")
    private Boolean useYSdkDayStatus;

    /**
     * AppMarket.Config.setStatus treats a value of 0 as enabling the third-party SDK when
     * useYSdkDayStatus is true.
     */
    @SerializedName("ysdk_day_status")
    private Integer ySdkDayStatus;

    /**
     * Also tested against 0 by AppMarket.Config.setStatus, but only when useYSdkDayStatus is
     * false.
     */
    @SerializedName("ysdk_status")
    private Integer ySdkStatus;

    @SerializedName("captcha_status")
    private Integer captchaStatus;

    @SerializedName("appname")
    private String appName;

    @SerializedName("auto_login")
    private Integer autoLogin;

    /**
     * Holds the raw p_name value. Its accessor names keep the field's lowercase p, as getpName and
     * setpName.
     */
    @SerializedName("p_name")
    private String pName;

    @SerializedName("notice_status")
    private Integer noticeStatus;

    @SerializedName("app_status")
    private Integer appStatus;

    @SerializedName("pid")
    private Integer pid;

    @SerializedName("ios_lead")
    private Integer iosLead;

    @SerializedName("box_status")
    private Integer boxStatus;

    @SerializedName("login_type")
    private Integer loginType;

    @SerializedName("screen_bangs")
    private Integer screenBangs;

    @SerializedName("os")
    private String os;

    /**
     * Holds the game_page string exactly as sent, and is null when the key is absent.
     */
    @SerializedName("game_page")
    private String gamePage;


    public String getGamePage() {
        return gamePage;
    }

    public void setGamePage(String gamePage) {
        this.gamePage = gamePage;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public Integer getScreenBangs() {
        return screenBangs;
    }

    public void setScreenBangs(Integer screenBangs) {
        this.screenBangs = screenBangs;
    }

    public Integer getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(Integer screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Returns the boxed value as parsed, so callers that unbox it directly depend on the key being
     * present in the JSON.
     */
    public Boolean getUseYSdkDayStatus() {
        return useYSdkDayStatus;
    }

    public void setUseYSdkDayStatus(Boolean useYSdkDayStatus) {
        this.useYSdkDayStatus = useYSdkDayStatus;
    }

    /**
     * The getter and setter names keep the field's lowercase y, as getySdkDayStatus, and are the
     * names AppMarket.Config calls.
     */
    public Integer getySdkDayStatus() {
        return ySdkDayStatus;
    }

    public void setySdkDayStatus(Integer ySdkDayStatus) {
        this.ySdkDayStatus = ySdkDayStatus;
    }

    public Integer getySdkStatus() {
        return ySdkStatus;
    }

    public void setySdkStatus(Integer ySdkStatus) {
        this.ySdkStatus = ySdkStatus;
    }

    public Integer getCaptchaStatus() {
        return captchaStatus;
    }

    public void setCaptchaStatus(Integer captchaStatus) {
        this.captchaStatus = captchaStatus;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public Integer getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(Integer autoLogin) {
        this.autoLogin = autoLogin;
    }

    public Integer getNoticeStatus() {
        return noticeStatus;
    }

    public void setNoticeStatus(Integer noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    public Integer getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(Integer appStatus) {
        this.appStatus = appStatus;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public Integer getIosLead() {
        return iosLead;
    }

    public void setIosLead(Integer iosLead) {
        this.iosLead = iosLead;
    }

    public Integer getBoxStatus() {
        return boxStatus;
    }

    /**
     * Returns this so that it can be chained with setLoginType on the same object.
     */
    public SdkConfig setBoxStatus(Integer boxStatus) {
        this.boxStatus = boxStatus;
        return this;
    }

    public Integer getLoginType() {
        return loginType;
    }

    /**
     * Chainable like setBoxStatus. Every other setter here returns void.
     */
    public SdkConfig setLoginType(Integer loginType) {
        this.loginType = loginType;
        return this;
    }

}

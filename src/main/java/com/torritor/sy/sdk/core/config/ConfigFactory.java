/*
 * Holds the logged-in user and a lazily built AppMarket.Config. Login state is only whether a user
 * is set: isLogin is true after setUserInfo with a user, and setUserInfo(null) makes it false
 * again.
 */
package com.torritor.sy.sdk.core.config;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

/**
 * 登录状态与应用市场配置
 */
public class ConfigFactory {
    private final UtilFactory utilFactory;
    /**
     * volatile so a user set on one thread is seen on others without locking.
     */
    private volatile SyUserInfo userInfo;
    private AppMarket.Config appMarketConfig;

    public ConfigFactory(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    public boolean isLogin() {
        return null != userInfo;
    }

    public String getUserId() {
        // Read once into a local so a concurrent setUserInfo(null) cannot land between the null
        // check and the call.
        SyUserInfo info = userInfo;
        return null == info ? null : info.getUserId();
    }

    public SyUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 登录成功后由登录流程交入当前用户
     */
    public void setUserInfo(SyUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * synchronized so parallel first calls still build only one config.
     */
    public synchronized AppMarket.Config getAppMarketConfig() {
        if (null == appMarketConfig) {
            appMarketConfig = new AppMarket.Config(utilFactory);
        }
        return appMarketConfig;
    }
}

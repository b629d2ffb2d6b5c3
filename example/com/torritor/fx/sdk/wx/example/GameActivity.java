/*
 * Sample Activity that selects the debug server, starts the SDK, hands in a logged-in user and
 * reports ENTER_GAME, then forwards resume, pause and destroy to the controller. The server choice
 * is saved before init because init reads the selected debug config.
 */
package com.torritor.fx.sdk.wx.example;

import android.app.Activity;
import android.os.Bundle;

import com.torritor.fx.sdk.core.FxDebugConfigImpl;
import com.torritor.fx.sdk.wx.BuildConfig;
import com.torritor.fx.sdk.wx.WXinFxSDKController;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.util.Date;

/**
 * 示例游戏：启动 SDK，选择调试服务器，交入登录的用户，上报一次进入游戏
 */
public class GameActivity extends Activity {
    /**
     * 调试服务器地址
     */
    public static final String EXTRA_HOST = "host";
    private final WXinFxSDKController controller = new WXinFxSDKController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EXTRA_HOST value is saved as the selected name; it is not an alias in
        // DEBUG_HOST_CONFIG_MAP, so FxDebugConfigImpl.getConfig uses it as the server address
        // itself.
        new FxDebugConfigImpl(this, BuildConfig.DEBUG_HOST_CONFIG_MAP, "release").setConfig(getIntent().getStringExtra(EXTRA_HOST));
        // init must come before onCreate and reportedData, because both go through
        // SyGlobalUtils.event(), which is null until init sets it.
        controller.init(getApplication());
        controller.onCreate(this, savedInstanceState);
        // 登录页不在本工程内：登录成功后由它把用户交给 SDK
        SyGlobalUtils.syUtil().config().setUserInfo(new SyUserInfo().setUserId("10001").setAccessToken("example-token"));
        // Reported after the user is set, so requests that read the config's user id carry 10001
        // instead of none.
        controller.reportedData(Report.ENTER_GAME, new RoleMessage().setServerId("1").setServerName("一区")
                .setRoleId("r-1").setRoleName("勇者").setLevel(12).setServerCreatedTime(new Date()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.onDestroy(this);
    }
}

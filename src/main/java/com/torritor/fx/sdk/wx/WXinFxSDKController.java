/*
 * Plugs a WeChat-named configuration into the shared AbstractFxSdkController base. It names the
 * parameter keys for game id, game secret and channel id, and supplies a host config and a debug
 * config built from BuildConfig values. The class carries the FxSDKInstance annotation with the
 * name FWxSDK.
 */
package com.torritor.fx.sdk.wx;

import android.content.Context;

import com.torritor.auto.service.sdk.FxSDKInstance;
import com.torritor.fx.sdk.core.AbstractFxSdkController;
import com.torritor.fx.sdk.core.FxDebugConfigImpl;
import com.torritor.fx.sdk.core.FxParamsKey;
import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.sy.sdk.core.listener.DebugConfig;

@FxSDKInstance("FWxSDK")
public class WXinFxSDKController extends AbstractFxSdkController {

    /**
     * Each key constant's value is its own name, and getParams hands these names to FxParamsKey
     * rather than any looked-up value.
     */
    public static final String WX_FX_GAME_ID = "WX_FX_GAME_ID";
    public static final String WX_FX_GAME_SECRET = "WX_FX_GAME_SECRET";
    public static final String WX_FX_CHANNEL_ID = "WX_FX_CHANNEL_ID";

    @Override
    protected FxParamsKey getParams() {
        return new FxParamsKey().setGameId(WX_FX_GAME_ID)
                .setGameSecret(WX_FX_GAME_SECRET).setPlatformId(WX_FX_CHANNEL_ID);
    }

    @Override
    protected HostConfig host() {
        return new HostConfig(BuildConfig.HOST_CONFIG);
    }

    @Override
    protected DebugConfig debugConfig(Context context) {
        // The debug config gets the context, the debug host map from BuildConfig and the fixed
        // label "release".
        return new FxDebugConfigImpl(context, BuildConfig.DEBUG_HOST_CONFIG_MAP, "release");
    }
}

/*
 * Debug server selector backed by a private SharedPreferences file: setConfig saves a name,
 * getConfig() reads it back or uses the default alias, and getConfig(String) turns a name into a
 * Config. A name found in aliasToHost maps to its address and gets a sort key; any other name
 * becomes the address itself, so a server can be chosen without a map entry.
 */
package com.torritor.fx.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.torritor.sy.sdk.core.listener.DebugConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 调试用服务器选择：别名对应服务器地址，选中的别名保存在 SharedPreferences
 */
public class FxDebugConfigImpl implements DebugConfig {
    public static final String SP_NAME = "fx_debug_config";
    public static final String SP_KEY_SELECTED = "selected";
    private final SharedPreferences sp;
    private final Map<String, String> aliasToHost;
    private final String defaultAlias;

    public FxDebugConfigImpl(Context context, Map<String, String> aliasToHost, String defaultAlias) {
        this.sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        this.aliasToHost = aliasToHost;
        this.defaultAlias = defaultAlias;
    }

    @Override
    public List<Config> getDebugConfigSet() {
        List<Config> configs = new ArrayList<>();
        for (String alias : aliasToHost.keySet()) {
            configs.add(getConfig(alias));
        }
        // Sorts by Config's own ordering; every entry here comes from the map, so each has its
        // alias set as sort key.
        Collections.sort(configs);
        return configs;
    }

    /**
     * 选中的配置，未选过时为默认别名的配置
     */
    @Override
    public Config getConfig() {
        // For example, with nothing saved and default "release", this returns the "release" entry
        // of the map.
        return getConfig(sp.getString(SP_KEY_SELECTED, defaultAlias));
    }

    /**
     * @param configStr 别名，或直接是服务器地址
     */
    @Override
    public Config getConfig(String configStr) {
        String host = aliasToHost.get(configStr);
        if (null == host) {
            // An unknown name is both alias and address and gets no sort key.
            return new Config().setAliasName(configStr).setConfig(configStr);
        }
        return new Config().setAliasName(configStr).setConfig(host).setSort(configStr);
    }

    @Override
    public void setConfig(String configName) {
        // apply() writes to disk later but updates the in-memory value at once, so a getConfig()
        // right after, as in init, already sees the new name.
        sp.edit().putString(SP_KEY_SELECTED, configName).apply();
    }
}

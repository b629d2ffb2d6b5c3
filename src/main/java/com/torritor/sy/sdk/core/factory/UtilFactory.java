/*
 * Bundles the SDK's shared helpers behind one interface, so a plugin receives a single object and
 * takes from it the Application, the HTTP, device-info, JSON, config, permission and activity
 * helpers, and the meta-data key names.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Application;

import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.gson.GsonFactory;
import com.torritor.sy.sdk.core.utils.perm.PermissionFactory;

/**
 * SDK 各工具的入口，交给插件使用
 */
public interface UtilFactory {
    Application application();

    WebRequestFactory http();

    PermissionFactory perm();

    BaseMessageFactory base();

    GsonFactory gson();

    ConfigFactory config();

    SyActivityFactory activity();

    /**
     * These are the key names to use when reading app meta-data values.
     */
    MetaDataName metaDataName();
}

/*
 * Supplies the key names for the app key, app secret and SDK status entries.
 */
package com.torritor.sy.sdk.core.factory;

/**
 * 应用 meta-data 中各参数的键名
 */
public interface MetaDataName {
    String appKeyName();

    String appSecretName();

    String sdkStatusName();
}

/*
 * Holds the meta-data key names for game id, game secret and platform id and serves them through
 * MetaDataName: gameId as appKeyName, gameSecret as appSecretName and platformId as sdkStatusName.
 * Setters return this for chaining, and a name never set reads as null.
 */
package com.torritor.fx.sdk.core;

import com.torritor.sy.sdk.core.factory.MetaDataName;

/**
 * 融合 SDK 的 meta-data 键名：游戏 id、游戏密钥、平台 id
 */
public class FxParamsKey implements MetaDataName {
    private String gameId;
    private String gameSecret;
    private String platformId;

    public FxParamsKey setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public FxParamsKey setGameSecret(String gameSecret) {
        this.gameSecret = gameSecret;
        return this;
    }

    public FxParamsKey setPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    @Override
    public String appKeyName() {
        return gameId;
    }

    @Override
    public String appSecretName() {
        return gameSecret;
    }

    @Override
    public String sdkStatusName() {
        return platformId;
    }
}

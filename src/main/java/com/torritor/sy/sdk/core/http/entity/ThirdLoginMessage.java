/*
 * A read-only reply holding an account id and an encoded password; Gson fills the private fields
 * directly, so no setters are needed.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 第三方登录应答：账号与加密后的密码（DES，Base64）
 */
public class ThirdLoginMessage {

    @SerializedName("account_id")
    private String accountId;

    @SerializedName("password")
    private String password;

    public String getAccountId() {
        return accountId;
    }

    public String getPassword() {
        return password;
    }
}

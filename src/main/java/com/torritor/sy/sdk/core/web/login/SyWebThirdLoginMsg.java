/*
 * Plain mutable value object with three string fields, all null until set. Setters return this for
 * chaining, and nothing here hashes or validates the values.
 */
package com.torritor.sy.sdk.core.web.login;

/**
 * 第三方登录结果：账号、md5 后的密码与明文密码
 */
public class SyWebThirdLoginMsg {
    private String userName;
    private String password;
    private String origncv;

    public String getUserName() {
        return userName;
    }

    public SyWebThirdLoginMsg setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public SyWebThirdLoginMsg setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getOrigncv() {
        return origncv;
    }

    public SyWebThirdLoginMsg setOrigncv(String origncv) {
        this.origncv = origncv;
        return this;
    }
}

/*
 * The outcome of a third-party login: a message on success, or the error otherwise.
 */
package com.torritor.sy.sdk.core.plugin;

import com.torritor.sy.sdk.core.web.login.SyWebThirdLoginMsg;

public interface SyThirdLoginCallback {
    void loginSuccess(SyWebThirdLoginMsg message);

    void loginFailure(Throwable throwable);
}

/*
 * Receives one activity result, routed by request code from the result fragment.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.content.Intent;

public interface OnSyActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Hands out one GlideMake as the SyIMG implementation; the enum holder creates it once, on the
 * first getInstance call.
 */
package com.torritor.android.util.picture.loader;

import androidx.annotation.Keep;

import com.torritor.androidutil.picture.loader.glide4.GlideMake;

@SuppressWarnings("unused")
@Keep
public final class Picture {

    public static SyIMG getInstance() {
        return SingleEnum.Single.instance;
    }

    private enum SingleEnum {
        Single;

        private final SyIMG instance = new GlideMake();
    }
}

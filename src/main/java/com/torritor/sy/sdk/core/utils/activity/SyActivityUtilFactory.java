/*
 * Contract for application-level helpers: clearing preferences, reading manifest meta-data,
 * converting units, saving images, checking orientation and the foreground activity, and accessing
 * assets.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.annotation.DimenRes;
import androidx.annotation.WorkerThread;

import com.torritor.sy.sdk.core.entity.Orientation;

import java.io.IOException;
import java.io.InputStream;

public interface SyActivityUtilFactory {

    void clearSharedPreferencesCache();

    String getMetaData(String key);

    String getMetaData(String key, String defaultValue);

    float dp2px(int dp);

    float dimension(@DimenRes int res);

    float Sp2px(int sp);

    /**
     * Meant for worker threads because it compresses and writes the whole bitmap.
     */
    @WorkerThread
    void downloadForPhoto(Bitmap bitmap, String title);

    void downloadForPhoto(String url);

    Orientation getOrientation(Activity activity);

    boolean isTopActivity(String cls);

    String getAssetsFile(String file);

    InputStream getAssetsInputStream(String file) throws IOException;
}

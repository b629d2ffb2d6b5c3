/*
 * Application-level utilities behind SyActivityUtilFactory, each reaching the Application through
 * the injected UtilFactory. Preference files opened here are remembered by name, so
 * clearSharedPreferencesCache can wipe them later. Other groups cover manifest meta-data with
 * prefix stripping, unit and screen checks, saving images to the MediaStore, a foreground-activity
 * check, and reading assets. The URL form of downloadForPhoto fetches the bitmap on a new thread
 * and passes it to the Bitmap form, which writes a PNG and posts its success toast to the UI
 * handler.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.annotation.DimenRes;
import androidx.core.app.ActivityCompat;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.entity.Orientation;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class SyActivityFactory implements SyActivityUtilFactory {

    public static final String TAG = "sy-activity-util";
    public static final String GLOBAL_SHARED_PREFERENCES_KEY = "Global_preferences";
    /**
     * Prefixes stripped from meta-data values written as prefix=value, tried in this order.
     */
    public static final String[] META_DATA_PREFIX = new String[]{"id", "key", "value"};

    /**
     * Names of the preference files opened through globalSP or sp on this instance;
     * clearSharedPreferencesCache clears only these, since the set lives in memory.
     */
    private final Set<String> sharedPreferencesKeys = new HashSet<>();
    private final UtilFactory utilFactory;
    /**
     * Global preferences, created lazily by globalSP and then reused.
     */
    private SharedPreferences sp;

    public SyActivityFactory(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    public SharedPreferences globalSP() {
        // The first call records the name for clearing and opens the file; later calls return the
        // cached instance.
        if (sp == null) {
            sharedPreferencesKeys.add(GLOBAL_SHARED_PREFERENCES_KEY);
            sp = utilFactory.application().getSharedPreferences(GLOBAL_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public SharedPreferences sp(String name) {
        // Records the name on every call; the set drops duplicates.
        sharedPreferencesKeys.add(name);
        return utilFactory.application().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putSp(String name, String value) {
        // Every putSp overload writes to the global file, not to a file from sp(name); name is the
        // entry key here.
        SharedPreferences.Editor edit = globalSP().edit();
        edit.putString(name, value);
        // apply updates memory at once and writes to disk asynchronously.
        edit.apply();
    }

    public void putSp(String name, Boolean value) {
        SharedPreferences.Editor edit = globalSP().edit();
        // A null Boolean fails with NullPointerException on unboxing before anything is written.
        edit.putBoolean(name, value);
        edit.apply();
    }

    public void putSp(String name, int value) {
        SharedPreferences.Editor edit = globalSP().edit();
        edit.putInt(name, value);
        edit.apply();
    }

    @Override
    public void clearSharedPreferencesCache() {
        if (sharedPreferencesKeys.isEmpty()) {
            return;
        }
        // Clears the entries of each recorded file but keeps the names in the set.
        for (String key : sharedPreferencesKeys) {
            utilFactory.application().getSharedPreferences(key, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    @Override
    public String getMetaData(String key) {
        return getMetaData(key, null);
    }

    @Override
    public String getMetaData(String key, String defaultValue) {
        try {
            Application application = utilFactory.application();
            // GET_META_DATA is needed here; without it the returned metaData is null.
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return defaultValue;
            }
            Object value = metaData.get(key);
            if (value == null)
                return defaultValue;
            // Values that are not strings, such as integers or booleans, come back in their string
            // form.
            String ret = String.valueOf(value);
            // For example "key= abc " becomes "abc", because the first matching prefix is cut off
            // and the rest trimmed; "name=x" matches none of the prefixes and is only trimmed.
            if (ret.contains("=")) {
                for (String prefix : META_DATA_PREFIX) {
                    prefix += "=";
                    if (ret.startsWith(prefix)) {
                        return ret.substring(prefix.length()).trim();
                    }
                }
            }
            return ret.trim();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public float dp2px(int dp) {
        // For example 16 dp at a density of 2.0 gives 32.0 px.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                utilFactory.application().getResources().getDisplayMetrics()
        );
    }

    @Override
    public float dimension(@DimenRes int res) {
        return utilFactory.application().getResources().getDimension(res);
    }

    @Override
    public float Sp2px(int sp) {
        // Uses the scaled density, so the result follows the user's font size setting as well as
        // screen density.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp,
                utilFactory.application().getResources().getDisplayMetrics()
        );
    }

    public boolean isPad() {
        int screenLayout = utilFactory.application().getResources().getConfiguration().screenLayout;
        // Keeps only the screen size bits; LARGE and XLARGE count as a pad, SMALL and NORMAL do
        // not.
        int screenSize = Configuration.SCREENLAYOUT_SIZE_MASK & screenLayout;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void downloadForPhoto(Bitmap bitmap, String title) {
        Application application = utilFactory.application();
        // The runtime write permission is checked only on API 23 to 28; below that it is granted
        // at install, and from API 29 a MediaStore insert does not need it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&
                ActivityCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "没有权限访问相册，如果需要保存，需要权限 Manifest.permission.WRITE_EXTERNAL_STORAGE");
            Toast.makeText(application, "保存失败，没有文件写入权限", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentResolver contentResolver = application.getContentResolver();
        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // The insert creates the image row and returns the URI that the PNG is then written into.
        final Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        // try-with-resources closes the stream even when compression fails.
        try (final OutputStream outputStream = contentResolver.openOutputStream(insert)) {
            // PNG is lossless, so the quality value 90 has no effect.
            boolean compress = bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            if (compress) {
                // The broadcast asks the media scanner to index the new image so galleries show
                // it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(insert);
                application.sendBroadcast(intent);
                // Posted to the UI handler because this method can run on a worker thread, as it
                // does when called from the URL overload.
                SyHandler.getUi().post(() -> Toast.makeText(application, "图片保存成功！请到相册中查看", Toast.LENGTH_SHORT).show());
            }
        } catch (Exception exception) {
            // A SecurityException is logged with the permission hint; other failures only print a
            // stack trace.
            if (exception instanceof SecurityException) {
                Log.e(TAG, "没有权限访问相册，如果需要保存，需要权限 Manifest.permission.WRITE_EXTERNAL_STORAGE", exception);
            } else {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void downloadForPhoto(String imgUrl) {
        Application application = utilFactory.application();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&
                ActivityCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "没有权限访问相册，如果需要保存，需要权限 Manifest.permission.WRITE_EXTERNAL_STORAGE");
            Toast.makeText(application, "保存失败，没有文件写入权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // The title is "yw" plus the last path segment, so ".../a/cat.png" gives "ywcat.png";
        // split drops trailing empty strings, so ".../a/b/" gives "ywb".
        String[] paths = imgUrl.split("/");
        String title = "yw" + paths[paths.length - 1];

        // The bitmap fetch blocks, so it runs on a new thread, and the save then happens on that
        // same thread.
        new Thread(() -> {
            try {
                Bitmap bitmap = SyIMG.get()
                        .getBitmap(imgUrl);
                downloadForPhoto(bitmap, title);
            } catch (ExecutionException | InterruptedException | IOException e) {
                Log.e(TAG, "下载图片异常", e);
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public Orientation getOrientation(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // When the width is the longer side, or the screen is square, the result is HORIZONTAL.
        int longerSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        return displayMetrics.widthPixels == longerSide ? Orientation.HORIZONTAL : Orientation.VERTICAL;
    }

    @Override
    public boolean isTopActivity(String cls) {
        ActivityManager am = (ActivityManager) utilFactory.application().getSystemService(Context.ACTIVITY_SERVICE);

        // Asks for only the front task and reads its top activity.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);

        ComponentName cn = runningTaskInfo.get(0).topActivity;

        String className = cn.getClassName();

        Log.d(TAG, "isTopActivity: " + className + "\t now: " + cls);

        // Substring match: "MainActivity" matches "a.b.MainActivity", so a simple class name is
        // enough.
        return className.contains(cls);
    }

    @Override
    public String getAssetsFile(String file) {
        try {
            // Reads the asset line by line and writes each line back with the platform line
            // separator, so CRLF input comes out with the system separator and a non-empty file
            // ends with one. Both reading and writing use the default charset.
            try (InputStream stream = utilFactory.application().getAssets().open(file);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                String line;
                try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                     BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream))) {
                    while ((line = reader.readLine()) != null) {
                        bufferedWriter.write(line);
                        bufferedWriter.newLine();
                        // Flushing after each line keeps the byte buffer current, so toString
                        // below sees every line even though the writer is still open.
                        bufferedWriter.flush();
                    }
                    return outputStream.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null means the asset was missing or could not be read.
        return null;
    }

    @Override
    public InputStream getAssetsInputStream(String file) throws IOException {
        // The caller owns the returned stream and must close it.
        return utilFactory.application().getAssets().open(file);
    }
}

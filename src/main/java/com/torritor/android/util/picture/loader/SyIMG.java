/*
 * Defines the image-loading API the app codes against. SyIMG.get() finds the implementation by
 * reflection and caches it. A caller passes the Application to init once, picks a lifecycle scope
 * with a with overload to get a Load, chooses a source with load to get a Config, chains display
 * options, and ends with into or preload. In GlideMake, downloadCache and getBitmap use the
 * Application from init and throw until it is set.
 */
package com.torritor.android.util.picture.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torritor.auto.service.Auto;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public interface SyIMG {
    // Delegates to the enum holder, which resolves the implementation on first use.
    static SyIMG get(){
        return SyIMG.Single.single.getSyImg();
    }

    /**
     * 初始化
     *
     * @param application 应用
     */
    void init(Application application);

    /**
     * 加载图片
     *
     * @param activity 界面
     */
    Load with(Activity activity);


    /**
     * 加载图片
     *
     * @param activity 界面
     */
    Load with(FragmentActivity activity);

    /**
     * 加载图片
     *
     * @param fragment 界面
     */
    Load with(Fragment fragment);

    /**
     * 加载图片
     *
     * @param view 界面
     */
    Load with(View view);

    /**
     * 加载图片
     *
     * @param context 界面
     */
    Load with(Context context);

    /**
     * 下载缓存图片
     *
     * @param url 图片的网络地址
     */
    void downloadCache(String url);

    /**
     * 下载缓存图片
     *
     * @param url    图片的网络地址
     * @param width  图片要显示的宽
     * @param height 图片要显示的高
     */
    void downloadCache(String url, int width, int height);

    /**
     * 获取图片 Bitmap
     *
     * @param url 图片的网络地址
     * @return 网络图片
     */
    Bitmap getBitmap(String url) throws ExecutionException, InterruptedException, IOException;

    // Blocking access to a downloaded file, with an optional timeout variant that can throw
    // TimeoutException.
    @SuppressWarnings({"unused", "java:S1610"})
    interface Download {

        File get() throws ExecutionException, InterruptedException;

        File get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException;
    }

    // Each option returns this same Config so calls chain; into or preload ends the chain and
    // starts the load.
    interface Config {
        Config defaultRes(Drawable drawable);

        Config defaultRes(@DrawableRes int drawable);

        Config placeholder(Drawable drawable);

        Config placeholder(@DrawableRes int drawable);

        Config error(Drawable drawable);

        Config error(@DrawableRes int drawable);

        Config fitCenter();

        Config centerCrop();

        Config centerInside();

        Config listener(Config.Listener listener);

        void preload();

        void into(ImageView imageView);

        interface Listener {
            /**
             * Receives true when the image is ready and false when loading fails.
             */
            void loadFinish(boolean success);
        }
    }

    enum Single {
        single;

        private SyIMG syIMG;

        /**
         * synchronized so that concurrent first calls resolve only one instance. On a reflection
         * failure syIMG stays null, so the next call tries the lookup again.
         */
        public synchronized SyIMG getSyImg() {
            if (null == syIMG) {
                try {
                    // The class and factory method are named as strings, so this interface needs
                    // no compile-time reference to Picture.
                    syIMG = Auto.instanceThrow(SyIMG.class,"com.torritor.android.util.picture.loader.Picture","getInstance");
                } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException | ClassNotFoundException e) {
                    throw new RuntimeException("未找到图片插件 com.torritor.android.util.picture.loader.Picture",e);
                }
            }
            return syIMG;
        }
    }

    // Each load overload returns a new Config for that source; cache preloads a URL without any
    // target view.
    interface Load {
        Config load(String url);

        Config load(@DrawableRes int id);

        Config load(Bitmap bitmap);

        void cache(String url);
    }
}

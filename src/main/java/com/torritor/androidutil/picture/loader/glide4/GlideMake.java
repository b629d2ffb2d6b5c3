/*
 * Implements SyIMG on Glide 4. A with overload wraps the RequestManager for that Activity,
 * Fragment, View or Context in a GlideLoad. GlideLoad picks a GIF or Drawable request and wraps it
 * in a Config subclass, which applies options to the Glide RequestBuilder it holds. downloadCache
 * and getBitmap work on the Application stored by init and throw a RuntimeException if init has
 * not run.
 */
package com.torritor.androidutil.picture.loader.glide4;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.auto.service.SingleInstance;

import java.util.concurrent.ExecutionException;

/**
 * The name and package values match the Picture class that hands out this implementation through
 * getInstance.
 */
@SingleInstance(
        name = "Picture",
        implSimpleName = "SyIMG",
        packageName = "com.torritor.android.util.picture.loader",
        implPackageName = "com.torritor.android.util.picture.loader"
)
public class GlideMake implements SyIMG {
    /**
     * Set by init; it stays null until then, and the Application-scoped methods check it first.
     */
    private Application application;
    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public Load with(Activity activity) {
        return new GlideLoad(Glide.with(activity));
    }

    @Override
    public Load with(FragmentActivity activity) {
        return new GlideLoad(Glide.with(activity));
    }

    @Override
    public Load with(Fragment fragment) {
        return new GlideLoad(Glide.with(fragment));
    }

    @Override
    public Load with(View view) {
        return new GlideLoad(Glide.with(view));
    }

    @Override
    public Load with(Context context) {
        return new GlideLoad(Glide.with(context));
    }

    @Override
    public void downloadCache(String url) {
        if (null == application) {
            throw new RuntimeException("还未初始化，在Application中调用 SyIMG.get().init(application);");
        }
        // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk, so
        // later loads of the URL can skip the network.
        Glide.with(application).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
    }

    @Override
    public void downloadCache(String url, int width, int height) {
        if (null == application) {
            throw new RuntimeException("还未初始化，在Application中调用 SyIMG.get().init(application);");
        }
        // Sets no disk strategy, so Glide's default applies; the decoded image is prepared at the
        // given width and height.
        Glide.with(application).load(url).preload(width, height);
    }

    @Override
    public Bitmap getBitmap(String url) throws ExecutionException, InterruptedException {
        if (null == application) {
            throw new RuntimeException("还未初始化，在Application中调用 SyIMG.get().init(application);");
        }
        // NONE skips the disk cache for this fetch. submit().get() blocks until the bitmap is
        // decoded, and Glide rejects this call on the main thread.
        return Glide.with(application).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).load(url).submit().get();
    }

    /**
     * Used for URLs ending in .gif, so the listener is typed to GifDrawable.
     */
    private static class GlideGifConfig extends AbstractConfig<GifDrawable> {

        public GlideGifConfig(RequestBuilder<GifDrawable> load) {
            super(load);
        }

        @Override
        public Config listener(Config.Listener listener) {
            // Returning false from both callbacks lets Glide still set the placeholder, error or
            // image on the target as usual.
            load = load.listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    listener.loadFinish(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.loadFinish(true);
                    return false;
                }
            });
            return this;
        }
    }

    /**
     * Used for bitmaps, resource ids and every URL without the .gif suffix.
     */
    private static class GlideDrawableConfig extends AbstractConfig<Drawable> {

        public GlideDrawableConfig(RequestBuilder<Drawable> load) {
            super(load);
        }

        @Override
        public Config listener(Config.Listener listener) {
            load = load.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    listener.loadFinish(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.loadFinish(true);
                    return false;
                }
            });
            return this;
        }
    }

    /**
     * Every option reassigns load with the builder Glide returns, so options build up in the order
     * they are called.
     */
    private static abstract class AbstractConfig<T> implements Config {

        protected RequestBuilder<T> load;

        public AbstractConfig(RequestBuilder<T> load) {
            // Every Config starts from DiskCacheStrategy.ALL; later options keep it.
            this.load = load.diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        @Override
        public Config defaultRes(Drawable drawable) {
            // One image serves as both the loading placeholder and the failure image.
            load = load.placeholder(drawable).error(drawable);
            return this;
        }

        @Override
        public Config defaultRes(int drawable) {
            load = load.placeholder(drawable).error(drawable);
            return this;
        }

        @Override
        public Config placeholder(Drawable drawable) {
            load = load.placeholder(drawable);
            return this;
        }

        @Override
        public Config placeholder(int drawable) {
            load = load.placeholder(drawable);
            return this;
        }

        @Override
        public Config error(Drawable drawable) {
            load = load.error(drawable);
            return this;
        }

        @Override
        public Config error(int drawable) {
            load = load.error(drawable);
            return this;
        }

        @Override
        public Config fitCenter() {
            // The optional transforms are skipped, not failed, when Glide has no transformation
            // for the decoded type.
            load = load.optionalFitCenter();
            return this;
        }

        @Override
        public Config centerCrop() {
            load = load.optionalCenterCrop();
            return this;
        }

        @Override
        public Config centerInside() {
            load = load.optionalCenterInside();
            return this;
        }

        @Override
        public void into(ImageView imageView) {
            load.into(imageView);
        }

        @Override
        public void preload() {
            load.preload();
        }
    }

    /**
     * Holds the RequestManager of the scope chosen in with, so requests built here follow that
     * scope's lifecycle.
     */
    public static class GlideLoad implements Load {
        private final RequestManager requestManager;

        public GlideLoad(RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        @Override
        public Config load(String url) {
            // Plain case-sensitive suffix check: "a/b.gif" goes the GIF path, while "a/b.GIF" or
            // "a/b.gif?x=1" load as a Drawable.
            if (url.endsWith(".gif")) {
                return new GlideGifConfig(requestManager.asGif().load(url));
            } else {
                return new GlideDrawableConfig(requestManager.load(url));
            }
        }

        @Override
        public Config load(Bitmap bitmap) {
            return new GlideDrawableConfig(requestManager.load(bitmap));
        }

        @Override
        public Config load(@DrawableRes int id) {
            // Boxing to Integer selects Glide's load(Integer) overload, which treats the value as
            // a drawable resource id.
            return new GlideDrawableConfig(requestManager.load(Integer.valueOf(id)));
        }

        @Override
        public void cache(String url) {
            // Uses Glide's default disk strategy, unlike downloadCache(url), which asks for ALL.
            requestManager.load(url).preload();
        }
    }

}

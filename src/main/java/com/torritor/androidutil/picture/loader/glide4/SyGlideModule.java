/*
 * An empty AppGlideModule; with @GlideModule, Glide's annotation processor generates the app
 * module and keeps the default settings.
 */
package com.torritor.androidutil.picture.loader.glide4;

import androidx.annotation.Keep;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@SuppressWarnings("unused")
@Keep
@GlideModule
public class SyGlideModule extends AppGlideModule {
}

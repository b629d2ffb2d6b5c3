/*
 * Stand-in for the R class that an Android build generates for the Glide library (the Maven build takes
 * only the AAR's classes). Holds the one id that Glide's view targets tag their view with, at the value
 * that the app's R.java gives it.
 */
package com.bumptech.glide;

public final class R {
    public static final class id {
        public static final int glide_custom_view_target_tag = com.torritor.wx.fx.sdk.R.id.glide_custom_view_target_tag;
    }
}

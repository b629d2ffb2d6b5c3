/*
 * Static helpers for starting activities and for carrying a single Serializable entity in intent
 * extras under one fixed key. The launch overloads all lead to the Bundle variant, which builds an
 * explicit Intent around the extras. The for-result overloads go instead through a fragment with
 * no UI, added to the calling activity under a fixed tag. That fragment registers the listener and
 * issues the request, so the result comes back to it. makeBundle and makeIntent write the entity
 * that the getSerializable family reads back, so both sides rely on RESULT_ENTITY_KEY.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.torritor.sy.sdk.core.base.ActivityResult;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActUtil {

    /**
     * Tag under which the result fragment is added and later looked up, so repeated calls on one
     * activity reuse the same fragment instance.
     */
    public static final String SY_ACTIVITY_FOR_RESULT = "sy-activity-for-result";
    /**
     * The one extras key shared by makeBundle and every getSerializable overload; an entity stored
     * under any other key is never found by the readers.
     */
    public static final String RESULT_ENTITY_KEY = "result_entity";

    public static void startActivity(Context context, Class<?> clz) {
        // The cast picks the Bundle overload; a bare null would fit both the generic and the
        // Bundle variant, and the call would not compile.
        startActivity(context, clz, (Bundle) null);
    }

    public static <T extends Serializable> void startActivity(
            Context context,
            Class<?> clz,
            T t
    ) {
        startActivity(context, clz, makeBundle(t));
    }

    public static void startActivity(
            Context context,
            Class<?> clz,
            Bundle bundle
    ) {
        Intent intent = new Intent(context, clz);
        // A null bundle only means no extras; the activity is still started.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> clz, OnSyActivityResultListener callback) {
        startActivityForResult(activity, clz, (Bundle) null, callback);
    }

    public static <T extends Serializable> void startActivityForResult(
            Activity activity,
            Class<?> clz,
            T t,
            OnSyActivityResultListener callback
    ) {
        startActivityForResult(activity, clz, makeBundle(t), callback);
    }

    public static void startActivityForResult(
            Activity activity,
            Class<?> clz,
            Bundle bundle,
            OnSyActivityResultListener callback
    ) {
        Intent intent = new Intent(activity, clz);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivityForResult(activity, intent, callback);
    }

    /**
     * The fragment chooses the request code while registering the callback, then starts the
     * activity itself with that code, so the result is delivered to the fragment rather than to
     * the activity.
     */
    public static void startActivityForResult(Activity activity, Intent intent, OnSyActivityResultListener callback) {
        SyActivityForResultFragment fragment = getFragment(activity);
        int code = fragment.registerCallback(callback);
        fragment.startActivityForResult(intent, code);
    }

    /**
     * Variant with a request code from the caller; the listener is registered under that code
     * before launch, so it is in place when the result returns.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, OnSyActivityResultListener callback) {
        SyActivityForResultFragment fragment = getFragment(activity);
        fragment.registerCallback(requestCode, callback);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the fragment already attached under the tag, or creates and attaches one on first
     * use.
     */
    private static SyActivityForResultFragment getFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment existedFragment = fragmentManager.findFragmentByTag(SY_ACTIVITY_FOR_RESULT);
        if (existedFragment == null) {
            SyActivityForResultFragment syActivityForResultFragment = new SyActivityForResultFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its instance state.
            fragmentManager.beginTransaction()
                    .add(syActivityForResultFragment, SY_ACTIVITY_FOR_RESULT)
                    .commitAllowingStateLoss();
            // Runs the add at once, so a later call finds the fragment by tag instead of adding a
            // second one, and the fragment is attached before startActivityForResult is called on
            // it.
            fragmentManager.executePendingTransactions();
            existedFragment = syActivityForResultFragment;
        }
        // Assumes that whatever holds the tag is this fragment type.
        return (SyActivityForResultFragment) existedFragment;
    }

    public static <T extends Serializable> Intent makeIntent(T t) {
        Intent intent = new Intent();
        intent.putExtras(makeBundle(t));
        return intent;
    }

    /**
     * The class from the ActivityResult only types the return value; the lookup itself is by key.
     */
    public static <T extends Serializable> T getResultIntentEntity(
            @NotNull ActivityResult<T> activityResult,
            Intent data
    ) {
        Class<T> clz = activityResult.getResultClass();
        return getSerializable(clz, data);
    }

    @Nullable
    public static <T extends Serializable> T getSerializable(Class<T> clz, Intent data) {
        // A null intent or an intent without extras both yield null.
        if (data == null) {
            return null;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return null;
        }

        return getSerializable(clz, bundle);
    }

    @Nullable
    public static <T extends Serializable> T getSerializable(Class<T> clz, Intent data, T defaultValue) {
        if (data == null) {
            return null;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return null;
        }

        return getSerializable(clz, bundle, defaultValue);
    }

    /**
     * The cast is unchecked and the class argument is never consulted, so a value of another type
     * under the key fails with ClassCastException only where the caller uses it.
     */
    public static <T extends Serializable> T getSerializable(Class<T> clz, Bundle bundle) {
        if (bundle == null)
            return null;
        //noinspection unchecked
        return (T) bundle.getSerializable(RESULT_ENTITY_KEY);
    }

    @NotNull
    public static <T extends Serializable> T getSerializable(Class<T> clz, Bundle bundle, T defaultValue) {
        if (bundle == null)
            return null;
        //noinspection unchecked
        T serializable = (T) bundle.getSerializable(RESULT_ENTITY_KEY);
        // An absent key and a stored null both fall back to defaultValue.
        if (serializable == null) {
            return defaultValue;
        } else {
            return serializable;
        }
    }

    @NotNull
    public static <T extends Serializable> Bundle makeBundle(T t) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_ENTITY_KEY, t);
        return bundle;
    }

    /**
     * 强制唤醒与恢复 GLSurfaceView
     */
    public static void onGLSurfaceViewResume(Activity activity) {
        // Looks only at the content view's first child and that child's direct children: for
        // content -> FrameLayout -> GLSurfaceView, each GLSurfaceView is switched to continuous
        // rendering and resumed, and any other hierarchy is left alone.
        try {
            View layout = activity.findViewById(android.R.id.content);
            // A content view that is not a FrameLayout throws ClassCastException here, which the
            // catch below prints.
            FrameLayout frameLayout = (FrameLayout) layout;
            if (frameLayout.getChildCount() > 0) {
                View childAt = frameLayout.getChildAt(0);
                if (!(childAt instanceof FrameLayout)) {
                    return;
                }
                int len = ((FrameLayout) childAt).getChildCount();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        View view = ((FrameLayout) childAt).getChildAt(i);
                        if (view instanceof GLSurfaceView) {
                            ((GLSurfaceView) view).setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                            ((GLSurfaceView) view).onResume();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startUriActivity(Activity activity, Uri uri) {
        // The system picks the handler for the URI; if no activity matches, startActivity throws
        // ActivityNotFoundException.
        Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(webIntent);
    }

}

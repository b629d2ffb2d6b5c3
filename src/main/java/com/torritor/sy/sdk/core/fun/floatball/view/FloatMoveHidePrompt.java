/*
 * Bottom-of-screen drop target shown while the floating ball is dragged. changeXY adds the prompt
 * as its own window if needed and hides it when the ball is near a side edge. When the ball's
 * position falls inside a box around the prompt's content, it marks itself selected with a
 * vibration, which callers read through isSelectDismiss. Single keeps one shared prompt behind a
 * weak reference. setToken must be called before the window is added, because addWindow copies the
 * token into the layout params.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.wx.fx.sdk.R;

import java.lang.ref.WeakReference;

public class FloatMoveHidePrompt extends FrameLayout {

    public static final String TAG = "sy-float-prompt";
    private LinearLayout ll;
    private ImageView iv;
    private TextView tv;
    /**
     * Whether the ball is over the drop box; changeStatus restyles and vibrates only when this
     * changes.
     */
    private boolean selectDismiss = false;
    private Vibrator vibrator;
    /**
     * Token for the prompt's window; only addWindow reads it.
     */
    private IBinder windowToken;

    public FloatMoveHidePrompt(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FloatMoveHidePrompt(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatMoveHidePrompt(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FloatMoveHidePrompt(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public enum Single {
        INSTANCE;
        /**
         * Weak, so a prompt that no one else holds can be garbage collected and is rebuilt on the
         * next request.
         */
        private WeakReference<FloatMoveHidePrompt> floatMoveHidePrompt;

        public static WindowManager.LayoutParams getLayoutParams() {
            // Full width and content height, neither focusable nor touchable, so touches pass
            // through to the ball and the app below.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.RGBA_8888
            );
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            return layoutParams;
        }


        /**
         * Returns the cached prompt or creates one from this activity; a later activity reuses the
         * first prompt while it is still referenced.
         */
        public FloatMoveHidePrompt getPrompt(Activity activity) {
            // 先取强引用，新建的提示在返回前不会被回收
            FloatMoveHidePrompt prompt = null == floatMoveHidePrompt ? null : floatMoveHidePrompt.get();
            if (null == prompt) {
                prompt = new FloatMoveHidePrompt(activity);
                floatMoveHidePrompt = new WeakReference<>(prompt);
            }
            return prompt;
        }

        public WeakReference<FloatMoveHidePrompt> getPromptWr(Activity activity) {

            // Creates a new prompt when Utils.isEmpty reports the reference empty; callers read it
            // with get(), which yields null once the prompt is collected.
            if (Utils.isEmpty(floatMoveHidePrompt)) {
                floatMoveHidePrompt = new WeakReference<>(new FloatMoveHidePrompt(activity));
            }
            return floatMoveHidePrompt;
        }
    }

    public static FloatMoveHidePrompt instance(Activity activity) {
        return Single.INSTANCE.getPrompt(activity);
    }

    public static WeakReference<FloatMoveHidePrompt> instanceWr(Activity activity) {
        return Single.INSTANCE.getPromptWr(activity);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sy_float_hide_prompt, this, true);
        ll = findViewById(R.id.sy_float_prompt_ll);
        iv = findViewById(R.id.sy_float_prompt_iv);
        tv = findViewById(R.id.sy_float_prompt_tv_tip);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Starting from true makes changeStatus(false) see a change and apply the unselected icon
        // state and white text; starting from false would skip that styling.
        selectDismiss = true;
        changeStatus(false);
    }

    public WindowManager getWindowManager() {
        // Uses the typed getSystemService overload from API 23 and the string name below it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? getContext().getSystemService(WindowManager.class)
                : (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void show(float x, float y) {
        addWindow();
        WindowManager windowManager = getWindowManager();
        final Rect windowRect = new Rect();
        windowManager.getDefaultDisplay().getRectSize(windowRect);
        //中心
        // Converts the centre-relative x to screen pixels. The y argument is replaced by the
        // screen bottom.
        x = x + windowRect.right / 2f;
        y = windowRect.bottom;
        // The prompt is visible only while the ball's screen x is more than 52 dp from both edges;
        // at density 3 and width 1080 the margin is 156 px, so x = -400 (140 px) hides it.
        float edgeMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        int visibility = x > edgeMargin && x < windowRect.right - edgeMargin ? View.VISIBLE : View.GONE;
        setVisibility(visibility);
    }

    @SuppressLint("WrongConstant")
    public void addWindow() {
        // Already attached, so nothing is added a second time.
        if (getParent() != null) {
            return;
        }
        try {
            WindowManager windowManager = getWindowManager();
            WindowManager.LayoutParams layoutParams = Single.getLayoutParams();
            layoutParams.token = windowToken;
            // The media type bits are OR-ed into the application type, hence the WrongConstant
            // suppression.
            layoutParams.type |= WindowManager.LayoutParams.TYPE_APPLICATION_MEDIA;
            windowManager.addView(this, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        // Removed synchronously rather than queued.
        getWindowManager().removeViewImmediate(this);
    }

    public void changeXY(float viewSize, float x, float y) {
        show(x, y);
        WindowManager windowManager = getWindowManager();
        final Rect windowRect = new Rect();
        windowManager.getDefaultDisplay().getRectSize(windowRect);
        x = x + windowRect.right / 2f;
        // Unlike in show, y is converted here too, so the hit test uses the ball's real screen
        // position.
        y = y + windowRect.bottom / 2f;

        int w = (int) (ll.getWidth() + viewSize);
        int h = (int) (ll.getHeight() + viewSize / 2);
        float boxX = ll.getX() - viewSize / 2;
        // The hit box is the content box grown by the ball size and moved into screen coordinates,
        // since the window sits at the bottom. For a 1080x2000 screen, ll at (400, 0) sized
        // 280x200 and viewSize 120: w 400, h 260, boxX 340, boxY 1710. A ball at centre-relative
        // (0, 800), which is screen (540, 1800), is selected.
        float boxY = ll.getY() + (windowRect.bottom - h) - viewSize / 4;

        boolean select = x >= boxX && x <= boxX + w
                && y >= boxY && y <= boxY + h;
        changeStatus(select);
    }

    private void changeStatus(boolean select) {
        if (select == selectDismiss) {
            return;
        }
        selectDismiss = select;
        // The icon's enabled state carries the selection.
        iv.setEnabled(this.selectDismiss);
        tv.setTextColor(this.selectDismiss
                ? getResources().getColor(R.color.sy_float_select_color)
                : Color.WHITE);
        if (this.selectDismiss) {
            // Vibrates for 60 ms only when entering the selected state, not when leaving it.
            vibrator.vibrate(60L);
        }
    }

    public boolean isSelectDismiss() {
        return selectDismiss;
    }

    public FloatMoveHidePrompt setSelectDismiss(boolean selectDismiss) {
        // Goes through changeStatus, so setting the current value again does nothing and selecting
        // vibrates.
        changeStatus(selectDismiss);
        return this;
    }

    public void setToken(IBinder windowToken) {
        this.windowToken = windowToken;
    }
}

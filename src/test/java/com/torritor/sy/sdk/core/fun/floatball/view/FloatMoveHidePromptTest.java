/*
 * Drives the float-ball hide prompt through one Robolectric activity: it is created, shown, moved
 * and dismissed in turn, and each step checks visibility, attachment, selection colour and
 * vibration. The steps depend on their order, since later moves reuse the window size read after
 * the first show and the vibrator state left by earlier moves.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritor.wx.fx.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatMoveHidePromptTest {

    @Test
    public void showsInTheMiddleSelectsOverTheBoxAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatMoveHidePrompt prompt = FloatMoveHidePrompt.instance(activity);
        assertNotNull(prompt.findViewById(R.id.sy_float_prompt_iv));
        TextView tip = prompt.findViewById(R.id.sy_float_prompt_tv_tip);

        // Idling the main looper runs pending main-thread work before visibility and parent are
        // checked.
        prompt.show(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertNotNull(prompt.getParent());

        Rect window = new Rect();
        prompt.getWindowManager().getDefaultDisplay().getRectSize(window);
        // An x of minus half the window width is expected to hide the prompt instead of showing
        // it.
        prompt.show(-window.right / 2f, 0);
        assertEquals(View.GONE, prompt.getVisibility());

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        prompt.changeXY(60, 0, 0);
        assertFalse(prompt.isSelectDismiss());
        assertFalse(shadowOf(vibrator).isVibrating());

        LinearLayout ll = prompt.findViewById(R.id.sy_float_prompt_ll);
        // Drag y that lands over the box: half the window height less half the layout height, so
        // 800 and 200 give 300.
        float overBox = window.bottom / 2f - ll.getHeight() / 2f;
        prompt.changeXY(60, 0, overBox);
        assertTrue(prompt.isSelectDismiss());
        assertEquals(activity.getResources().getColor(R.color.sy_float_select_color), tip.getCurrentTextColor());
        assertTrue(shadowOf(vibrator).isVibrating());
        vibrator.cancel();
        // Repeating the same over-box move after cancelling is expected not to vibrate again.
        prompt.changeXY(60, 0, overBox);
        assertFalse(shadowOf(vibrator).isVibrating());

        prompt.dismiss();
        assertNull(prompt.getParent());
    }
}

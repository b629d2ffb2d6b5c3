/*
 * Tests the draggable float view through a subclass with a fixed 1080x2000 screen and a 120-pixel
 * ball, feeding raw touch events straight into onTouchEvent. It checks the reported y offsets, the
 * delayed snap to the nearest allowed side with half-hiding there, and which tap patterns count as
 * clicks.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torritor.fx.sdk.wx.SdkTestSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatFrameLayoutViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit builds a new instance per test, so each test gets its own activity, ball and recording
     * lists.
     */
    private final Ball ball = new Ball(activity);
    private final List<Float> ys = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private int clicks;

    @Test
    public void dragIntoTheUpperHalfReportsNegativeYAndSnapsHalfHiddenToTopOnTheMainLooper() {
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(ball);
        ball.setSideType(SideType.LEFT, SideType.TOP);
        ball.setMoveListener((size, event, x, y) -> {
            ys.add(y);
            threads.add(Thread.currentThread());
        });
        touch(MotionEvent.ACTION_DOWN, 1300);
        touch(MotionEvent.ACTION_MOVE, 700);
        touch(MotionEvent.ACTION_MOVE, 10);
        touch(MotionEvent.ACTION_UP, 10);
        // 竖中心 1000：1300 -> 300，700 -> -300，10 被限制在一个球位以下 -880；离顶边 120 比离左边 540 近
        assertEquals("[300.0, -300.0, -880.0, -880.0]", ys.toString());

        // No new y is reported within 1400 ms of release; the clock is then advanced until
        // onAdsorbFinish reports TOP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(4, ys.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SdkTestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ball.finished == SideType.TOP;
        });
        // The last y is -1000, the top edge measured from the vertical centre.
        assertEquals(-1000f, ys.get(ys.size() - 1), 0f);
        // The side view is shifted up by half of the 120-pixel ball, leaving it half hidden.
        assertEquals(-60f, ball.side.getTranslationY(), 0f);
        // Every move callback, including those from the snap, ran on the main looper thread.
        assertTrue(threads.stream().allMatch(t -> t == Looper.getMainLooper().getThread()));
    }

    @Test
    public void onlyAQuickTapWithoutMovingClicks() throws InterruptedException {
        ball.setOnClickListener(v -> clicks++);
        ball.setMoveListener((size, event, x, y) -> ys.add(y));
        touch(MotionEvent.ACTION_DOWN, 1300);
        // A 50-pixel move stays below the drag threshold: no y is reported for it, and the tap
        // still clicks.
        touch(MotionEvent.ACTION_MOVE, 1350);
        touch(MotionEvent.ACTION_UP, 1350);
        assertEquals(1, clicks);
        assertEquals("[300.0]", ys.toString());

        touch(MotionEvent.ACTION_DOWN, 1300);
        // All events carry time 0, so this hold is judged from real elapsed time.
        Thread.sleep(650);
        touch(MotionEvent.ACTION_UP, 1300);
        assertEquals(1, clicks);
        touch(MotionEvent.ACTION_DOWN, 1300);
        // A 100-pixel move counts as a drag, so it produces no click.
        touch(MotionEvent.ACTION_MOVE, 1400);
        touch(MotionEvent.ACTION_UP, 1400);
        assertEquals(1, clicks);
        // With no listener set, a tap does nothing and does not throw.
        ball.setOnClickListener(null);
        touch(MotionEvent.ACTION_DOWN, 1300);
        touch(MotionEvent.ACTION_UP, 1300);
        assertEquals(1, clicks);
    }

    private void touch(int action, float rawY) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 600, rawY, 0);
        ball.onTouchEvent(event);
        event.recycle();
    }

    static class Ball extends FloatFrameLayoutView {
        final View side;
        volatile SideType finished;

        Ball(Activity activity) {
            super(activity);
            side = new View(activity);
            addView(side);
        }

        @Override
        protected Rect screenRect() {
            return new Rect(0, 0, 1080, 2000);
        }

        @Override
        protected float floatSize() {
            return 120;
        }

        @Override
        protected View sideView() {
            return side;
        }

        @Override
        protected void onAdsorbFinish() {
            // Records the side the snap ended on, for the wait loop to check.
            finished = adsorbSideType;
        }
    }
}

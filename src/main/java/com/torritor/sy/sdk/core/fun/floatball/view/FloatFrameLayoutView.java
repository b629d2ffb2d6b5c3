/*
 * Base view for a draggable floating ball. It turns touch events into coordinates relative to the
 * screen centre and reports them through MoveListener. A short, still touch counts as a click. 1.5
 * s after the finger lifts, a snap animation moves the ball to the nearest allowed screen edge and
 * then slides sideView() outward by half a ball. Subclasses supply the screen bounds, the ball
 * size and the view to slide. moveX/moveY hold the last reported position and are shared by the
 * touch path and the snap task. stopActionAndDismissBefore must run before the view is removed so
 * that no pending or running snap goes on.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.util.Arrays;
import java.util.List;

/**
 * 拖动球view
 * 功能：
 * -贴边
 * -回调
 */
public abstract class FloatFrameLayoutView extends FrameLayout {
    private static final String TAG = "sy-float-base";
    /**
     * 最终吸附在哪里
     */
    protected SideType adsorbSideType = SideType.LEFT;
    /**
     * 贴边的处理
     */
    private final SyHandler handler = SyHandler.newThread("sy-float-handler");
    /**
     * 单击监听
     */
    private View.OnClickListener clickListener = v -> {
    };
    /**
     * Lazily built snap task; it stays the same instance from creation until it runs, then clears
     * itself to null so the next touch builds a fresh one.
     */
    private Runnable autoMoveToSide = null;
    /**
     * 横向坐标，相对屏幕中心
     */
    private volatile float moveX = 0;
    /**
     * 竖向坐标，相对屏幕中心
     */
    private volatile float moveY = 0;
    /**
     * 手一按下时的 相对屏幕中心坐标
     */
    private float downY = 0;
    private float downX = 0;
    /**
     * 是否沿水平方向吸附（贴左右边），为 false 时贴上下边
     */
    private boolean isLandscapeOrientation = true;
    /**
     * Snap animation last built by the task, kept so stopActionAndDismissBefore can cancel it.
     */
    private AnimatorSet animatorSet;
    /**
     * Edges the ball may snap to; setSideType only ever replaces it with a non-empty array.
     */
    private SideType[] sideTypeSet = new SideType[]{SideType.LEFT, SideType.RIGHT};
    /**
     * No-op default so updateParams can call it without a null check.
     */
    private MoveListener moveListener = (size, event, x, y) -> {
    };
    /**
     * Set by every touch action other than up and cleared by stopActionAndDismissBefore; an up
     * only schedules snapping while it is true.
     */
    private boolean isMovedFloat = false;
    /**
     * Time of the last down, or 0 once the touch moved too far or ended; 0 makes the elapsed time
     * on up far above 600 ms, which suppresses the click.
     */
    private long downTime;

    public FloatFrameLayoutView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FloatFrameLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatFrameLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FloatFrameLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Hook run from every constructor after the superclass is set up; a subclass's own field
     * initialisers have not run yet when it is called.
     */
    protected void initView(Context context) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both zero means nothing has been reported yet (or the ball sits exactly at the centre),
        // so the current point is pushed to the listener to give it a starting position.
        if (0 == moveX && 0 == moveY) {
            updateParams(event, getX(event), getY(event));
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            downX = getX(event);
            downY = getY(event);
        }
        // The three handlers read downX/downY stored just above, so they must run after it.
        moveListener(event);
        clickListener(event);
        autoToSide(event);
        return super.onTouchEvent(event);
    }

    private float getX(MotionEvent event) {
        Rect screenRect = screenRect();
        // Width 1080, size 120 and rawX 600 give 600 - 540 - 60 = 0.
        return event.getRawX() - screenRect.width() / 2f - floatSize() / 2;
    }

    /**
     * Returns max(y, floatSize() - height/2), so the ball stops one ball below the top edge. With
     * height 2000 and size 120: y = -100 stays -100, and y = -990 gives -880.
     */
    private float getY(MotionEvent event) {
        //竖中心
        float y = screenRect().height() / 2f;
        y = event.getRawY() - y;
        float minY = floatSize() - screenRect().height() / 2f;
        return y < minY ? minY : y;
    }

    /**
     * Screen bounds used for every coordinate conversion and every snap target; only width and
     * height are read.
     */
    protected abstract Rect screenRect();

    /**
     * Ball size in pixels; half of it is both the drag threshold and the outward slide distance.
     */
    protected abstract float floatSize();

    private void moveListener(MotionEvent event) {
        float x, y;
        x = getX(event);
        y = getY(event);
        // A position is reported only once the finger is more than half a ball from the down point
        // on either axis, or when no down point is recorded; with size 120, a 50 px drag reports
        // nothing and a 70 px drag does.
        if ((0 == downX && 0 == downY) || Math.abs(x - downX) > floatSize() / 2f || Math.abs(y - downY) > floatSize() / 2f) {
            updateParams(event, getX(event), getY(event));
        }
    }

    /**
     * 按下到抬起不足 600ms 且未明显移动时视为单击
     */
    private void clickListener(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // The elapsed time is measured from downTime; after a reset to 0 the difference is
                // the whole epoch time, so no click fires.
                if (System.currentTimeMillis() - downTime < 600d && null != clickListener) {
                    clickListener.onClick(this);
                }
                downTime = 0L;
                break;
            case MotionEvent.ACTION_MOVE:
                float x, y;
                x = getX(event);
                y = getY(event);
                // Moving more than half a ball from the down point cancels the click for this
                // gesture.
                if (Math.abs(x - downX) > floatSize() / 2f || Math.abs(y - downY) > floatSize() / 2f) {
                    downTime = 0L;
                }
            default:
                break;
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Stored here instead of passed to super, so clicks come only from
        // clickListener(MotionEvent); null disables them through the null check there.
        clickListener = listener;
    }

    /**
     * The stored position changes only here; touch handling and every snap animation frame call
     * it, and each call notifies the MoveListener with the ball size.
     */
    public void updateParams(MotionEvent event, float x, float y) {
        moveX = x;
        moveY = y;
        moveListener.move(floatSize(), event, x, y);
    }

    public FloatFrameLayoutView setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
        return this;
    }

    public void setLandscapeOrientation(boolean isLandscapeOrientation) {
        // Overwritten whenever the snap task runs, so a value set here lasts only until the next
        // snap picks the axis again.
        this.isLandscapeOrientation = isLandscapeOrientation;
    }

    /**
     * 吸附效果。
     */
    private void autoToSide(MotionEvent event) {
        // Built before the action switch so removeCallbacks and postDelayed below refer to the
        // same task; its lambdas keep the event of the call that built it and pass it to
        // updateParams on every frame.
        if (autoMoveToSide == null) {
            autoMoveToSide = () -> {
                float x = moveX;
                float y = moveY;
                animatorSet = new AnimatorSet();
                // The axis is chosen by comparing the distance to the nearest side edge with the
                // distance to the nearest top/bottom edge, height/2 - |y|. For 1080x2000 with x = 400 and y = 100, that is 140 < 900, so the
                // ball snaps horizontally.
                float distanceToTopOrBottom = Math.abs(screenRect().height() / 2f - Math.abs(y));
                isLandscapeOrientation = Math.abs(screenRect().width() / 2f - Math.abs(x)) < distanceToTopOrBottom;
                //未指定贴边方向时默认左右
                SideType[] t = sideTypeSet;
                List<SideType> ts = (t == null || t.length == 0)
                        ? Arrays.asList(SideType.LEFT, SideType.RIGHT) : Arrays.asList(t);
                // If the nearer axis has no allowed edge, the other axis is used; with only TOP
                // allowed, a ball near the left edge still snaps to the top.
                if (isLandscapeOrientation) {
                    //如果水平轴没有左右，则变成垂直轴
                    if (!ts.contains(SideType.LEFT)
                            && !ts.contains(SideType.RIGHT)) {
                        isLandscapeOrientation = false;
                    }
                } else {
                    //如果垂直轴没有上下，则变成水平轴
                    if (!ts.contains(SideType.TOP)
                            && !ts.contains(SideType.BOTTOM)) {
                        isLandscapeOrientation = true;
                    }
                }
                if (isLandscapeOrientation) {
                    int halfWidth = screenRect().width() / 2;
                    // RIGHT is chosen when it is allowed and either the ball is right of centre or
                    // LEFT is not allowed; with both allowed, x = -300 gives -1 and a target of
                    // -halfWidth (LEFT).
                    int side = ts.contains(SideType.RIGHT) && (x > 0 || !ts.contains(SideType.LEFT)) ? 1 : -1;
                    adsorbSideType = side < 0 ? SideType.LEFT : SideType.RIGHT;
                    ValueAnimator animator;
                    animator = ValueAnimator.ofFloat(x, halfWidth * side);
                    animator.setDuration(800);
                    animator.addUpdateListener(animation -> {
                        if (getParent() != null) {
                            float xx = (float) animation.getAnimatedValue();
                            SyHandler.getUi().post(() -> updateParams(event, xx, y));
                        }
                    });
                    // After the move ends, sideView slides half a ball further in the direction of
                    // the chosen edge.
                    ValueAnimator halfHideAnimator = ValueAnimator.ofFloat(0, floatSize() / 2 * side);
                    halfHideAnimator.addUpdateListener(animation -> {
                        if (getParent() != null) {
                            float xx = (float) animation.getAnimatedValue();
                            SyHandler.getUi().post(() -> sideView().setTranslationX(xx));
                        }
                    });
                    // The edge slide runs only after the move ends. halfHideAnimator has no
                    // explicit duration, so it uses the ValueAnimator default.
                    animatorSet.play(animator).before(halfHideAnimator);
                } else {
                    float halfHeight = screenRect().height() / 2f;
                    // BOTTOM is chosen when TOP is not allowed, or when the ball is below centre
                    // and BOTTOM is allowed; with both allowed, y = -200 gives -1 and a target of
                    // -halfHeight (TOP).
                    int side = !ts.contains(SideType.TOP) || (y > 0 && ts.contains(SideType.BOTTOM)) ? 1 : -1;
                    adsorbSideType = side > 0 ? SideType.BOTTOM : SideType.TOP;
                    ValueAnimator animator;
                    animator = ValueAnimator.ofFloat(y, halfHeight * side);
                    animator.setDuration(800);
                    animator.addUpdateListener(animation -> {
                        if (getParent() != null) {
                            float yy = (float) animation.getAnimatedValue();
                            SyHandler.getUi().post(() -> updateParams(event, x, yy));
                        }
                    });
                    // The same half-ball outward slide, on the vertical axis.
                    ValueAnimator halfHideAnimator = ValueAnimator.ofFloat(0, floatSize() / 2 * side);
                    halfHideAnimator.addUpdateListener(animation -> {
                        if (getParent() != null) {
                            float xx = (float) animation.getAnimatedValue();
                            SyHandler.getUi().post(() -> sideView().setTranslationY(xx));
                        }
                    });
                    animatorSet.play(animator).before(halfHideAnimator);
                }
                // onAdsorbFinish is posted when the whole set ends; Animator.cancel also fires
                // onAnimationEnd, so a cancel from stopActionAndDismissBefore triggers it too.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        SyHandler.getUi().post(
                                () -> onAdsorbFinish()
                        );
                    }
                });
                try {
                    //不显示，不启动动画
                    if (getParent() != null) {
                        animatorSet.start();
                    } else {
                        Log.d(TAG, "未显示，不启动动画");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Clearing here makes the next touch build a new task that captures that
                    // touch's event.
                    autoMoveToSide = null;
                }
            };
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A new touch cancels a pending snap and undoes any outward slide, so the ball is
                // back in place while dragged.
                handler.removeCallbacks(autoMoveToSide);
                Log.d(TAG, String.format("autoToSide:  x=%s     y=%s", sideView().getTranslationX(), sideView().getTranslationY()));
                if (0 != sideView().getTranslationX()) {
                    sideView().setTranslationX(0);
                }
                if (0 != sideView().getTranslationY()) {
                    sideView().setTranslationY(0);
                }
                if (0 != getTranslationX()) {
                    setTranslationX(0);
                }
                if (0 != getTranslationY()) {
                    setTranslationY(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // A snap is scheduled only when the last finger lifts and a down or move has been
                // seen since the last stop; the 1500 ms delay lets a quick new touch cancel it.
                if (isMovedFloat && event.getPointerCount() == 1) {
                    handler.postDelayed(autoMoveToSide, 1500);
                }
            default:
                break;
        }
        // Down counts too, so a plain tap also schedules a snap on its up.
        if (!(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)) {
            isMovedFloat = true;
        }
    }

    /**
     * 贴边完毕时的回调
     * <p>
     * {@link #adsorbSideType}
     */
    protected void onAdsorbFinish() {

    }

    /**
     * Please call in the main thread，Do it before removing the view from the sliding window
     */
    public void stopActionAndDismissBefore() {
        // Cleared so that an up arriving before any new down or move does not schedule a snap.
        isMovedFloat = false;
        handler.removeCallbacks(autoMoveToSide);
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
        }
    }

    /**
     * 指定贴边方向，多个时计算最短距离的贴边
     *
     * @param sideTypes 贴边方向
     */
    public void setSideType(SideType... sideTypes) {
        // Null or empty input is ignored and the previous sides are kept.
        if (!(sideTypes == null || sideTypes.length == 0)) {
            this.sideTypeSet = sideTypes;
        }
    }

    /**
     * return sideView
     */
    protected abstract View sideView();

    /**
     * Receives the ball size, the triggering event and the centre-relative position, which comes
     * from getX/getY or from an animated value.
     */
    public interface MoveListener {
        void move(float viewSize, MotionEvent event, float x, float y);
    }
}

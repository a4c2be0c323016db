/*
 * A button the user can drag inside its parent view. On DOWN it records the press point and the
 * parent size. On MOVE it shifts the view by each finger delta, clamped inside the parent. On UP
 * it compares the total travel with the paging touch slop to decide between a click and a drag,
 * then snapToEdge animates the view to the nearer side. The fields carry state between the events
 * of one gesture that starts with ACTION_DOWN.
 */
package com.work.debugplugin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

public class DragFloatActionButton extends AppCompatButton {
    private int lastRawX;
    private int lastRawY;

    private int downX;
    private int downY;

    private int parentWidth;
    private int parentHeight;

    /**
     * Travel in pixels allowed between DOWN and UP for the gesture to still count as a click, read
     * once from this context's scaled configuration.
     */
    private final int slop;

    //是否是拖动
    private boolean isDrag;

    public DragFloatActionButton(@NonNull Context context) {
        this(context, null);
    }

    public DragFloatActionButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatActionButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        slop = configuration.getScaledPagingTouchSlop();
    }

    /**
     * 当松手后自动吸附到左边或者右边
     *
     * @param rawX 松手时的位置
     */
    private void snapToEdge(int rawX) {
        //吸附效果
        if (getX() == 0 || getX() == parentWidth - getWidth()) {
            return;
        }
        final int middle = parentWidth / 2;
        // The side is chosen by the finger's screen x at release against half the parent width.
        // For example, parentWidth 1080, width 100, getX 500 and rawX 700 (at least 540) give xBy
        // = 1080 - 100 - 500 = 480, ending at x 980.
        float xBy = rawX >= middle ? parentWidth - getWidth() - getX() : -getX();
        animate().setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .xBy(xBy)
                .start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.5f);
                isDrag = false;
                // Stops the parent from intercepting later MOVE events, so a scrolling container
                // does not take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                downX = rawX;
                lastRawY = rawY;
                downY = rawY;

                // The parent size is captured once per gesture and is used by MOVE and snapToEdge;
                // before any DOWN both values are 0, so MOVE does nothing.
                ViewGroup parentView = (ViewGroup) getParent();
                if (null != parentView) {
                    parentHeight = parentView.getHeight();
                    parentWidth = parentView.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //判断父布局大于当前View才能拖动
                if (parentHeight > getHeight() && parentWidth > getWidth()) {
                    setAlpha(0.5f);
                    //减去上次手指在屏幕上的位置得到拉动的距离
                    int dX = rawX - lastRawX;
                    int dY = rawY - lastRawY;
                    // The new position is the current view position plus the finger delta since
                    // the last event; it is then clamped so the whole button stays inside the
                    // parent bounds.
                    float x = getX() + dX;
                    float y = getY() + dY;

                    // 检测是否到达边缘 左上右下
                    if (x < 0) {
                        x = 0;
                    } else if (x > parentWidth - getWidth()) {
                        x = parentWidth - getWidth();
                    }
                    if (y < 0) {
                        y = 0;
                    } else if (y + getHeight() > parentHeight) {
                        y = parentHeight - getHeight();
                    }
                    setX(x);
                    setY(y);
                    lastRawX = rawX;
                    lastRawY = rawY;
                }
                break;
            case MotionEvent.ACTION_UP:
                //判断偏移量，小于一定距离就认为只是点击事件
                setAlpha(1f);
                // Straight-line travel from DOWN to UP in whole pixels; a move of 6 px right and 8
                // px down gives 10.
                int distance = (int) Math.sqrt((rawX - downX) * (rawX - downX) + (rawY - downY) * (rawY - downY));
                // When true, the final return consumes ACTION_UP without calling super, so no
                // click fires; the press and long-press check that super began at DOWN are cleared
                // here. isDrag is reset at ACTION_DOWN, so MOVE events still reach super.
                isDrag = distance > slop;
                if (isDrag) {
                    cancelLongPress();
                    setPressed(false);
                }
                // Runs for clicks as well as drags, so a tap on a button away from the edges also
                // slides it to the nearer side.
                snapToEdge(rawX);
                break;
            default:
                break;
        }
        //isDrag 为true 表示是拖动移动，反之则是点击事件~
        return isDrag || super.onTouchEvent(event);
    }
}

/*
 * Dragging moves only the view's translation, so it stays in its parent and going home is a reset
 * to zero. The shared state lives in TouchMoveLayout: moveAble gates touches, onMoveListener hears
 * start, move and end, YOFFSET shifts screen y into the regions' frame, and resultMap maps a
 * question index to the option on it. setUserFrom must come before touches count.
 */
package com.syronix.airclass.live.common.widget.touch;

import android.content.Context;
import android.view.MotionEvent;

import com.baidu.homework.livecommon.util.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An option of the drag exercise that the student drags onto a question: let go over a question's
 * area, it sits on the question's result button and answers it (a question holds one option);
 * let go elsewhere, it goes back to its place.
 */
public class TouchMoveView extends ItemButtonView {
    private TouchMoveLayout layout;
    private int from;
    private List<TouchRegion> regions = new ArrayList<>();
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;

    public TouchMoveView(Context context) {
        super(context);
    }

    public void setIndex(int index) {
        this.optionIndex = index;
    }

    public void setUserFrom(TouchMoveLayout layout, int from) {
        this.layout = layout;
        this.from = from;
    }

    public void setCenterList(List<TouchRegion> regions) {
        this.regions = regions;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a layout is set, or while moving is off, the touch is not consumed.
        if (layout == null || !layout.moveAble) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each move offsets from these raw coordinates and the translation at touch-down,
                // so an option already on a question drags from where it sits.
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                if (layout.onMoveListener != null) {
                    layout.onMoveListener.onMoveStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(startTranslationX + event.getRawX() - downX);
                setTranslationY(startTranslationY + event.getRawY() - downY);
                if (layout.onMoveListener != null) {
                    layout.onMoveListener.onMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like a release, so an interrupted drag still lands on a question
            // or returns home.
            case MotionEvent.ACTION_CANCEL:
                drop((int) event.getRawX(), (int) event.getRawY());
                if (layout.onMoveListener != null) {
                    layout.onMoveListener.onMoveEnd();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Puts the option on the question under the point (screen coordinates), or back home. */
    private void drop(int rawX, int rawY) {
        // Dragging an option off a question frees that question first.
        removeFromAnswers();
        // x is wrapped into the screen width: on a 1080 px screen, raw x 1100 becomes 20.
        int x = Math.abs(rawX) % DensityUtils.getScreenWidth();
        int y = rawY - layout.YOFFSET;
        for (TouchRegion region : regions) {
            if (!region.contains(x, y)) {
                continue;
            }
            // put returns the option that was on this question; sending it home keeps one option
            // per question.
            ItemButtonView former = layout.resultMap.put(region.index, this);
            if (former instanceof TouchMoveView && former != this) {
                ((TouchMoveView) former).goHome();
            }
            // Without a recorded centre the region's midpoint is used: corners (100,200) and
            // (300,400) give (200,300).
            TouchPoint center = region.centerPoint != null ? region.centerPoint
                    : new TouchPoint((region.leftTop.x + region.rightBottom.x) / 2, (region.leftTop.y + region.rightBottom.y) / 2);
            int[] location = new int[2];
            getLocationOnScreen(location);
            // Moves by the gap between the target centre and the view's current on-screen centre;
            // y adds YOFFSET back since regions are in the offset frame.
            setTranslationX(getTranslationX() + center.x - (location[0] + getWidth() / 2f));
            setTranslationY(getTranslationY() + center.y + layout.YOFFSET - (location[1] + getHeight() / 2f));
            return;
        }
        goHome();
    }

    private void removeFromAnswers() {
        Iterator<Map.Entry<Integer, ItemButtonView>> it = layout.resultMap.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == this) {
                it.remove();
            }
        }
    }

    private void goHome() {
        setTranslationX(0);
        setTranslationY(0);
    }
}

package com.syronix.airclass.live.common.widget.touch;

/** A question's drop area in the drag exercise, numbered from 1, with its result button's centre. */
public class TouchRegion {
    public int index;
    public TouchPoint leftTop;
    public TouchPoint rightBottom;
    public TouchPoint centerPoint;

    public TouchRegion(int index, TouchPoint leftTop, TouchPoint rightBottom) {
        this.index = index;
        this.leftTop = leftTop;
        this.rightBottom = rightBottom;
    }

    public void setCenterPoint(TouchPoint centerPoint) {
        this.centerPoint = centerPoint;
    }

    public boolean contains(int x, int y) {
        return x >= leftTop.x && x <= rightBottom.x && y >= leftTop.y && y <= rightBottom.y;
    }
}

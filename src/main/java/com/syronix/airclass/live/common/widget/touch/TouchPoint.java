package com.syronix.airclass.live.common.widget.touch;

/** A point of the drag exercise, in the layout's frame. */
public class TouchPoint {
    public int x;
    public int y;

    public TouchPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}

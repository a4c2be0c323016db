package com.baidu.homework.livecommon.widget.question.line;

/**
 * A point of the line-matching board: where a line ends (x, y), the box a touch picks it by (if
 * any), its column (index) and its side (0 the questions, 1 the answers).
 */
public class LinePoint {
    public float x;
    public float y;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public int index;
    public int side;
    private final boolean hasBox;

    /** A touch point. */
    public LinePoint(float x, float y) {
        this.x = x;
        this.y = y;
        this.hasBox = false;
    }

    /** A line end with no box of its own. */
    public LinePoint(float x, float y, int index, int side) {
        this(x, y);
        this.index = index;
        this.side = side;
    }

    /** A box (two opposite corners); its line end is its centre. */
    public LinePoint(float x1, float y1, float x2, float y2, int index, int side) {
        this((x1 + x2) / 2, (y1 + y2) / 2, Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), index, side);
    }

    /** A line end (x, y) with its box (two opposite corners). */
    public LinePoint(float x, float y, float x1, float y1, float x2, float y2, int index, int side) {
        this.x = x;
        this.y = y;
        this.left = Math.min(x1, x2);
        this.top = Math.min(y1, y2);
        this.right = Math.max(x1, x2);
        this.bottom = Math.max(y1, y2);
        this.index = index;
        this.side = side;
        this.hasBox = true;
    }

    /** Whether the point lies in this point's box. */
    public boolean contains(LinePoint point) {
        return hasBox && point.x >= left && point.x <= right && point.y >= top && point.y <= bottom;
    }
}

/*
 * Mutable holder for a trailing mark's positions and styling. TextMarker.appendMark fills it and
 * fitsWithin checks it.
 */
package app.text;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import com.meituan.robust.ChangeQuickRedirect;

public class MarkConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int markStart;

    public int markEnd;

    public int textEnd;

    public int markOffsetEnd;

    public int totalLength;

    public int iconWidth = 0;

    public Bitmap icon;

    public String prefix = "";

    public int offset = 0;

    // 标签文字
    public String markText = "";

    // 标签点击事件
    public ClickableSpan clickSpan;

    // 标签文字颜色
    public ForegroundColorSpan markColor = new ForegroundColorSpan(Color.parseColor("#FF507DAF"));

    // 标签偏移量
    public static final int minOffset = 1;
    public static final int maxOffset = 5;

    /**
     * Clears only the positions and markText; totalLength, icon, iconWidth, prefix, offset,
     * clickSpan and markColor keep their values.
     */
    public void reset() {
        markStart = 0;
        markEnd = 0;
        textEnd = 0;
        markOffsetEnd = 0;
        markText = "";
    }

    /**
     * True when every position is within totalLength and markOffsetEnd is at most max. For "abc
     * markxy", a markOffsetEnd of 10 passes with max 10 and fails with max 9.
     */
    public boolean fitsWithin(int max) {
        return markStart <= totalLength
                && markEnd <= totalLength
                && textEnd <= totalLength
                && markOffsetEnd <= totalLength
                && markOffsetEnd <= max
                ;
    }
}

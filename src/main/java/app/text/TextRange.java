/*
 * Mutable start, end and length of the full-text label, written by TextMarker.appendFullText and
 * zeroed by reset.
 */
package app.text;

import com.meituan.robust.ChangeQuickRedirect;

public class TextRange {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int start;

    public int end;

    public int length;

    // 偏移一个字
    public static final int baseOffset = 1;

    public void reset() {
        start = 0;
        end = 0;
        length = 0;
    }
}

package input;

import android.text.InputFilter;

/**
 * Keeps an input within max characters: what is typed or pasted beyond that is cut off.
 */
public class MaxLengthFilter extends InputFilter.LengthFilter {
    private final int max;

    public MaxLengthFilter(int max) {
        super(Math.max(0, max));
        this.max = Math.max(0, max);
    }

    public int getMaxLength() {
        return max;
    }
}

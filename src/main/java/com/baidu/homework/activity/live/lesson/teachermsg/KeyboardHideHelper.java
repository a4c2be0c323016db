/*
 * Asks the input method service to hide the soft keyboard of the given view's window, and does
 * nothing when either argument is null.
 */
package com.baidu.homework.activity.live.lesson.teachermsg;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Closes the soft keyboard of an input view.
 */
public final class KeyboardHideHelper {
    private KeyboardHideHelper() {
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides by window token; flags 0 adds no extra conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

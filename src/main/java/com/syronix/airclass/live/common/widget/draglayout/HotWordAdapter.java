/*
 * Each call makes a new TextView that only styles the word; DragLayout then sets its tag and touch
 * handling.
 */
package com.syronix.airclass.live.common.widget.draglayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.DensityUtils;

/** Makes the view of one word of a spelling or sentence exercise. */
public class HotWordAdapter {
    public View getView(Context context, String word) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 8 dp in pixels for the screen's density, used on all four sides.
        int padding = DensityUtils.dp2px(8);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}

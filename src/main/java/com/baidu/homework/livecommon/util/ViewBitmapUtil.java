package com.baidu.homework.livecommon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

/**
 * Renders views into bitmaps.
 */
public class ViewBitmapUtil {

    /**
     * The text view drawn at its laid-out size (or its measured size when not laid out yet); a
     * 1x1 empty bitmap when it has no size at all.
     */
    public static Bitmap textView2Bitmap(Context context, TextView textView) {
        int width = textView.getWidth();
        int height = textView.getHeight();
        if (width <= 0 || height <= 0) {
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = textView.getMeasuredWidth();
            height = textView.getMeasuredHeight();
            textView.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        if (width > 0 && height > 0) {
            textView.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}

/*
 * Draws one dashed line along the top edge, or along the left edge when isVertical is set,
 * spanning the measured size of the view. The constructor reads colour, dash length, gap and
 * orientation from attributes and sets up the paint; onMeasure rebuilds the path for the new size
 * and onDraw strokes it.
 */
package com.baidu.homework.belvozo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveDashedLine extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint paint = null;
    private Path path = null;
    private PathEffect pe = null;
    private final boolean isVertical;

    public LiveDashedLine(Context context) {
        this(context, null);
    }

    public LiveDashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveDashedLine);
        int lineColor = a.getColor(R.styleable.LiveDashedLine_lineColor, 0xffd8d8d8);
        float dashWidth = a.getDimension(R.styleable.LiveDashedLine_dashWidth, 1);
        // Dash and gap are dimensions converted to pixels; each defaults to 1 px.
        float dashGap = a.getDimension(R.styleable.LiveDashedLine_dashGap, 1);
        isVertical = a.getBoolean(R.styleable.LiveDashedLine_isVertical, false);
        a.recycle();
        paint = new Paint();
        path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
        // The stroke width is a fixed 20 px, centred on the edge path.
        paint.setStrokeWidth(20);
        // DashPathEffect alternates on and off lengths: with dash 4 and gap 2 the line is drawn 4
        // px, skipped 2 px and repeated; phase 0 starts with a dash.
        float[] f = { dashWidth, dashGap };
        pe = new DashPathEffect(f, 0);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 14953, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reset first, since onMeasure can run more than once and segments from earlier passes
        // would otherwise pile up.
        path.reset();
        path.moveTo(0, 0);
        if (isVertical) {
            // The end point uses the measured size, so the path matches the view before onDraw
            // strokes it.
            path.lineTo(0, getMeasuredHeight());
        } else {
            path.lineTo(getMeasuredWidth(), 0);
        }
        paint.setPathEffect(pe);
    }

    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 14954, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}

package com.baidu.homework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The OCR camera's viewfinder: the screen dimmed except a card-shaped frame in the middle, which
 * the page crops the photo to. The frame is {@link #FRAME_WIDTH_RATIO} of the preview's width,
 * {@link #FRAME_ASPECT} times as wide as high, centred on the preview.
 */
public class OCRViewfinderView extends View {
    static final float FRAME_WIDTH_RATIO = 0.85f;
    static final float FRAME_ASPECT = 1.58f;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int surfaceWidth;
    private int surfaceHeight;
    private final Rect framingRect = new Rect();

    public OCRViewfinderView(Context context) {
        this(context, null);
    }

    public OCRViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
    }

    /** The camera preview's size, in the same pixels as the framing rectangle. */
    public void setSurfaceViewSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        invalidate();
    }

    /** The frame in preview pixels; empty until a size is known. */
    public Rect getFramingRect() {
        int width = surfaceWidth > 0 ? surfaceWidth : getWidth();
        int height = surfaceHeight > 0 ? surfaceHeight : getHeight();
        if (width <= 0 || height <= 0) {
            framingRect.setEmpty();
            return new Rect(framingRect);
        }
        int frameWidth = (int) (width * FRAME_WIDTH_RATIO);
        int frameHeight = Math.min((int) (frameWidth / FRAME_ASPECT), height);
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        framingRect.set(left, top, left + frameWidth, top + frameHeight);
        return new Rect(framingRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = getFramingRect();
        if (frame.isEmpty()) {
            return;
        }
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(frame.left, frame.top, frame.right, frame.bottom, Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(frame, framePaint);
    }
}

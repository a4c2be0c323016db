/*
 * Draws a filled green disc centred in the view in two passes: an opaque pass with a 3 px stroke,
 * then a translucent pass whose stroke grows with changeValue, so the translucent edge spreads
 * past the opaque one. setChangeValue and setMyAlpha only store values that drawCircle reads on
 * the next draw.
 */
package com.syronix.airclass.live.plugin.multipraise.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiCircleView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint mPaint;
    private Paint borderPaint;

    /**
     * Both passes use this colour; the translucent pass then replaces only its alpha.
     */
    private int mPaintColor = 0xff4cc760;

    /**
     * Alpha for the translucent pass, 0x66 (102 of 255) at full strength; setMyAlpha scales it.
     */
    private int mPaintAlpha = 0x66;
    private Context mContext;
    private float changeValue;

    public MultiCircleView(Context context) {
        super(context);
        init();
    }

    public MultiCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public MultiCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 20047, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        drawCircle(canvas);
    }


    private void drawCircle(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 20048, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(mPaintColor);
        borderPaint.setStrokeWidth(3);
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        borderPaint.setDither(false); // 图像抖动
        // The radius is half of the width plus 3 dp, in whole pixels: a 100 px wide view at 3x
        // density gives (100 + 9) / 2 = 54, so the disc reaches past the view's side edges, and
        // FILL_AND_STROKE adds half the stroke width beyond that.
        canvas.drawCircle(
                getWidth() / 2,
                getHeight() / 2,
                (getWidth() + DensityUtils.dipToPx(3)) / 2,
                borderPaint);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mPaintColor);
        // With changeValue 4 the stroke is 10 px, so this pass reaches 5 px past the radius,
        // against 1.5 px for the opaque pass.
        mPaint.setStrokeWidth(6 + changeValue);
        // setAlpha must come after setColor, because setColor also resets the alpha to the
        // colour's own opaque value.
        mPaint.setAlpha(mPaintAlpha);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setDither(false); // 图像抖动

        canvas.drawCircle(
                getWidth() / 2,
                getHeight() / 2,
                (getWidth() + DensityUtils.dipToPx(3)) / 2,
                mPaint);

    }

    public void setChangeValue(float changeValue) {
        this.changeValue = changeValue;
    }

    public void setMyAlpha(float value) {
        // Scales from the 0x66 ceiling: value 0.5 gives (int) (102 * 0.5) = 51.
        mPaintAlpha = (int) (0x66 * value);
    }

}

/*
 * Copies a bitmap into a new ARGB_8888 bitmap of the same size, painting only a rounded rectangle
 * through a clamped shader, so the corners outside the curve stay transparent. The radius is
 * appended to the parent key, so transformers that differ only in radius give different keys.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Round-corner transformer: the whole picture with its corners rounded by a radius in pixels.
 */
public class RoundCornerTransformer extends BitmapTransformer {
    protected final int radius;

    public RoundCornerTransformer(int radius) {
        // A negative radius becomes 0, and transform then hands the source back unchanged.
        this.radius = Math.max(0, radius);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        // A bitmap with zero width or height cannot be created, so that case and radius 0 both
        // return the same source object rather than a copy.
        if (w <= 0 || h <= 0 || radius == 0) {
            return source;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The output is the size of the source, so the shader maps pixels 1:1.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        return out;
    }

    @Override
    public String getKey() {
        return super.getKey() + "#" + radius;
    }
}

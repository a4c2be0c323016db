/*
 * Crops the centred square of a bitmap into a new ARGB bitmap, drawn as an anti-aliased circle,
 * and leaves the source unchanged.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Circle transformer (avatars): the centred square of the picture, cut to a circle.
 */
public class CircleTransformer extends BitmapTransformer {
    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // A source with zero width or height comes back as it is, and no bitmap is created.
        if (size <= 0) {
            return source;
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        // Shifts the shader so the centred square lands on the canvas: a 200x100 source gives size
        // 100 and an offset of (-50, 0).
        m.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return out;
    }
}

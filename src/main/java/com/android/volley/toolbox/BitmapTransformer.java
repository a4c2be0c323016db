package com.android.volley.toolbox;

import android.graphics.Bitmap;

/**
 * The Volley fork's picture transformer: changes a loaded bitmap (shape, corners) before an image
 * view shows it.
 */
public abstract class BitmapTransformer {
    /** Returns the transformed picture; the source is left as it is. */
    public abstract Bitmap transform(Bitmap source);

    /** Tells transformed copies apart in caches; equal keys give equal pictures. */
    public String getKey() {
        return getClass().getName();
    }
}

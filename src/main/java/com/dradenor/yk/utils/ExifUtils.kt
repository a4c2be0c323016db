package com.dradenor.yk.utils

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * Picture orientation helpers.
 */
object ExifUtils {
    /**
     * The picture turned clockwise by [angle] degrees; the same picture for 0 (or a multiple of
     * 360), null when it cannot be turned.
     */
    @JvmStatic
    fun rotateImageByAngle(bitmap: Bitmap?, angle: Int): Bitmap? {
        if (bitmap == null) return null
        if (angle % 360 == 0) return bitmap
        return try {
            val matrix = Matrix().apply { postRotate(angle.toFloat()) }
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: Throwable) {
            null
        }
    }
}

/*
 * A Glide transformation that clips a bitmap to rounded corners and then tints it with a colour
 * layer. The cache key, equals and hashCode all use the radius and the colour, so each pair of
 * values is cached apart from the others.
 */
package com.dradenor.course_ai.service.menu.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** A cover with [radius] px round corners under a layer of [overlayColor]. */
class RoundedCornersWithOverlay(private val radius: Int, private val overlayColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The result has the source bitmap's own size and is taken from Glide's bitmap pool.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val rect = RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat())
        // The rounded rectangle is drawn first, as the mask that the next steps keep to.
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        // SRC_IN keeps the source bitmap's pixels only where the mask was drawn.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        // SRC_ATOP paints the overlay colour only over pixels that are already there, so the
        // corners stay clear.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        paint.color = overlayColor
        canvas.drawRect(rect, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Glide uses this key to cache the transformed bitmap, so any change in the radius or the
        // colour produces a separate cached entry.
        messageDigest.update("RoundedCornersWithOverlay$radius/$overlayColor".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersWithOverlay && other.radius == radius && other.overlayColor == overlayColor

    /**
     * hashCode agrees with equals, which compares the same two values, radius and overlay colour.
     */
    override fun hashCode(): Int = 31 * radius + overlayColor
}

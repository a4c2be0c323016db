package com.dradenor.yike.mvp.util

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** Drawables the room's views make in code. */
object DrawableUtil {
    /** A filled shape of [color] whose corners round by [radius] px (half the height: a pill). */
    @JvmStatic
    fun generateCircleDrawable(radius: Float, color: Int): Drawable = GradientDrawable().apply {
        cornerRadius = radius
        setColor(color)
    }
}

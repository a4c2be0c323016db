/*
 * Scales dp sizes by the system display density, so a 4 dp radius at density 3 becomes 12 px.
 */
package com.dradenor.yike.mvp.util

import android.content.res.Resources
import android.graphics.drawable.GradientDrawable

/** Rounded solid backgrounds built in code; radius and stroke width in dp. */
object BgDrawableUtil {

    @JvmOverloads
    fun createGradientBackground(color: Int, radiusDp: Float, strokeWidthDp: Int = 0, strokeColor: Int = 0): GradientDrawable {
        val density = Resources.getSystem().displayMetrics.density
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = radiusDp * density
            // A width of 0 or less draws no outline; 1 dp at density 2.75 truncates to 2 px.
            if (strokeWidthDp > 0) {
                setStroke((strokeWidthDp * density).toInt(), strokeColor)
            }
        }
    }
}

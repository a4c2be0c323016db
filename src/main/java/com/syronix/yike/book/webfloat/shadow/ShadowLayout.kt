package com.syronix.yike.book.webfloat.shadow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame whose content is clipped to a rectangle with a radius per corner, so a floating
 * window can round only the corners away from the screen edge it sits on.
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val clipPath = Path()
    private val bounds = RectF()
    private val radii = FloatArray(8)

    init {
        setWillNotDraw(false)
    }

    /** Corner radii in px: left-top, right-top, left-bottom, right-bottom. */
    fun setSpecialCorner(leftTop: Int, rightTop: Int, leftBottom: Int, rightBottom: Int) {
        radii[0] = leftTop.toFloat(); radii[1] = leftTop.toFloat()
        radii[2] = rightTop.toFloat(); radii[3] = rightTop.toFloat()
        radii[4] = rightBottom.toFloat(); radii[5] = rightBottom.toFloat()
        radii[6] = leftBottom.toFloat(); radii[7] = leftBottom.toFloat()
        invalidate()
    }

    fun getCornerRadii(): FloatArray = radii.copyOf()

    override fun dispatchDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}

/*
 * Draws outlined text by painting the text layout twice with the view's own paint: first as a
 * rounded stroke in strokeColor, then as a fill in fillColor. The paint fields it changes are put
 * back afterwards. Horizontal padding is widened so the stroke fits. Use setStrokeStyle to change
 * the outline, so that padding, layout and drawing are all refreshed together.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 描边文字 TextView
 * 先绘制描边，再绘制填充字。
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var strokeColor: Int = Color.parseColor("#FF3B2A")
    private var strokeWidthPx: Float = dp(3f)
    private var fillColor: Int = Color.WHITE

    init {
        paint.isFakeBoldText = false
        applyStrokePadding()
    }

    private fun applyStrokePadding() {
        // Padding is the stroke width plus 4 dp, rounded up. At density 2 with the default 3 dp
        // stroke, that is 6 + 8 = 14 px on each side. Vertical padding is reset to 0 each time.
        val extra = kotlin.math.ceil((strokeWidthPx + dp(4f)).toDouble()).toFloat().toInt()
        setPadding(extra, 0, extra, 0)
    }

    fun setStrokeStyle(color: Int, widthDp: Float) {
        strokeColor = color
        strokeWidthPx = dp(widthDp)
        applyStrokePadding()
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val layout = layout ?: run {
            super.onDraw(canvas)
            return
        }

        // Style, width, color and fake bold are saved here and restored after drawing, because
        // this is the same paint TextView uses for its own measuring and drawing.
        val p = paint
        val oldStyle = p.style
        val oldStroke = p.strokeWidth
        val oldColor = p.color
        val oldFakeBold = p.isFakeBoldText

        canvas.save()
        // The layout draws from the origin, so the canvas is moved by the left and top paddings and
        // the vertical gravity offset to where TextView places its text.
        canvas.translate(
            compoundPaddingLeft.toFloat(),
            (extendedPaddingTop + verticalGravityOffset(layout)).toFloat()
        )

        // 去掉系统加粗
        p.isFakeBoldText = false

        // 1) 描边
        p.style = Paint.Style.STROKE
        p.strokeWidth = strokeWidthPx
        p.strokeJoin = Paint.Join.ROUND
        p.strokeCap = Paint.Cap.ROUND
        p.color = strokeColor
        layout.draw(canvas)

        // 2) 填充
        p.style = Paint.Style.FILL
        p.color = fillColor
        layout.draw(canvas)

        canvas.restore()

        // 还原 paint
        p.style = oldStyle
        p.strokeWidth = oldStroke
        p.color = oldColor
        p.isFakeBoldText = oldFakeBold
    }

    /**
     * Matches TextView's vertical placement. Top gravity, or text at least as tall as the box,
     * gives 0. Bottom gravity puts the text at the end of the box, and any other gravity centres
     * it. Example: with a 40 px box and 24 px of text, centring gives (40 - 24) shr 1 = 8.
     */
    private fun verticalGravityOffset(textLayout: Layout): Int {
        val vGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK
        if (vGravity == Gravity.TOP) return 0
        val boxHeight = measuredHeight - extendedPaddingTop - extendedPaddingBottom
        val textHeight = textLayout.height
        if (textHeight >= boxHeight) return 0
        return if (vGravity == Gravity.BOTTOM) boxHeight - textHeight else (boxHeight - textHeight) shr 1
    }

    private fun dp(value: Float): Float {
        return value * resources.displayMetrics.density
    }
}

// Stand-in for Kuikly's Android renderer (com.tencent.kuikly-open:core-render-android): not served
// by Maven Central. A small flex box: one direction, margins, flex grow, centring, absolute insets.
package com.tencent.kuikly.core.render.android

import android.content.Context
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.FlexStyle
import kotlin.math.max
import kotlin.math.roundToInt

class KRFlexLayout(context: Context, private val ownStyle: () -> FlexStyle) : ViewGroup(context) {
    private val density = context.resources.displayMetrics.density
    private val defaultStyle = FlexStyle()

    init {
        // Kuikly lets a text's glyphs spill out of a box shorter than its line, as here.
        clipChildren = false
        clipToPadding = false
    }

    private fun px(dp: Float): Int = if (dp.isNaN()) 0 else (dp * density).roundToInt()

    private fun styleOf(child: View): FlexStyle =
        (child.tag as? DeclarativeBaseView<*, *>)?.attr?.style ?: defaultStyle

    private fun inFlow(child: View) = child.visibility != View.GONE && !styleOf(child).absolute

    private fun spec(size: Int, mode: Int) = MeasureSpec.makeMeasureSpec(max(0, size), mode)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val style = ownStyle()
        val row = style.flexDirectionRow
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        val padH = paddingLeft + paddingRight
        val padV = paddingTop + paddingBottom
        val innerW = if (wMode == MeasureSpec.UNSPECIFIED) -1 else MeasureSpec.getSize(widthMeasureSpec) - padH
        val innerH = if (hMode == MeasureSpec.UNSPECIFIED) -1 else MeasureSpec.getSize(heightMeasureSpec) - padV
        val mainAvail = if (row) innerW else innerH
        val mainExact = if (row) wMode == MeasureSpec.EXACTLY else hMode == MeasureSpec.EXACTLY
        val crossAvail = if (row) innerH else innerW
        val crossExact = if (row) hMode == MeasureSpec.EXACTLY else wMode == MeasureSpec.EXACTLY

        var used = 0
        var totalFlex = 0f
        var cross = 0
        val flexChildren = ArrayList<View>()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (!inFlow(child)) continue
            val cs = styleOf(child)
            val mMain = if (row) px(cs.margin[0]) + px(cs.margin[2]) else px(cs.margin[1]) + px(cs.margin[3])
            val explicitMain = if (row) cs.width else cs.height
            if (cs.flex > 0 && mainAvail >= 0 && mainExact && explicitMain.isNaN()) {
                totalFlex += cs.flex
                used += mMain
                flexChildren.add(child)
                continue
            }
            val mainSpec = when {
                !explicitMain.isNaN() -> spec(px(explicitMain), MeasureSpec.EXACTLY)
                mainAvail >= 0 -> spec(mainAvail - used - mMain, MeasureSpec.AT_MOST)
                else -> MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            }
            measureFlow(child, cs, row, mainSpec, crossAvail, crossExact, style)
            used += (if (row) child.measuredWidth else child.measuredHeight) + mMain
            cross = max(cross, crossOf(child, cs, row))
        }
        val remaining = max(0, mainAvail - used)
        var flexUsed = 0
        for (child in flexChildren) {
            val cs = styleOf(child)
            val size = (remaining * cs.flex / totalFlex).toInt()
            measureFlow(child, cs, row, spec(size, MeasureSpec.EXACTLY), crossAvail, crossExact, style)
            flexUsed += size
            cross = max(cross, crossOf(child, cs, row))
        }
        used += flexUsed
        if (!crossExact) {
            // The line is as thick as its thickest child; the stretched ones fill it.
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (!inFlow(child)) continue
                val cs = styleOf(child)
                if (!stretches(cs, row, style) || crossOf(child, cs, row) >= cross) continue
                val mainSpec = spec(if (row) child.measuredWidth else child.measuredHeight, MeasureSpec.EXACTLY)
                measureFlow(child, cs, row, mainSpec, cross, true, style)
            }
        }

        val contentW = (if (row) used else cross) + padH
        val contentH = (if (row) cross else used) + padV
        val width = resolve(widthMeasureSpec, contentW)
        val height = resolve(heightMeasureSpec, contentH)

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE || !styleOf(child).absolute) continue
            val cs = styleOf(child)
            val w = when {
                !cs.width.isNaN() -> spec(px(cs.width), MeasureSpec.EXACTLY)
                !cs.left.isNaN() && !cs.right.isNaN() ->
                    spec(width - px(cs.left) - px(cs.right) - px(cs.margin[0]) - px(cs.margin[2]), MeasureSpec.EXACTLY)
                else -> spec(width, MeasureSpec.AT_MOST)
            }
            val h = when {
                !cs.height.isNaN() -> spec(px(cs.height), MeasureSpec.EXACTLY)
                !cs.top.isNaN() && !cs.bottom.isNaN() ->
                    spec(height - px(cs.top) - px(cs.bottom) - px(cs.margin[1]) - px(cs.margin[3]), MeasureSpec.EXACTLY)
                else -> spec(height, MeasureSpec.AT_MOST)
            }
            child.measure(w, h)
        }
        setMeasuredDimension(width, height)
    }

    private fun resolve(measureSpec: Int, content: Int): Int = when (MeasureSpec.getMode(measureSpec)) {
        MeasureSpec.EXACTLY -> MeasureSpec.getSize(measureSpec)
        MeasureSpec.AT_MOST -> minOf(content, MeasureSpec.getSize(measureSpec))
        else -> content
    }

    private fun crossOf(child: View, cs: FlexStyle, row: Boolean): Int =
        if (row) child.measuredHeight + px(cs.margin[1]) + px(cs.margin[3])
        else child.measuredWidth + px(cs.margin[0]) + px(cs.margin[2])

    private fun stretches(cs: FlexStyle, row: Boolean, parent: FlexStyle) =
        (if (row) cs.height else cs.width).isNaN() && !parent.alignItemsCenter && !cs.alignSelfCenter

    private fun measureFlow(child: View, cs: FlexStyle, row: Boolean, mainSpec: Int, crossAvail: Int, crossExact: Boolean, parent: FlexStyle) {
        val explicitCross = if (row) cs.height else cs.width
        val mCross = if (row) px(cs.margin[1]) + px(cs.margin[3]) else px(cs.margin[0]) + px(cs.margin[2])
        val crossSpec = when {
            !explicitCross.isNaN() -> spec(px(explicitCross), MeasureSpec.EXACTLY)
            crossAvail >= 0 && crossExact && stretches(cs, row, parent) -> spec(crossAvail - mCross, MeasureSpec.EXACTLY)
            crossAvail >= 0 -> spec(crossAvail - mCross, MeasureSpec.AT_MOST)
            else -> MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        }
        if (row) child.measure(mainSpec, crossSpec) else child.measure(crossSpec, mainSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val style = ownStyle()
        val row = style.flexDirectionRow
        val width = r - l
        val height = b - t
        val innerMain = if (row) width - paddingLeft - paddingRight else height - paddingTop - paddingBottom
        val innerCross = if (row) height - paddingTop - paddingBottom else width - paddingLeft - paddingRight

        var content = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (!inFlow(child)) continue
            val cs = styleOf(child)
            content += if (row) child.measuredWidth + px(cs.margin[0]) + px(cs.margin[2])
            else child.measuredHeight + px(cs.margin[1]) + px(cs.margin[3])
        }
        // Children go at the start or in the centre of the main axis. When they overflow, centring
        // clamps at zero, whereas flexbox centring lets them overflow both sides evenly. Flexbox's
        // end and space-between placements are not handled.
        var pos = (if (row) paddingLeft else paddingTop) + if (style.justifyCenter) max(0, innerMain - content) / 2 else 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (!inFlow(child)) continue
            val cs = styleOf(child)
            val cw = child.measuredWidth
            val ch = child.measuredHeight
            if (row) {
                val x = pos + px(cs.margin[0])
                val free = innerCross - ch - px(cs.margin[1]) - px(cs.margin[3])
                // Children go at the start or in the centre of the cross axis; flexbox's end and
                // baseline alignment are not handled.
                val y = paddingTop + px(cs.margin[1]) + if (style.alignItemsCenter || cs.alignSelfCenter) free / 2 else 0
                place(child, cs, x, y)
                pos = x + cw + px(cs.margin[2])
            } else {
                val y = pos + px(cs.margin[1])
                val free = innerCross - cw - px(cs.margin[0]) - px(cs.margin[2])
                val x = paddingLeft + px(cs.margin[0]) + if (style.alignItemsCenter || cs.alignSelfCenter) free / 2 else 0
                place(child, cs, x, y)
                pos = y + ch + px(cs.margin[3])
            }
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE || !styleOf(child).absolute) continue
            val cs = styleOf(child)
            val cw = child.measuredWidth
            val ch = child.measuredHeight
            val x = when {
                !cs.left.isNaN() -> px(cs.left) + px(cs.margin[0])
                !cs.leftPercent.isNaN() -> (width * cs.leftPercent / 100f).toInt() + px(cs.margin[0])
                !cs.right.isNaN() -> width - px(cs.right) - cw - px(cs.margin[2])
                else -> paddingLeft + px(cs.margin[0])
            }
            val y = when {
                !cs.top.isNaN() -> px(cs.top) + px(cs.margin[1])
                !cs.bottom.isNaN() -> height - px(cs.bottom) - ch - px(cs.margin[3])
                else -> paddingTop + px(cs.margin[1])
            }
            place(child, cs, x, y)
        }
    }

    private fun place(child: View, cs: FlexStyle, x: Int, y: Int) {
        child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
        child.translationX = cs.translateX * child.measuredWidth
        child.translationY = cs.translateY * child.measuredHeight
    }
}

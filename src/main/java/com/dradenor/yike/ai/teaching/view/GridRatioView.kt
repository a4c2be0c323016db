/*
 * Draws a scale grid over the whole view: either 11 evenly spaced horizontal lines labelled 10 to
 * 100, or 21 evenly spaced vertical lines labelled 5 to 100. The init block reads colours, text
 * size, stroke width and text padding from XML attributes and copies them into two Paint objects
 * that onDraw uses. Each public setter updates both the field and the matching Paint, then calls
 * invalidate so the next onDraw repaints with the new values.
 */
package com.dradenor.yike.ai.teaching.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.dradenor.airclass.lib_component_ai_learning.R

/**
 * 通用网格视图，可绘制横向/纵向网格
 * 支持自定义线条颜色、数值文字、间距等
 */
class GridRatioView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val gridPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 网格类型
    enum class GridType {
        HORIZONTAL, VERTICAL
    }

    // 属性配置
    private var gridType: GridType = GridType.HORIZONTAL

    private var gridColor: Int = Color.parseColor("#E0E0E0")

    private var textColor: Int = Color.parseColor("#666666")

    private var textSize: Float = 36f

    private var lineWidth: Float = 2f

    private var textPadding: Float = 16f

    init {
        // 解析自定义属性
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.GridRatioView)
            // The stored integer is used as an index into the enum's declaration order, so 0
            // selects HORIZONTAL and 1 selects VERTICAL; the current ordinal is the fallback when
            // the attribute is absent.
            gridType = GridType.entries.toTypedArray()[typedArray.getInt(R.styleable.GridRatioView_gridType, gridType.ordinal)]
            gridColor = typedArray.getColor(R.styleable.GridRatioView_gridColor, gridColor)
            textColor = typedArray.getColor(R.styleable.GridRatioView_gridTextColor, textColor)
            textSize = typedArray.getDimension(R.styleable.GridRatioView_textSize, textSize)
            lineWidth = typedArray.getDimension(R.styleable.GridRatioView_lineWidth, lineWidth)
            textPadding = typedArray.getDimension(R.styleable.GridRatioView_textPadding, textPadding)
            typedArray.recycle()
        }

        // 初始化画笔
        gridPaint.apply {
            // The paints are configured after the attributes are parsed so they pick up any XML
            // overrides; later changes bypass this block and write to the Paint through the
            // setters.
            color = gridColor
            strokeWidth = lineWidth
            style = Paint.Style.STROKE
        }

        textPaint.apply {
            color = textColor
            textSize = this@GridRatioView.textSize
            // Centre alignment makes the x passed to drawText the horizontal middle of each label,
            // so textPadding and the x offsets below position label centres.
            textAlign = Paint.Align.CENTER
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        when (gridType) {
            GridType.HORIZONTAL -> drawHorizontalGrid(canvas)
            GridType.VERTICAL -> drawVerticalGrid(canvas)
        }
    }

    /**
     * 绘制横向网格（平分高度）
     */
    private fun drawHorizontalGrid(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // The height is split into ten bands; a 1000 px view gives a 100 px gap with lines at 0,
        // 100, …, 1000.
        val lineGap = h / 10    // 线间距

        val fm = Paint.FontMetrics()
        textPaint.getFontMetrics(fm)
        // Half the font's full height minus its bottom descent is the baseline offset that centres
        // text vertically on a point; adding half a gap moves that point to the middle of a band.
        val textY = ((fm.bottom - fm.top) / 2 - fm.bottom) + lineGap / 2

        for (i in 0..10) {
            val yPos = i * lineGap

            // 绘制横向线条（平分高度）
            canvas.drawLine(0f, yPos, w, yPos, gridPaint)

            // 绘制数值标签（每格 10）
            if (i > 0) {    // 跳过 0
                // With a 100 px gap, the label for i = 1 reads 10 and is centred at 100 + 50 − 70
                // = 80, which is 0.2 gaps above its own line.
                canvas.drawText((i * 10).toString(), textPadding, yPos + textY - 0.7f * lineGap, textPaint)
            }
        }
    }

    /**
     * 绘制纵向网格（平分宽度）
     */
    private fun drawVerticalGrid(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // The width is split into twenty columns; a 400 px view gives a 20 px gap with lines at 0,
        // 20, …, 400.
        val lineGap = w / 20     // 线间距

        val fm = Paint.FontMetrics()
        textPaint.getFontMetrics(fm)
        // fm.top is negative, so subtracting it places the baseline so that the tallest glyph top
        // lands exactly textPadding below the view's top edge.
        val textY = textPadding - fm.top

        for (i in 0..20) {
            val xPos = i * lineGap

            // 绘制纵向线条（平分宽度）
            canvas.drawLine(xPos, 0f, xPos, h, gridPaint)

            // 绘制纵向数值（对应横向5%的间距）
            if (i > 0) {    // 跳过 0
                // Each column stands for 5, so the labels run from 5 to 100; with a 20 px gap, the
                // label 5 is centred at x = 16, 0.2 gaps left of its line.
                canvas.drawText((i * 5).toString(), xPos - 0.2f * lineGap, textY, textPaint)
            }
        }
    }

    // 公开方法：动态设置网格类型
    fun setGridType(type: GridType) {
        gridType = type
        // Neither Paint depends on the grid type, so a redraw is all that is needed.
        invalidate()
    }

    // 公开方法：动态设置颜色
    fun setGridColor(color: Int) {
        gridColor = color
        gridPaint.color = color
        invalidate()
    }

    fun setTextColor(color: Int) {
        textColor = color
        textPaint.color = color
        invalidate()
    }

    // 公开方法：动态设置字体大小
    fun setTextSize(size: Float) {
        textSize = size
        textPaint.textSize = size
        invalidate()
    }

    // 公开方法：动态设置线条宽度
    fun setLineWidth(width: Float) {
        lineWidth = width
        gridPaint.strokeWidth = width
        invalidate()
    }
}

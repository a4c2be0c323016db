/*
 * Draws a translucent mask over the view's padded content area, leaving a rectangular hole with
 * corner drawables, and lets the user drag the frame or resize it from its edges and corners. The
 * shared selectionRect is set up by initializeSelectionRect from onSizeChanged or resetSelection,
 * is changed by updateSelectionRect during a touch drag, and is read by onDraw and
 * getSelectionRect. A TouchMode chosen on ACTION_DOWN decides which edges later moves change.
 * Every change is clamped to drag bounds inset slightly from the content edges, and to minimum
 * sizes. Drawing and touch handling stay off until isSelectionInitialized is set.
 */
package com.dradenor.yk.camera.wrapper.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.dradenor.yk.camera.lib_camera_wrapper.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The JvmOverloads constructor lets the view be created from code or inflated from layout XML.
 */
class AiQuestionSelectionOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Names the edges a drag changes: MOVE shifts the whole frame, the corner modes change two
     * edges at once, and NONE means no gesture is in progress.
     */
    enum class TouchMode {
        NONE,
        MOVE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        LEFT_TOP,
        RIGHT_TOP,
        LEFT_BOTTOM,
        RIGHT_BOTTOM
    }

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x33000000
        style = Paint.Style.FILL
    }

    /**
     * Each of these may be null; drawCornerDrawable then skips that corner.
     */
    private val leftTopCorner = AppCompatResources.getDrawable(context, R.drawable.ai_question_corner_left_top)
    private val rightTopCorner = AppCompatResources.getDrawable(context, R.drawable.ai_question_corner_right_top)
    private val leftBottomCorner = AppCompatResources.getDrawable(context, R.drawable.ai_question_corner_left_bottom)
    private val rightBottomCorner = AppCompatResources.getDrawable(context, R.drawable.ai_question_corner_right_bottom)

    /**
     * All sizes are in pixels, converted from dp once at construction; touchArea is how far a
     * touch may be from an edge, on either side, and still grab it.
     */
    private val touchArea = dp(28f)
    private val cornerDrawableSize = dp(13f)
    private val minSelectionWidth = dp(90f)
    private val minSelectionHeight = dp(45f)
    private val hollowInset = dp(4f)
    private val dragBoundaryHorizontalInset = dp(1f)
    private val dragBoundaryVerticalInset = dp(3f)
    private val defaultFrameHorizontalMargin = dp(46f)
    private val defaultFrameHeight = dp(182f)

    /**
     * Holds the outer frame in view pixels; the corner drawables sit on its corners, while the
     * unmasked hole is this rect shrunk by hollowInset.
     */
    private val selectionRect = RectF()
    private var isSelectionInitialized = false
    private var touchMode = TouchMode.NONE
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Starts true so the first usable onSizeChanged builds the default frame; it stays true if the
     * view has no room to build one.
     */
    private var pendingReset = true

    // Returns the visible (unmasked) area, i.e. the frame shrunk by the hollow inset.
    fun getSelectionRect(): RectF = getHollowRect()

    /**
     * Before layout there is no size yet, so the reset is left for onSizeChanged to carry out.
     */
    fun resetSelection() {
        pendingReset = true
        if (width > 0 && height > 0) {
            initializeSelectionRect()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0) {
            return
        }

        // On later size changes the frame keeps its size and is only shifted back inside the new
        // drag bounds, so a frame larger than the new area is not shrunk.
        if (!isSelectionInitialized || pendingReset) {
            initializeSelectionRect()
        } else {
            constrainMoveRect()
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isSelectionInitialized) {
            return
        }

        val left = contentLeft()
        val top = contentTop()
        val right = contentRight()
        val bottom = contentBottom()
        val hollowRect = getHollowRect()

        // The mask is four bands: the top and bottom bands span the full width, and the side bands
        // only span the hole's height, so no area is darkened twice. A band is skipped when the
        // hole reaches that content edge.
        if (hollowRect.top > top) {
            canvas.drawRect(left, top, right, hollowRect.top, maskPaint)
        }
        if (hollowRect.left > left) {
            canvas.drawRect(left, hollowRect.top, hollowRect.left, hollowRect.bottom, maskPaint)
        }
        if (hollowRect.right < right) {
            canvas.drawRect(hollowRect.right, hollowRect.top, right, hollowRect.bottom, maskPaint)
        }
        if (hollowRect.bottom < bottom) {
            canvas.drawRect(left, hollowRect.bottom, right, bottom, maskPaint)
        }

        // Corners are drawn after the mask so they stay on top of it.
        drawCorners(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || !isSelectionInitialized) {
            return false
        }

        val x = event.x
        val y = event.y

        when (event.actionMasked) {
            // A press away from any handle returns false, so this gesture goes to other views. On
            // a hit the parent is told not to intercept, so scrolling containers cannot take over
            // the drag.
            MotionEvent.ACTION_DOWN -> {
                val detectedMode = resolveTouchMode(x, y)
                if (detectedMode == TouchMode.NONE) {
                    return false
                }
                parent?.requestDisallowInterceptTouchEvent(true)
                touchMode = detectedMode
                lastTouchX = x
                lastTouchY = y
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (touchMode == TouchMode.NONE) {
                    return false
                }
                // Deltas are taken from the previous event, not the gesture start, and each step
                // is clamped. A finger that overshoots a limit therefore loses the excess: if left
                // can go no further than 150 and the finger pushes it 30 px past, moving back 30
                // px brings left to 120 rather than 150.
                val dx = x - lastTouchX
                val dy = y - lastTouchY
                updateSelectionRect(dx, dy)
                lastTouchX = x
                lastTouchY = y
                invalidate()
                return true
            }

            // performClick runs only for a gesture that grabbed a handle; CANCEL clears state
            // without it.
            MotionEvent.ACTION_UP -> {
                if (touchMode != TouchMode.NONE) {
                    performClick()
                }
                clearTouchState()
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                clearTouchState()
                return true
            }
        }

        // Other actions, such as extra pointers, go to the default handling.
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * Example with density 1, a 400x800 view and no padding: the drag area is 1..399 by 3..797,
     * defaultWidth is 400-46-46=308 (at least 90), height is 182, left 46, top (800-182)/2=309,
     * giving 46,309,354,491. For a 150 px wide view, defaultWidth 58 is below 90, so width becomes
     * 90 and left is centred at 30.
     */
    private fun initializeSelectionRect() {
        val availableWidth = dragRight() - dragLeft()
        val availableHeight = dragBottom() - dragTop()
        if (availableWidth <= 0f || availableHeight <= 0f) {
            return
        }

        val minWidth = currentMinWidth()
        val minHeight = currentMinHeight()
        val defaultLeft = contentLeft() + defaultFrameHorizontalMargin
        val defaultWidth = (contentRight() - defaultFrameHorizontalMargin - defaultLeft).coerceAtLeast(0f)
        // currentMinWidth is capped at the drag width, so width never exceeds availableWidth and
        // the coerceIn range on left is never empty.
        val width = if (defaultWidth >= minWidth) defaultWidth.coerceAtMost(availableWidth) else minWidth
        val height = defaultFrameHeight.coerceAtLeast(minHeight).coerceAtMost(availableHeight)
        val left = if (defaultWidth >= minWidth) {
            defaultLeft
        } else {
            contentLeft() + ((contentRight() - contentLeft()) - width) / 2f
        }.coerceIn(dragLeft(), dragRight() - width)
        // The frame is centred vertically in the content area, then clamped into the drag bounds.
        val top = (contentTop() + ((contentBottom() - contentTop()) - height) / 2f).coerceIn(dragTop(), dragBottom() - height)

        selectionRect.set(left, top, left + width, top + height)
        isSelectionInitialized = true
        pendingReset = false
        invalidate()
    }

    private fun drawCorners(canvas: Canvas) {
        drawCornerDrawable(canvas, leftTopCorner, selectionRect.left, selectionRect.top, alignLeft = true, alignTop = true)
        drawCornerDrawable(canvas, rightTopCorner, selectionRect.right, selectionRect.top, alignLeft = false, alignTop = true)
        drawCornerDrawable(canvas, leftBottomCorner, selectionRect.left, selectionRect.bottom, alignLeft = true, alignTop = false)
        drawCornerDrawable(canvas, rightBottomCorner, selectionRect.right, selectionRect.bottom, alignLeft = false, alignTop = false)
    }

    /**
     * Places a square drawable so that it extends inward from the corner point: alignLeft puts its
     * left edge on x, otherwise its right edge; alignTop does the same vertically.
     */
    private fun drawCornerDrawable(
        canvas: Canvas,
        drawable: Drawable?,
        x: Float,
        y: Float,
        alignLeft: Boolean,
        alignTop: Boolean
    ) {
        if (drawable == null) {
            return
        }
        val drawableWidth = cornerDrawableSize.roundToInt()
        val drawableHeight = cornerDrawableSize.roundToInt()
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return
        }
        val left = if (alignLeft) x.roundToInt() else (x - drawableWidth).roundToInt()
        val top = if (alignTop) y.roundToInt() else (y - drawableHeight).roundToInt()
        drawable.setBounds(left, top, left + drawableWidth, top + drawableHeight)
        drawable.draw(canvas)
    }

    /**
     * Checks run in order: corners first, then edges (only within the frame's extent plus
     * touchArea), then the interior for MOVE. On a frame shorter than 2*touchArea, such as a 45 dp
     * one, a touch at its centre is within 28 dp of both top and bottom, so it resizes from the
     * top rather than moving.
     */
    private fun resolveTouchMode(x: Float, y: Float): TouchMode {
        val nearLeft = abs(x - selectionRect.left) <= touchArea
        val nearRight = abs(x - selectionRect.right) <= touchArea
        val nearTop = abs(y - selectionRect.top) <= touchArea
        val nearBottom = abs(y - selectionRect.bottom) <= touchArea
        val insideVertical = y in (selectionRect.top - touchArea)..(selectionRect.bottom + touchArea)
        val insideHorizontal = x in (selectionRect.left - touchArea)..(selectionRect.right + touchArea)

        return when {
            nearLeft && nearTop -> TouchMode.LEFT_TOP
            nearRight && nearTop -> TouchMode.RIGHT_TOP
            nearLeft && nearBottom -> TouchMode.LEFT_BOTTOM
            nearRight && nearBottom -> TouchMode.RIGHT_BOTTOM
            nearLeft && insideVertical -> TouchMode.LEFT
            nearRight && insideVertical -> TouchMode.RIGHT
            nearTop && insideHorizontal -> TouchMode.TOP
            nearBottom && insideHorizontal -> TouchMode.BOTTOM
            selectionRect.contains(x, y) -> TouchMode.MOVE
            else -> TouchMode.NONE
        }
    }

    private fun updateSelectionRect(dx: Float, dy: Float) {
        // A frame kept from a smaller view size may be narrower than the minimum; it is only
        // prevented from shrinking further.
        val minWidth = minOf(currentMinWidth(), selectionRect.width())
        val minHeight = currentMinHeight()
        when (touchMode) {
            TouchMode.MOVE -> {
                // Moving keeps the size; constrainMoveRect then shifts the frame back if it
                // crossed a bound.
                selectionRect.offset(dx, dy)
                constrainMoveRect()
            }

            // The dragged edge is clamped between the drag bound and a point minWidth away from
            // the opposite edge, so it cannot cross that edge.
            TouchMode.LEFT -> {
                selectionRect.left = (selectionRect.left + dx)
                    .coerceIn(dragLeft(), selectionRect.right - minWidth)
            }

            TouchMode.RIGHT -> {
                selectionRect.right = (selectionRect.right + dx)
                    .coerceIn(selectionRect.left + minWidth, dragRight())
            }

            TouchMode.TOP -> {
                selectionRect.top = (selectionRect.top + dy)
                    .coerceIn(dragTop(), selectionRect.bottom - minHeight)
            }

            TouchMode.BOTTOM -> {
                selectionRect.bottom = (selectionRect.bottom + dy)
                    .coerceIn(selectionRect.top + minHeight, dragBottom())
            }

            TouchMode.LEFT_TOP -> {
                selectionRect.left = (selectionRect.left + dx)
                    .coerceIn(dragLeft(), selectionRect.right - minWidth)
                selectionRect.top = (selectionRect.top + dy)
                    .coerceIn(dragTop(), selectionRect.bottom - minHeight)
            }

            TouchMode.RIGHT_TOP -> {
                selectionRect.right = (selectionRect.right + dx)
                    .coerceIn(selectionRect.left + minWidth, dragRight())
                selectionRect.top = (selectionRect.top + dy)
                    .coerceIn(dragTop(), selectionRect.bottom - minHeight)
            }

            TouchMode.LEFT_BOTTOM -> {
                selectionRect.left = (selectionRect.left + dx)
                    .coerceIn(dragLeft(), selectionRect.right - minWidth)
                selectionRect.bottom = (selectionRect.bottom + dy)
                    .coerceIn(selectionRect.top + minHeight, dragBottom())
            }

            TouchMode.RIGHT_BOTTOM -> {
                selectionRect.right = (selectionRect.right + dx)
                    .coerceIn(selectionRect.left + minWidth, dragRight())
                selectionRect.bottom = (selectionRect.bottom + dy)
                    .coerceIn(selectionRect.top + minHeight, dragBottom())
            }

            TouchMode.NONE -> Unit
        }
    }

    /**
     * Shifts the frame without resizing it. Left is checked before right, so a frame wider than
     * the drag area is aligned to dragLeft. Example: left at -5 with dragLeft 1 gives an offset of
     * 6.
     */
    private fun constrainMoveRect() {
        val offsetX = when {
            selectionRect.left < dragLeft() -> dragLeft() - selectionRect.left
            selectionRect.right > dragRight() -> dragRight() - selectionRect.right
            else -> 0f
        }
        val offsetY = when {
            selectionRect.top < dragTop() -> dragTop() - selectionRect.top
            selectionRect.bottom > dragBottom() -> dragBottom() - selectionRect.bottom
            else -> 0f
        }
        selectionRect.offset(offsetX, offsetY)
    }

    /**
     * Hands touch interception back to the parent after a gesture ends or is cancelled.
     */
    private fun clearTouchState() {
        parent?.requestDisallowInterceptTouchEvent(false)
        touchMode = TouchMode.NONE
    }

    private fun currentMinWidth(): Float {
        // Both arguments are the same, so this is twice the corner size (26 dp), which is below
        // both dp minimums; those minimums decide the result.
        val cornersRequiredWidth = maxOf(cornerDrawableSize * 2f, cornerDrawableSize * 2f)
        return maxOf(minSelectionWidth, cornersRequiredWidth)
            .coerceAtMost(dragRight() - dragLeft())
    }

    private fun currentMinHeight(): Float {
        val cornersRequiredHeight = maxOf(cornerDrawableSize * 2f, cornerDrawableSize * 2f)
        return maxOf(minSelectionHeight, cornersRequiredHeight)
            .coerceAtMost(dragBottom() - dragTop())
    }

    private fun getHollowRect(): RectF {
        // Each inset is capped at half the frame size, so the hole never turns inside out. A new
        // RectF is returned on each call, so callers of getSelectionRect cannot change
        // selectionRect through it.
        val insetX = minOf(hollowInset, selectionRect.width() / 2f)
        val insetY = minOf(hollowInset, selectionRect.height() / 2f)
        return RectF(
            selectionRect.left + insetX,
            selectionRect.top + insetY,
            selectionRect.right - insetX,
            selectionRect.bottom - insetY
        )
    }

    /**
     * The content edges are the view bounds minus padding and limit the mask; the drag edges below
     * sit a further 1 dp inside horizontally and 3 dp vertically, and limit the frame.
     */
    private fun contentLeft(): Float = paddingLeft.toFloat()

    private fun contentTop(): Float = paddingTop.toFloat()

    private fun contentRight(): Float = width - paddingRight.toFloat()

    private fun contentBottom(): Float = height - paddingBottom.toFloat()

    private fun dragLeft(): Float = contentLeft() + dragBoundaryHorizontalInset

    private fun dragTop(): Float = contentTop() + dragBoundaryVerticalInset

    private fun dragRight(): Float = contentRight() - dragBoundaryHorizontalInset

    private fun dragBottom(): Float = contentBottom() - dragBoundaryVerticalInset

    /**
     * Converts dp to pixels using the display density.
     */
    private fun dp(value: Float): Float = value * resources.displayMetrics.density
}

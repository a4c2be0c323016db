/*
 * Keeps a window of up to rowCount consecutive lines that begins at `start` and wraps past the end
 * of the list. `show()` makes the TextView children match that window. A runnable that posts
 * itself again moves `start` on by one and redraws. It is cancelled on detach, and it is cancelled
 * and posted again on attach or when a new list is set, so only one is queued at a time.
 */
package com.dradenor.imp.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Barrage component ("BC"): [setRow] rows of lines that move on one line every two seconds, round
 * the list, while the widget is on screen.
 */
class DanMuWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var rowCount = 1
    private var lines: List<String> = emptyList()
    private var start = 0
    private val tick = object : Runnable {
        override fun run() {
            // The lines scroll only when there are more lines than rows. Otherwise the tick ends
            // without posting again, so 3 lines in 3 rows stay still.
            if (lines.size > rowCount) {
                // With 5 lines, `start` goes 3, 4, 0, so the window wraps back to the first line.
                start = (start + 1) % lines.size
                show()
                postDelayed(this, INTERVAL_MS)
            }
        }
    }

    init {
        orientation = VERTICAL
    }

    fun setRow(row: Int) {
        // Rows below 1 count as 1, so at least one line shows whenever there are lines.
        rowCount = if (row < 1) 1 else row
        show()
    }

    fun setDanMuList(list: List<String>?) {
        lines = list ?: emptyList()
        start = 0
        show()
        // The pending tick is cancelled before a new one is posted, so two runnables never advance
        // `start` together. While detached, `onAttachedToWindow` starts the tick instead.
        removeCallbacks(tick)
        if (isAttachedToWindow) postDelayed(tick, INTERVAL_MS)
    }

    /** The lines shown now, top row first. */
    fun shownLines(): List<String> {
        if (lines.isEmpty()) return emptyList()
        return (0 until minOf(rowCount, lines.size)).map { lines[(start + it) % lines.size] }
    }

    private fun show() {
        val shown = shownLines()
        // Existing TextViews are reused and only the difference in count is added or removed. Then
        // each child gets its line from the window.
        while (childCount < shown.size) {
            addView(TextView(context).apply {
                setTextColor(Color.WHITE)
                setBackgroundColor(0x66000000)
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
            })
        }
        while (childCount > shown.size) {
            removeViewAt(childCount - 1)
        }
        shown.forEachIndexed { i, line -> (getChildAt(i) as TextView).text = line }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(tick)
        postDelayed(tick, INTERVAL_MS)
    }

    override fun onDetachedFromWindow() {
        // Cancelling here stops the tick from posting again while the widget is off screen.
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val INTERVAL_MS = 2000L
    }
}

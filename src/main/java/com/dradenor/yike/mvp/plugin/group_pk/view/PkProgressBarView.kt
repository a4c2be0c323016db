/*
 * Shows two scores over a horizontal progress bar. The bar is added first, so both score texts
 * draw on top of it, with one pinned to the start and one to the end, each centred vertically.
 * setProgress writes both numbers and sets the bar to the first score's integer percentage of the
 * total.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * PK 进度条
 */
class PkProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Horizontal ProgressBar style, whose default max is 100, matching the percentage computed in
     * setProgress.
     */
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val tvMyScore = TextView(context)
    private val tvOpponentScore = TextView(context)

    init {
        addView(progressBar)
        addView(tvMyScore, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(tvOpponentScore, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun setProgress(myScore: Int, opponentScore: Int) {
        tvMyScore.text = myScore.toString()
        tvOpponentScore.text = opponentScore.toString()
        // The guard avoids division by zero. When the total is zero or negative, the bar keeps its
        // previous value while the texts still update.
        val total = opponentScore + myScore
        if (total > 0) {
            // Integer division truncates: for example, 379 * 100 / 602 = 62 (62.96 rounded down).
            progressBar.progress = (myScore * 100) / total
        }
    }
}

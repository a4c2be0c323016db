/*
 * Shows a floating "+score" label that rises and fades out. Each call to show replaces the text
 * and restarts one shared animator on the whole view, and both cancel and detaching from the
 * window stop it.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

class ScoreFloatAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textView = TextView(context).apply {
        textSize = 10f
        setTextColor(Color.parseColor("#FF6202"))
    }

    private var animator: ObjectAnimator? = null

    init {
        addView(textView)
    }

    /**
     * Cancelling first keeps two animators from fighting over translationY and alpha when scores
     * arrive within 800 ms of each other. The new run always restarts from offset 0 and full
     * opacity, and the 50 px rise is in raw pixels.
     */
    fun show(score: Int) {
        // 更新文本
        textView.text = "+$score"

        // 取消之前的动画
        animator?.cancel()

        // 创建新的动画
        animator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("translationY", 0f, -50f),
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        ).apply {
            duration = 800
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    fun cancel() {
        animator?.cancel()
        animator = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancel()
    }
}

/*
 * Finishes a HUD size animation. It hands the target size, the wrap-content flag, the affected
 * views and the onEnd callback back to hud.finishSizeTransition. This happens both when the
 * animator ends and when it is cancelled, so the HUD always lands in its final layout.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

class PkHudSizeTransitionListener(
    private val hud: PkHudView,
    private val endWidth: Int,
    private val endHeight: Int,
    private val finalHeightWrapContent: Boolean,
    private val progressArea: ConstraintLayout,
    private val bottomInfo: LinearLayout,
    private val progressTexts: List<View>,
    private val onEnd: () -> Unit
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        hud.finishSizeTransition(endWidth, endHeight, finalHeightWrapContent, progressArea, bottomInfo, progressTexts, onEnd)
    }

    /**
     * Android's Animator also calls onAnimationEnd after onAnimationCancel, so a cancelled
     * animation runs finishSizeTransition twice.
     */
    override fun onAnimationCancel(animation: Animator) {
        // 取消时同样完成尺寸过渡。
        hud.finishSizeTransition(endWidth, endHeight, finalHeightWrapContent, progressArea, bottomInfo, progressTexts, onEnd)
    }
}

/*
 * Runs a one-shot entrance bounce for a view just before it is drawn. The listener removes itself
 * on its first pre-draw. If the view has no size it snaps scale and translation back to rest;
 * otherwise it animates scale, translation and alpha back to rest from the top centre. Either way,
 * onEnd runs once.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator

class PkHudBackgroundBounceListener(
    private val targetView: View,
    private val onEnd: () -> Unit
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        if (targetView.viewTreeObserver.isAlive) {
            // Removing the listener first keeps the animation from restarting on every later
            // frame.
            targetView.viewTreeObserver.removeOnPreDrawListener(this)
        }
        if (targetView.width <= 0 || targetView.height <= 0) {
            // 容器未布局完成时直接复位并结束动画流程。
            targetView.scaleX = 1f
            targetView.scaleY = 1f
            targetView.translationY = 0f
            onEnd.invoke()
            return true
        }
        // The pivot is the top centre, so scaling grows downward from the top edge.
        targetView.pivotX = targetView.width / 2f
        targetView.pivotY = 0f
        // Example: a height of 200 starts the view 10 px above its resting place.
        targetView.translationY = -targetView.height * 0.05f
        targetView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .translationY(0f)
            .alpha(1f)
            .setDuration(260L)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                onEnd.invoke()
            }
            .start()
        // Returning true lets the current frame draw.
        return true
    }
}

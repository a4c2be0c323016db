package com.dradenor.course_ai.service.interact

import android.animation.Animator
import android.view.View

/**
 * Removes a virtual-human text layout from its task container once its animation ends, then clears
 * the service's view references. Only onAnimationEnd does anything; start, cancel and repeat are
 * no-ops. In the Android animator framework, a cancelled animation still calls onAnimationEnd, so
 * the removal happens either way.
 */
internal class RemoveTextLayoutListener(
    private val task: VirtualHumanPopupComponentService.VirtualHumanTask,
    private val layout: View,
    private val service: VirtualHumanPopupComponentService
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        task.container.removeView(layout)
        // 清理状态
        service.ivTeacher = null
        service.txTeacherParent = null
        service.ivPopBg = null
        service.textParent = null
        service.textLayout = null
        service.originalTextView = null
        service.chineseTextView = null
        service.textLayout = null
        service.L.e(service.TAG, "布局已移除")
    }
}

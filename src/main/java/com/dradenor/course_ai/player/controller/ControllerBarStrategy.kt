package com.dradenor.course_ai.player.controller

import android.view.LayoutInflater
import android.view.View

/**
 * One look of the AI room's controller bar: the bar that shows and hides over the video
 * ([inflateLayout]), the part that always shows ([inflateLayoutForceVisible]), and what they show.
 */
interface ControllerBarStrategy {
    fun inflateLayout(inflater: LayoutInflater): View?

    fun inflateLayoutForceVisible(inflater: LayoutInflater): View?

    fun initViews(view: View, listener: ControllerBarStrategyListener)

    fun setUpView(hideMenu: Boolean, isHideScore: Boolean)

    fun showLockView(lock: Boolean)

    fun updateTitle(title: String)

    fun updateScore(score: Int)

    fun updateEyeProtectionState()
}

/** What the bar's buttons ask of the bar. */
interface ControllerBarStrategyListener {
    fun hideBar()
}

/*
 * Builds the AI room player's controller bar when the service is created. The strategy inflates a
 * bar that hides and a part that always shows, both pinned full-width to the top of the container,
 * and only the hiding bar gets its views wired to this listener. The score reaches the strategy at
 * creation, from the score service if one is registered, and later through showScore. Release
 * detaches both views.
 */
package com.dradenor.course_ai.player

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.dradenor.course_ai.player.controller.ControllerBarStrategy
import com.dradenor.course_ai.player.controller.ControllerBarStrategyListener
import com.dradenor.course_ai.player.interfacePlayer.IAiControllerBarServiceImpl
import com.dradenor.course_ai.service.score.IScoreComponentService
import component.ComponentHost
import service.ServiceLocator

/**
 * The AI room player's controller bar, laid over the top of the video in the look of [strategy];
 * it shows the student's credits from the room's score service on.
 */
class AiControllerBarServiceImpl(
    controllerProvider: ComponentHost,
    private val container: FrameLayout,
    private val strategy: ControllerBarStrategy
) : AbsComponentService(controllerProvider), IAiControllerBarServiceImpl, ControllerBarStrategyListener {

    /** The bar that shows and hides. */
    var bar: View? = null
        private set

    private var forceVisibleBar: View? = null

    init {
        val inflater = LayoutInflater.from(container.context)
        // The second view gets its own copy of these top-gravity params rather than the same
        // object.
        val top = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP)
        strategy.inflateLayout(inflater)?.let {
            container.addView(it, top)
            strategy.initViews(it, this)
            bar = it
        }
        strategy.inflateLayoutForceVisible(inflater)?.let {
            container.addView(it, FrameLayout.LayoutParams(top))
            forceVisibleBar = it
        }
        // Without a registered score service the score stays as the strategy set it until
        // showScore is called.
        ServiceLocator.getInstance().getService(IScoreComponentService::class.java)?.let {
            strategy.updateScore(it.getScore())
        }
    }

    override fun showScore(score: Int) {
        strategy.updateScore(score)
    }

    override fun hideBar() {
        // Only the hiding bar goes; the always-visible part stays on screen.
        bar?.visibility = View.GONE
    }

    override fun release() {
        super.release()
        bar?.let { container.removeView(it) }
        bar = null
        forceVisibleBar?.let { container.removeView(it) }
        forceVisibleBar = null
    }
}

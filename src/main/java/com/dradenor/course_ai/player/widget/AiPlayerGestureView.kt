/*
 * A full-size touch layer that turns a horizontal drag into one seek of the AI room's video. It
 * reads the player's position when the finger goes down and seeks once when the finger lifts.
 * Moves shorter than the touch slop are treated as taps and do not seek.
 */
package com.dradenor.course_ai.player.widget

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.dradenor.course_ai.player.AiPlayerUtil
import logging.Logger

/**
 * The layer over the AI room's video that takes the student's gestures: a horizontal slide moves
 * the video as a seek bar would (the view's width is the video's length).
 */
class AiPlayerGestureView(context: Context, val courseId: Long, val lessonId: Long) : FrameLayout(context) {

    private val log = Logger("AiPlayerGesture", true)
    /**
     * The platform's distance, in pixels, that a finger may move before the move counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var startPosition = 0L
    private var sliding = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                sliding = false
                // The seek is measured from where the video stood when the finger went down, not
                // from where it is when the finger lifts.
                startPosition = AiPlayerUtil.getAiPlayerService().currentPosition
            }
            MotionEvent.ACTION_MOVE -> {
                // Only the horizontal distance counts. Once it passes the slop the gesture stays a
                // drag, even if the finger comes back.
                if (Math.abs(event.x - downX) > touchSlop) {
                    sliding = true
                }
            }
            MotionEvent.ACTION_UP -> {
                // A zero width would divide by zero below, so a layer that has not been laid out
                // never seeks.
                if (sliding && width > 0) {
                    val player = AiPlayerUtil.getAiPlayerService()
                    // The drag's share of the width scales the whole duration. For example, with
                    // width 1000 px, duration 600000 ms and a start of 120000 ms, a +250 px drag
                    // gives 120000 + 0.25 × 600000 = 270000. A −300 px drag from 60000 gives
                    // −120000, which is held at 0.
                    val target = (startPosition + (event.x - downX) / width * player.duration).toLong()
                        .coerceIn(0L, player.duration)
                    log.d("slide", "seek $startPosition -> $target")
                    player.seekTo(target)
                }
                sliding = false
            }
            MotionEvent.ACTION_CANCEL -> sliding = false
        }
        // Every event is claimed, so the layer goes on receiving the moves and the lift that
        // follow a down.
        return true
    }
}

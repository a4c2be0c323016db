/*
 * Turns touches on a view into horizontal seek drags and single or double taps, reported through
 * SeekCallback. ACTION_DOWN records the start point. Each ACTION_MOVE step is classified against
 * the touch slop, and horizontal steps add to progress and report change. ACTION_UP or
 * ACTION_CANCEL either seeks, when the finger moved past the slop, or counts a tap and posts
 * handleDelayedClick 230 ms later on the main looper. Each new tap cancels the previously posted
 * check, so only the latest one reads clickCount to pick single or double, then resets it.
 */
package com.baidu.homework.belvozo.player

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.baidu.homework.livecommon.util.DensityUtils
import logging.Logger
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 *  手势事件处理
 */
class SeekTouchListener(
    private val context: Activity,
    private val listener: SeekCallback?
): View.OnTouchListener {

    interface SeekCallback {

        /**
         * 点击事件, true为单击, false为双击
         */
        fun onClick(isSingleClick: Boolean)

        /**
         * 进度跳转
         */
        fun seekTo(progress:Int):Boolean

        /**
         * 拖动中变更进度
         */
        fun change(progress: Int)

        /**
         * 拖动事件
         */
        fun onStartDrag()

        /**
         * 停止拖动事件
         */
        fun onEndOperation()
    }

    private val screenHeight = DensityUtils.getScreenHeight()
    /**
     * Used to scale horizontal drag distance into progress.
     */
    private val screenWidth = DensityUtils.getScreenWidth()

    /**
     * Movement no larger than this many pixels along an axis is treated as no movement on that
     * axis.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    // 点击操作
    private var handler: Handler? = Handler(Looper.getMainLooper())
    private var lastTapTime: Long = 0
    private var pendingRunnable: Runnable? = null
    private var playLogger = Logger("playVideo", true)

    // 手势操作
    private var lastX = 0f
    private var lastY = 0f
    private var downX = 0f
    private var pressed = false
    /**
     * 0 means not yet classified, 1 means horizontal and 2 means vertical, kept from the last step
     * that passed the slop.
     */
    private var direction = 0
    /**
     * Accumulated seek offset since ACTION_DOWN; a drag across the full screen width adds about
     * 600.
     */
    private var progress = 0
    private var dragging = false
    private var downY = 0f
    private var canClick = true
    private val clickCount = AtomicInteger(0)

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning false leaves the events to the view, so no callback ever fires.
        if (listener == null) {
            return false
        }
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                playLogger.i("", "view是哪个："+v.id)
                pressed = true
                downX = x
                downY = y
                lastX = x
                lastY = y
                direction = 0
                progress = 0
                // Consuming ACTION_DOWN is what makes Android deliver the later MOVE and UP events
                // to this listener.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = x - lastX
                val deltaY = y - lastY
                val absDeltaX = abs(deltaX)
                val absDeltaY = abs(deltaY)
                val slopValue = touchSlop.toFloat()
                // When both axes pass the slop, the larger one wins, and a tie counts as
                // horizontal. A delta exactly equal to the slop counts as neither axis.
                if (absDeltaX > slopValue && absDeltaY > slopValue) {
                    direction = if (absDeltaX < absDeltaY) {
                        2
                    } else {
                        1
                    }
                } else {
                    if (absDeltaX < slopValue && absDeltaY > slopValue) {
                        direction = 2
                    } else {
                        if (absDeltaX > slopValue && absDeltaY < slopValue) {
                            direction = 1
                        } else {
                            // lastX and lastY are not updated here, so small moves add up until
                            // one axis passes the slop.
                            return true
                        }
                    }
                }

                if (direction == 1) {
                    // Each step is truncated toward zero before adding. For example, deltaX 90 on
                    // a 1080-pixel-wide screen adds 90*600/1080 = 50.
                    progress += (deltaX * 600 / screenWidth).toInt()
                    if (!dragging) {
                        listener.onStartDrag()
                    }
                    dragging = true
                    listener.change(progress)
                }
                lastX = x
                lastY = y
                return true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                pressed = false
                dragging = false
                // This test uses distance from the down point, not from the last step. A vertical
                // drag blocks the tap but does not seek.
                if (abs(x - downX) > touchSlop.toFloat() || abs(y - downY) > touchSlop.toFloat()) {
                    canClick = false
                    if (direction == 1) {
                        listener.seekTo(progress)
                    }
                }
                if (canClick) {
                    val tapTime = System.currentTimeMillis()
                    // The tap time lets the delayed check ignore runnables left by earlier taps.
                    lastTapTime = tapTime
                    clickCount.incrementAndGet()
                    val previousRunnable = pendingRunnable
                    if (previousRunnable != null) {
                        // Cancelling the earlier check means two taps within 230 ms are counted
                        // together and reported once as a double click.
                        handler?.removeCallbacks(previousRunnable)
                    }
                    val runnable = Runnable { handleDelayedClick(this, tapTime) }
                    pendingRunnable = runnable
                    handler?.removeCallbacks(runnable)
                    handler?.postDelayed(runnable, 230)
                }
                // Called on every release or cancel, taps included.
                listener.onEndOperation()

                // 重置触摸状态
                downX = 0f
                downY = 0f
                lastX = 0f
                lastY = 0f
                // canClick is reset so that a drag blocks only its own tap.
                canClick = true
                return true
            }
            else -> {
                return true
            }
        }
    }

    companion object {
        private val logger = Logger("zbkGestureTouchListener", true)

        private fun handleDelayedClick(owner: SeekTouchListener, lastTapTime: Long) {
            try {
                // The check is skipped when the activity is finishing or a newer tap replaced this
                // one.
                if (owner.context.isFinishing || lastTapTime != owner.lastTapTime) {
                    return
                }
                // A count of 1 reports a single click and 2 a double click. Three or more taps
                // report nothing, but the count is still reset.
                when (owner.clickCount.get()) {
                    1 -> {
                        // 单击事件
                        owner.listener?.onClick(true)
                    }
                    2 -> {
                        owner.listener?.onClick(false)
                    }
                }
                owner.clickCount.set(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

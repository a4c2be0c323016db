/*
 * Runs one delayed callback on a java.util.Timer thread 500 ms after startTimer. Callers restart
 * the delay by calling closeTimer and then startTimer, because startTimer does nothing while a
 * timer already exists.
 */
package com.dradenor.yike.mvp.hx.lianmaimulti

import java.util.Timer
import java.util.TimerTask

/**
 * 补发信令计时器，500ms内没有新的补发信令时回调onFinish
 */
class VideoMultiLinkTimer(private var timerCall: TimerCall) {

    interface TimerCall {
        fun onFinish()
    }

    private var timer: Timer? = null

    private var timerTask: TimerTask? = null

    private val period = 500L

    fun closeTimer() {
        timer?.cancel()
        timerTask = null
        timer = null
    }
    /**
     * Stays true from startTimer until closeTimer, including after the task has already fired.
     */
    fun hasTimer() = timerTask != null

    fun startTimer() {
        if (null == timer) {
            timer = Timer()
            val task = object : TimerTask() {
                override fun run() {
                    timerCall.onFinish()
                }
            }
            timerTask = task
            timer?.schedule(task, period)
        }
    }
}

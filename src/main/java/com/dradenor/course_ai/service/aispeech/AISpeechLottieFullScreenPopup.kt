package com.dradenor.course_ai.service.aispeech

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.media.MediaPlayer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.baidu.homework.livecommon.base.LiveBaseActivity
import logging.Logger

/**
 * A full-screen credits animation: the Lottie file [lottieName] (assets, its pictures in the
 * assets folder [picFrameName]) plays once over the window with the credits total on it and the
 * sound [soundFileName] (assets); the listener hears (true, message) when it has played, or
 * (false, reason) when it could not be shown.
 */
class AISpeechLottieFullScreenPopup(
    private val activity: LiveBaseActivity,
    private val lottieName: String,
    private val picFrameName: String,
    private val creditsTotal: Int,
    private val soundFileName: String
) {
    private val log = Logger("aiSpeech", true)
    private var listener: ((Boolean, String) -> Unit)? = null
    private var layout: FrameLayout? = null
    private var lottieView: LottieAnimationView? = null
    private var player: MediaPlayer? = null

    fun setAnimationCompleteListener(listener: (Boolean, String) -> Unit) {
        this.listener = listener
    }

    /** Shows the animation over [root] (a frame of the window); [touchDismiss] lets a tap end it. */
    fun show(root: View?, touchDismiss: Boolean) {
        val parent = root as? ViewGroup
        if (parent == null) {
            finish(false, "no window to show the animation in")
            return
        }
        val result = LottieCompositionFactory.fromAssetSync(activity, lottieName)
        val composition = result.value
        if (composition == null) {
            log.e(TAG, "no animation $lottieName: ${result.exception}")
            finish(false, "animation $lottieName not found")
            return
        }
        val frame = FrameLayout(activity)
        frame.isClickable = true
        if (touchDismiss) {
            frame.setOnClickListener { finish(true, "closed") }
        }
        val view = LottieAnimationView(activity)
        view.imageAssetsFolder = "$picFrameName/"
        view.setComposition(composition)
        view.repeatCount = 0
        view.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                finish(true, "played")
            }
        })
        frame.addView(view, FrameLayout.LayoutParams(MATCH, MATCH))
        val total = TextView(activity)
        total.text = creditsTotal.toString()
        total.textSize = 40f
        total.setTextColor(Color.WHITE)
        frame.addView(total, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
        parent.addView(frame, FrameLayout.LayoutParams(MATCH, MATCH))
        layout = frame
        lottieView = view
        playSound()
        view.playAnimation()
    }

    private fun playSound() {
        try {
            activity.assets.openFd(soundFileName).use { fd ->
                val mp = MediaPlayer()
                mp.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                mp.setOnCompletionListener { it.release(); if (player === it) player = null }
                mp.prepare()
                mp.start()
                player = mp
            }
        } catch (e: Exception) {
            log.e(TAG, "no sound $soundFileName: $e")
        }
    }

    private fun finish(success: Boolean, message: String) {
        val l = listener
        release()
        l?.invoke(success, message)
    }

    /** Takes the animation off the window and stops its sound; the listener hears no more. */
    fun release() {
        listener = null
        lottieView?.let {
            it.removeAllAnimatorListeners()
            it.cancelAnimation()
        }
        lottieView = null
        layout?.let { (it.parent as? ViewGroup)?.removeView(it) }
        layout = null
        player?.release()
        player = null
    }

    companion object {
        private const val TAG = "AISpeechLottieFullScreenPopup"
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}

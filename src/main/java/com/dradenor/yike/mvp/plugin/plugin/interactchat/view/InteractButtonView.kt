package com.dradenor.yike.mvp.plugin.plugin.interactchat.view

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * A chat button's face: its icon and, while the student must wait before the next message, the
 * seconds left over it. The button's place (and its click) belongs to the room's button bar.
 */
open class InteractButtonView(
    protected val activity: Activity,
    val buttonType: ButtonType,
    iconRes: Int
) {
    enum class ButtonType {
        hotWordButton,
        editButton
    }

    val root: FrameLayout = FrameLayout(activity)
    protected val icon: ImageView = ImageView(activity).apply { setImageResource(iconRes) }
    protected val countdown: TextView = TextView(activity).apply {
        gravity = Gravity.CENTER
        setTextColor(0xFFFFFFFF.toInt())
        visibility = View.GONE
    }

    /** Whether the button may be used now (the student may talk and is not waiting). */
    var isEnable: Boolean = true
        protected set

    /** The last click status the room set (the student may talk). */
    protected var clickEnabled: Boolean = true

    init {
        root.addView(icon, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(countdown, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Puts the face in [parent] (else in [root] of the bar); clicks go through to the bar. */
    open fun addInteractButton(parent: ViewGroup?, rootParent: ViewGroup?) {
        val target = parent ?: rootParent ?: return
        (root.parent as? ViewGroup)?.removeView(root)
        root.isClickable = false
        target.addView(root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private val loadingHandler = Handler(Looper.getMainLooper())
    private var loadingEnd = 0L

    /** Greys the button out when the student may not send. */
    open fun setClickStatus(enable: Boolean) {
        clickEnabled = enable
        isEnable = enable && countdown.visibility != View.VISIBLE
        root.alpha = if (enable) 1f else 0.4f
    }

    /** type 0: shows the seconds left of [durationMs] ("5", "4", …) and keeps the button off until they pass. */
    fun setShowLoading(type: Int, durationMs: Long) {
        if (type != 0 || durationMs <= 0) {
            hideLoading()
            return
        }
        loadingEnd = System.currentTimeMillis() + durationMs
        loadingHandler.removeCallbacksAndMessages(null)
        isEnable = false
        tick()
    }

    private fun tick() {
        val left = loadingEnd - System.currentTimeMillis()
        if (left <= 0) {
            hideLoading()
            return
        }
        countdown.text = ((left + 999) / 1000).toString()
        countdown.visibility = View.VISIBLE
        icon.alpha = 0.3f
        loadingHandler.postDelayed({ tick() }, minOf(1000L, left))
    }

    fun hideLoading() {
        loadingHandler.removeCallbacksAndMessages(null)
        countdown.visibility = View.GONE
        icon.alpha = 1f
        isEnable = clickEnabled
    }
}

/*
 * Builds one hidden note label as soon as the view is created, puts it into the chat area, and
 * takes it out again in release.
 */
package com.dradenor.yike.mvp.plugin.chat2.func.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/** A short note over the chat area (hidden until shown); released with the buttons. */
class ToastView(private val chatArea: ViewGroup) {
    private val text = TextView(chatArea.context).apply {
        visibility = View.GONE
        setTextColor(0xFFFFFFFF.toInt())
        // The 0xB3 alpha is 179 of 255, so the black background is about 70% opaque under white
        // text.
        setBackgroundColor(0xB3000000.toInt())
    }

    init {
        // Only a FrameLayout parent can centre the label through its gravity; any other parent
        // gets plain wrap-content params and places the label by its own rules.
        val lp = if (chatArea is FrameLayout) {
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        } else {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        chatArea.addView(text, lp)
    }

    fun release() {
        chatArea.removeView(text)
    }
}

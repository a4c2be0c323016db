package com.dradenor.yike.mvp.container.util

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import logging.Logger

/** Helpers of the container pages: their log, and buttons added to a row. */
object ContainerUtil {
    @JvmField
    val L = Logger("Container", true)

    /** Adds a button with this text and click to the end of the row, and returns it. */
    @JvmStatic
    fun addButton(parent: LinearLayout, text: String, listener: View.OnClickListener): Button {
        val button = Button(parent.context)
        button.text = text
        button.isAllCaps = false
        button.setOnClickListener(listener)
        parent.addView(button, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        return button
    }
}

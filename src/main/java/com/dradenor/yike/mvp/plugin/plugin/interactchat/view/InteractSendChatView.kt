/*
 * Builds a one-line chat input row in code, a text field and a send button, and adds it to the
 * bottom of the parent that show is given. Either the keyboard's send action or the button sends.
 * The text is trimmed, empty text is ignored, and the panel is hidden before the listener gets a
 * MessageModel with from 1. The character limit is kept apart from the field, so setLimitNum works
 * before show and while the panel is open.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view

import android.app.Activity
import android.text.InputFilter
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dradenor.yike.mvp.plugin.plugin.interactchat.ISendHotChatMessageListener
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel

/**
 * The input panel: a text field (at most [setLimitNum] characters) and a send button, shown at
 * the bottom of the view the room gives; sending hands the typed text on and closes the panel.
 */
class InteractSendChatView(
    private val activity: Activity,
    private val listener: ISendHotChatMessageListener
) {
    /**
     * Also the fallback for a limit that is not positive.
     */
    private var limitNum = 60
    private var panel: LinearLayout? = null
    var editText: EditText? = null
        private set

    fun setLimitNum(limit: Int) {
        // setLimitNum(0) or setLimitNum(-5) gives 60; setLimitNum(30) caps the field at 30
        // characters.
        limitNum = if (limit > 0) limit else 60
        // Applies to the open field at once. While hidden, editText is null and the next show
        // reads limitNum.
        editText?.filters = arrayOf(InputFilter.LengthFilter(limitNum))
    }

    fun isShowing(): Boolean = panel?.parent != null

    fun show(parent: ViewGroup) {
        // A second show while open does not add a second row.
        if (isShowing()) return
        val edit = EditText(activity).apply {
            hint = "说点什么吧~"
            filters = arrayOf(InputFilter.LengthFilter(limitNum))
            imeOptions = EditorInfo.IME_ACTION_SEND
            setSingleLine()
            // Only the send action is consumed; returning false lets other actions keep their
            // default handling.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send()
                    true
                } else false
            }
        }
        val sendBtn = Button(activity).apply {
            text = "发送"
            setOnClickListener { send() }
        }
        val row = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(0xFFFFFFFF.toInt())
            // Width 0 with weight 1 gives the field all the width the button leaves.
            addView(edit, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(sendBtn, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // Bottom gravity can only be set through FrameLayout params; other parents get plain
        // params and place the row by their own rules.
        val lp = if (parent is FrameLayout) {
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        } else {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        parent.addView(row, lp)
        panel = row
        editText = edit
        edit.requestFocus()
    }

    private fun send() {
        // Reads the text before hide clears editText. With no panel the result is empty, so send
        // does nothing.
        val text = editText?.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        val model = MessageModel()
        model.message = text
        model.from = FROM_INPUT
        // Hiding first means the listener already sees the panel closed and can open a new one
        // with show.
        hide()
        listener.onSendHotChatMessage(model)
    }

    fun hide() {
        // A row that is already detached is only forgotten.
        panel?.let { (it.parent as? ViewGroup)?.removeView(it) }
        panel = null
        editText = null
    }

    companion object {
        /** MessageModel.from of a typed message. */
        const val FROM_INPUT = 1
    }
}

/*
 * Shows an error dialog with a title, hint and content text and a confirm button that dismisses
 * it. The constructor sets the layout and looks up the views, so the setters can be chained right
 * after construction, since each returns the dialog itself.
 */
package com.baidu.homework.livecommon.baseroom.data.error

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dradenor.airclass.lib_component_saas.R

class ErrorHintDialog(context: Context) : Dialog(context, R.style.live_lesson_common_dialog_theme_dimenable) {

    private var confirmButton: TextView? = null
    private var titleText: TextView? = null
    private var hintText: TextView? = null
    private var contentText: TextView? = null

    init {
        initView()
    }

    private fun initView() {
        setContentView(R.layout.error_hint_dialog_layout)
        // Taps outside the dialog do not close it, so the confirm button is the visible way to
        // dismiss it.
        setCanceledOnTouchOutside(false)

        confirmButton = findViewById(R.id.tv_confirm)
        titleText = findViewById(R.id.tv_title)
        hintText = findViewById(R.id.tv_hint)
        contentText = findViewById(R.id.tv_content)

        confirmButton?.setOnClickListener(View.OnClickListener {
            dismiss()
        })
    }

    fun setTitleText(title: String): ErrorHintDialog {
        // An empty title is ignored, so the text set in the layout stays instead of being blanked.
        if (!TextUtils.isEmpty(title)) {
            titleText?.text = title
        }
        return this
    }

    fun setContentText(content: String): ErrorHintDialog {
        if (!TextUtils.isEmpty(content)) {
            contentText?.text = content
        }
        return this
    }

    fun setHintVisible(isVisible: Boolean): ErrorHintDialog {
        // GONE rather than INVISIBLE, so a hidden hint takes up no space in the layout.
        hintText?.visibility = if (isVisible) View.VISIBLE else View.GONE
        return this
    }

    fun setContentGravity(gravity: Int): ErrorHintDialog {
        contentText?.gravity = gravity
        return this
    }
}

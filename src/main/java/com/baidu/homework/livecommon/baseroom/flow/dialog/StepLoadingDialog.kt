/*
 * A single shared instance holds at most one loading dialog. show builds a non-cancelable dialog
 * over the given activity, dropping any earlier one first, and dismiss clears the held reference
 * before closing the window. The owner activity recorded on the dialog lets show skip a repeat
 * call for the same page and lets dismiss leave alone a window whose page ActivityUtils reports
 * invalid.
 */
package com.baidu.homework.livecommon.baseroom.flow.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.baidu.homework.livecommon.util.ActivityUtils

/**
 * The one loading dialog shown while the classroom's entry steps run (from the first request until
 * the last check), over whichever page started them.
 */
class StepLoadingDialog private constructor() {
    private var dialog: Dialog? = null

    companion object {
        private val INSTANCE = StepLoadingDialog()

        @JvmStatic
        fun get(): StepLoadingDialog = INSTANCE
    }

    fun show(activity: Activity) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return
        }
        val current = dialog
        // A repeat call for the same activity while its dialog is up does nothing, so the entry
        // steps may call show more than once.
        if (current != null && current.isShowing && current.ownerActivity === activity) {
            return
        }
        // A dialog held for another page, or one already hidden, is let go before a new one is
        // built for this activity.
        dismiss()
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 36, 48, 36)
            setBackgroundColor(Color.parseColor("#CC000000"))
            addView(ProgressBar(activity))
            addView(TextView(activity).apply {
                text = "正在进入教室…"
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
            })
        }
        dialog = Dialog(activity).apply {
            setOwnerActivity(activity)
            setCancelable(false)
            setContentView(content)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() {
        val d = dialog ?: return
        // The field is cleared first, so isShowing answers false and the next show builds a new
        // dialog even when the window below is not dismissed.
        dialog = null
        val owner = d.ownerActivity
        // A dialog with no owner is still dismissed; one whose owner is invalid is only forgotten.
        if (d.isShowing && (owner == null || !ActivityUtils.isActivityInvalid(owner))) {
            d.dismiss()
        }
    }
}

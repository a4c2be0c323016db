/*
 * Wraps a centered, cancelable rating dialog built from a custom layout that is 273dp wide. The
 * close icon dismisses the dialog and logs a stat event. The two text buttons dismiss it and then
 * forward to the ClickListener passed to the most recent show call.
 */
package app.score

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.baidu.homework.common.ui.util.ScreenUtil
import com.zhilinzhixue.R
import com.syronix.dialogs.MDialog
import stat.StatLogger
import statcodes.StatEventCodes

class ScoreDialog(activity: Activity) {
    private val dialog: MDialog

    private var listener: ClickListener? = null

    interface ClickListener {
        fun leftClick()
        fun rightClick()
    }

    init {
        val view = View.inflate(activity, R.layout.dialog_give_app_score_layout, null)
        val builder = MDialog.MDialogBuilder(activity)
        // With autoDismiss(false), closing is left to the click handlers, and each handler calls
        // dismiss itself. Touches outside the dialog do not close it, but it stays cancelable.
        val dialog = builder.customView(view, false).theme(R.style.Dialog).cancelable(true).canceledOnTouchOutside(false).autoDismiss(false).build()
        val params = dialog.window?.attributes
        params?.let {
            it.gravity = Gravity.CENTER
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.width = ScreenUtil.dp2px(273f)
            dialog.window?.attributes = it
        }
        dialog.setCancelable(true)
        this.dialog = dialog
        bindClickListeners(view)
    }

    private fun bindClickListeners(view: View) {
        view.findViewById<ImageView>(R.id.user_center_close_iv).setOnClickListener {
            dismiss()
            StatLogger.logEvent(StatEventCodes.Common.category, "YK_N408")
        }
        view.findViewById<TextView>(R.id.go_bad_tv).setOnClickListener {
            dismiss()
            listener?.leftClick()
        }
        view.findViewById<TextView>(R.id.give_good_tv).setOnClickListener {
            dismiss()
            listener?.rightClick()
        }

    }


    fun show(dialogClickListener: ClickListener) {
        // A dialog that is already visible is dismissed before its listener is replaced and it is
        // shown again.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        this.listener = dialogClickListener
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}

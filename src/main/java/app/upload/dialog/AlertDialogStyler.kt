/*
 * Restyles an inflated alert dialog view that the dialog framework passes to modify: it makes the
 * title bold, turns the message grey and gives each of the two buttons its own background.
 */
package app.upload.dialog

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.baidu.homework.common.ui.dialog.core.AlertController
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton
import com.baidu.homework.lib_deer_function.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AlertDialogStyler : BaseDialogModifier.IDialogModify {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Each lookup uses ?.apply, so any id missing from the layout is skipped instead of failing.
     * Only the first button gets grey text; the second keeps its own text color.
     */
    override fun modify(controller: AlertController?, view: View) {
        // When changeQuickRedirect is set and the Robust proxy reports the call as supported, the
        // redirect has run in this method's place and none of the styling below happens.
        if (PatchProxy.proxy(
                arrayOf(controller, view), this, changeQuickRedirect, false, 16294,
                arrayOf(AlertController::class.java, View::class.java), Void.TYPE,
            ).isSupported
        ) {
            return
        }

        // Title — bold
        view.findViewById<TextView>(R.id.iknow_alert_dialog_title_text)?.apply {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }

        // Message — grey
        view.findViewById<TextView>(R.id.iknow_alert_dialog_content_message)?.apply {
            setTextColor(resources.getColor(R.color.color_666666))
        }

        // Button 1 — grey text, outlined background
        view.findViewById<CustomDialogButton>(R.id.iknow_alert_dialog_button1)?.apply {
            setTextColor(resources.getColor(R.color.color_666666))
            setBackgroundResource(R.drawable.bg_btn_stroke_d1d1d1_white_22)
        }

        // Button 2 — selector background
        view.findViewById<CustomDialogButton>(R.id.iknow_alert_dialog_button2)?.apply {
            setBackgroundResource(R.drawable.deer_button_selector)
        }
    }
}

/*
 * The room's leave dialog. It is shown on demand, no more than once at a time, and it finishes the
 * activity when the student confirms. The dialog is held in a field so that the room's destruction
 * can dismiss it.
 */
package com.dradenor.course_ai.service.logout

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.dradenor.lib_teaching_course_ai.R
import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener
import com.dradenor.yike.mvp.plugin.plugin.logout.service.ILogoutComponentService
import component.ComponentHost

/**
 * The AI room's leave flow (aiGobackRoom): asks the student whether to leave; leaving closes the
 * room, staying keeps the lesson going.
 */
class AiLogoutComponentServiceImpl(controllerProvider: ComponentHost) :
    AbsComponentService(controllerProvider), ILogoutComponentService {

    private var dialog: LiveRoomDialog? = null

    override fun showLogoutView() {
        // Without an Activity context there is nothing to show the dialog in, and the call does
        // nothing.
        val activity = controllerProvider.context as? Activity ?: return
        // A second request while a dialog is up, or while the room is closing, is dropped.
        if (activity.isFinishing || dialog?.isShowing == true) {
            return
        }
        val d = LiveRoomDialog()
        d.init(activity)
        // The message, then no title, then the cancel ("stay") label, then the confirm ("leave")
        // label, all taken from string resources.
        d.updateAttrs(
            activity.getString(R.string.ai_room_leave_message), null,
            activity.getString(R.string.ai_room_leave_stay), activity.getString(R.string.ai_room_leave_confirm)
        )
        d.setListener(object : OnDialogBtnClickListener {
            override fun onConfirmClick() {
                activity.finish()
            }

            // Staying does nothing more here, so the lesson carries on as it was.
            override fun onCancelClick() {
            }
        })
        dialog = d
        d.show()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Dismissed on destroy so the dialog does not outlive the activity.
        dialog?.dismiss()
        dialog = null
        super.onDestroy(owner)
    }
}

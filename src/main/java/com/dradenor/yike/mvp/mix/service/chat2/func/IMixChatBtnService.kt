package com.dradenor.yike.mvp.mix.service.chat2.func

import android.view.ViewGroup

/** The chat's buttons under the chat list (hot words, input, only-teacher). */
interface IMixChatBtnService {
    /** Where the hot-word button sits. */
    fun getHtWordBtnParent(): ViewGroup?

    /** Where the input button sits; none by default. */
    fun getInputBtnParent(): ViewGroup? = null

    /** Enables the buttons when the student may talk, disables them otherwise. */
    fun updateShutUpStatus(shutUp: Boolean)

    fun updateOnlySeeTeacherCtlStatus(onlySeeTeacher: Boolean)
}

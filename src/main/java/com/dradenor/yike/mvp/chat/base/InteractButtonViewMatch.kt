package com.dradenor.yike.mvp.chat.base

import android.app.Activity
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractButtonView

/** The chat button of the mixed-class room; it can follow the room's skin. */
class InteractButtonViewMatch(activity: Activity, type: ButtonType, iconRes: Int) :
    InteractButtonView(activity, type, iconRes) {

    /** Whether the button's icon follows the room's skin. */
    var supportChangeSkin = false
        private set

    fun setSupportChangeSkin(support: Boolean) {
        supportChangeSkin = support
    }
}

/*
 * Holds one registered callback together with the uid it answers to and an optional page id. The
 * manager matches on uid to run the callback and on page id to replace it.
 */
package com.dradenor.imp.module.action

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ModuleAction(
    uid: String? = "",
    pageId: Long = 0L,
    action: ((ExtraActionParam?) -> Unit) = {}
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Shared uid strings for named actions; callers must register and invoke with these exact
         * values.
         */
        const val ACTION_DIALOG_NA = "dialogNa"
        const val ACTION_WECHAT_NA = "exportNaToWx"
        const val ACTION_NA_EXIT = "naExit"
        const val ACTION_JUMP_NA_PAGE = "jumpNaPage"
        const val ACTION_UID_ACTIVITY_BACK_PRESS = "ACTIVITY_BACK_PRESS"
        const val ACTION_FREE_NA = "freeNa"
        const val ACTION_FREE_AND_WECHAT_NA = "freeAndWechatNa"
        const val ACTION_RELATED_NA_PAY = "relatedNaPay"
    }

    var uid: String? = uid
    var pageId: Long = pageId
    // Defaults to a no-op. Only this setter goes through the Robust hook, so the assignment in
    // replaceByPageId can be intercepted by a patch.
    var action: ((ExtraActionParam?) -> Unit) = action
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 32975,
                    arrayOf<Class<*>>(
                        Function1::class.java
                    ), Void.TYPE
                ).isSupported
            ) {
                return
            }
            field = value
        }
}

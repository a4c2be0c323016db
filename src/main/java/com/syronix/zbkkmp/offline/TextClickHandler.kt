/*
 * Handles taps on the title text, and does more than log only when page.isManaging is true. In
 * that state, the "管理" title starts a reset that clears the selection and announces it through
 * KRNotifyModule, while any other title is passed to page.handleManageClick.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.syronix.zbkkmp.base.BridgeRouter

internal class TextClickHandler(private val page: OfflinePage2) : Function1<ClickParams, Unit> {
    override fun invoke(params: ClickParams) {
        if (page.isManaging) {
            // With the "管理" title, selection is cleared, the title becomes "取消" and the button
            // stays usable, so the next tap on "取消" reaches handleManageClick.
            if ("管理" == page.titleText) {
                // Clear every selected item
                for (i in 0 until page.pages.size) {
                    val item = page.pages[i]
                    if (item.isSelected) {
                        item.isSelected = false
                        // Writing the item back at index i turns the change into an update of the
                        // list itself, not only a change to a field on the item.
                        page.pages[i] = item
                    }
                }
                page.titleText = "取消"
                page.isManaging = true
                val module = (page.acquireModule<NotifyModule>("KRNotifyModule"))
                val obj = JSONObject()
                obj.put("isShowButton", 1)
                // Tells managerLoadingClick listeners to show their button, with isShowButton set
                // to 1.
                module.postNotify("managerLoadingClick", obj)
                val module1 = (page.acquireModule<NotifyModule>("KRNotifyModule"))
                val obj2 = JSONObject()
                obj2.put("selectCount", 0)
                obj2.put("hasSelectAll", false)
                // Tells notifyBottomOffline listeners that nothing is selected and select-all is
                // off, which matches the list that was just cleared.
                module1.postNotify("notifyBottomOffline", obj2)
            } else {
                page.handleManageClick()
            }
        } else {
            BridgeRouter.log("当前状态不可用22")
        }
    }
}

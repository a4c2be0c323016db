package com.syronix.zbkkmp.base

import com.tencent.kuikly.core.base.BaseObject
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.PagerManager

object BridgeRouter : BaseObject() {

    fun getBridgeModule(pager: String): BridgeModule {
        val pageInstance = PagerManager.getPager(pager)
        // Key must equal BridgeModule.moduleName().
        return pageInstance.acquireModule("HRBridgeModule")
    }

    fun logToCurrentPage(content: String) {
        // Sends to whichever page is current when called.
        getBridgeModule(BridgeManager.getCurrentPageId()).log(content)
    }

}

/*
 * Singleton that finds a page's BridgeModule by pager id and sends log and toast calls to the page
 * BridgeManager reports as current. log only delegates to logToCurrentPage, and each call looks
 * the module up again instead of caching it.
 */
package com.syronix.zbkkmp.base

import com.tencent.kuikly.core.base.BaseObject
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.PagerManager

object BridgeRouter : BaseObject() {

    /** Callers written against a singleton accessor reach the same object. */
    val instance: BridgeRouter
        get() = this

    /**
     * Exposes the LogUtil object through the router.
     */
    val LogUtil: com.syronix.zbkkmp.base.LogUtil
        get() = com.syronix.zbkkmp.base.LogUtil

    fun getBridgeModule(pager: String): BridgeModule {
        val pageInstance = PagerManager.getPager(pager)
        // Uses the same name that BridgeModule.moduleName returns.
        return pageInstance.acquireModule("HRBridgeModule")
    }

    fun logToCurrentPage(content: String) {
        getBridgeModule(BridgeManager.getCurrentPageId()).log(content)
    }

    fun log(content: String) {
        logToCurrentPage(content)
    }

    fun showToast(content: String) {
        getBridgeModule(BridgeManager.getCurrentPageId()).toast(content)
    }

}

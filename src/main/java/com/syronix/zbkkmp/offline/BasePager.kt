package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.base.BridgeModule
import com.syronix.zbkkmp.offline.util.DownloadConfigHolder
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.pager.Pager

/**
 * Base of the offline pages: registers the app's modules, holds the page's state variables
 * ([dataCtx], with "ins" for the list state), and follows the native side's notifications that
 * every offline page shares (manage mode, download settings).
 */
abstract class BasePager : Pager() {

    val dataCtx = DataContext()

    private val notifyRefs = ArrayList<Pair<String, String>>()

    override fun createExternalModules(): Map<String, Module>? {
        return mapOf(
            "HRBridgeModule" to BridgeModule(),
            KR_MODULE_NAME to OfflineListModule(),
        )
    }

    override fun created() {
        super.created()
        DownloadConfigHolder.getInstance().update(pageData.params)
        dataCtx.addVar("ins", StateVariable(OfflineListState()))
        val notify = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        // The manage button of each list posts one of these; the bottom bar follows them.
        for (event in listOf("managerLoadedClick", "managerLoadingClick", "managerOfflineClick")) {
            val ref = notify.addNotify(event) { data ->
                val editing = data?.optInt("isShowButton") == 1
                dataCtx.acquireVar<StateVariable<OfflineListState>>("ins")?.update { it.hasEdit = editing }
            }
            notifyRefs.add(event to ref)
        }
        // Registered before any view's listener, so the views read the new settings.
        notifyRefs.add("OfflineCanDownloadAll" to notify.addNotify("OfflineCanDownloadAll") { data ->
            DownloadConfigHolder.getInstance().update(data)
        })
    }

    override fun viewWillUnload() {
        super.viewWillUnload()
        val notify = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        for ((event, ref) in notifyRefs) {
            notify.removeNotify(event, ref)
        }
        notifyRefs.clear()
    }
}

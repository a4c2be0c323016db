/*
 * Builds the offline page body into a ConditionView: a root view, a list driven by the page, then
 * one of two branches picked by the items provider. The true branch adds a spacer list view, and
 * the else branch shows a bottom select bar. Its handlers read the page's lesson groups and post
 * user actions as KRNotifyModule notifications instead of changing page state.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeRouter
import com.syronix.zbkkmp.offline.view.OfflineBottomSelect
import com.syronix.zbkkmp.offline.view.addListView

/**
 * Implements the ConditionView builder function type, and ctx supplies both the module lookup and
 * the lesson group data.
 */
class OfflineContentBuilder(
    private val ctx: OfflinePage2
) : (ConditionView) -> Unit {

    override fun invoke(root: ConditionView) {
        root.View { OfflineRootAttr(this) }
        root.List(OfflineListBuilder(ctx))

        root.vif(OfflineItemsProvider(ctx)) {
            addListView {
                OfflineSpaceAttr(this)
            }
        }

        root.velse {
            OfflineBottomSelect {
                event {
                    this.handlerSelect = { isSelectAll ->
                        (ctx.acquireModule("KRNotifyModule") as NotifyModule).postNotify(
                            "offlineLoadingAllClick", JSONObject().apply {
                                put("offlineAllClickParams", if (!isSelectAll) (2) else (1)) // 1全选 2全不选
                            })
                    }
                    this.handlerDelete = {
                        val downloadingGroups = ctx.lessonGroups.filter {
                            it.isDownloading
                        }
                        val idArray = JSONArray()
                        for (group in downloadingGroups) {
                            idArray.put(group.downloadId)
                        }
                        val deletedList = idArray.toString()

                        (ctx.acquireModule("KRNotifyModule") as NotifyModule).postNotify(
                            "loadingPageDelete", JSONObject().apply {
                                put("loadingPageDeleteParams", deletedList)
                                // This log runs inside the apply block, so it is written while the
                                // payload is built, before the notification posts.
                                BridgeRouter.logToCurrentPage("tag5 删除正在下载的id= $deletedList")
                            })
                    }
                }
            }
        }
    }
}

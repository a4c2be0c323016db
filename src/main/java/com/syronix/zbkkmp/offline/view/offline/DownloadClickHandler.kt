/*
 * Handles taps on the download row: when no download is running it posts a downLoadingItemClick
 * notification to the host carrying the item's resourceId and status, and otherwise it flips the
 * item's isPaused flag, passes it to the page and fires the onRetry callback.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class DownloadClickHandler(private val page: OfflinePage) : (ClickParams) -> Unit {
    override fun invoke(params: ClickParams) {
        // Outside of an active download the click is reported to the host
        if (!OfflinePage.isDownloading(page)) {
            val module = page.acquireModule("KRNotifyModule") as NotifyModule
            val obj = JSONObject().apply {
                put("resourceId", OfflinePage.downloadState(page).item.resourceId)
                put("state", OfflinePage.downloadState(page).item.status)
            }
            module.postNotify("downLoadingItemClick", obj)
            return
        }
        // During a download the click toggles the paused state
        OfflinePage.downloadState(page).item.isPaused = !OfflinePage.downloadState(page).item.isPaused
        OfflinePage.updatePaused(page, OfflinePage.downloadState(page).item.isPaused)
        OfflinePage.callbacks(page).onRetry?.invoke()
    }
}

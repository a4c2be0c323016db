/*
 * Decides whether all 1102 settlement and reward videos are on disk, and if not, starts their
 * download through the split-resource service and reports the outcome by callback. ensure1102Ready
 * returns at the first step that settles the outcome: already ready calls onReady, a missing
 * messageModel or service calls onFailed, and otherwise the download is started. On download
 * success the files are checked again before onDownloadSuccess is forwarded. The readiness check
 * and service lookup are parameters that default to this object's own functions.
 */
package com.dradenor.yike.mvp.plugin.group_pk.utils

import com.dradenor.yike.mvp.plugin.group_pk.GroupPkLog
import com.dradenor.yike.mvp.plugin.ppt.callback.ILoadSuccessCallback
import com.dradenor.yike.mvp.plugin.ppt.service.IMixSplitResLoadComponentService
import lcs.message.LcsModel
import service.ServiceLocator
import java.io.File

internal object GroupPkAnimDownloadCoordinator {
    fun is1102Ready(request: GroupPkAnimRequest): Boolean {
        // Covers win, win-MVP, lose, draw and reward; 1101 matching videos are not checked here.
        val assets = listOf(
            GroupPkAnimAssetResolver.resolveSettlementAsset("win", false, request),
            GroupPkAnimAssetResolver.resolveSettlementAsset("win", true, request),
            GroupPkAnimAssetResolver.resolveSettlementAsset("lose", false, request),
            GroupPkAnimAssetResolver.resolveSettlementAsset("draw", false, request),
            GroupPkAnimAssetResolver.resolveRewardAsset(request)
        )
        // One missing file out of the five makes the whole set not ready.
        return assets.all { isAssetReady(it) }
    }

    fun ensure1102Ready(
        request: GroupPkAnimRequest,
        messageModel: Any?,
        resourceTid: Long,
        signalType: Int,
        onReady: () -> Unit,
        onFailed: () -> Unit,
        onDownloadSuccess: ILoadSuccessCallback,
        isReadyChecker: (GroupPkAnimRequest) -> Boolean = { is1102Ready(it) },
        splitServiceProvider: () -> IMixSplitResLoadComponentService? = { querySplitService() }
    ) {
        if (isReadyChecker(request)) {
            GroupPkLog.i("[STATE] 1102 resource already ready")
            onReady()
            return
        }

        if (messageModel == null) {
            GroupPkLog.e("[ERROR] 1102 resource missing messageModel")
            onFailed()
            return
        }

        val service = splitServiceProvider()
        if (service == null) {
            GroupPkLog.e("[ERROR] 1102 resource split service unavailable")
            onFailed()
            return
        }

        // Set only once startDownByTid returns normally; a non-LcsModel message or a thrown
        // exception leaves it false, so onFailed runs once after the try.
        var hasInvoked = false
        try {
            GroupPkLog.i("[STATE] trigger startDownByTid for 1102 resource, tid=$resourceTid, signalType=$signalType")
            (messageModel as? LcsModel)?.let { lcsModel ->
                service.startDownByTid(resourceTid, lcsModel, signalType, object : ILoadSuccessCallback {
                    override fun onLoadSuccess(messageModel: LcsModel?) {
                        // re-check the files, the download callback alone does not guarantee them
                        if (isReadyChecker(request)) {
                            // The download path ends in onDownloadSuccess, not onReady, so callers
                            // must handle both.
                            onDownloadSuccess.onLoadSuccess(messageModel)
                        } else {
                            GroupPkLog.e("[ERROR] 1102 resource callback arrived but files still not ready")
                            onFailed()
                        }
                    }
                })
                hasInvoked = true
            } ?: GroupPkLog.e("[ERROR] 1102 resource messageModel is not LcsModel")
        } catch (e: Throwable) {
            GroupPkLog.e("[ERROR] 1102 resource startDownByTid failed", e)
        }

        if (!hasInvoked) {
            onFailed()
        }
    }

    private fun isAssetReady(asset: GroupPkVapAsset): Boolean {
        // An asset of any other source type counts as not ready even if its file exists.
        if (asset.sourceType != 1102) return false
        val mp4Path = asset.mp4Path
        if (mp4Path.isBlank()) return false
        return File(mp4Path).exists()
    }

    private fun querySplitService(): IMixSplitResLoadComponentService? {
        return try {
            // A failed lookup is logged and returned as null, which ensure1102Ready treats as an
            // unavailable service.
            ServiceLocator.getInstance().get(IMixSplitResLoadComponentService::class.java)
        } catch (e: Throwable) {
            GroupPkLog.e("[ERROR] query split service failed", e)
            null
        }
    }
}

package com.syronix.zbkkmp.offline.util

/**
 * Shared state of the offline pages: the last space figures the native side reported, and the
 * download settings.
 */
class OfflineUtils private constructor() {

    fun getAvailableSpace(): String = spaceStore.getAvailableSpace()

    fun getAlreadyUseSpace(): String = spaceStore.getAlreadyUseSpace()

    /** The space figures, kept so a new space bar shows the last known values at once. */
    class SpaceStore {
        private var alreadyUseSpace: String = ""
        private var availableSpace: String = ""

        fun getAlreadyUseSpace(): String = alreadyUseSpace
        fun setAlreadyUseSpace(value: String) { alreadyUseSpace = value }
        fun getAvailableSpace(): String = availableSpace
        fun setAvailableSpace(value: String) { availableSpace = value }
    }

    /** The same holder as [com.syronix.zbkkmp.offline.util.DownloadConfigHolder]. */
    object DownloadConfigHolder {
        val instance: com.syronix.zbkkmp.offline.util.DownloadConfigHolder
            get() = com.syronix.zbkkmp.offline.util.DownloadConfigHolder.getInstance()

        fun instance(): com.syronix.zbkkmp.offline.util.DownloadConfigHolder = instance
    }

    companion object {
        private val utils = OfflineUtils()
        private val spaceStore = SpaceStore()

        @JvmStatic
        fun getInstance(): OfflineUtils = utils

        @JvmStatic
        fun getSpaceStore(): SpaceStore = spaceStore
    }
}

object OfflineUtil {
    /** Whether waiting downloads retry by themselves (the native side's setting). */
    fun isAutoRetryEnabled(): Boolean = DownloadConfigHolder.getInstance().isAutoRetry()
}

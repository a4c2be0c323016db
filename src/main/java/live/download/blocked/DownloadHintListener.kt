package live.download.blocked

/**
 * What the user chose on a download hint (the blocked view or the mobile-network view).
 */
interface DownloadHintListener {

    enum class DownloadAction {
        /** Try the download again. */
        OnRetryDownload,

        /** Go on downloading over the mobile network. */
        OnUse4GDownload
    }

    fun onAction(type: DownloadAction)
}

package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ViewContainer

/**
 * Adds a new [OfflineDownloadView] to this container and configures it with [init].
 */
public fun ViewContainer<*, *>.addOfflineChild(
    init: Function1<OfflineDownloadView, Unit>
) {
    // Each call constructs a fresh OfflineDownloadView, so no instance is reused between calls.
    return  addChild(OfflineDownloadView(), init)
}

package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ViewContainer
import p1ppp111.WppWp1_2
import p1ppp1p.WppWW1p_2

/**
 * Adds a new [OfflineDownloadView] to this container and configures it with [init].
 */
public fun ViewContainer<*, *>.addOfflineChild(
    init: WppWW1p_2<in OfflineDownloadView, WppWp1_2>
) {
    // Each call constructs a fresh OfflineDownloadView, so no instance is reused between calls.
    return  addChild(OfflineDownloadView(), init)
}

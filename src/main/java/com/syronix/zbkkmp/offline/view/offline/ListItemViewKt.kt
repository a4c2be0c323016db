/*
 * Despite its name, adds an OfflineDownloadView2 child to a container, configured by init.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ViewContainer

internal fun ViewContainer<*, *>.ListItemView(init: OfflineDownloadView2.() -> Unit) {
    this.addChild(OfflineDownloadView2(), init)
}

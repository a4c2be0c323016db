/*
 * Creates a new OfflinePage, adds it as a child of this container and runs init on it.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.offlineView(init: OfflinePage.() -> Unit) {
    val page = OfflinePage()
    addChild(page, init)
}

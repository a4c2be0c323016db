/*
 * Adds an OfflineListView child to a container, configured by init.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ViewContainer

internal fun ViewContainer<*, *>.OfflineListView(init: OfflineListView.() -> Unit) {
    this.addChild(OfflineListView(), init)
}

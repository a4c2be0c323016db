/*
 * Adds an OfflineAdapterItem child to a container and configures it through init.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ViewContainer

internal fun ViewContainer<*, *>.OfflineView(init: OfflineAdapterItem.() -> Unit) {
    this.addChild(OfflineAdapterItem(), init)
}

/*
 * Stores a single optional callback that the parent sets and the download row invokes on tap.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeEvent

class OfflineDownloadEvent : ComposeEvent() {
    var handler: (() -> Unit)? = null
        private set

    fun onDownloadMoreClick(handler: () -> Unit) {
        this.handler = handler
    }
}

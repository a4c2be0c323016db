/*
 * Stores one callback, and each onHandle call replaces the previous one; only this class can set
 * it.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeEvent

class OfflineEvent : ComposeEvent() {

    var handler: (() -> Unit)? = null
        private set

    fun onHandle(handler: () -> Unit) {
        this.handler = handler
    }
}

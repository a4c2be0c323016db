/*
 * Stores one handler taking an Int, a Long and an Int; registering again replaces it.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeEvent

class IndexedEvent: ComposeEvent() {
    var handler: ((Int, Long, Int) -> Unit)? = null
        private set

    fun onIndexed(handler: (Int, Long, Int) -> Unit) {
        this.handler = handler
    }
}

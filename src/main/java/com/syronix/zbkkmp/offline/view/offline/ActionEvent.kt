/*
 * Holds one no-argument action callback; each onAction call replaces the previous one.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeEvent

class ActionEvent: ComposeEvent() {
    var handler: (() -> Unit)? = null
        private set

    fun onAction(handler: () -> Unit) {
        this.handler = handler
    }
}

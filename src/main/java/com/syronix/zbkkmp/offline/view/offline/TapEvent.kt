/*
 * Holds a single no-argument tap handler; later onTap calls replace earlier ones.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeEvent

class TapEvent: ComposeEvent() {
    var handler: (() -> Unit)? = null
        private set

    fun onTap(handler: () -> Unit) {
        this.handler = handler
    }
}

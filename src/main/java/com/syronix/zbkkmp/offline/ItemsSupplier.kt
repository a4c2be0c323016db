/*
 * A zero-argument function that returns the host's buildItems result each time it is called.
 */
package com.syronix.zbkkmp.offline

class ItemsSupplier(private val host: OfflineCourseHost) : () -> Any? {
    override fun invoke(): Any? = host.buildItems()
}

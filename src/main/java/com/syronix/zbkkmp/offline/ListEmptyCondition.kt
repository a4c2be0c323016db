/*
 * Returns true when the page has no entries in pages, for use as a condition check.
 */
package com.syronix.zbkkmp.offline

internal class ListEmptyCondition(private val page: OfflinePage2) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return page.pages.isEmpty()
    }
}

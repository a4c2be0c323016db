/*
 * Styles a ListView with ListStyleAttr, then adds one row per element from SelectionListProvider;
 * LoopItemBinder builds each row, and both share one host.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.views.ListView

class ListBinder(private val host: OfflineCourseHost) : (ListView<*, *>) -> Unit {
    override fun invoke(list: ListView<*, *>) {
        list.attr(ListStyleAttr)
        list.vforIndex(SelectionListProvider(host), LoopItemBinder(host))
    }
}

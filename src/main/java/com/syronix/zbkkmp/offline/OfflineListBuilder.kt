/*
 * Builds the offline list: applies the flex attribute, then loops over the page's observable
 * lesson groups and builds one row per item.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.views.ListView

class OfflineListBuilder internal constructor(private val ctx: OfflinePage2) : ((ListView<*, *>) -> Unit) {
    override fun invoke(view: ListView<*, *>) {
        view.attr(ListFlexAttr)
        view.vforIndex(
            OfflineItemsSupplier(ctx),
            OfflineListItemBuilder(ctx),
        )
    }
}

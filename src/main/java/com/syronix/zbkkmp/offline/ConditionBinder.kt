/*
 * Fills a ConditionView by adding a list view whose content is set up by OfflineSpaceBinder.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.ConditionView
import com.syronix.zbkkmp.offline.view.addListView

object ConditionBinder : (ConditionView) -> Unit {
    override fun invoke(condition: ConditionView) {
        condition.addListView(OfflineSpaceBinder)
    }
}

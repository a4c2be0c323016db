/*
 * Fills a conditional block with the OfflineEmpty state view, which OfflineEmptyBuilder configures
 * for placement.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.ConditionView
import com.syronix.zbkkmp.offline.view.OfflineEmpty

internal object VifBuilder : Function1<ConditionView, Unit> {
    override fun invoke(view: ConditionView) {
        view.OfflineEmpty(OfflineEmptyBuilder)
    }
}

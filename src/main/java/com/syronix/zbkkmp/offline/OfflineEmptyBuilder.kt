/*
 * Sets up the empty-state view with TopOffsetAttr, which places it below the status bar plus a
 * 44-unit band.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.OfflineEmptyStateView

internal object OfflineEmptyBuilder : Function1<OfflineEmptyStateView, Unit> {
    override fun invoke(view: OfflineEmptyStateView) {
        view.attr(TopOffsetAttr)
    }
}

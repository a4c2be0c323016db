/*
 * Sets the text view's text by formatting the view's own pager data.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.TextAttr2

object OfflinePagerAttr : ((TextAttr2) -> Unit) {
    override fun invoke(view: TextAttr2) {
        view.text = OfflineTextFormatter.format(view.pagerData)
    }
}

/*
 * Sets a TextAttr2's text from its own pagerData, formatted by ActivityNavigator.pagerDataText.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.TextAttr2

object PagerDataAttrBinder : (TextAttr2) -> Unit {
    override fun invoke(attr: TextAttr2) {
        val dataJson = attr.pagerData
        attr.text = ActivityNavigator.pagerDataText(dataJson)
    }
}

/*
 * Attribute block that gives the list flex weight 1 and sets its background color.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.ListAttr

object ListFlexAttr : ((ListAttr) -> Unit) {
    override fun invoke(attr: ListAttr) {
        attr.apply {
            flex(1f)
            backgroundColor(0xFFEDEFF0)
        }
    }
}

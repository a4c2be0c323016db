/*
 * Stacks a div's children vertically and gives it an 8-unit left margin.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivAttr

object AssistColumnAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.flexDirectionColumn()
        attr.marginLeft(8.0f)
    }
}

package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.DivAttr

/** The white strip under the chapter list that holds the space row. */
internal object BottomBarAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.flexDirectionColumn()
        attr.alignItemsCenter()
        attr.backgroundColor(Color.WHITE)
        attr.paddingTop(10f)
        attr.paddingBottom(10f)
        attr.width(attr.pagerData.pageViewWidth)
    }
}

/*
 * Gives a div flex weight 1 and centres its children on both axes.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr

/**
 * 容器属性
 */
internal object FlexCenterAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.flex(1f)
        attr.justifyContentCenter()
        attr.alignItemsCenter()
    }
}

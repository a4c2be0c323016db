/*
 * Lays a container's children out top to bottom by setting the flex direction to column.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.ContainerAttr

/**
 * 容器属性
 */
internal object ColumnContainerAttr : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        attr.flexDirectionColumn()
    }
}

package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.ContainerAttr

/**
 * offline2:容器
 */
internal object ColumnContainerAttr : (ContainerAttr) -> Unit {
    /**
     * Children stack vertically, so the header sits above later content.
     */
    override fun invoke(attr: ContainerAttr) {
        attr.flexDirectionColumn()
    }
}

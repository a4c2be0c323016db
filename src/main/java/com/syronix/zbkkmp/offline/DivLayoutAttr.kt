/*
 * Lays a container out as a centered horizontal row whose top padding depends on the platform.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr

object DivLayoutAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        with(attr) {
            alignSelfCenter()
            flexDirectionRow()
            // pagerData.isAndroid picks the padding: 3 on Android and 6 on any other platform.
            paddingTop(
                when {
                    this.pagerData.isAndroid -> {
                        3f
                    }

                    else -> {
                        6f
                    }
                }
            )
        }
    }
}

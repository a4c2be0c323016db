package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.offline.view.OfflineBottomSelect

/**
 * 课程下载中心 Host
 */
internal class OfflineCourseHost : ComposeView<OfflineCourseHostAttr, OfflineCourseHostEvent>() {

    override fun createAttr() = OfflineCourseHostAttr()

    override fun createEvent() = OfflineCourseHostEvent()

    override fun body(): ViewBuilder {
        // Keep a reference to the host, because `this` means a different receiver inside the
        // builder lambdas below.
        val ctx = this
        return {
            velse {
                View {}
                List {}
                vif({ ctx }) {}
                // The bottom selection bar renders only when the preceding vif condition is false.
                velse {
                    // 底部选择栏
                    OfflineBottomSelect {
                        event {}
                    }
                }
            }
        }
    }
}

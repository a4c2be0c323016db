package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.View

/**
 * Row view with a CourseItem attr; taps are reported through TapEvent.
 */
internal class OfflineAdapterItem : ComposeView<BaseModelAttr, TapEvent>() {

    /**
     * Observable, so the vif condition re-evaluates whenever this flips.
     */
    private var isSelected by observable(false) // 是否选中

    override fun createAttr(): BaseModelAttr = BaseModelAttr()

    override fun createEvent(): TapEvent = TapEvent()

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr { }
                vif({ ctx.isSelected }) {
                    ListCheckboxView(
                        isSelected = ctx.isSelected,
                        size = 16f,
                        onCheckTap = {
                            ctx.isSelected = !ctx.isSelected
                        }
                    )
                }
                View { }
                event {
                    click {
                        // A tap does nothing until onTap has registered a handler.
                        ctx.event.handler?.invoke()
                    }
                }
            }
        }
    }
}

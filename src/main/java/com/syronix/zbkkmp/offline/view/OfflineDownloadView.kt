/*
 * Renders a 56-point-high bar with two equal-width text buttons, "download all" and "view
 * downloads", separated by a thin divider. Whether the first button is active is held in an
 * observable flag. The flag is seeded from the attribute at creation and re-read from
 * DownloadConfigHolder whenever the "OfflineCanDownloadAll" notification arrives with a non-null
 * payload. Taps are forwarded to the handlerDown and handlerCheck callbacks of the event object.
 * The listener added in created is removed in viewWillUnload through the stored reference, so
 * created must run first.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Percentage
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeRouter
import com.syronix.zbkkmp.offline.util.DownloadConfigHolder

class OfflineDownloadView: ComposeView<CanDownloadBarAttr, PressEvent>() {
    /**
     * Declared with observable and read inside attr and click blocks, so the text color and the
     * click check follow its current value.
     */
    private var mCanDownloadAll by observable(false)
    /**
     * Assigned in created; viewWillUnload reads it, so unloading before created would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var eventCallbackRef: String
    override fun createAttr(): CanDownloadBarAttr {
        return CanDownloadBarAttr()
    }

    override fun createEvent(): PressEvent {
        return PressEvent()
    }


    override fun body(): ViewBuilder {
        // Captures the component so that nested builder lambdas, whose receivers are child views,
        // can reach its flag and event.
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    justifyContentCenter()
                    alignItemsStretch()
                    size(pagerData.pageViewWidth, 56f)
                }
                View {
                    attr {
                        alignItemsCenter()
                        flex(1f)
                    }
                    Text {
                        attr {
                            marginTop(19f)
                            text("全部下载")
                            fontSize(16f)
                            // Grey text marks the disabled state; the click handler below tests
                            // the same flag.
                            color(if (ctx.mCanDownloadAll) 0xDE000000 else 0xDE999999)
                        }
                    }
                    event {
                        click {
                            // While the flag is false the tap is dropped instead of being
                            // forwarded.
                            if (ctx.mCanDownloadAll) {
                                ctx.event.handlerDown?.invoke()
                            }
                        }
                    }
                }
                View {
                    attr {
                        flex(1f)
                        alignItemsCenter()
                    }
                    Text {
                        attr {
                            marginTop(19f)
                            text("查看下载")
                            fontSize(16f)
                            color(0xDE000000)
                        }
                    }
                    event {
                        click {
                            ctx.event.handlerCheck?.invoke()
                        }
                    }
                }
                // vertical divider between the two buttons
                View{
                    attr {
                        positionAbsolute()
                        width(0.5f)
                        height(16f)
                        top(20f)
                        bottom(0f)
                        // With left at 50% the divider sits on the boundary between the two
                        // flex(1f) halves.
                        left(Percentage(50f))
                        backgroundColor(0xFFE1E1E1)
                    }
                }
            }
        }
    }

    override fun created() {
        super.created()
        mCanDownloadAll = attr.canDownloadAll
        BridgeRouter.instance.logToCurrentPage("tag5 mCanDownloadAll= $mCanDownloadAll")
        eventCallbackRef = (acquireModule("KRNotifyModule") as NotifyModule).addNotify("OfflineCanDownloadAll") {
            if (it != null) {
                // Only the payload's presence is checked; the new value comes from the shared
                // holder, not from the notification.
                mCanDownloadAll = DownloadConfigHolder.getInstance().canDownloadAll()
                BridgeRouter.instance.logToCurrentPage("tag5  检查是否可以下载全部")
            }
        }
    }

    override fun viewWillUnload() {
        super.viewWillUnload()
        (acquireModule("KRNotifyModule") as NotifyModule).removeNotify("OfflineCanDownloadAll", eventCallbackRef)
    }
}

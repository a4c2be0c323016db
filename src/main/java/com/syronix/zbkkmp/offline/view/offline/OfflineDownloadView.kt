/*
 * Draws a page-wide row with an icon, a label and a right-pinned arrow, and forwards a tap
 * anywhere on it to the callback kept in OfflineDownloadEvent; if the parent never calls
 * onDownloadMoreClick, taps do nothing.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class OfflineDownloadView: ComposeView<ComposeAttr,OfflineDownloadEvent>() {
    override fun createAttr(): ComposeAttr {
        return ComposeAttr()
    }

    override fun createEvent(): OfflineDownloadEvent {
        return OfflineDownloadEvent()
    }

    override fun body(): ViewBuilder {
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsCenter()
                    // Page width makes the row span the screen; the 60 height is what the arrow's
                    // offsets are sized against.
                    size(pagerData.pageViewWidth, 60f)
                }
                Image {
                    attr {
                        marginLeft(20f)
                        size(26f,26f)
                        src(ImageUri.commonAssets("off_down_load_more.png"))
                    }
                }
                Text {
                    attr {
                        marginLeft(10f)
                        fontSize(14f)
                        color(0xDE000000)
                        text("下载更多章节")
                    }
                }
                // Absolute positioning keeps the arrow 20 from the right edge whatever the label
                // width; top 20 plus height 20 centres it in the 60-high row.
                Image {
                    attr {
                        top(20f)
                        bottom(0f)
                        right(20f)
                        positionAbsolute()
                        // 设置组件大小
                        size(20f, 20f)
                        src(ImageUri.commonAssets("mvp_off_arr_r.png"))
                    }
                }
                event {
                    click {
                        // The label selects this component's event, not the inner View's event
                        // scope.
                        this@OfflineDownloadView.event.handler?.invoke()
                    }
                }
            }
        }
    }


}

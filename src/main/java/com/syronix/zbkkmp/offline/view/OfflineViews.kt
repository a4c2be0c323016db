package com.syronix.zbkkmp.offline.view

import com.syronix.zbkkmp.offline.util.DownloadConfig
import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text

/** The select-all / delete bar at the bottom of a list in manage mode. */
fun ViewContainer<*, *>.OfflineBottomSelect(init: SelectBarView.() -> Unit) {
    addChild(SelectBarView(), init)
}

/** The space bar under a list. */
fun ViewContainer<*, *>.OfflineSpace(init: OfflineSpaceView.() -> Unit) {
    addChild(OfflineSpaceView(), init)
}

/** The empty state of a list. */
fun ViewContainer<*, *>.OfflineEmpty(init: OfflineEmptyStateView.() -> Unit) {
    addChild(OfflineEmptyStateView(), init)
}

/** The space bar's attr: the text of the figure it was opened with. */
typealias OfflineSpaceViewAttr = TextAttr2

/** The select bar's attr; the bar is driven by notifications, not by attributes. */
class HotWordAdapter : ComposeAttr()

/** The "全部下载 / 查看下载" bar's attr: whether downloading everything is allowed. */
class CanDownloadBarAttr : ComposeAttr() {
    var canDownloadAll: Boolean = false

    fun setDownloadConfig(config: DownloadConfig) {
        canDownloadAll = config.canDownloadAll
    }
}

/** Shown instead of a list that has nothing in it. */
class OfflineEmptyStateView : ComposeView<ComposeAttr, ComposeEvent>() {
    override fun createAttr(): ComposeAttr = ComposeAttr()

    override fun createEvent(): ComposeEvent = ComposeEvent()

    override fun body(): ViewBuilder {
        return {
            Image {
                attr {
                    size(120f, 120f)
                    src(ImageUri.commonAssets("off_empty.png"))
                }
            }
            Text {
                attr {
                    marginTop(12f)
                    fontSize(14f)
                    color(0x61000000L)
                    text("暂无下载内容")
                }
            }
        }
    }
}

package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeRouter
import model.CourseItem

class OfflineCourseHost : Pager() {

    // 标题栏右侧按钮文字（“管理” / “取消”）
    private var titleBarText: String by observable("管理")

    // 右侧按钮是否可用
    private var isManageEnabled: Boolean by observable(false)

    private var isAllSelected: Boolean by observable(false)

    private var contentVisible: Any by observable(false)

    private val items by observableList<CourseItem>()

    /**
     * 退出管理状态
     */
    private fun exitManageMode() {
        titleBarText = "管理"
    }

    override fun body(): ViewBuilder {
        // Keeps a handle on the pager, because inside the view builders `this` is the view being
        // built.
        val ctx = this
        return {
            // 标题栏
            View {
                attr { }
                View { }
                View { }
                // Top and bottom at 0 with centred content keeps the button vertically centred in
                // the title bar.
                View {
                    attr {
                        positionAbsolute()
                        right(16f)
                        top(0f)
                        bottom(0f)
                        justifyContentCenter()
                        alignItemsCenter()
                    }
                    Text {
                        attr {
                            fontSize(14f)
                            text(ctx.titleBarText)
                            // When disabled, the button is only greyed out; clicks still arrive
                            // and fall through to the toast.
                            color(if (ctx.isManageEnabled) Color.BLACK else Color.GRAY)
                        }
                        event {
                            click {
                                if (ctx.isManageEnabled) {
                                    // 点击“管理”进入管理状态：清空选中并通知原生侧；否则退出管理
                                    if ("管理" == ctx.titleBarText) {
                                        val size = ctx.items.size
                                        for (i in 0 until size) {
                                            val item = ctx.items[i]
                                            if (item.isSelected) {
                                                item.isSelected = false
                                                // Writing the element back through the observable
                                                // list makes it report the change, so the row
                                                // redraws; only items that were selected are written
                                                // back.
                                                ctx.items[i] = item
                                            }
                                        }
                                        ctx.titleBarText = "取消"
                                        ctx.isAllSelected = false
                                        ctx.acquireModule<NotifyModule>("KRNotifyModule").postNotify(
                                            "managerOfflineClick",
                                            JSONObject().apply {
                                                put("isShowButton", 1)
                                            }
                                        )
                                        // Tells the native side that nothing is selected, matching
                                        // the selection just cleared above.
                                        ctx.acquireModule<NotifyModule>("KRNotifyModule").postNotify(
                                            "notifyBottomOffline",
                                            JSONObject().apply {
                                                put("selectCount", 0)
                                                put("hasSelectAll", false)
                                            }
                                        )
                                        return@click
                                    }
                                    // Only the title is reset here; the selection flags are left
                                    // as they are.
                                    ctx.exitManageMode()
                                    return@click
                                }
                                BridgeRouter.showToast("当前状态不可用22")
                            }
                        }
                    }
                }
            }
            vif({ ctx.contentVisible }) {
                View {
                    attr {
                        flexDirectionColumn()
                    }
                    View {
                        attr {
                            flexDirectionRow()
                            alignItemsCenter()
                            // A height of 60 with 20 padding on top and bottom leaves exactly 20
                            // for content, the height of the icon below.
                            height(60f)
                            paddingTop(20f)
                            paddingBottom(20f)
                            paddingLeft(20f)
                            paddingRight(20f)
                        }
                        Image {
                            attr {
                                size(20f, 20f)
                                src(ImageUri.commonAssets("mvp_off_down_dir.png"))
                            }
                        }
                    }
                }
            }
        }
    }
}

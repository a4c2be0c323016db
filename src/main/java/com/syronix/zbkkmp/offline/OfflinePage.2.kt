package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeRouter
import com.syronix.zbkkmp.offline.util.DownloadConfigHolder
import com.syronix.zbkkmp.offline.view.offline.DownloadMoreItem
import com.syronix.zbkkmp.offline.view.offline.OfflineDownloadView
import model.LessonGroup

class OfflinePage : BaseBorderPager(){

    var isEditing by observable(false)

    var title by observable("管理")

    var courseId: Int = 0

    // Store lesson groups in state
    val lessonGroups by observableList<LessonGroup>()

    override fun doContent(): ViewBuilder {
        val ctx = this
        return {
            // 顶部栏
            View(SelectBarContainerView(ctx))
            // Reading lessonGroups inside the vif condition lets the download-more entry appear or
            // vanish as the list empties or fills.
            vif(IsListEmptyGetter(ctx)) {
                DownloadMoreItem(DownloadMoreItemAttr(ctx))
            }
            View {
                View {
                    attr(DividerAttr)
                }
            }
        }
    }

    object HeaderBarAttr: (DivAttr) -> Unit {
        override fun invoke(view: DivAttr) {
            // The bar height is the status bar inset plus 36, and paddingTop is that same inset,
            // so the centred content gets a 36-high strip below the status bar.
            view.height(layoutDimenProvider.safeAreaStatusBarHeight() + 36F)
            view.justifyContentCenter()
            view.alignItemsCenter()
            view.paddingTop(layoutDimenProvider.safeAreaStatusBarHeight())
        }
    }

    class SelectBarContainerView(private val ctx: OfflinePage) : (DivView) -> Unit {
        override fun invoke(view: DivView) {
            view.attr(HeaderBarAttr)

            view.View(BackButtonView(ctx))

            // 标题
            view.View(TitleView)

            // 右上角选择
            view.View {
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
                        text(ctx.title)
                        // The text is black while editing and gray otherwise.
                        color(if (ctx.isEditing) Color.BLACK else Color.GRAY)
                    }
                    event {
                        click { _ ->
                            if (ctx.isEditing) {
                                // Only the "管理" title clears selections; any other title while
                                // editing calls enterManageMode instead.
                                if ("管理" == ctx.title) {
                                    // 清除所有已选中的课程
                                    for (index in ctx.lessonGroups.indices) {
                                        val group = ctx.lessonGroups[index]
                                        if (group.isSelected()) {
                                            group.setSelected(false)
                                            // Writing the same group back through the observable
                                            // list's setter reports the change to the list;
                                            // calling setSelected alone does not go through the
                                            // list.
                                            ctx.lessonGroups[index] = group
                                        }
                                    }

                                    // After this, isEditing is false, so later clicks take the log
                                    // branch until something sets it true again.
                                    ctx.title = "取消"
                                    ctx.isEditing = false

                                    val notifyModule = ctx.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                                    val params = JSONObject()
                                    params.put("isShowButton", 1)
                                    notifyModule.postNotify("managerLoadedClick", params)

                                    val notifyModule2 = ctx.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                                    val bottomParams = JSONObject()
                                    bottomParams.put("selectCount", 0)
                                    bottomParams.put("hasSelectAll", false)
                                    // This resets the bottom bar to zero selected and not all
                                    // selected, matching the selections cleared above.
                                    notifyModule2.postNotify("notifyBottomOffline", bottomParams)
                                } else {
                                    ctx.enterManageMode()
                                }
                            } else {
                                BridgeRouter.logToCurrentPage("当前状态不可用22")
                            }
                        }
                    }
                }
            }
        }
    }

    // 渲染链接更多下载
    class DownloadMoreItemAttr(private val ctx: OfflinePage) : (OfflineDownloadView) -> Unit {
        override fun invoke(view: OfflineDownloadView) {
            view.event {
                setHandler {
                    val routerModule = ctx.acquireModule<RouterModule>(RouterModule.MODULE_NAME)
                    val params = JSONObject()
                    params.put("courseId", ctx.courseId)
                    params.put("downloadUrl", "")
                    // The flag is read from the shared holder at click time, not when the page is
                    // built.
                    params.put("isFromTabArrow", DownloadConfigHolder.getInstance().isFromTabArrow)
                    routerModule.openPage(
                        "OfflineLessonSelectList",
                        params
                    )
                }
            }
        }
    }

    class IsListEmptyGetter(private val ctx: OfflinePage) : () -> Boolean {
        override operator fun invoke(): Boolean {
            return ctx.lessonGroups.isEmpty()
        }
    }

    object DividerAttr: (DivAttr) -> Unit {
        override fun invoke(view: DivAttr) {
            view.height(4f)
            // The leading FF byte makes the divider fully opaque.
            view.backgroundColor(0xFFEDEFF0)
        }
    }
}

package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vfor
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeRouter
import com.syronix.zbkkmp.offline.view.OfflineEmpty
import com.syronix.zbkkmp.offline.view.offline.OfflineCourseItem
import model.CourseItem

internal class OfflineCourseHost : Pager() {
    private val courses = ObservableList<CourseItem>()

    override fun body(): ViewBuilder {
        // Inside the builder lambdas `this` is the view being built, so the pager is captured here
        // to reach courses and modules.
        val ctx = this
        return {
            View {
                attr {
                    height(0.5f)
                    backgroundColor(0xFFEDEFF0)
                }
            }
            // These two vif branches test opposite conditions on the same observable list, so
            // exactly one is shown and they switch as courses change.
            vif({ ctx.courses.isEmpty() }) {
                OfflineEmpty {
                    attr {
                        positionAbsolute()
                        right(0f)
                        left(0f)
                        // Starts below the status bar plus a fixed 44 offset, so the empty view
                        // centres in the area under them.
                        top(pagerData.statusBarHeight + 44)
                        bottom(0f)
                        justifyContentCenter()
                        alignItemsCenter()
                    }
                }
            }
            vif({ ctx.courses.isNotEmpty() }) {
                View {
                    View {
                        attr {
                            height(4.0f)
                            backgroundColor(0xFFEDEFF0)
                        }
                    }
                    List {
                        attr {
                            // flex(1) lets the list take all height left after the 4-high spacer.
                            flex(1.0f)
                            backgroundColor(0xFFEDEFF0)
                        }
                        vfor({ ctx.courses }) { course ->
                            OfflineCourseItem {
                                attr {
                                    bindCourse(course)
                                }
                                event {
                                    // Tell the bottom bar how many courses are selected
                                    onSelectChanged {
                                        // The count is rebuilt from every item on each change, so
                                        // it always matches the current selection flags.
                                        var selectCount = 0
                                        for (item in ctx.courses) {
                                            if (item.isSelected) {
                                                selectCount++
                                                BridgeRouter.logToCurrentPage("tag5 course hasSelected = ${item.name}")
                                            }
                                        }
                                        val module = ctx.acquireModule<NotifyModule>("KRNotifyModule")
                                        val param = JSONObject()
                                        param.put("selectCount", selectCount)
                                        param.put("hasSelectAll", selectCount == ctx.courses.size)
                                        // The bottom bar only receives this if it listens on this
                                        // exact notification name.
                                        module.postNotify("notifyBottomOffline", param)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}

/*
 * Renders a fixed-height bar split into two equal halves with a thin divider between them: a
 * select-all toggle on the left and a delete action on the right. Three native notifications
 * registered in created all feed applyParams. applyParams writes the observable fields, and the
 * reactive attr blocks in body re-render from them. Clicks go back out through the event object's
 * handlerSelect and handlerDelete callbacks. viewWillUnload removes the listeners using the
 * references stored in created.
 */
package com.syronix.zbkkmp.offline.view

import com.syronix.zbkkmp.base.BridgeRouter
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Percentage
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

// Bottom bar with "select all" and "delete" actions, driven by native notifications
class SelectBarView() : ComposeView<HotWordAdapter, DeleteSelectEvent>() {
    /**
     * Selection count last reported by a notification; zero hides the count suffix, keeps delete
     * in its inactive color and blocks delete clicks.
     */
    private var selectCount by observable(ObservableThreadSafetyMode.NONE, 0)

    /**
     * Select-all state. Local clicks flip it, and every notification with params overwrites it.
     */
    private var hasSelectAll by observable(ObservableThreadSafetyMode.NONE, false)

    override fun createEvent(): DeleteSelectEvent {
        return DeleteSelectEvent()
    }

    override fun createAttr(): HotWordAdapter {
        return HotWordAdapter()
    }

    /**
     * Null params change nothing. Missing keys fall back to 0 or false, so a payload with only one
     * key resets the other. For example, {"selectCount":3} sets the count to 3 and hasSelectAll to
     * false.
     */
    fun applyParams(params: JSONObject?) {
        params?.let {
            selectCount = it.optInt("selectCount")
            hasSelectAll = it.optBoolean("hasSelectAll")
            BridgeRouter.logToCurrentPage("tag5 Params selectCount= $selectCount  hasSelectAll= $hasSelectAll")
        }
    }

    /**
     * Handles returned by addNotify, needed to remove these exact listeners; if created never ran,
     * reading them in viewWillUnload throws.
     */
    lateinit var eventCallbackRef: String
    lateinit var eventCallbackRefDown: String
    lateinit var eventCallbackRefLoading: String

    override fun created() {
        super.created()

        // All three notification names share one handler, so the most recent payload of any of
        // them defines the state.
        eventCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("notifyBottomOffline") {
            applyParams(it)
        }

        eventCallbackRefDown = acquireModule<NotifyModule>("KRNotifyModule").addNotify("notifyBottomOfflineLoaded") {
            applyParams(it)
        }

        eventCallbackRefLoading = acquireModule<NotifyModule>("KRNotifyModule").addNotify("notifyBottomOfflineLoading") {
            applyParams(it)
        }
    }

    override fun viewWillUnload() {
        super.viewWillUnload()
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("notifyBottomOffline", eventCallbackRef)
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("notifyBottomOfflineLoaded", eventCallbackRefDown)
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("notifyBottomOfflineLoading", eventCallbackRefLoading)
    }

    override fun body(): ViewBuilder {

        return {

            View {
                attr {
                    flexDirectionRow()
                    justifyContentCenter()
                    alignItemsStretch()
                    size(pagerData.pageViewWidth, 60f)
                }

                View {
                    attr {
                        allCenter()
                        flex(1f)
                    }
                    Text {
                        attr {
                            var text = "全选"
                            // The label switches to the cancel wording while select-all is active.
                            if (this@SelectBarView.hasSelectAll) {
                                text = "取消全选"
                            }
                            text(text)
                            color(0xDE000000)
                            fontSize(16f)
                        }
                    }
                    event {
                        click {
                            // Local state is flipped first, then handlerSelect receives the new
                            // value; a later notification can still replace it.
                            this@SelectBarView.hasSelectAll = !this@SelectBarView.hasSelectAll
                            this@SelectBarView.event.handlerSelect?.let { it1 -> it1(this@SelectBarView.hasSelectAll) }
                        }
                    }
                }

                View {
                    attr {
                        allCenter()
                        flex(1f)
                    }
                    Text {
                        attr {
                            var count = ""
                            // The suffix appears only for a nonzero count, so 3 gives "删除(3)" and
                            // 0 gives plain "删除".
                            if (this@SelectBarView.selectCount != 0) {
                                count = "(${this@SelectBarView.selectCount})"
                            }
                            text("删除$count")
                            var colorS = 0xFFA6A6A6
                            if (this@SelectBarView.selectCount != 0) {
                                colorS = 0xFFFE3B30
                            }
                            color(colorS)
                            fontSize(16f)
                        }
                    }

                    event {
                        click {
                            // Clicks do nothing while the count is zero or below, so handlerDelete
                            // only ever receives a positive count.
                            if (this@SelectBarView.selectCount > 0) {
                                this@SelectBarView.event.handlerDelete?.let { it1 -> it1(this@SelectBarView.selectCount) }
                            }
                        }
                    }
                }


                // A 1-wide divider drawn absolutely at the horizontal midpoint, so it does not
                // take space from the two flex halves; it starts 23 from the top of the 60-high
                // bar.
                View {
                    attr {
                        positionAbsolute()
                        width(1f)
                        height(15.8f)
                        top(23f)
                        bottom(0f)
                        left(Percentage(50f))
                        backgroundColor(0xFFE1E1E1)
                    }
                }


            }
        }
    }
}

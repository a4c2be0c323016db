package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.offline.view.offline.OfflineAdapterSelectDownItem
import model.LessonItem

internal class OfflinePage3 : BasePager() {

    private var selectItems by observableList<LessonItem>()

    override fun body(): ViewBuilder {
        // Captures the pager, since `this` inside the nested view builders refers to the view
        // being built.
        val ctx = this
        return {
            View {
                attr { }
                View { }
                View { }
            }
            View {
                attr {
                    height(16f)
                    backgroundColor(0xFFEDEFF0)
                }
            }
            List {
                attr {
                    flex(1f)
                    backgroundColor(0xFFEDEFF0)
                }
                // Reading selectItems inside the lambda lets the list rebuild whenever the
                // observable list changes.
                vforIndex({ ctx.selectItems }) { item, _, _ ->
                    OfflineAdapterSelectDownItem {
                        attr {
                            lessonItem(item)
                        }
                        event {
                            // forwards the clicked item's state, lesson and position as a notification
                            onItemClick { state, lessonId, index ->
                                val notifyModule = ctx.acquireModule<NotifyModule>("KRNotifyModule")
                                val data = JSONObject()
                                data.put("state", state)
                                data.put("lessonId", lessonId)
                                data.put("index", index)
                                // Listeners must use this exact event name and the keys state,
                                // lessonId and index.
                                notifyModule.postNotify("downSelectItemClick", data)
                            }
                        }
                    }
                }
            }
            View {
                attr {
                    positionAbsolute()
                    bottom(0f)
                    left(0f)
                    right(0f)
                    // Pinned over the list's bottom edge; 26 on Android and 43 elsewhere, so the
                    // list's last rows can sit beneath this bar.
                    height(if (pagerData.isAndroid) 26f else 43f)
                    paddingTop(4f)
                    backgroundColor(0xFFEDEFF0)
                }
            }
        }
    }

}

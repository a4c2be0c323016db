/*
 * Shows a white footer with the available and used offline storage and a hint line, and keeps both
 * figures current from a notification. On creation the view loads its two observable strings from
 * the space store. It then registers an "offlineUpdateSpace" listener whose payload replaces those
 * strings and is written back to the store. body() binds two Text views to the strings, so each
 * accepted update is re-rendered.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeRouter
import com.syronix.zbkkmp.offline.util.OfflineUtils

class OfflineSpaceView : ComposeView<OfflineSpaceViewAttr, ComposeEvent>() {

    /**
     * Holds the id returned by addNotify in created(); viewWillUnload() needs it to remove that
     * listener, and reading it before created() has run throws because it is lateinit.
     */
    lateinit var eventCallbackRef: String
    /**
     * Starts as an empty string until created() loads the stored value; being observable is what
     * lets the bound Text refresh when the listener assigns it.
     */
    private var mAllReadyUseSpaceContent by observable(ObservableThreadSafetyMode.NONE, "")
    private var mAvailableSpaceContent by observable(ObservableThreadSafetyMode.NONE, "")

    override fun createAttr(): OfflineSpaceViewAttr {
        return OfflineSpaceViewAttr()
    }

    override fun createEvent(): ComposeEvent {
        return ComposeEvent()
    }

    override fun created() {
        super.created()
        BridgeRouter.logToCurrentPage("OfflineSpaceView created")
        mAllReadyUseSpaceContent = OfflineUtils.getSpaceStore().getAlreadyUseSpace()
        mAvailableSpaceContent = OfflineUtils.getSpaceStore().getAvailableSpace()
        eventCallbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("offlineUpdateSpace") {
            BridgeRouter.logToCurrentPage("OfflineSpaceView 收到通知")
            // A null payload is ignored, so both strings and the store stay as they were.
            if (it != null) {
                val availableSpace = it.optString("availableSpace")
                val alreadyUseSpace = it.optString("alreadyUseSpace")
                BridgeRouter.logToCurrentPage("OfflineSpaceView available= $availableSpace  alreadyUse= $alreadyUseSpace")
                if (pagerData.isOhOs) {
                    // Insert a space between the number and its two-character unit
                    if (availableSpace.isNotEmpty() && alreadyUseSpace.isNotEmpty()) {
                        val length1 = availableSpace.length
                        val num1 = availableSpace.substring(0, length1 - 2)
                        val num2 = availableSpace.substring(length1 - 2, length1)
                        mAvailableSpaceContent = "$num1 $num2"

                        val length2 = alreadyUseSpace.length
                        val num3 = alreadyUseSpace.substring(0, length2 - 2)
                        val num4 = alreadyUseSpace.substring(length2 - 2, length2)
                        mAllReadyUseSpaceContent = "$num3 $num4"
                    }
                } else {
                    // Other platforms show the strings unchanged, including empty ones.
                    mAvailableSpaceContent = availableSpace
                    mAllReadyUseSpaceContent = alreadyUseSpace
                }
                // Persisting the values lets a view created later start from the most recent
                // figures instead of waiting for the next notification.
                OfflineUtils.getSpaceStore().setAlreadyUseSpace(mAllReadyUseSpaceContent)
                OfflineUtils.getSpaceStore().setAvailableSpace(mAvailableSpaceContent)
            }
        }
    }

    override fun viewWillUnload() {
        super.viewWillUnload()
        BridgeRouter.logToCurrentPage("OfflineSpaceView viewWillUnload")
        // Uses the same event name and the id saved in created(), so only this view's listener is
        // removed.
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify(
            "offlineUpdateSpace", eventCallbackRef
        )
    }

    override fun body(): ViewBuilder {
        // Inside the View and Text builder lambdas the receiver is the child view, so ctx is
        // needed to reach this component's fields.
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionColumn()
                    alignItemsCenter()
                    backgroundColor(Color.WHITE)
                    paddingTop(10f)
                    // Height and padding change together: Android 46 − 10 − 10 = 26 and others 63
                    // − 10 − 27 = 26, so the content area is the same everywhere.
                    paddingBottom(if (!pagerData.isAndroid) 27f else 10f)
                    size(pagerData.pageViewWidth, if (pagerData.isAndroid) 46f else 63f)
                }
                View {
                    attr {
                        flexDirectionRow()
                        height(10f)
                    }
                    Text {
                        attr {
                            fontSize(10f)
                            text("可用空间：")
                            color(0x3D000000L)
                        }
                    }
                    Text {
                        attr {
                            fontSize(10f)
                            text(ctx.mAvailableSpaceContent)
                            color(0xFF2ED1A0)
                        }
                    }
                    Text {
                        attr {
                            fontSize(10f)
                            text("   已用：")
                            color(0x3D000000L)
                        }
                    }
                    Text {
                        attr {
                            fontSize(10f)
                            text(ctx.mAllReadyUseSpaceContent)
                            color(0xFF2ED1A0)
                        }
                    }
                }
                Text {
                    attr {
                        // Height plus top margin is 11 + 5 = 16 on iOS and 10 + 6 = 16 elsewhere,
                        // so the hint takes the same vertical space on each platform.
                        height(if (pagerData.isIOS) 11f else 10f)
                        fontSize(10f)
                        marginTop(if (pagerData.isIOS) 5f else 6f)
                        text("请前往 课程主页-下载课程 下载更多内容")
                        color(0x3D000000L)
                    }
                }
            }
        }
    }
}

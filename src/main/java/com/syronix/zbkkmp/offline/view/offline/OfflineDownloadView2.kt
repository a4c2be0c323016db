/*
 * Renders one offline-download list card: a white rounded panel with a one-line title, a one-line
 * subtitle and a 16-point status icon pinned to its top right, all read from attr.itemModel. For
 * status 1 the icon is animated, starting 500 ms after load. The animationCompletion handler keeps
 * restarting that animation while the status stays 1 and OfflineUtil.isAutoRetryEnabled() returns
 * true. Two observable flags, isOfflineAnimation and isTransparent, carry this state between the
 * timers, the completion handler and the attr block. A click on the outer view forwards status, id
 * and index to the event handler.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeRouter
import com.syronix.zbkkmp.offline.util.OfflineUtil

class OfflineDownloadView2 : ComposeView<ModelAttr, IndexedEvent>() {

    /**
     * Counts every animationCompletion callback. It is a plain field, so changing it does not
     * rebuild the view; its parity decides when the loop restarts.
     */
    var animationCount: Int = 0
    /**
     * When true, the icon is translated to (0, 1) and the animation bound to this value runs, so
     * toggling it drives the loop.
     */
    private var isOfflineAnimation: Boolean by observable(ObservableThreadSafetyMode.NONE, false)
    /**
     * Switches the icon's opacity between 1 and 0. It is set after each completion and cleared
     * only just before a restart.
     */
    private var isTransparent: Boolean by observable(ObservableThreadSafetyMode.NONE, false)

    override fun created() {
        super.created()
    }

    override fun viewWillLoad() {
        super.viewWillLoad()

        // Only status 1 starts the loop; every other status keeps the icon still and opaque.
        if (attr.itemModel.status == 1){
            setTimeout(500){
                isOfflineAnimation = true
            }
        }
    }

    override fun createAttr(): ModelAttr = ModelAttr()

    override fun createEvent(): IndexedEvent = IndexedEvent()

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    alignItemsCenter()
                }
                View {
                    attr {
                        // Subtracts the 16-point left and right margins, so a page 375 wide gives
                        // a card 343 wide.
                        width(pagerData.pageViewWidth - 16f * 2)
                        backgroundColor(Color.WHITE)
                        flexDirectionColumn()
                        marginLeft(16f)
                        marginRight(16f)
                        marginBottom(12f)
                        borderRadius(6f)
                    }
                    View {
                        attr {
                            flexDirectionColumn()
                            marginTop(20f)
                            marginLeft(16f)
                            marginBottom(20f)
                            marginRight(16f)
                        }
                        Text {
                            attr {
                                fontWeightBold()
                                fontSize(16f)
                                color(0xDE000000)
                                lines(1)
                                marginRight(14f * 2)
                                text(ctx.attr.itemModel.title)
                            }
                        }
                        Text {
                            attr {
                                color(0xFF9DA0A3)
                                fontSize(12f)
                                // The gap below the title depends on the platform: 6 on Android,
                                // 8.5 on iOS and 8 elsewhere.
                                marginTop(if (pagerData.isAndroid)6f else if (pagerData.isIOS) 8.5f else 8f)
                                lines(1)
                                marginRight(14f * 2)
                                text(ctx.attr.itemModel.subtitle)
                            }
                        }
                        Image {
                            attr {
                                absolutePosition()
                                if (ctx.isOfflineAnimation) {
                                    transform(Translate(0f, 1f))
                                } else {
                                    transform(Translate(0f, 0f))
                                }
                                opacity(
                                    if (ctx.isTransparent) {
                                        0f
                                    } else {
                                        1f
                                    }
                                )
                                top(13.2f)
                                right(0f)
                                // Binds a 0.4 s linear animation to isOfflineAnimation, so each
                                // change of that flag animates the attributes set here and fires
                                // animationCompletion when it ends.
                                animation(
                                    Animation.linear(0.4f),
                                    ctx.isOfflineAnimation
                                )
                                size(16f, 16f)
                                // icon by download status
                                when (ctx.attr.itemModel.status) {
                                    4 -> {src(ImageUri.commonAssets("off_download_ok.png"))}
                                    1 -> {src(ImageUri.commonAssets("off_download_no.png"))}
                                    6,
                                    3,
                                    2 -> {src(ImageUri.commonAssets("off_download_wait.png"))}
                                    else -> {src(ImageUri.commonAssets(""))}
                                }
                            }
                            event {
                                animationCompletion {
                                    // Each completion hides the icon and clears the flag, and
                                    // clearing it sets the translate back to (0, 0).
                                    ctx.isTransparent = true
                                    ctx.isOfflineAnimation = false
                                    animationCount++
                                    BridgeRouter.logToCurrentPage("tag5 动画结束")
                                    // Completions come in pairs. Count 1 skips the restart, count
                                    // 2 restarts, count 3 skips, and so on, so a new cycle starts
                                    // once per pair.
                                    if (animationCount % 2 == 0) {
                                        // The status and the auto-retry setting are checked again
                                        // at each even completion, so the loop stops once either
                                        // no longer holds.
                                        if (ctx.attr.itemModel.status == 1) {
                                            if (OfflineUtil.isAutoRetryEnabled()) {
                                                // After 200 ms the icon is made visible again and
                                                // the flag is set, which begins the next pair of
                                                // animations.
                                                setTimeout(200){
                                                    ctx.isTransparent = false
                                                    ctx.isOfflineAnimation = true
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                event {
                    click {
                        // If no handler is set, the click does nothing. The handler receives
                        // status, id and index in that order.
                        ctx.event.handler?.invoke(ctx.attr.itemModel.status, ctx.attr.itemModel.id, ctx.attr.itemModel.index )
                    }
                }
            }
        }
    }
}

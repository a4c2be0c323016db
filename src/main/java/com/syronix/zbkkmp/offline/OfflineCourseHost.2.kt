package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.View

// Row with icon, title, arrow and subtitle; a click opens the downloading list page.
class ItemContainerBuilder(
    private val host: OfflineCourseHost,
) : (DivView) -> Unit {

    override fun invoke(view: DivView) {
        view.attr(ColumnLayoutAttr)
        view.View(ItemRowBuilder(host))
    }

    private class ItemRowBuilder(
        private val host: OfflineCourseHost,
    ) : (DivView) -> Unit {

        override fun invoke(view: DivView) {
            view.attr(RowBarAttr)
            view.Image(LeadingImageBuilder)
            view.Text(TitleTextBuilder(host))
            view.Image(ArrowImageBuilder)
            view.Text(SubtitleTextBuilder(host))

            // The handler is bound to the whole row, not to a single child.
            view.event(ClickEventBinder(host))
        }

        private object LeadingImageBuilder : (ImageView) -> Unit {

            override fun invoke(view: ImageView) {
                view.attr(ImageIconAttr)
            }
        }

        private class TitleTextBuilder(
            private val host: OfflineCourseHost,
        ) : (TextView) -> Unit {

            override fun invoke(view: TextView) {
                view.attr(TitleTextAttr(host))
            }

            private class TitleTextAttr(
                private val host: OfflineCourseHost,
            ) : (TextAttr) -> Unit {

                override fun invoke(attr: TextAttr) {
                    attr.marginLeft(12f)
                    attr.fontSize(14f)
                    // Text and color are read from the host when this attr block runs.
                    attr.text(host.titleText)
                    attr.color(host.titleColor)
                    // Bold applies only on iOS and Android; other platforms keep the default
                    // weight.
                    if (attr.pagerData.isIOS || attr.pagerData.isAndroid) {
                        attr.fontWeightBold()
                    }
                }
            }
        }

        private object ArrowImageBuilder : (ImageView) -> Unit {

            override fun invoke(view: ImageView) {
                view.attr(ArrowImageAttr)
            }

            private object ArrowImageAttr : (ImageAttr) -> Unit {

                override fun invoke(attr: ImageAttr) {
                    // Positioned absolutely, the arrow takes no space in the row's flow, so only
                    // the icon and the title lay out in sequence.
                    attr.positionAbsolute()
                    attr.right(21f)
                    // Android sits one point lower than every other platform.
                    attr.top(
                        if (attr.pagerData.isAndroid) {
                            20f
                        } else {
                            19f
                        }
                    )
                    attr.size(20f, 20f)
                    attr.src(ImageUri.commonAssets("mvp_off_arr_r.png"))
                }
            }
        }

        private class ClickEventBinder(
            private val host: OfflineCourseHost,
        ) : (DivEvent) -> Unit {

            override fun invoke(event: DivEvent) {
                event.click(OpenDownloadListClickHandler(host))
            }

            private class OpenDownloadListClickHandler(
                private val host: OfflineCourseHost,
            ) : (ClickParams) -> Unit {

                override fun invoke(params: ClickParams) {
                    // The router module is looked up by its registered name on every click.
                    host.acquireModule<RouterModule>(
                        "KRRouterModule"
                    ).openPage(
                        "OfflineDownloadingList",
                        JSONObject(),
                    )
                }
            }
        }

        private class SubtitleTextBuilder(
            private val host: OfflineCourseHost,
        ) : (TextView) -> Unit {

            override fun invoke(view: TextView) {
                view.attr(SubtitleTextAttr(host))
            }

            private class SubtitleTextAttr(
                private val host: OfflineCourseHost,
            ) : (TextAttr) -> Unit {

                override fun invoke(attr: TextAttr) {
                    // The arrow spans 21 to 41 points from the right edge (right 21 plus width
                    // 20), so right 44 leaves a 3-point gap before it.
                    attr.positionAbsolute()
                    attr.right(44f)
                    // Android and iOS sit one point higher than other platforms
                    val jitter = when {
                        attr.pagerData.isAndroid -> 22f
                        attr.pagerData.isIOS -> 22f
                        else -> 23f
                    }
                    attr.top(jitter)
                    attr.fontSize(12f)
                    val subtitle = host.subtitleText
                    attr.text(subtitle)
                    // ARGB black with alpha 0x61 (97 of 255, about 38% opacity).
                    attr.color(0x61000000L)
                }
            }
        }
    }
}

package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.TextView

class OfflinePage3 {
    // ---------- 根容器 ----------

    private object ColumnContainerStyle : kotlin.Function1<ContainerAttr, kotlin.Unit> {
        override fun invoke(attr: ContainerAttr) {
            attr.flexDirectionColumn()
        }
    }

    // ---------- Header ----------

    private object HeaderBarStyle : kotlin.Function1<DivAttr, kotlin.Unit> {
        override fun invoke(attr: DivAttr) {
            attr.size(width = attr.pagerData.pageViewWidth, height = 48f)
            // On HarmonyOS the top margin is 70% of the status bar height, so a 40 status bar
            // gives a 28 margin; other platforms use the full height.
            if (attr.pagerData.isOhOs) {
                attr.marginTop(attr.pagerData.statusBarHeight * 0.7f)
            } else {
                attr.marginTop(attr.pagerData.statusBarHeight)
            }
            attr.justifyContentCenter()
            attr.alignItemsCenter()
            attr.backgroundColor(Color.WHITE)
        }
    }

    private object AbsoluteOverlayStyle : kotlin.Function1<DivAttr, kotlin.Unit> {
        override fun invoke(attr: DivAttr) {
            // At 48x48 the overlay matches the header height, so the whole left corner is the tap
            // area for closing.
            attr.size(48f, 48f)
            // The absolute position takes the back button out of the flex flow, so the title stays
            // centered across the full header width instead of shifting right.
            attr.absolutePosition(left = 0f)
        }
    }

    private object BackIconStyle : kotlin.Function1<ImageAttr, kotlin.Unit> {
        override fun invoke(attr: ImageAttr) {
            // A top margin of 12 above a 24 icon leaves 12 below, which centers it in the 48
            // overlay.
            attr.marginTop(12f)
            attr.size(24f, 24f)
            attr.marginLeft(16f)
            attr.src(ImageUri.commonAssets("off_title_back.png"))
        }
    }

    private object BackIconView : kotlin.Function1<ImageView, kotlin.Unit> {
        override fun invoke(view: ImageView) {
            view.attr(BackIconStyle)
        }
    }

    private inner class CloseClickHandler(private val ctx: OfflinePage3) : kotlin.Function1<ClickParams, kotlin.Unit> {
        override fun invoke(params: ClickParams) {
            // The module name string must match the registered router module, or no module is
            // found for closing the page.
            ctx.acquireModule<RouterModule>("KRRouterModule").closePage()
        }
    }

    private inner class CloseEventBinder(private val ctx: OfflinePage3) : kotlin.Function1<DivEvent, kotlin.Unit> {
        override fun invoke(event: DivEvent) {
            event.click(CloseClickHandler(ctx))
        }
    }

    private inner class TitleBarView(private val ctx: OfflinePage3) : kotlin.Function1<DivView, kotlin.Unit> {
        override fun invoke(view: DivView) {
            view.attr(AbsoluteOverlayStyle)
            view.Image(BackIconView)
            view.event(CloseEventBinder(ctx))
        }
    }

    // ---------- 标题 ----------
    private object BodyFillStyle : kotlin.Function1<DivAttr, kotlin.Unit> {
        override fun invoke(attr: DivAttr) {
            attr.flex(1f)
            attr.justifyContentCenter()
            attr.alignItemsCenter()
        }
    }

    private object TitleTextStyle : kotlin.Function1<TextAttr, kotlin.Unit> {
        override fun invoke(attr: TextAttr) {
            attr.fontSize(18f)
            attr.text("选择下载章节")
            // ARGB black with alpha 0xDE, about 87% opacity.
            attr.color(0xDE000000L)
        }
    }

    private object TitleTextView : kotlin.Function1<TextView, kotlin.Unit> {
        override fun invoke(view: TextView) {
            view.attr(TitleTextStyle)
        }
    }

    private object TitleRowView : kotlin.Function1<DivView, kotlin.Unit> {
        override fun invoke(view: DivView) {
            view.attr(BodyFillStyle)
            view.Text(TitleTextView)
        }
    }
}

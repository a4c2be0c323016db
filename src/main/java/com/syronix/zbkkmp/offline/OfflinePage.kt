package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

@Page("kmp_offline")
class OfflinePage: Pager()  {
    override fun body(): ViewBuilder {
        // Captured because inside the builder lambda `this` is the container view, and the back
        // button needs the pager to reach the router module.
        val ctx = this
        return {
            attr(ContainerColumnAttr)

            View {
                attr(HeaderBarAttr)
                View(BackButtonView(ctx = ctx))
                View(TitleView)
            }
        }
    }

    private object ContainerColumnAttr: (ContainerAttr) -> Unit {
        override fun invoke(attr: ContainerAttr) {
            attr.flexDirectionColumn()
        }
    }

    private object HeaderBarAttr : (DivAttr) -> Unit {
        override fun invoke(attr: DivAttr) {
            attr.size(attr.pagerData.pageViewWidth, 48f)
            if (attr.pagerData.isOhOs) {
                // On OhOs only 0.7 of the status bar height is used as top margin, e.g. a 40f
                // status bar gives 28f.
                attr.marginTop(attr.pagerData.statusBarHeight * 0.7f)
            }else{
                attr.marginTop(attr.pagerData.statusBarHeight)
            }
            attr.justifyContentCenter()
            attr.alignItemsCenter()
            attr.backgroundColor(Color.WHITE)
        }
    }

    private class BackButtonView(private val ctx: OfflinePage): (DivView) -> Unit {
        override fun invoke(view: DivView) {
            view.attr {
                size(48f, 48f)
                // only the left edge is pinned
                absolutePosition(left = 0f)
            }
            view.Image {
                attr {
                    marginTop(12f)
                    size(24f, 24f)
                    marginLeft(16f)
                    src(ImageUri.commonAssets("off_title_back.png"))
                }
            }
            view.event {
                click {
                    // Closes this page through the router module acquired by name.
                    ctx.acquireModule<RouterModule>("KRRouterModule")
                        .closePage()
                }
            }
        }
    }

    private object TitleView: (DivView) -> Unit {
        override fun invoke(view: DivView) {
            view.attr {
                // Insets of 100f per side plus 70f padding leave the text pageWidth − 340f, e.g.
                // 35f on a 375f-wide page, keeping it clear of the 48f back button.
                positionAbsolute()
                left(100f)
                right(100f)
                top(0f)
                bottom(0f)
                paddingLeft(70f)
                paddingRight(70f)
                allCenter()
            }
            view.Text {
                attr {
                    textAlignCenter()
                    alignSelfCenter()
                    fontSize(18f)
                    lines(1)
                    color(0XDE000000)
                    text(kmpOfflineCoursePageFlag(pagerData))
                }
            }
        }
    }
}

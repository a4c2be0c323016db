package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.toInt
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.views.CheckBox
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.TextView
import com.syronix.zbkkmp.base.BridgeRouter

class OfflinePage {
    object ContainerStyle: (DivAttr) -> Unit {
        override fun invoke(attr: DivAttr) {
            // Width is the page width minus the 16f left and right margins, so the card stays
            // centred; a 375f page gives 343f.
            attr.width(attr.pagerData.pageViewWidth - 32f)
            attr.backgroundColor(Color.WHITE)
            attr.flexDirectionColumn()
            attr.marginLeft(16f)
            attr.marginRight(16f)
            attr.marginTop(12f)

            attr.borderRadius(6f)
        }
    }

    object PausedTextVif : (ConditionView) -> Unit {
        override fun invoke(view: ConditionView) {
            Text(view) {
                attr {
                    // Absolute at top-right, so the label sits over the parent's right edge
                    // without moving sibling views.
                    positionAbsolute()
                    top(0f)
                    right(0f)
                    color(0xFF9DA0A3)
                    fontSize(12f)

                    // Top offset is 28f on Android and 27f elsewhere; keep it equal to
                    // QueuedTextBuilder so both status labels line up.
                    marginTop(if (pagerData.isAndroid) {28f} else {27f})
                    lines(1)
                    text("已暂停")
                }
            }
        }
    }

    class CheckBoxVif(
        private val ctx: OfflinePage
    ): (ConditionView) -> Unit {
        override fun invoke(view: ConditionView) {
            CheckBox(view) {
                attr {
                    marginLeft(16f)
                    marginTop(12f)
                    size(18f, 18f)

                    checked(ctx.isChecked)
                    defaultImageSrc(ctx.defaultImageSrc)
                    checkedImageSrc(ctx.checkedImageSrc)
                }
                event {
                    this.checkedDidChanged {
                        BridgeRouter.log("tag5 checkedDidChanged:" + it.toInt())
                        // Store the new state in the shared holder first, so the refresh below and
                        // any listener both read the updated value; only an int value of 1 counts
                        // as checked.
                        ctx.pageData.checkedHolder.setChecked(it.toInt() == 1)
                        ctx.refreshAllChecked(ctx.pageData.checkedHolder.getChecked())
                        ctx.callbacks.checkChangedListener?.invoke()
                    }
                }
            }
        }
    }

    object QueuedTextBuilder: (TextView) -> Unit {
        override fun invoke(view: TextView) {
            view.attr {
                positionAbsolute()
                top(0f)
                right(0f)
                color(0xFF9DA0A3)
                fontSize(12f)
                marginTop(if (pagerData.isAndroid) {28f} else {27f})
                lines(1)
                text("排队中")
            }
        }
    }
}

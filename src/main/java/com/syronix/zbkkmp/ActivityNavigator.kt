/*
 * A Kuikly compose view that centres one 18-size Text showing the attr's title, coloured with one
 * colour constant while enabled is true and another while it is false.
 */
package com.syronix.zbkkmp

import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.views.Text

/**
 * A title line: shows [TitleComposeAttr.title], dimmed while not [TitleComposeAttr.enabled].
 */
class ActivityNavigator : ComposeView<TitleComposeAttr, ComposeEvent>() {
    override fun createAttr(): TitleComposeAttr = TitleComposeAttr()

    override fun createEvent(): ComposeEvent = ComposeEvent()

    override fun body(): ViewBuilder {
        // Inside the attr and Text lambdas, `this` is rebound to their receivers, so ctx keeps
        // this view's attr reachable.
        val ctx = this
        return {
            attr {
                allCenter()
            }
            Text {
                attr {
                    fontSize(18f)
                    text(ctx.attr.title)
                    color(if (ctx.attr.enabled) 0xDE000000L else 0x61000000L)
                }
            }
        }
    }
}

/*
 * Applies a new SecondContextTextAttr, bound to the given page, to each text view it configures.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextView

class SecondContextText(private val ctx: OfflinePage3) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        with(view) {
            attr(SecondContextTextAttr(ctx))
        }
    }
}

/*
 * Applies the UsedTextAttr label and styling to whichever text view it is given.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextView

object UsedText : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        with(view) {
            attr(UsedTextAttr)
        }
    }
}

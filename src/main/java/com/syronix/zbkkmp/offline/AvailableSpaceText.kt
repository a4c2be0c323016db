/*
 * Applies the AvailableSpaceTextAttr label and styling to whichever text view it is given.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextView

object AvailableSpaceText : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        with(view) {
            attr(AvailableSpaceTextAttr)
        }
    }
}

/*
 * Applies RetryTextAttr to the text view and attaches no events.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextView

object RetryTextView : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.attr(RetryTextAttr)
    }
}

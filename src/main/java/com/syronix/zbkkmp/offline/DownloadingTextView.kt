/*
 * Applies DownloadingTextAttr to a text view, which makes the centred one-line downloading label.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextView

/**
 * offline2:下载文案
 */
internal object DownloadingTextView : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.attr(DownloadingTextAttr)
    }
}

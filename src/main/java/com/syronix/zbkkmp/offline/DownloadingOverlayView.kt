/*
 * Renders the downloading overlay: an absolute, centred div holding one text label.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text

/**
 * offline2:"下载中"
 */
internal object DownloadingOverlayView : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(FullscreenOverlayAttr)
        view.Text(DownloadingTextView)
    }
}

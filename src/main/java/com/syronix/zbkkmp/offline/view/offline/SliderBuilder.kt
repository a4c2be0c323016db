/*
 * Configures the progress slider, taking attributes from ProgressSliderAttr for this page and
 * events from SliderDragHandler.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.SliderView

class SliderBuilder(private val page: OfflinePage) : (SliderView) -> Unit {
    override fun invoke(view: SliderView) {
        view.attr(ProgressSliderAttr(page))
        view.event(SliderDragHandler)
    }
}

/*
 * Binds the slider's progress-change, drag-start and drag-end events to shared handler objects
 * that take no page.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.SliderEvent

object SliderDragHandler : (SliderEvent) -> Unit {
    override fun invoke(event: SliderEvent) {
        event.progressDidChanged(NoOpFloatHandler)
        event.beginDragSlider(EmptyPanGestureHandler)
        event.endDragSlider(EmptyPanGestureHandlerB)
    }
}

/*
 * Turns gestures on the chat list into control-bar visibility changes. It looks up the control-bar
 * service on every gesture; when that service is not registered, both handlers do nothing and just
 * return the default result.
 */
package com.dradenor.yike.mvp.plugin.chat2

import android.view.GestureDetector
import android.view.MotionEvent
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService
import service.ServiceLocator

class ChatListGestureListener : GestureDetector.SimpleOnGestureListener(){

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // Any scroll hides the bar rather than toggling it, and this runs for every move event
        // that the detector reports as a scroll.
        val controlBarService: IControlBarComponentService? = ServiceLocator.getInstance().getService(IControlBarComponentService::class.java)
        controlBarService?.forceControllerBarVisibility(false)
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    /**
     * 单击时切换控制栏的显示状态
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val controlBarService: IControlBarComponentService? = ServiceLocator.getInstance().getService(IControlBarComponentService::class.java)
        controlBarService?.switchControllerBarVisibility()
        return super.onSingleTapUp(e)
    }

}

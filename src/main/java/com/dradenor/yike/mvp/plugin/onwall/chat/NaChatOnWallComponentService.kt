package com.dradenor.yike.mvp.plugin.onwall.chat

import android.view.ViewGroup
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import component.ComponentHost

/**
 * The room's chat wall: the area it lies over and the scale from the teacher's wall positions to
 * that area.
 */
class NaChatOnWallComponentService(host: ComponentHost?, private val parentView: ViewGroup) :
    AbsComponentService(host) {
    var uiWidthRate = 1f
    var uiHeightRate = 1f

    val parentViewWidth: Int
        get() = parentView.width
}

package com.dradenor.yike.ai.teaching.service

import com.baidu.homework.common.ui.widget.HybridWebView

/**
 * The AI topic's digital human: a window over the page where the teacher's figure speaks the
 * answer that the server streams (SSE) for a question.
 */
interface VirtualHumanPopupComponentService {
    /** Shows the figure at (x, y) with height h, in the page's CSS pixels. */
    fun startShowVirtualHumanPopup(x: Double, y: Double, h: Double)

    fun updateVirtualHumanPopup(x: Double, y: Double, h: Double)

    fun hideVirtualHuman()

    /** The picture shown while the figure is not ready. */
    fun setTeacherAvatar(url: String)

    /** Asks the server for an answer with these parameters; its stream goes to the page. */
    fun startSubmit(params: Map<String, String>, callback: HybridWebView.ReturnCallback?)
}

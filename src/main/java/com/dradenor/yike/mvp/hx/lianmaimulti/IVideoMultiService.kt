package com.dradenor.yike.mvp.hx.lianmaimulti

import com.dradenor.yike.mvp.hx.lianmaimulti.bean.VideoMultiMicBean

/** What the multi-link video mic signals drive: the interaction, and each student's mic and camera. */
interface IVideoMultiService {
    fun startInteract(bean: VideoMultiMicBean)

    fun startLinkMic(bean: VideoMultiMicBean)

    fun changeMic(bean: VideoMultiMicBean)

    fun changeCamera(bean: VideoMultiMicBean)

    fun endLinkMic(bean: VideoMultiMicBean)

    fun endInteract(bean: VideoMultiMicBean)
}

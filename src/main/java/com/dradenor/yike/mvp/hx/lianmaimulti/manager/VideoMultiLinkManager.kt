/*
 * Holds process-wide multi-link state in a singleton: whether linking and interaction are active,
 * and the latest VideoMultiMicBean for each student uid. A repeated uid replaces the earlier
 * entry.
 */
package com.dradenor.yike.mvp.hx.lianmaimulti.manager

import com.dradenor.yike.mvp.hx.lianmaimulti.bean.VideoMultiMicBean

object VideoMultiLinkManager {

    // 是否处于连麦状态
    var isLinking = false

    // 是否处于互动状态
    private var hasActive = false

    // 连麦学生列表
    val linkStatusMap: MutableMap<Long, VideoMultiMicBean> = mutableMapOf()

    fun hasInteract(): Boolean {
        return hasActive
    }

    fun setInteract(hasActive: Boolean) {
        this.hasActive = hasActive
    }

    fun setStudentLinkStatus(uid: Long, bean: VideoMultiMicBean) {
        linkStatusMap[uid] = bean
    }


}

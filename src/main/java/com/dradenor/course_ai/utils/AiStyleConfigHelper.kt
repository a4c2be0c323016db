/*
 * Reads display switches and HD-open settings from the style config in a room info's student
 * template. A null at any step of the chain is tolerated. The Int getters return the raw is_hide
 * value, or null when it is absent. The Boolean checks pass that value to
 * HybridPageListener.isHide and treat an absent value as not hidden.
 */
package com.dradenor.course_ai.utils

import com.baidu.homework.livecommon.baseroom.aienterroom.constructor.HybridPageListener
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO

object AiStyleConfigHelper {

    /**
     * Every other member begins with this lookup; it yields null if info, studentTplConf or
     * styleConfigDTO is null.
     */
    fun getStyleConfig(info: LiveAiRoomInfo?): HybridPageListener? {
        return info?.studentTplConf?.styleConfigDTO
    }

    fun getControlSpeedSwitchHide(info: LiveAiRoomInfo?): Int? {
        // run yields the switch's is_hide; null means the style config or the switch is missing,
        // which callers can tell apart from a set value.
        return getStyleConfig(info)?.controlSpeedSwitch?.run {
            is_hide
        }
    }

    fun getControlScoreSwitchHide(info: LiveAiRoomInfo?): Int? {
        return getStyleConfig(info)?.controlScoreSwitch?.run {
            is_hide
        }
    }

    fun getControlCatalogueSwitchHide(info: LiveAiRoomInfo?): Int? {
        return getStyleConfig(info)?.controlCatalogueSwitch?.run {
            is_hide
        }
    }

    fun getLockImgSwitchHide(info: LiveAiRoomInfo?): Int? {
        return getStyleConfig(info)?.lockImgSwitch?.run {
            is_hide
        }
    }

    fun getLcrHDOpen(info: LiveAiRoomInfo?): StyleConfigDTO.LcrHDOpenDTO? {
        return getStyleConfig(info)?.lcrHDOpen
    }

    /**
     * Returns defValue when info, the HD-open block or its type is null; e.g. with no lcrHDOpen,
     * getLcrHDOpenType(info) gives 0 and getLcrHDOpenType(info, 2) gives 2.
     */
    fun getLcrHDOpenType(info: LiveAiRoomInfo?, defValue: Int = 0): Int {
        return getLcrHDOpen(info)?.type ?: defValue
    }

    /**
     * Uses the same defValue fallback, applied to seq_pause.
     */
    fun getLcrHDOpenSeqPause(info: LiveAiRoomInfo?, defValue: Int = 0): Int {
        return getLcrHDOpen(info)?.seq_pause ?: defValue
    }

    fun isControlScoreHidden(info: LiveAiRoomInfo?): Boolean {
        // A missing value gives false, so the score control shows by default; a present value is
        // judged by HybridPageListener.isHide.
        return getControlScoreSwitchHide(info)?.run {
            HybridPageListener.isHide(this)
        } ?: false
    }

    fun isControlCatalogueHidden(info: LiveAiRoomInfo?): Boolean {
        return getControlCatalogueSwitchHide(info)?.run {
            HybridPageListener.isHide(this)
        } ?: false
    }

    fun isControlSpeedHidden(info: LiveAiRoomInfo?): Boolean {
        return getControlSpeedSwitchHide(info)?.run {
            HybridPageListener.isHide(this)
        } ?: false
    }

    fun isLockImgHidden(info: LiveAiRoomInfo?): Boolean {
        return getLockImgSwitchHide(info)?.run {
            HybridPageListener.isHide(this)
        } ?: false
    }
}

package com.dradenor.yike.mvp.util

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.baidu.homework.livecommon.util.DensityUtils
import logging.Logger

/**
 * Skin state of the AI room's pre-class pages.
 */
object AiSkinHelper {
    @JvmField
    val L: Logger = Logger("AiSkin", true)

    @JvmField
    val l: Logger = L

    /** True when a pre-class skin pack is on the device. */
    val hasPreSkin: Boolean
        get() = ChangeSkinUtil.getSkinsDownloadType() == 1

    /** A rounded background of the skin colour; radius in dp. */
    @JvmStatic
    fun setShapeBackground(view: View?, color: String?, radiusDp: Float) {
        if (view == null || color.isNullOrEmpty()) return
        view.background = GradientDrawable().apply {
            setColor(ChangeSkinUtil.Color.parseColor(color))
            cornerRadius = DensityUtils.dp2px(radiusDp).toFloat()
        }
    }
}

package com.dradenor.yike.mvp.plugin.lottie

import com.dradenor.yike.mvp.plugin.lottie.data.ShowLottieData
import lcs.message.LcsModel

/** The room's full-screen effects (Lottie animations the teacher sends). */
interface IMixLottieService {
    /** Whether the room is gone (its screen finishing). */
    fun isRelease(): Boolean

    fun onFullScreenChange(full: Boolean)

    fun showLottie(type: LcsModel, info: ShowLottieData)
}

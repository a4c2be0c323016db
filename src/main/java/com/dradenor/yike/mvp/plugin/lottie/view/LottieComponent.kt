package com.dradenor.yike.mvp.plugin.lottie.view

import android.content.Context
import android.widget.FrameLayout

/** The room's effect layer, over the courseware and under the room's controls. */
class LottieComponent(context: Context) : FrameLayout(context)

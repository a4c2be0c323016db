package com.dradenor.yike.mvp.plugin.lottie.view

import android.content.Context
import android.widget.FrameLayout

/** The room's web-plugin layer (interactions shown as pages), just under the effect layer. */
class CommonAlriLixComponent(context: Context) : FrameLayout(context)

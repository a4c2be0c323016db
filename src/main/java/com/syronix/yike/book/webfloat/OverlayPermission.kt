package com.syronix.yike.book.webfloat

import android.provider.Settings
import com.dradenor.privacy.ContextHolder

/**
 * Whether the app may draw over other apps.
 */
object OverlayPermission {
    @JvmStatic
    fun hasOverlayPermission(): Boolean = Settings.canDrawOverlays(ContextHolder.getAppContext())
}

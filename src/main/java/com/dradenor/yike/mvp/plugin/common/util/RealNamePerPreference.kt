package com.dradenor.yike.mvp.plugin.common.util

import android.content.Context
import app.context.BelvoZoManager

/** The student's real name as kept on this device ("" when none is kept). */
object RealNamePerPreference {
    private const val FILE = "real_name_per"
    private const val KEY_REAL_NAME = "realname"

    @JvmStatic
    fun getRealname(): String =
        BelvoZoManager.getApplication()?.getSharedPreferences(FILE, Context.MODE_PRIVATE)
            ?.getString(KEY_REAL_NAME, "") ?: ""
}

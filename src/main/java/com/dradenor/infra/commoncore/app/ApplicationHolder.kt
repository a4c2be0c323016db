/*
 * Holds the Application as a process-wide singleton. getInstance throws until
 * CommonCoreConfig.init has filled it.
 */
package com.dradenor.infra.commoncore.app

import android.app.Application

class ApplicationHolder(val application: Application) {

    companion object {
        @Volatile
        private var instance: ApplicationHolder? = null

        @JvmStatic
        fun getInstance(): ApplicationHolder =
            instance ?: throw RuntimeException("AbsApplication 没有初始化，需要升级lib_common库 或 调用 CommonCoreConfig.init 初始化")

        @JvmStatic
        internal fun init(context: Application) {
            // Each call replaces any earlier holder, because the once-only guard lives in
            // CommonCoreConfig.
            instance = ApplicationHolder(context)
        }
    }
}

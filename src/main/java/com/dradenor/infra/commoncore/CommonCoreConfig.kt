/*
 * Sets up the shared Application holder and app info on the first call. Any later call does
 * nothing, even if it passes different arguments.
 */
package com.dradenor.infra.commoncore

import android.app.Application
import com.dradenor.infra.commoncore.app.ApplicationHolder
import com.dradenor.infra.commoncore.appinfo.BaseAppInfo
import com.dradenor.infra.commoncore.appinfo.IBaseAppInfo

object CommonCoreConfig {
    @Volatile
    private var isInitialized = false

    @JvmStatic
    fun init(context: Application, appInfo: IBaseAppInfo) {
        if (!isInitialized) {
            ApplicationHolder.init(context)
            BaseAppInfo.init(appInfo)
            // The flag is set only after both holders are filled.
            isInitialized = true
        }
    }
}

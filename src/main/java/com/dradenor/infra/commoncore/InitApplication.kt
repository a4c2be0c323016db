package com.dradenor.infra.commoncore

import android.app.Application
import com.dradenor.infra.commoncore.app.ApplicationHolder
import com.dradenor.infra.commoncore.appinfo.BaseAppInfo

/**
 * What CommonCoreConfig.init was given: the application (null before init) and the build facts.
 */
object InitApplication {

    @JvmStatic
    fun getApplication(): Application? =
        try {
            ApplicationHolder.getInstance().application
        } catch (e: RuntimeException) {
            null
        }

    /** A QA or debug build; false before init (the empty app info reports a release). */
    @JvmStatic
    fun isQaOrDebug(): Boolean = BaseAppInfo.getInstance().isQaOrDebug()
}

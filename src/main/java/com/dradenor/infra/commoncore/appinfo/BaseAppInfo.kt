/*
 * Exposes app info as a singleton that forwards every IBaseAppInfo call to the object passed to
 * init. Before init it returns an EmptyBaseAppInfo.
 */
package com.dradenor.infra.commoncore.appinfo

class BaseAppInfo private constructor(private val baseAppInfo: IBaseAppInfo): IBaseAppInfo by baseAppInfo {
    companion object {
        @Volatile
        private var instance: IBaseAppInfo = EmptyBaseAppInfo()

        @JvmStatic
        fun getInstance(): IBaseAppInfo = instance

        @JvmStatic
        internal fun init(appInfo: IBaseAppInfo) {
            instance = BaseAppInfo(appInfo)
        }
    }
}

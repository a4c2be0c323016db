package com.dradenor.infra.commoncore.appinfo

/**
 * What the host app tells the shared libraries about itself: ids, channel and build flags.
 */
interface IBaseAppInfo {
    fun getAppId(): String
    fun getCuid(): String
    fun getDid(): String
    fun getAdid(): String
    fun getChannel(): String
    fun getVersionCode(): Int
    fun getVersionName(): String
    fun isReleased(): Boolean
    fun isQaOrDebug(): Boolean
}

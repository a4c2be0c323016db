package com.dradenor.infra.commoncore.appinfo

/**
 * Answers until CommonCoreConfig.init hands over the app's own info: empty ids, a release build.
 */
class EmptyBaseAppInfo : IBaseAppInfo {
    override fun getAppId(): String = ""
    override fun getCuid(): String = ""
    override fun getDid(): String = ""
    override fun getAdid(): String = ""
    override fun getChannel(): String = ""
    override fun getVersionCode(): Int = 0
    override fun getVersionName(): String = ""
    override fun isReleased(): Boolean = true
    override fun isQaOrDebug(): Boolean = false
}

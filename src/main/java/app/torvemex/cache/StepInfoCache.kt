/*
 * StepInfoCache is the BaseCache that holds StepInfo objects for each course and lesson pair.
 * StepInfo.save() writes to it. getValue and getStepInfo read back through the overridden
 * getValueForce, which turns any stored value that is not a StepInfo into null.
 */
package app.torvemex.cache

import app.torvemex.StepInfo
import com.baidu.homework.livecommon.baseroom.flow.cache.BaseCache
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import java.io.Serializable

object StepInfoCache : BaseCache() {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The non-null cast throws when nothing is stored for the pair, so call this only after a
     * StepInfo for that course and lesson has been created.
     */
    fun getStepInfo(courseId: Long, lessonId: Long): StepInfo {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(courseId, lessonId), this, changeQuickRedirect, false, 12420, arrayOf(java.lang.Long.TYPE, java.lang.Long.TYPE), StepInfo::class.java)
        return if (proxy.isSupported) {
            proxy.result as StepInfo
        } else {
            getValueForce(courseId, lessonId) as StepInfo
        }
    }

    /**
     * The key is built from both ids: courseId 12 and lessonId 34 give "live_ai_step_12 _34".
     */
    override fun getKey(courseId: Long, lessonId: Long): String {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(courseId, lessonId), this, changeQuickRedirect, false, 12419, arrayOf(java.lang.Long.TYPE, java.lang.Long.TYPE), String::class.java)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "live_ai_step_" + courseId + " _" + lessonId
    }

    /** The StepInfo stored for the pair, or null. */
    override fun getValueForce(courseId: Long, lessonId: Long): StepInfo? =
        super.getValueForce(courseId, lessonId) as? StepInfo

    /**
     * This delegates to getStepInfo, so a missing entry throws here too instead of returning null.
     */
    override fun getValue(courseId: Long, lessonId: Long): Serializable {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(courseId, lessonId), this, changeQuickRedirect, false, 12421, arrayOf(java.lang.Long.TYPE, java.lang.Long.TYPE), Serializable::class.java)
        return if (proxy.isSupported) {
            proxy.result as Serializable
        } else getStepInfo(courseId, lessonId)
    }
}

/*
 * StepInfo records a lesson's entry step: ids, router, source, a trace id and download sizes. The
 * init block copies the constructor values into the properties and then calls save(), which passes
 * the object to StepInfoCache with its courseId and lessonId. The download-size and isFirst
 * updates save again, while changes to router, from and traceId do not. Every setter and method
 * first calls PatchProxy.proxy and returns early when the result isSupported.
 */
package app.torvemex

import app.torvemex.cache.StepInfoCache
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Serializable

class StepInfo(courseId: Long, lessonId: Long, liveRoomId: Long, router: String, var timestamp: Long, funcId: Int = -1, var customId: Int = -1, from: String = "click") : Serializable {

    companion object {
        /** Where each lesson's entry step is kept. */
        @JvmStatic
        val cache: StepInfoCache
            get() = StepInfoCache

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    /**
     * These properties start at their defaults and are filled only by init, because the
     * constructor parameters with the same names are plain parameters, not properties.
     */
    var courseId = 0L

    var lessonId = 0L

    var liveRoomId = 0L

    var router = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 12409, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }

    var funcId = -1

    var from: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 12410, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }

    var traceId: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 12411, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }

    /**
     * This value grows only through addDownloadRealSize, because the private setter keeps other
     * code from assigning it.
     */
    var downloadRealSize: Long = 0
        private set

    var downloadServerSize: Long = 0
        set(value) {
            if (PatchProxy.proxy(arrayOf(java.lang.Long.valueOf(value)), this, changeQuickRedirect, false, 12413, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE).isSupported) {
                return
            }
            field = value
            save()
        }

    /**
     * Without these names, the JVM accessors of an is-prefixed property would be isFirst and
     * setFirst, so Java callers use getIsFirst and setIsFirst.
     */
    @get:JvmName("getIsFirst")
    @set:JvmName("setIsFirst")
    var isFirst = 0
        set(value) {
            if (PatchProxy.proxy(arrayOf(Integer.valueOf(value)), this, changeQuickRedirect, false, 12415, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE).isSupported) {
                return
            }
            field = value
            save()
        }


    init {
        this.courseId = courseId
        this.lessonId = lessonId
        this.liveRoomId = liveRoomId
        this.router = router
        // The traceId is the timestamp as text: a timestamp of 42 gives "42". Later changes to
        // timestamp do not update it.
        traceId = timestamp.toString()
        this.funcId = funcId
        this.from = from
        // save() runs after every property has been assigned, so the cached object already holds
        // the constructor values.
        save()

    }

    /**
     * This adds l to the running total and saves again: adding 300 and then 200 leaves 500.
     */
    fun addDownloadRealSize(l: Long) {
        if (PatchProxy.proxy(arrayOf(java.lang.Long.valueOf(l)), this, changeQuickRedirect, false, 12414, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE).isSupported) {
            return
        }
        downloadRealSize += l
        save()
    }


    fun save() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12412, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        StepInfoCache.storeValue(courseId, lessonId, this)
    }


}

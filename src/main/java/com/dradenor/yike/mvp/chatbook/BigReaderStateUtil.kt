/*
 * Answers per-lesson yes/no and numeric questions about the reading-book and public-class room
 * layouts, mostly by reading type codes from the style config that InitRoomCache holds for a
 * course and lesson. A few answers come instead from ApiConfig switches, from LessonData start
 * times, or from parsing a JSON count map. Every method first offers its call to PatchProxy.proxy,
 * and only when that reports no supported result does it compute the answer itself. The shared
 * mCourseId and mLessonId must be set through setCourseIdLessonId before the no-argument methods
 * are called, or those methods query ids 0 and 0.
 */
package com.dradenor.yike.mvp.chatbook

import android.text.TextUtils
import android.util.Log

import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.util.ApiConfig
import com.baidu.homework.livecommon.baseroom.util.RoomSwitchKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import logging.Logger
import lesson.LessonData

/**
 * A singleton, so the stored course and lesson ids are process-wide state shared by every caller.
 */
object BigReaderStateUtil {
    /**
     * Read by every PatchProxy.proxy call below; while it stays null the methods fall through to
     * their own logic, as far as the isSupported checks show.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    val maxVolumeConstant = 8f
    /**
     * Log calls here use tag "tag5", while the catch blocks log through android.util.Log with the
     * same tag.
     */
    private val mLog: Logger = Logger("BigReaderStateUtil", true)
    /**
     * Both ids start at 0 and change only through setCourseIdLessonId; isPeopleForAvatar is the
     * only reader that rejects values of 0 or below.
     */
    var mCourseId: Long = 0
    var mLessonId: Long = 0

    /**
     * Decided by the server switch ALLOW_READ_PUSH_STREAM, not by the cached style config.
     */
    fun getAllowPushStream(courseId: Long, lessonId: Long): Boolean {
        // The numeric id and the parameter type array passed to proxy are distinct in each method,
        // and the same pattern opens every method in this object.
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41095,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        // When a redirect handles the call, its result is cast and returned, and none of the code
        // below runs.
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val allowType = ApiConfig.getAllowType(
            courseId,
            lessonId,
            RoomSwitchKey.ALLOW_READ_PUSH_STREAM
        )
        mLog.i("tag5", "pushStream allowType= $allowType")
        // Only allow type 1 enables pushing, so 0, 2 or any other value gives false.
        return allowType == 1
    }

    /**
     * Despite its name, this reads interactionRestoredConf rather than any start-time data; type 1
     * gives true.
     */
    fun getCommonFaveLiveTwo(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41107,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // The try turns any exception thrown while walking the config chain into a false result,
        // with one log line.
        try {
            // A missing cache entry or a null interactionRestoredConf both end the method early
            // with false.
            val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
            val restoredConf =
                value.studentTplConf.styleConfigDTO.interactionRestoredConf ?: return false
            var flag = false
            if (restoredConf.type != null && restoredConf.type == 1) {
                flag = true
            }
            return flag
        } catch (e: Exception) {
            Log.i("tag5", "common fave live two exception")
        }
        return false
    }

    /**
     * True only when timeStampSyncType has type 2; a missing cache entry, a null node or a null
     * type all give false.
     */
    fun getConfigTimestampSync(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41094,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
        val timeStampSyncType = value.studentTplConf.styleConfigDTO.timeStampSyncType
        var isBookTime = false
        if (timeStampSyncType != null) {
            // The explicit null check keeps a missing type from comparing as a match; a type of 1,
            // for example, gives false.
            val b = timeStampSyncType.type != null && timeStampSyncType.type == 2
            isBookTime = b
        }
        mLog.i("tag5", "config isBook time= $isBookTime")
        return isBookTime
    }

    /**
     * Thin public wrapper that only hands the string to peopleJsonToMap once the proxy declines
     * the call.
     */
    fun getLivePeopleTimeMap(result: String): Map<Long, Long>? {
        val proxyResult = PatchProxy.proxy(
            arrayOf(result),
            this,
            changeQuickRedirect,
            false,
            41110,
            arrayOf(String::class.java),
            MutableMap::class.java
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Map<Long, Long>
        }
        return peopleJsonToMap(result)
    }

    /**
     * Returns true when no LessonData is found for the ids, so a missing lesson is treated as
     * already started.
     */
    fun hasFaveLiveTwoStart(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41098,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val data = LessonData.find(courseId, lessonId) ?: return true
        // Compares the lesson start with the approximate server clock: start 10000 and now 9000
        // leaves 1000 > 0, so false; once now reaches 10000 the difference is 0 and the method
        // returns true.
        if ((data.lessonInfo.videoStartTime - DateUtils.getApproximateServerTimeMillis()) > 0) {
            mLog.i("tag5", "还未开始上课")
            return false
        }
        mLog.i("tag5", "已经开始上课")
        return true
    }

    /**
     * Needs all three codes together: teacherStreamconf type 1, timeStampSyncType type 2 and
     * isliveConf type 1; any other mix or any null node gives false.
     */
    fun isBigReadBookFakeLive(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41090,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
        val teacherStreamType = value.studentTplConf.styleConfigDTO.teacherStreamconf
        if (teacherStreamType != null) {
            val b = teacherStreamType.type != null && teacherStreamType.type == 1
            if (b) {
                val timeStampSyncType = value.studentTplConf.styleConfigDTO.timeStampSyncType
                // This applies the same type-2 rule as getConfigTimestampSync, but on the
                // already-fetched cache value.
                val timeBook =
                    if (timeStampSyncType != null) timeStampSyncType.type != null && timeStampSyncType.type == 2 else false
                val liveConf = value.studentTplConf.styleConfigDTO.isliveConf
                val isShowInputBox =
                    if (liveConf != null) liveConf.type != null && liveConf.type == 1 else false
                // With teacher stream type 1 and sync type 2 but isliveConf type 0, for example,
                // this check fails and the method returns false.
                if (timeBook && isShowInputBox) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Like isBigReadBookFakeLive, except it wants teacherStreamconf type 0 and does not look at
     * timeStampSyncType at all.
     */
    fun isBigReadBookZhanLive(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41091,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
        val teacherStreamType = value.studentTplConf.styleConfigDTO.teacherStreamconf
        if (teacherStreamType != null) {
            // Type 0 is compared explicitly, so a null type is not taken as 0.
            val b = teacherStreamType.type != null && teacherStreamType.type == 0
            if (b) {
                val liveConf = value.studentTplConf.styleConfigDTO.isliveConf
                if (liveConf != null && liveConf.type != null && liveConf.type == 1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Reads checkEndOnResume; only type 1 gives true.
     */
    fun isCheckEndOnResume(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41102,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
        val checkEndOnResume = value.studentTplConf.styleConfigDTO.checkEndOnResume
        if (checkEndOnResume != null) {
            return checkEndOnResume.type != null && checkEndOnResume.type == 1
        }

        return false
    }

    /**
     * Uses the stored ids and delegates to isLiveTwoEndStyle, so it answers about the end-page
     * style rather than interactionRestoredConf, which getCommonFaveLiveTwo reads.
     */
    fun isCommonFaveLiveTwo(): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            41105,
            arrayOfNulls<Class<*>>(0),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        return isLiveTwoEndStyle(mCourseId, mLessonId)
    }

    /**
     * Reads isliveConf and gives true only for type 0, the same test isShowBottomPauseButton
     * makes.
     */
    fun isFeedBackConfig(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41097,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
        val liveConf = value.studentTplConf.styleConfigDTO.isliveConf ?: return false
        return liveConf.type != null && liveConf.type == 0
    }

    /**
     * Reads progressFinishHide; only type 1 gives true.
     */
    fun isHideVisiBarWhenFinish(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41109,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
        val finishHide = value.studentTplConf.styleConfigDTO.progressFinishHide ?: return false
        return finishHide.type != null && finishHide.type == 1
    }

    /**
     * 是否是公共课2.0 结束页样式
     */
    fun isLiveTwoEndStyle(courseId: Long, lessonId: Long): Boolean {
        // Checks showEndPageConf for type 3, while isPeopleEndStyle checks the same node for type
        // 4, so at most one of the two can be true for a lesson.
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41108,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        try {
            var flag = false
            val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
            val showEndPageConf = value.studentTplConf.styleConfigDTO.showEndPageConf
            if (showEndPageConf != null) {
                if (showEndPageConf.type != null && showEndPageConf.type == 3) {
                    flag = true
                }
            }
            return flag
        } catch (e: Exception) {
            Log.i("tag5", "live two  end style exception")
        }
        return false
    }

    /**
     * Unlike the other checks, this returns the raw lcrHDOpen type code as an Int, and 0 when the
     * cache entry, the node or its type is missing.
     */
    fun isOpenLivePeople(courseId: Long, lessonId: Long): Int {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41103,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Int::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return 0
        val open = value.studentTplConf.styleConfigDTO.lcrHDOpen
        var isHdOpen = 0
        if (open != null && open.type != null) {
            // A null type leaves the result at 0, like the Boolean checks in this class.
            isHdOpen = open.type.toInt()
        }
        return isHdOpen
    }

    /**
     * Reads controlBarType and gives true for type 2, while isXinControllerBar gives true for type
     * 1 on the same node.
     */
    fun isPeopleControllerBar(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41093,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
        val controlBarType = value.studentTplConf.styleConfigDTO.controlBarType
        var isPeople = false
        if (controlBarType != null) {
            isPeople = controlBarType.type != null && controlBarType.type == 2
        }
        mLog.i("tag5", "isPeopleBar=  $isPeople")
        return isPeople
    }

    /**
     * 是否是公共课2.0学生端 结束页样式
     */
    fun isPeopleEndStyle(courseId: Long, lessonId: Long): Boolean {
        // The try makes any exception in the config walk return false after one log line.
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41101,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        try {
            var flag = false
            val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
            val showEndPageConf = value.studentTplConf.styleConfigDTO.showEndPageConf
            if (showEndPageConf != null) {
                if (showEndPageConf.type != null && showEndPageConf.type == 4) {
                    flag = true
                }
            }
            return flag
        } catch (e: Exception) {
            Log.i("tag5", "people end style exception")
        }
        return false
    }

    /**
     * Works from the stored ids and returns false without touching the cache when either id is 0
     * or negative, which covers the state before setCourseIdLessonId has run.
     */
    fun isPeopleForAvatar(): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            41106,
            arrayOfNulls<Class<*>>(0),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        return if (mCourseId <= 0 || mLessonId <= 0) {
            false
        } else isPeopleEndStyle(mCourseId, mLessonId)
    }

    /**
     * Decided by the server switch RESET_PLAYBACK_PROGRESS; only allow type 1 gives true.
     */
    fun isResetPlaybackProgress(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41112,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val allowType = ApiConfig.getAllowType(
            courseId,
            lessonId,
            RoomSwitchKey.RESET_PLAYBACK_PROGRESS
        )
        return allowType == 1
    }

    /**
     * Reads isliveConf and gives true only for type 0.
     */
    fun isShowBottomPauseButton(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41096,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
        val liveConf = value.studentTplConf.styleConfigDTO.isliveConf ?: return false
        return liveConf.type != null && liveConf.type == 0
    }

    /**
     * Reads playbackShowNotStarted; only type 1 gives true.
     */
    fun isShowPreCourseWhenPlayBack(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41100,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
        val playBack = value.studentTplConf.styleConfigDTO.playbackShowNotStarted ?: return false
        return playBack.type != null && playBack.type == 1
    }

    /**
     * Reads vodUsesLiveTimer; only type 1 gives true.
     */
    fun isStyleVodUsesLiveTimer(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41099,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // Any exception in this block is swallowed without logging, and the method then returns
        // false.
        try {
            var flag = false
            val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
            val vodUsesLiveTimer = value.studentTplConf.styleConfigDTO.vodUsesLiveTimer
            if (vodUsesLiveTimer != null) {
                if (vodUsesLiveTimer.type != null && vodUsesLiveTimer.type == 1) {
                    flag = true
                }
            }
            return flag
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Reads controlBarType and gives true for type 1.
     */
    fun isXinControllerBar(courseId: Long, lessonId: Long): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(courseId, lessonId),
            this,
            changeQuickRedirect,
            false,
            41092,
            arrayOf(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val value = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return false
        val controlBarType = value.studentTplConf.styleConfigDTO.controlBarType
        var isBigBook = false
        if (controlBarType != null) {
            isBigBook = controlBarType.type != null && controlBarType.type == 1
        }
        mLog.i("tag5", "big read book= $isBigBook")
        return isBigBook
    }

    /**
     * Works from the stored ids with no guard against 0, so it relies on setCourseIdLessonId
     * having run first.
     */
    fun needHideLoading(): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            41104,
            arrayOfNulls<Class<*>>(0),
            Boolean::class.javaPrimitiveType
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        mLog.i("tag5", "needHideLoading mCourseId= " + mCourseId + "  mLessonId= " + mLessonId)
        // The answer is exactly the fake-live check, so it needs teacher stream type 1, sync type
        // 2 and live conf type 1.
        return isBigReadBookFakeLive(mCourseId, mLessonId)
    }

    /**
     * An empty or null string yields an empty map, and so does any JSON that Gson cannot parse,
     * since the exception is caught and only logged.
     */
    private fun peopleJsonToMap(bjsonStr: String): Map<Long, Long>? {
        val proxyResult = PatchProxy.proxy(
            arrayOf(bjsonStr),
            this,
            changeQuickRedirect,
            false,
            41111,
            arrayOf(String::class.java),
            Map::class.java
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Map<Long, Long>
        }
        // Starting from an empty map keeps the return value non-empty-safe for the empty and
        // failing paths.
        var map: Map<Long, Long> = emptyMap()
        try {
            // TextUtils.isEmpty is true for both null and a zero-length string, so Gson is never
            // asked to parse either.
            if (!TextUtils.isEmpty(bjsonStr)) {
                val gson = Gson()
                // Gson turns the object's string keys into Long, so {"12":345} becomes a map from
                // 12 to 345.
                map =
                    gson.fromJson(bjsonStr, object : TypeToken<Map<Long, Long>>() {}.type)
            }
        } catch (e: Exception) {
            Log.i("tag5", "people json to map exception")
        }
        return map
    }

    /**
     * Stores the ids read later by isCommonFaveLiveTwo, isPeopleForAvatar and needHideLoading;
     * each call overwrites both values, with no check on them.
     */
    fun setCourseIdLessonId(courseId: Long, lessonId: Long) {
        mCourseId = courseId
        mLessonId = lessonId
    }
}

/*
 * Keeps the interactive-question signals of an AI course in a map sorted by timestamp and answers
 * timeline queries from it. A SignalsFileReader fills the map either synchronously when entering
 * the room or asynchronously outside it. Its callback hands the read map to getAiInteractionList.
 * That method filters each timestamp's list, drops the empty ones, merges cached answer and lock
 * status into each message, and stores the result. The query and unlock methods then read or
 * change that map. When isRustFullService is set, the map is left unfilled and the queries either
 * go to LcsNativeAPI or return empty results.
 */
package com.dradenor.course_ai.signal

import android.text.TextUtils
import app.torvemex.cache.LiveRoomSignalInfo
import com.baidu.homework.base.Callback2
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.util.JsonUtil
import com.google.gson.reflect.TypeToken
import com.syronix.airclass.api.LcsNativeAPI
import com.dradenor.course_ai.player.data.AiInteractItem
import com.dradenor.course_ai.signal.file.SignalsFileReader
import com.dradenor.course_ai.signal.rust.AISeekPointItem
import com.dradenor.course_ai.signal.util.checkInteractAction
import com.dradenor.yike.mvp.container.signal.v2.utils.SignalParser
import com.dradenor.yike.mvp.container.signal.v2.utils.SignalUtil
import com.dradenor.yike.mvp.video.message.MediaMessage
import app.context.BelvoZoManager
import logging.Logger
import java.util.TreeMap

/**
 * A singleton, so the reader, the map, the ids and the mode flag are shared by every caller until
 * release() is called.
 */
object AISignalDirectoryManager {

    private val log = Logger("AISignalManager", true)

    // 信令文件读取器
    private var signalsReader: SignalsFileReader? = null

    /**
     * When true, neither init method starts the reader, so internalSignalsMap stays empty and
     * every query takes its LcsNativeAPI or empty branch.
     */
    private var isRustFullService = false

    // 时间戳 -> 该时间点的互动题信令集合
    private val internalSignalsMap = TreeMap<Long, MutableList<MediaMessage>>()

    /**
     * Together with lessonId, this is the key for the LiveRoomSignalInfo cache lookup in
     * getAiInteractionList.
     */
    private var courseId: Long = 0

    private var lessonId: Long = 0

    private var signalFilePath: String? = null

    /**
     * Calls release() first, so the previous reader is released and the map is cleared before a
     * new reader is created.
     */
    private fun init(courseId: Long, lessonId: Long, signalFilePath: String) {
        release()
        signalsReader = SignalsFileReader()
        this.courseId = courseId
        this.lessonId = lessonId
        this.signalFilePath = signalFilePath
        log.d(
            "init",
            "AI课信令文件读取: courseId= $courseId , lessonId= $lessonId , signalFilePath= $signalFilePath"
        )
    }

    /**
     * 进房时 初始化AI课信令文件读取（同步）
     */
    fun initInRoomSync(
        courseId: Long,
        lessonId: Long,
        videoId: Long,
        signalFilePath: String,
        isRustFullService: Boolean
    ) {
        log.d("initBySync", "开关：$isRustFullService, 本地信令初始化开始 - 同步")
        this.isRustFullService = isRustFullService
        // The flag is stored before this check. If the map is already filled, for example by an
        // earlier out-of-room load, it is kept and nothing is re-read.
        if (isRustFullService || internalSignalsMap.isNotEmpty()) {
            return
        }
        init(courseId, lessonId, signalFilePath)
        // The reader passes the map it read to getAiInteractionList before this call returns.
        signalsReader?.runSync(signalFilePath, courseId, lessonId, videoId)
        {
            getAiInteractionList(it)
        }
    }

    /**
     * 房间外 初始化AI课信令文件读取（异步）
     */
    fun initOutOfRoom(
        callback: Callback2<in Any>?,
        courseId: Long,
        lessonId: Long,
        videoId: Long,
        signalFilePath: String,
        isRustFullService: Boolean
    ) {
        log.d("init", "开关：$isRustFullService, 本地信令初始化开始 - 异步")
        this.isRustFullService = isRustFullService
        // Unlike the in-room path, this always resets through init, so any previously loaded map
        // is discarded before reading again.
        init(courseId, lessonId, signalFilePath)
        if (isRustFullService) {
            // In native mode the caller is notified at once with a placeholder Any, because there
            // is nothing to read.
            callback?.callback(Any())
            return
        }
        signalsReader?.run(signalFilePath, courseId, lessonId, videoId)
        {
            getAiInteractionList(it)
            // The callback runs only after the map has been merged, so callers can query right
            // away.
            callback?.callback(Any())
        }
    }

    /**
     * Does a linear scan of AiDirectoryManager's directory list, matching on interactId. It
     * returns an empty string when nothing matches.
     */
    private fun getInteractName(mediaMessage: MediaMessage): String {
        AiDirectoryManager.getRealDirectoryList().forEach {
            if (it.interactId == SignalUtil.getInteractId(mediaMessage)) {
                return it.name
            }
        }
        return ""
    }

    /**
     * Returns true as soon as any message carries LOCK_TYPE. An empty list returns false.
     */
    private fun mediaMessageListIsLocked(mediaMessages: List<MediaMessage>): Boolean {
        for (mediaMessage in mediaMessages) {
            val isUnLocked = SignalParser.get(mediaMessage).get_isUnLocked()
            if (isUnLocked == LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE) {
                log.d("mediaMessageListIsLocked", "未解锁 return true,mediaMessage:$mediaMessage")
                return true
            }
        }
        log.d(
            "mediaMessageListIsLocked",
            "所有题已解锁 return false,mediaMessages size:${mediaMessages.size}，第一条消息：${mediaMessages.firstOrNull()}"
        )
        return false
    }


    /**
     * 对信令文件读取中读取到的信令集合进行处理
     */
    private fun getAiInteractionList(signalsMap: MutableMap<Long, MutableList<MediaMessage>>) {
        // Cached room info for the current course and lesson. associateBy keeps the last status
        // item when an interactId repeats, and the map is null when no cache entry exists.
        val liveAiRoomInfo =
            LiveRoomSignalInfo.cache.getValueForce(courseId, lessonId) as LiveAiRoomInfo?
        val map = liveAiRoomInfo?.let { info ->
            info.interactInitConf.interactAnswerStatus.associateBy { it.interactId }
        }
        // The cached statuses are dumped to the log only in QA or debug builds.
        if (BelvoZoManager.isQaOrDebug()) {
            map?.forEach {
                log.i("getAiInteractionList", "InteractAnswerStatusItem接口缓存的答题状态数据 = ${it.key}，${it.value}")
            }
        }
        // An explicit iterator is used so that entries can be removed while looping without a
        // concurrent-modification error.
        val iterator = signalsMap.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            val value = entry.value
            // Emptiness is checked after checkInteractAction, so a timestamp whose list ends up
            // with no messages is dropped.
            checkInteractAction(value)
            if (value.isEmpty()) {
                iterator.remove()
                continue
            }
            value.forEach { mediaMessage ->
                val interactId = SignalUtil.getInteractId(mediaMessage)
                // Only messages whose interactId has a cached status get the extra fields. The
                // other messages are left as read.
                if (map?.containsKey(interactId) == true) {
                    val interactAnswerStatusItem = map[interactId]
                    SignalUtil.replenishField(mediaMessage, interactAnswerStatusItem?.toJSONObject())
                }
                log.i("getAiInteractionList", "给信令添加解锁字段 mediaMessage = $mediaMessage")
            }
        }
        // Merges rather than replaces the map, so a timestamp that is already present gets the new
        // list.
        internalSignalsMap.putAll(signalsMap)
    }

    /**
     * 获取互动题时间戳
     */
    fun getAiInteractTime(): LongArray {
        log.d("getAiInteractTime", "isRustFullService = $isRustFullService")
        var result: LongArray
        // The native string is stripped of its first and last character, split on commas, and
        // stripped of trailing empty pieces. For example, "[1000, 2500]" gives 1000 and 2500. A
        // non-numeric piece makes toLong throw a NumberFormatException.
        if (isRustFullService) {
            val aiInteractTimeWrapper = LcsNativeAPI.getAiInteractTimeWrapper()
            if (TextUtils.isEmpty(aiInteractTimeWrapper)) {
                return LongArray(0)
            }
            val substring = aiInteractTimeWrapper
                .substring(1, aiInteractTimeWrapper.length - 1)
            val split = substring.split(",".toRegex())
            val takeLast = split.dropLastWhile {
                it.isEmpty()
            }
            val array = takeLast.toTypedArray()
            result = LongArray(array.size)
            for (i in array.indices) {
                result[i] = array[i].trim { it <= ' ' }.toLong()
            }
        } else {
            // TreeMap iterates in ascending key order, so the local result is always sorted.
            result = LongArray(internalSignalsMap.size)
            internalSignalsMap.entries.forEachIndexed { index, entry ->
                result[index] = entry.key
            }
        }
        log.d("getAiInteractTime", "result = ${result.contentToString()}")
        return result
    }

    /**
     * 获取互动题数据集合
     */
    fun getInteractData(): List<AiInteractItem> {
        log.d("getInteractData", "isRustFullService = $isRustFullService")
        val list = mutableListOf<AiInteractItem>()
        if (isRustFullService) {
            val aiInteractPointWrapper = LcsNativeAPI.getAiInteractPointWrapper()
            if (!TextUtils.isEmpty(aiInteractPointWrapper)) {
                // Gson parses the native JSON into AISeekPointItem objects. A null result adds
                // nothing.
                val items: List<AISeekPointItem>? = JsonUtil.getGson().fromJson(
                    aiInteractPointWrapper,
                    object : TypeToken<List<AISeekPointItem>>() {}.type
                )
                items?.forEach { list.add(AiInteractItem.getFromRust(it)) }
            }
        } else {
            // Each timestamp yields one item. The first field is key / 1000 with integer division,
            // so 65500 gives 65. The name and id come from the first message, and the lock state
            // comes from the whole list.
            internalSignalsMap.forEach { (key, value) ->
                if (value.isNotEmpty()) {
                    list.add(
                        AiInteractItem(
                            (key / 1000),
                            key,
                            getInteractName(value[0]),
                            SignalUtil.getInteractId(value[0]),
                            mediaMessageListIsLocked(value)
                        )
                    )
                }
            }
        }
        log.d("getInteractData", "result = $list")
        return list
    }


    /**
     * 根据时间戳查找互动题
     * 返回单个互动题信令集合
     * 若信令集合内有多条 则取第一条 上报点亮
     */
    fun aiInteractFind(time: Long): MutableList<MediaMessage> {
        log.d("aiInteractFind", "isRustFullService = $isRustFullService")
        if (isRustFullService) {
            return mutableListOf()
        }
        val aiInteractList = mutableListOf<MediaMessage>()
        // Only an exact timestamp match is found. A time between entries returns an empty list.
        if (internalSignalsMap.containsKey(time)) {
            val mediaMessages = internalSignalsMap[time]
            log.d(
                "aiInteractFind",
                "onAiInteractFind 回调时间playTime：$time 找到互动题,size=${mediaMessages?.size}"
            )
            if (!mediaMessages.isNullOrEmpty()) {
                // 互动题上报点亮上报
                AiDirectoryManager.lightInteractItem(
                    SignalUtil.getInteractId(mediaMessages.first()),
                    "nativeSignal"
                )
                // The returned list is new, but the MediaMessage objects in it are the same ones
                // stored in the map.
                aiInteractList.addAll(mediaMessages)
            }
        } else {
            log.d("aiInteractFind", "onAiInteractFind 回调时间playTime：$time 没有找到互动题")
        }
        return aiInteractList
    }

    /**
     * 查找所有后续互动题信令集合
     */
    fun findOutInteractList(time: Long, interactId: Long): List<MediaMessage> {
        log.d("findOutInteractList", "isRustFullService = $isRustFullService")
        if (isRustFullService) {
            return mutableListOf()
        }
        if (internalSignalsMap.containsKey(time)) {
            val mediaMessages = internalSignalsMap[time]
            if (!mediaMessages.isNullOrEmpty()) {
                // Returns the messages from the first one with this interactId to the end of the
                // list. For example, [a, b, c] with b matching gives [b, c]. If the time or the id
                // is absent, the result is empty.
                val index =
                    mediaMessages.indexOfFirst { mediaMessage -> SignalUtil.getInteractId(mediaMessage) == interactId }
                if (index != -1) {
                    return mediaMessages.subList(index, mediaMessages.size).toMutableList()
                }
            }
        }
        return emptyList()
    }

    /**
     * 解锁互动题
     */
    fun unLockInteract(interactId: Long) {
        log.d("unLockInteract", "internalSignalsMap解锁互动题interactId = $interactId")
        if (isRustFullService) {
            LcsNativeAPI.unlockInteractByIdWrapper(interactId)
            return
        }
        var isChange = false
        // Stops at the first message whose id matches, even if that message is already unlocked.
        // Later messages with the same id are not touched. isChange becomes true only when a lock
        // field was actually rewritten.
        for (mediaMessages in internalSignalsMap.values) {
            var changeComplete = false
            for (mediaMessage in mediaMessages) {
                if (interactId == SignalUtil.getInteractId(mediaMessage)) {
                    changeComplete = true
                    val get_isUnLocked = SignalParser.get(mediaMessage).get_isUnLocked()
                    if (get_isUnLocked == LiveAiRoomInfo.VideoDirectoryItem.UNLOCK_TYPE) {
                        break
                    }
                    SignalUtil.replenishLockField(
                        mediaMessage,
                        LiveAiRoomInfo.VideoDirectoryItem.UNLOCK_TYPE
                    )
                    isChange = true
                    break
                }
            }
            if (changeComplete) {
                break
            }
        }
        log.d("unLockInteract", "internalSignalsMap解锁互动题result = $isChange")
    }

    /**
     * Clears the reader and the map but keeps isRustFullService and the ids. initInRoomSync's
     * emptiness check therefore allows a reload after this call.
     */
    fun release() {
        signalsReader?.release()
        signalsReader = null;
        internalSignalsMap.clear()
    }
}

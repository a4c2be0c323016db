/*
 * Caches a JSON record of an image pid per interactId in its own preference map, separate from the
 * AI paper analysis cache. savePidByInteractId stores a PidCacheData JSON string,
 * getPidByInteractId returns a JSONObject for each requested id, and cleanPidByInteractId removes
 * ids. Each method catches Exception and logs it, so callers receive false, an empty or partial
 * map, or nothing rather than an exception. getPidByInteractId also wipes the whole map once it
 * holds more than 100 entries.
 */
package com.dradenor.yk.camera.wrapper.cache

import com.baidu.homework.livecommon.util.LivePreferenceUtils
import com.dradenor.yk.camera.wrapper.utils.ArcLogUtil
import com.dradenor.yk.camera.wrapper.utils.ArcLogUtil as ArcLog
import org.json.JSONObject

/**
 * 一拍辅助-------------缓存管理类
 */
class CameraWrapperCacheManager {

    /**
     * 按 interactId 删除纠错拍照的 pid 缓存
     */
    fun cleanPidByInteractId(interactIds:ArrayList<String>) : Boolean{
        // Becomes true once at least one id has been removed and written back; an empty list
        // returns false.
        var isClean = false
        try {
            ArcLogUtil.i(TAG, "cleanPidByInteractId interactIds：${interactIds.size}")
            interactIds.forEach {
                // The map is reloaded and rewritten for every id. If getObject returns null, the
                // cast throws, and control jumps to the catch with isClean as it stood.
                val cacheMap = LivePreferenceUtils.getObject(
                    CameraCachePreference.KEY_CORRECT_PHOTO_CACHE,
                    HashMap::class.java
                ) as HashMap<String, String>
                cacheMap.remove(it)
                ArcLog.i(TAG1, "cleanPidByInteractId remove interactId:${it}")
                LivePreferenceUtils.setObject(CameraCachePreference.KEY_CORRECT_PHOTO_CACHE, cacheMap)
                isClean = true
            }
        } catch (e: Exception) {
            ArcLog.e(TAG1, "cleanPidByInteractId $e")
        }
        return isClean
    }

    /**
     * 按 interactId 查询缓存拍照图 pid
     */
    fun getPidByInteractId(interactIds: List<String>): Map<String, JSONObject> {
        val result = HashMap<String, JSONObject>()
        try {
            val cacheMap = LivePreferenceUtils.getObject(
                CameraCachePreference.KEY_CORRECT_PHOTO_CACHE,
                HashMap<String, String>().javaClass
            ) ?: hashMapOf()

            interactIds.forEach { interactId ->
                // 直接从 cacheMap 中获取，避免重复查询
                val jsonString = cacheMap[interactId] ?: JSONObject().toString()
                val jsonObject = JSONObject(jsonString)
                ArcLog.i(TAG1, "getPidByInteractId interactId:${interactId}, jsonObject2:$jsonString")

                result[interactId] = jsonObject
            }

            // 清理缓存（超过100条时）
            if (cacheMap.size > 100) {
                ArcLogUtil.w(TAG1, "getPidByInteractId 缓存超过100条（当前${cacheMap.size}），执行清理操作")
                cacheMap.clear()
                LivePreferenceUtils.setObject(CameraCachePreference.KEY_CORRECT_PHOTO_CACHE, cacheMap)
            }

            ArcLog.i(TAG1, "getPidByInteractId 请求数量:${interactIds.size}, 匹配数量:${result.size}")
        } catch (e: Exception) {
            ArcLog.e(TAG1, "getPidByInteractId $e")
        }
        return result
    }

    /**
     * 按 interactId 缓存一拍辅助拍照图 pid
     */
    fun savePidByInteractId(interactId: String, userImgPid: String) {
        try {
            // 只在这里解析一次
            val cacheMap = LivePreferenceUtils.getObject(
                CameraCachePreference.KEY_CORRECT_PHOTO_CACHE,
                HashMap<String, String>().javaClass
            ) ?: hashMapOf()
            // Overwrites any earlier pid stored for the same interactId.
            val cacheJson =
                PidCacheData(
                    interactId, userImgPid
                ).toJson().toString()
            cacheMap[interactId] = cacheJson
            LivePreferenceUtils.setObject(CameraCachePreference.KEY_CORRECT_PHOTO_CACHE, cacheMap)
            ArcLog.i(TAG1, "savePidByInteractId interactId:${interactId}, userImgPid:$userImgPid")
        } catch (e: Exception) {
            ArcLog.e(TAG1, "savePidByInteractId $e")
        }
    }

    companion object {
        private const val TAG:String = "CameraWrapperCacheManager"
        private const val TAG1:String = "--YkCorrectCameraTag---"
        // 使用 by lazy 实现懒加载，Kotlin 保证线程安全
        private val sharedInstance: CameraWrapperCacheManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CameraWrapperCacheManager()
        }

        fun getInstance(): CameraWrapperCacheManager {
            return sharedInstance
        }
    }
}

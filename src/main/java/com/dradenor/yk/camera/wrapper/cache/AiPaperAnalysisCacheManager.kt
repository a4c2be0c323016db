/*
 * Persists AI paper analysis sessions as JSON strings in one preference-stored map keyed by
 * interactId. Every write reads the whole map, changes one entry and writes the whole map back.
 * Reads parse an entry back into a session through parseSession and parseItems, filling defaults
 * for absent fields. getResultByInteractId then turns that session into result JSON through
 * AiPaperAnalysisResultJsonUtils. Each public method catches its own failures and logs them,
 * returning null or doing nothing instead of throwing.
 */
package com.dradenor.yk.camera.wrapper.cache

import com.baidu.homework.livecommon.util.LivePreferenceUtils
import com.dradenor.yk.camera.wrapper.event.AiPaperAnalysisLog
import com.dradenor.yk.camera.wrapper.model.AiPaperAnalysisImageItem
import com.dradenor.yk.camera.wrapper.model.AiPaperAnalysisSession
import com.dradenor.yk.camera.wrapper.model.AiPaperAnalysisStage
import com.dradenor.yk.camera.wrapper.utils.AiPaperAnalysisResultJsonUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 套题拍搜页持久化缓存
 */
class AiPaperAnalysisCacheManager {

    /**
     * Replaces any earlier entry for the same interactId, and stamps updatedAt with the save time.
     */
    fun saveSession(session: AiPaperAnalysisSession) {
        runCatching {
            val cacheMap = getCacheMap()
            cacheMap[session.interactId] = session.toCacheJson().toString()
            LivePreferenceUtils.setObject(CameraCachePreference.KEY_AI_PAPER_ANALYSIS_CACHE, cacheMap)
            AiPaperAnalysisLog.logic(
                "cache save interactId=${session.interactId} count=${session.totalCount()}"
            )
        }.onFailure {
            AiPaperAnalysisLog.error("cache save failed interactId=${session.interactId}", it)
        }
    }

    fun getResultByInteractId(interactId: String): JSONArray? {
        return runCatching {
            // orEmpty makes a missing key and a stored empty string both count as a cache miss.
            val data = getCacheMap()[interactId].orEmpty()
            if (data.isEmpty()) {
                AiPaperAnalysisLog.logic("cache miss interactId=$interactId")
                // Because runCatching is inline, this return exits getResultByInteractId directly
                // with null rather than only leaving the lambda.
                return null
            }
            // Malformed JSON throws here and is caught by getOrElse below. A parsed object without
            // interactId gives a null session, so the log reports hit=false and the method returns
            // null.
            val session = parseSession(JSONObject(data))
            val result = session?.let { AiPaperAnalysisResultJsonUtils.buildResultJson(it) }
            AiPaperAnalysisLog.logic("cache hit interactId=$interactId hit=${result != null}")
            result
        }.getOrElse {
            AiPaperAnalysisLog.error("cache get failed interactId=$interactId", it)
            null
        }
    }

    fun getSessionByInteractId(interactId: String): AiPaperAnalysisSession? {
        return runCatching {
            val data = getCacheMap()[interactId].orEmpty()
            // Uses the same lookup as getResultByInteractId but returns the parsed session itself,
            // without building result JSON and without hit/miss logging.
            if (data.isEmpty()) null else parseSession(JSONObject(data))
        }.getOrElse {
            AiPaperAnalysisLog.error("cache session get failed interactId=$interactId", it)
            null
        }
    }

    fun clearSession(interactId: String) {
        runCatching {
            val cacheMap = getCacheMap()
            // Removing an absent key still rewrites the stored map unchanged.
            cacheMap.remove(interactId)
            LivePreferenceUtils.setObject(CameraCachePreference.KEY_AI_PAPER_ANALYSIS_CACHE, cacheMap)
            AiPaperAnalysisLog.logic("cache clear interactId=$interactId")
        }.onFailure {
            AiPaperAnalysisLog.error("cache clear failed interactId=$interactId", it)
        }
    }

    fun clearAll() {
        runCatching {
            // Overwrites the key with an empty map instead of deleting it, so getCacheMap
            // afterwards sees an empty map.
            LivePreferenceUtils.setObject(CameraCachePreference.KEY_AI_PAPER_ANALYSIS_CACHE, HashMap<String, String>())
            AiPaperAnalysisLog.logic("cache clear all")
        }.onFailure {
            AiPaperAnalysisLog.error("cache clear all failed", it)
        }
    }

    /**
     * A null from getObject becomes a fresh empty map, so callers can always mutate the result and
     * write it back.
     */
    private fun getCacheMap(): HashMap<String, String> {
        return LivePreferenceUtils.getObject(
            CameraCachePreference.KEY_AI_PAPER_ANALYSIS_CACHE,
            HashMap<String, String>().javaClass
        ) ?: hashMapOf()
    }

    /**
     * Stage is stored by its enum name. updatedAt is written here but parseSession never reads it
     * back.
     */
    private fun AiPaperAnalysisSession.toCacheJson(): JSONObject {
        return JSONObject().apply {
            put(KEY_INTERACT_ID, interactId)
            put(KEY_MAX_IMAGE_COUNT, maxImageCount)
            put(KEY_BIZ_TYPE, bizType)
            put(KEY_STAGE, stage.name)
            put(KEY_PAPER_ITEMS, itemsToJson(paperItems))
            put(KEY_ANSWER_CARD_ITEMS, itemsToJson(answerCardItems))
            put(KEY_UPDATED_AT, System.currentTimeMillis())
        }
    }

    /**
     * Writes one object per item in list order. When localPath is null, JSONObject.put drops the
     * key, and parseItems maps the missing value back to null.
     */
    private fun itemsToJson(items: List<AiPaperAnalysisImageItem>): JSONArray {
        return JSONArray().apply {
            items.forEach { item ->
                put(
                    JSONObject().apply {
                        put(KEY_PID, item.pid)
                        put(KEY_WIDTH, item.width)
                        put(KEY_HEIGHT, item.height)
                        put(KEY_LOCAL_PATH, item.localPath)
                    }
                )
            }
        }
    }

    /**
     * Defaults: maxImageCount 10 and bizType 1. A missing or unknown stage name, for example
     * "FOO", makes valueOf throw, and runCatching falls back to PAPER.
     */
    private fun parseSession(jsonObject: JSONObject): AiPaperAnalysisSession? {
        val interactId = jsonObject.optString(KEY_INTERACT_ID)
        if (interactId.isEmpty()) return null
        return AiPaperAnalysisSession(
            interactId = interactId,
            maxImageCount = jsonObject.optInt(KEY_MAX_IMAGE_COUNT, 10),
            bizType = jsonObject.optInt(KEY_BIZ_TYPE, 1),
            stage = runCatching { AiPaperAnalysisStage.valueOf(jsonObject.optString(KEY_STAGE, AiPaperAnalysisStage.PAPER.name)) }.getOrDefault(
                AiPaperAnalysisStage.PAPER
            ),
            paperItems = parseItems(jsonObject.optJSONArray(KEY_PAPER_ITEMS)),
            answerCardItems = parseItems(jsonObject.optJSONArray(KEY_ANSWER_CARD_ITEMS)),
        )
    }

    /**
     * A null array gives an empty list, and entries that are not objects are skipped. A missing
     * pid reads as an empty string and a missing width or height as 0.
     */
    private fun parseItems(jsonArray: JSONArray?): List<AiPaperAnalysisImageItem> {
        val result = mutableListOf<AiPaperAnalysisImageItem>()
        if (jsonArray == null) return result
        for (index in 0 until jsonArray.length()) {
            val item = jsonArray.optJSONObject(index) ?: continue
            result.add(
                AiPaperAnalysisImageItem(
                    pid = item.optString(KEY_PID),
                    width = item.optInt(KEY_WIDTH),
                    height = item.optInt(KEY_HEIGHT),
                    localPath = item.optString(KEY_LOCAL_PATH).takeIf { it.isNotEmpty() },
                )
            )
        }
        return result
    }

    companion object {
        /**
         * One lazily created instance, guarded by synchronized initialization; getInstance returns
         * that same instance on every call.
         */
        private val sharedInstance: AiPaperAnalysisCacheManager by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            AiPaperAnalysisCacheManager()
        }

        fun getInstance(): AiPaperAnalysisCacheManager {
            return sharedInstance
        }

        /**
         * These keys are shared by the writers and the parsers, so renaming one stops existing
         * cached entries from reading back that field.
         */
        private const val KEY_INTERACT_ID = "interactId"
        private const val KEY_MAX_IMAGE_COUNT = "maxImageCount"
        private const val KEY_BIZ_TYPE = "bizType"
        private const val KEY_STAGE = "stage"
        private const val KEY_PAPER_ITEMS = "paperItems"
        private const val KEY_ANSWER_CARD_ITEMS = "answerCardItems"
        private const val KEY_PID = "pid"
        private const val KEY_WIDTH = "width"
        private const val KEY_HEIGHT = "height"
        private const val KEY_LOCAL_PATH = "localPath"
        private const val KEY_UPDATED_AT = "updatedAt"
    }
}

/*
 * Holds the lesson's group PK setup and last known scores, and parses them from the room switch's
 * JSON text. fromJson reads each key with a default when it is missing: groupSize 6, names and
 * icons "", numbers 0, and empty avatar lists. Blank or unparsable text gives null rather than a
 * default config, so callers must handle a null config.
 */
package com.dradenor.yike.mvp.plugin.group_pk.data

import org.json.JSONArray
import org.json.JSONObject

/**
 * The lesson's group PK setup and the last known scores. pkState: 0 not started, 1 running,
 * 2 over (the flow runs only for 0 and 1).
 */
data class GroupPkConfig(
    val pkEnabled: Boolean = false,
    val pkState: Int = 0,
    val groupSize: Int = 6,
    val myGroupName: String? = null,
    val myGroupIcon: String? = null,
    val myGroupAvatars: List<String>? = null,
    val opponentGroupName: String? = null,
    val opponentGroupIcon: String? = null,
    val opponentGroupAvatars: List<String>? = null,
    val myScore: Int = 0,
    val opponentScore: Int = 0,
    val myPersonalScore: Int = 0,
    val myRank: Int = 0,
    val questionCount: Int = 0
) {
    companion object {
        /** Reads a config from its JSON form; null when the text is blank or not JSON. */
        @JvmStatic
        fun fromJson(json: String?): GroupPkConfig? {
            if (json.isNullOrBlank()) return null
            return try {
                val obj = JSONObject(json)
                // pkEnabled counts as on both for JSON true and for the number 1, as in
                // {"pkEnabled":1}, because optBoolean alone returns false for a number.
                GroupPkConfig(
                    pkEnabled = obj.optBoolean("pkEnabled") || obj.optInt("pkEnabled") == 1,
                    pkState = obj.optInt("pkState"),
                    groupSize = obj.optInt("groupSize", 6),
                    myGroupName = obj.optString("myGroupName", ""),
                    myGroupIcon = obj.optString("myGroupIcon", ""),
                    myGroupAvatars = strings(obj.optJSONArray("myGroupAvatars")),
                    opponentGroupName = obj.optString("opponentGroupName", ""),
                    opponentGroupIcon = obj.optString("opponentGroupIcon", ""),
                    opponentGroupAvatars = strings(obj.optJSONArray("opponentGroupAvatars")),
                    myScore = obj.optInt("myScore"),
                    opponentScore = obj.optInt("opponentScore"),
                    myPersonalScore = obj.optInt("myPersonalScore"),
                    myRank = obj.optInt("myRank"),
                    questionCount = obj.optInt("questionCount")
                )
            } catch (e: Exception) {
                // Text that is not a JSON object makes JSONObject throw, and the error ends up
                // here as null.
                null
            }
        }

        private fun strings(array: JSONArray?): List<String> {
            if (array == null) return emptyList()
            // Keeps the array's order but drops empty entries, so ["a.png","","b.png"] gives
            // ["a.png","b.png"].
            return (0 until array.length()).mapNotNull { array.optString(it).takeIf { s -> s.isNotEmpty() } }
        }
    }
}

package com.dradenor.yk.camera.wrapper.cache

import org.json.JSONObject

/**
 * The picture a correction photo was uploaded as, for one interaction.
 */
data class PidCacheData(
    val interactId: String,
    val userImgPid: String
) {
    /** {"interactId": …, "userImgPid": …}, the form the correction page reads back. */
    fun toJson(): JSONObject = JSONObject().apply {
        put("interactId", interactId)
        put("userImgPid", userImgPid)
    }
}

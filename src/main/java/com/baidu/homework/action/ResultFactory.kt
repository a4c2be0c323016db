package com.baidu.homework.action

import org.json.JSONObject

/**
 * The answers of media_chooseVideo to its page: status 0 with the uploaded cover and video
 * addresses, or status 1 when the user left without submitting. Each carries the uniqueId the
 * page sent with its call.
 */
object ResultFactory {

    fun createSuccessResult(imageUrl: String, videoUrl: String): JSONObject {
        val data = JSONObject().put("imageUrl", imageUrl).put("videoUrl", videoUrl)
        return JSONObject().put("status", 0).put("msg", "").put("data", data)
            .put("uniqueId", MediaChooseVideoAction.uniqueId)
    }

    fun createCancelResult(msg: String): JSONObject {
        return JSONObject().put("status", 1).put("msg", msg).put("data", JSONObject())
            .put("uniqueId", MediaChooseVideoAction.uniqueId)
    }
}

/*
 * Turns signal JSON text into MediaMessage lists stamped with the given lesson, course and live
 * room ids. The array variant parses a JSON array and runs each element through the single-object
 * converter, joining the results in array order.
 */
package com.dradenor.course_ai.signal.util

import com.dradenor.yike.mvp.container.signal.v2.utils.SignalUtil
import com.dradenor.yike.mvp.video.message.MediaMessage
import org.json.JSONArray
import org.json.JSONException

/**
 * Always returns a one-element list, so single and array payloads share one return shape.
 * signalChannel is set to 0 before SignalUtil marks the message with channel 6.
 */
fun json2MediaMessage(lessonId: Long, courseId: Long, liveRoomId: Long, data: String): List<MediaMessage> {
    val message = SignalUtil.transfer2MediaMessage(0, data)
    message.lessonId = lessonId
    message.courseId = courseId
    message.liveRoomId = liveRoomId
    message.signalChannel = 0
    SignalUtil.markMessage2SpecifyChannel(message, 6)
    return listOf(message)
}

/**
 * A malformed array or a non-object element throws JSONException out of the loop, which discards
 * the messages already built. An empty array yields an empty list.
 */
@Throws(JSONException::class)
fun jsonArray2MediaMessage(lessonId: Long, courseId: Long, liveRoomId: Long, jsonArray: String): List<MediaMessage> {
    val mutableList = mutableListOf<MediaMessage>()

    val jsonArr = JSONArray(jsonArray)
    for (i in 0 until jsonArr.length()) {
        val data = jsonArr.getJSONObject(i).toString()
        mutableList.addAll(json2MediaMessage(lessonId, courseId, liveRoomId, data))
    }
    return mutableList
}

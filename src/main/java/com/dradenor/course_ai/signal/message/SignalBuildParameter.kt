/*
 * Carries the course, lesson and room ids, AI path strings and HdConfig that
 * AiSignalDispatcher.init copies field by field into a SignalConfig.
 */
package com.dradenor.course_ai.signal.message

import com.baidu.homework.imsdk.common.net.model.rust.HdConfig

data class SignalBuildParameter(
    val courseId: Long,
    val lessonId: Long,
    val roomId: Long,
    val liveRoomId: Long,
    val aiSignalPath: String,
    val catalogueArray: String,
    val interactAnswerStatus: String,
    val hdConfig: HdConfig
){
    /**
     * Prints every constructor property in declaration order.
     */
    override fun toString(): String {
        return "SignalBuildParameter(courseId=$courseId, lessonId=$lessonId, roomId=$roomId, liveRoomId=$liveRoomId, aiSignalPath=$aiSignalPath, catalogueArray=$catalogueArray, interactAnswerStatus=$interactAnswerStatus, hdConfig=$hdConfig)"
    }
}

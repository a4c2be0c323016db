/*
 * Serializable per-student meeting state: stream and rtp ids, online, camera, mic and speed-mode
 * statuses, and camera and mic permissions.
 */
package com.dradenor.yike.mvp.plugin.plugin.meeting

import java.io.Serializable

data class MeetingLcsData(
    // 学生
    var studentUid:Long,
    var streamId:String,
    var rtpId:String,
    var onlineStatus:Int,
    var cameraStatus:Int,
    var micStatus:Int,
    var speedModelStatus:Int,
    // 权限
    var cameraPermission:Int,
    var micPermission:Int
):Serializable

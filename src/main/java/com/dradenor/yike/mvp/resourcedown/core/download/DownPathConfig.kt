package com.dradenor.yike.mvp.resourcedown.core.download

import service.ServiceLocator
import java.io.File

/** Where the lesson resources are downloaded and unpacked on the device. */
object DownPathConfig {
    private const val ROOT = "mix_resource"

    /** Group PK matching clips (source type 1101) of this lesson's resource [fileId]. */
    @JvmStatic
    fun getGroupPk1101ResourcePath(lessonId: Long, courseId: Long, fileId: String): String =
        resourcePath(courseId, lessonId, 1101, fileId)

    /** Group PK settlement and reward clips (source type 1102) of this lesson's resource [fileId]. */
    @JvmStatic
    fun getGroupPk1102ResourcePath(lessonId: Long, courseId: Long, fileId: String): String =
        resourcePath(courseId, lessonId, 1102, fileId)

    /** The AI lesson's signal file of the live room [liveRoomId]. */
    @JvmStatic
    fun getFullRecordSignalFileAbsolutePath(courseId: Long, lessonId: Long, liveRoomId: Long): String =
        resourcePath(courseId, lessonId, "signal", "$liveRoomId.txt")

    /** <files>/mix_resource/<courseId>/<lessonId>/<sourceType>/<fileId>; blank when there is no app. */
    private fun resourcePath(courseId: Long, lessonId: Long, sourceType: Any, fileId: String): String {
        val files = ServiceLocator.getApplication()?.filesDir ?: return ""
        return File(files, "$ROOT/$courseId/$lessonId/$sourceType/$fileId").path
    }
}

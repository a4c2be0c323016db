/*
 * Serializable download request whose task list, total size and CDN flag startDownload reads.
 */
package app.download.model

import app.download.model2.TaskInfo
import java.io.Serializable

data class LiveDownloadInfo(
    val courseId: Long,
    val lessonId: Long,
    val downLoadList: List<TaskInfo>,
    val isCdnSupport: Boolean,
    val downloadSize: Long
)  : Serializable

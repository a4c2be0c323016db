package com.dradenor.yike.mvp.resourcedown.core.download

import service.ServiceLocator
import storage.CacheStore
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

    /** Where a lesson resource's package [sourceType] is downloaded to (one file). */
    @JvmStatic
    fun getDownPath(mixResource: Boolean, courseId: Long, lessonId: Long, sourceType: Int, fileName: String,
                    tid: Long, digest: String, version: String): String =
        resourcePath(courseId, lessonId, "down", "${sourceType}_${if (mixResource) tid else 0}_${digest}_$fileName")

    /**
     * Where it is unpacked: the signal file's package into the lesson's signal folder, a split
     * (mix range) package into its own folder by tid, any other by digest and version.
     */
    @JvmStatic
    fun getUnZipPath(mixResource: Boolean, courseId: Long, lessonId: Long, sourceType: Int, fileName: String,
                     tid: Long, digest: String, version: String): String = when {
        ResourcesType.isRecordSignal(sourceType) -> resourcePath(courseId, lessonId, "signal", "")
        mixResource -> resourcePath(courseId, lessonId, sourceType, tid.toString())
        else -> resourcePath(courseId, lessonId, sourceType, "${digest}_$version")
    }

    /** Keeps the lesson's parent folder of the split packages of [sourceType]. */
    @JvmStatic
    fun saveSplitParentPath(sourceType: Int, fileName: String, lessonId: Long, courseId: Long) {
        CacheStore.putString(SPLIT_PARENT_KEY + sourceType, resourcePath(courseId, lessonId, sourceType, ""))
    }

    /** Forgets the parent folder kept for [sourceType]. */
    @JvmStatic
    fun clearContainerSP(sourceType: Int) {
        CacheStore.putString(SPLIT_PARENT_KEY + sourceType, "")
    }

    private const val SPLIT_PARENT_KEY = "split_parent_path_"

    /** <files>/mix_resource/<courseId>/<lessonId>/<sourceType>/<fileId>; blank when there is no app. */
    private fun resourcePath(courseId: Long, lessonId: Long, sourceType: Any, fileId: String): String {
        val files = ServiceLocator.getApplication()?.filesDir ?: return ""
        return File(files, "$ROOT/$courseId/$lessonId/$sourceType/$fileId").path
    }
}

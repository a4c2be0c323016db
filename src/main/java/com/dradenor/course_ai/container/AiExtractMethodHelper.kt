package com.dradenor.course_ai.container

import app.download.util.FileUtil
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.dradenor.course_ai.download.util.LiveAiDownloadDataUtil
import com.dradenor.yike.mvp.resourcedown.core.download.ResourcesType
import logging.Logger
import java.io.File

/** Steps of the AI room's entry that sit outside its presenters. */
object AiExtractMethodHelper {
    private val log = Logger("AiExtractMethodHelper", true)

    interface CocosInstallCallback {
        fun onError()
        fun onSuccess()
    }

    /**
     * Installs the lesson's Cocos packages: the engine is not part of this build, so the step
     * unpacks each lbp bundle and CPK package that the pre-class download brought into its folder;
     * a package missing or not unpackable fails the step.
     */
    @JvmStatic
    fun doCocosInstall(activity: LiveBaseActivity?, courseId: Long, lessonId: Long, callback: CocosInstallCallback) {
        if (activity == null || activity.isFinishing) {
            callback.onError()
            return
        }
        val packages = LiveAiDownloadDataUtil.getLiveDownloadInfo(courseId, lessonId, false).downLoadList.filter {
            ResourcesType.isLbpBundleResource(it.fileType) || ResourcesType.isLbpCPKResource(it.fileType)
        }
        for (task in packages) {
            val dir = File(task.unZipPath)
            if (!dir.list().isNullOrEmpty()) {
                continue
            }
            try {
                FileUtil.unzip(File(task.downPath), dir)
                if (dir.list().isNullOrEmpty()) throw java.io.IOException("nothing unpacked")
            } catch (e: Exception) {
                log.e("doCocosInstall", "unpack failed: ${task.downPath} $e")
                FileUtil.delete(dir)
                callback.onError()
                return
            }
        }
        callback.onSuccess()
    }
}

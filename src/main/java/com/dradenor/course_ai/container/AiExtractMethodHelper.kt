package com.dradenor.course_ai.container

import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.dradenor.course_ai.download.util.LiveAiDownloadDataUtil
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig
import com.dradenor.yike.mvp.resourcedown.core.download.ResourcesType
import java.io.File

/** Steps of the AI room's entry that sit outside its presenters. */
object AiExtractMethodHelper {

    interface CocosInstallCallback {
        fun onError()
        fun onSuccess()
    }

    /**
     * Installs the lesson's Cocos packages: the engine is not part of this build, so the step
     * checks that the download unpacked each of the lesson's lbp bundle and CPK packages.
     */
    @JvmStatic
    fun doCocosInstall(activity: LiveBaseActivity?, courseId: Long, lessonId: Long, callback: CocosInstallCallback) {
        if (activity == null || activity.isFinishing) {
            callback.onError()
            return
        }
        // 82 and 86 are not downloaded before the room (as the download list and the install task skip them)
        val missing = LiveAiDownloadDataUtil.getAllOriginalDataList(courseId, lessonId).any {
            it.sourceType != 82 && it.sourceType != 86
                && (ResourcesType.isLbpBundleResource(it.sourceType) || ResourcesType.isLbpCPKResource(it.sourceType))
                && File(DownPathConfig.getUnZipPath(ResourcesType.isMixResourceRange(it.sourceType), courseId, lessonId,
                    it.sourceType, "empty_file", it.tid, it.digest, it.h5AppVersion.toString())).list().isNullOrEmpty()
        }
        if (missing) callback.onError() else callback.onSuccess()
    }
}

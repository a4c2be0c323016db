/*
 * Answers AIVirtualHumanIsReady with status 1 only when every check passes. The client config must
 * not disable the digital human, and courseId must be positive. Both model folders named by the
 * preloaded courseware must exist and be non-empty. The device must pass the download check, and
 * an SDK config must be present. On success it first initializes the speak service with both model
 * paths. In every case it marks the AI-write state active, replies through this call's callback
 * and records a stat event with course, lesson, uid and status.
 */
package com.dradenor.yike.mvp.aiwrite

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache
import com.dradenor.annotation.FeAction
import com.dradenor.yike.mvp.people.TxPeopleConstant
import com.dradenor.yike.mvp.people.TxPeopleSpeakService
import com.dradenor.yike.mvp.plugin.common.util.MvpStat
import com.dradenor.yike.mvp.resourcedown.core.download.path.LecturePathManager
import com.dradenor.yike.mvp.util.PlayerConfigUtil
import org.json.JSONObject
import java.io.File
import app.context.BelvoZoManager
import service.ServiceLocator
import stat.StatLogger
import logging.Logger

@FeAction(name = "AIVirtualHumanIsReady")
class AIVirtualHumanIsReadyAction : WebAction() {

    val L = Logger("tag5", true)

    override fun onAction(
        activity: Activity?,
        json: JSONObject?,
        callback: HybridWebView.ReturnCallback?
    ) {
        val interactActionService = ServiceLocator.getInstance().getService(
            IAiWInteractActionService::class.java
        )

        var courseId: Long = 0
        var lessonId: Long = 0

        // A missing service leaves both ids at 0.
        courseId = interactActionService?.getAiwCourseId() ?: 0
        lessonId = interactActionService?.getAiwLessonId() ?: 0

        // setValue runs only while isUpdatePlayerConfig is still null, ahead of the
        // hasStopTxPeople check below.
        if (PlayerConfigUtil.isUpdatePlayerConfig == null) {
            PlayerConfigUtil.setValue()
        }

        var needCloesPeople = PlayerConfigUtil.hasStopTxPeople(BaseAppContext.getAppId())

        // A courseId of 0 or less forces status 0, whatever the config switch says.
        if (courseId <= 0) {
            L.i("", "获取到的courseId为0")
            needCloesPeople = true
        }

        var status = 0
        if (needCloesPeople) {
            L.i("", "客户端配置开关不开启数字人")
        } else {
            //客户端配置可以开启数字人
            val peopleSpeakService = ServiceLocator.getInstance().getOptionalService(
                TxPeopleSpeakService::class.java
            )

            // The cache is keyed by course and lesson; a null entry leaves both paths empty, so
            // the path check fails.
            val mPeopleEnityComprehensive =
                PreloadingCache.getInstance().getValue(courseId, lessonId)
            // 各功能源文件列表
            var needPickCommonModelPath = ""
            var needPickHumanModelPath = ""

            // Every source in every courseware item is scanned, and when several match the same
            // type the last one wins.
            mPeopleEnityComprehensive?.courseWare?.forEach {
                it.sourceList.forEach { sourceItem ->
                    if (sourceItem.sourceType == 1001) {
                        // For sourceType 1001 and digest "abc", the path is
                        // BASE_PATH/unzip/digital_human/1001/abc.
                        needPickCommonModelPath = getModelUnZipPath(sourceItem.sourceType, sourceItem.digest)
                        L.i("", "people commonModelPath= $needPickCommonModelPath")
                    }

                    if (sourceItem.sourceType == 1002) {
                        needPickHumanModelPath = getModelUnZipPath(sourceItem.sourceType, sourceItem.digest)
                        L.i("", "people humanModelPath= $needPickHumanModelPath")
                    }
                }
            }

            // Both paths must be non-empty and exist on disk.
            var isPathCheck = needPickCommonModelPath.isNotEmpty() && File(needPickCommonModelPath).exists()
                    && needPickHumanModelPath.isNotEmpty() && File(needPickHumanModelPath).exists()

            // Each path must also be a directory with at least one entry; a path that exists as a
            // plain file counts 0 and fails here.
            var isDownloadCheck = isPathCheck && (countFilesAndDirs(needPickCommonModelPath) > 0)
                    && (countFilesAndDirs(needPickHumanModelPath) > 0)

            val mTxPeopleAuthConfig = TxPeopleConstant.getSDKConfig()

            val onlyDownloadForFitDeviceStatus = TxPeopleConstant.checkCanDownload(
                TxPeopleConstant.getDownloadConfig()
            )

            L.i("", "people pathCheck= $isPathCheck " + "people downloadCheck= $isDownloadCheck " +
                    " isTargetDevice= $onlyDownloadForFitDeviceStatus")

            // If any condition fails, initConfig is not called and status stays 0.
            if (isPathCheck && isDownloadCheck && (onlyDownloadForFitDeviceStatus) && mTxPeopleAuthConfig != null) {
                peopleSpeakService?.initConfig(
                    mTxPeopleAuthConfig.appId,
                    mTxPeopleAuthConfig.secretKey,
                    needPickCommonModelPath,
                    needPickHumanModelPath
                )
                status = 1
            }
        }

        // This is set whether status is 0 or 1.
        TxPeopleConstant.setCurrentAiWriteState(true)

        var result = JSONObject()
        result.put("status", status)
        // Unlike the audio actions, the answer uses this call's callback, not the global one.
        callback?.call(result)
        L.i("", "HumanIsReady status" + status)

        val uid = BelvoZoManager.getInstance().uid2

        // The stat is logged after replying, with status "0" or "1" as the support value.
        StatLogger.onEvent(
            MvpStat.K81_007,
            "courseID",
            courseId.toString(),
            "lessonID",
            lessonId.toString(),
            "UID",
            uid.toString(),
            "Digitalhumansupport",
            status.toString()
        )
    }

    /**
     * Counts only direct children, not nested ones. It returns 0 for a missing path, a
     * non-directory, or a null listFiles result.
     */
    fun countFilesAndDirs(path: String): Int {
        val file = File(path)
        if (!file.exists() || !file.isDirectory) {
            return 0  // 如果路径不存在或不是文件夹，返回 0
        }
        val files = file.listFiles()
        return files?.size ?: 0  // 返回文件和子文件夹的总数
    }


    /**
     * Joins BASE_PATH, "unzip", "digital_human", the type and the digest with the platform
     * separator, so the type becomes one folder level.
     */
    fun getModelUnZipPath(sourceType: Int ,digest: String):String{
        return LecturePathManager.BASE_PATH + File.separator + "unzip" + File.separator + "digital_human" + File.separator  + sourceType +  File.separator + digest
    }
}

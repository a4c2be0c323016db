/*
 * Gives the room component access to AI model files by delegating to the download service from the
 * service locator. On construction, it checks the lesson's subcategory and the second id, starts a
 * download only for oral courses, and otherwise just logs. The two path getters and the downloaded
 * flag pass straight through to that same service.
 */
package com.dradenor.course_ai.service.aimodel

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.util.AiRoomSwitchHelper
import com.syronix.airclass.services.`in`.ai.IAIModelDownloadService
import com.dradenor.yike.mvp.plugin.plugin.aimodel.IAIModelService
import component.ComponentHost
import service.ServiceLocator
import logging.Logger

class AIModelServiceImpl(
    controllerProvider: ComponentHost,
    subCategoryId: Long,
    specificInt: Long
) : AbsComponentService(controllerProvider),
    IAIModelService {

    /**
     * The lookup runs on first use. For oral courses that is the init block; for other lessons it
     * waits until a getter is first called.
     */
    private val modelDownloadServiceDelegate by lazy {
        ServiceLocator.getInstance().get(IAIModelDownloadService::class.java)
    }

    private val modelDownloadService: IAIModelDownloadService
        get() = modelDownloadServiceDelegate

    init {
        val isOralCourse = AiRoomSwitchHelper.LessonRoomUtil.isOralCourse(
            subCategoryId, specificInt
        )

        if (isOralCourse) {
            modelDownloadService.downloadIfNeeded(false)
        } else {
            logger.e("AIModelServiceImpl", "isModelDownloaded: false，非口语课")
        }
    }

    override fun getCommonModelPath(): String = modelDownloadService.getCommonModelPath()

    override fun getHumanModelPath(): String = modelDownloadService.getHumanModelPath()

    override fun isModelDownloaded(): Boolean = modelDownloadService.isModelDownloaded()

    companion object {
        // The logger lives in the companion, so every instance shares it. It is ready before the
        // init block runs.
        private val logger = Logger("ai-SSE", true)
    }
}

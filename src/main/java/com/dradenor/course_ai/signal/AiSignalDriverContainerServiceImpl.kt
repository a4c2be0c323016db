/*
 * Builds and tears down the in-room signal pipeline for an AI lesson, all from the constructor. It
 * reads the cached step info to get the live room id, derives the signal file path, and
 * initializes the directory manager. If cached room signal info exists, it packs it into a
 * SignalBuildParameter for AiSignalDispatcher. It then creates the container, an
 * AiRoomSignalExecutor over it, and the interact and directory managers, passing the same Rust
 * long-connection flag to each. release runs super.release and then logout, which releases the
 * executor and the same singletons.
 */
package com.dradenor.course_ai.signal

import com.baidu.homework.imsdk.common.net.model.rust.HdConfig
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.util.JsonUtil
import com.baidu.homework.livecommon.util.ToastUtil2
import com.dradenor.course_ai.container.AiContainerPresenter
import com.dradenor.course_ai.signal.message.AiSignalDispatcher
import com.dradenor.course_ai.signal.message.SignalBuildParameter
import com.dradenor.course_ai.signal.message.dispatch.AiRoomSignalExecutor
import com.dradenor.course_ai.utils.AiStyleConfigHelper
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.AbsSignalExecutor
import com.dradenor.yike.mvp.container.signal.v2.service.ISignalDriverContainerComponentService
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig

import app.context.BelvoZoManager

import component.ComponentHost

import signalutil.SignalIdUtil

import app.torvemex.cache.LiveRoomSignalInfo
import app.torvemex.StepInfo

import logging.Logger

class AiSignalDriverContainerServiceImpl(provider: ComponentHost, val courseId: Long, val lessonId: Long) : AbsComponentService(provider), ISignalDriverContainerComponentService {
    //课中log调试
    var log: Logger = Logger("AiSignalDriverComponentService", true)
    /**
     * Stays null until the end of init; logout uses a safe call, so it tolerates a missing
     * executor.
     */
    private var signalExecutor: AbsSignalExecutor? = null

    init {
        // Runs before anything else, and before the delayed toast below posts to handler.
        prepareHandler()
        val isRustLongConnected = SignalIdUtil.isRustLongConnEnabled()
        //用于传递初始化长连的liveRoomId对其他初始化影响较大
        val stepInfo = StepInfo.cache.getValueForce(courseId, lessonId)
        // Falls back to 0 when no step info is cached; that 0 then flows into the file path, the
        // directory managers, the build parameter, the interact manager and the init report.
        val liveRoomId = stepInfo?.liveRoomId ?: 0L
        val signalFilePath = DownPathConfig.getFullRecordSignalFileAbsolutePath(courseId, lessonId, liveRoomId)
        //更新存储消息的文件路径
        AISignalDirectoryManager.initInRoomSync(courseId, lessonId, liveRoomId, signalFilePath, isRustLongConnected)
        //初始化直播间消息相关条件
        val liveAiRoomInfo = LiveRoomSignalInfo.cache.getValueForce(courseId, lessonId)
        // When the room info is missing, AiSignalDispatcher is never initialized and only an error
        // is logged; container and manager setup below still runs.
        if (liveAiRoomInfo != null) {
            log.d("bandu","liveAiRoomInfo.playVideoRules")
            val lcrHDOpenType = AiStyleConfigHelper.getLcrHDOpenType(liveAiRoomInfo)
            val lcrHDOpenSeqPause = AiStyleConfigHelper.getLcrHDOpenSeqPause(liveAiRoomInfo)
            // With rules present, segmentsSeq and tiInfo are serialized to JSON strings alongside
            // the two style-derived values; otherwise HdConfig's no-argument constructor is used.
            val playVideoRules: HdConfig = if (liveAiRoomInfo.playVideoRules != null) {
                log.d("bandu","liveAiRoomInfo.playVideoRules"+ liveAiRoomInfo.playVideoRules)
                HdConfig(
                    lcrHDOpenType,
                    JsonUtil.getGson().toJson(liveAiRoomInfo.playVideoRules.segmentsSeq),
                    JsonUtil.getGson().toJson(liveAiRoomInfo.playVideoRules.tiInfo),
                    lcrHDOpenSeqPause
                )
            } else {
                HdConfig()
            }
            val roomInfo = liveAiRoomInfo.roomInfo
            // Course and lesson ids come from the cached roomInfo, not the constructor arguments,
            // and liveRoomId fills two consecutive slots.
            val liveCourseInitInfo = SignalBuildParameter(
                roomInfo.courseId, roomInfo.lessonId, liveRoomId, liveRoomId,
                signalFilePath, JsonUtil.getGson().toJson(liveAiRoomInfo.videoDirectoryNew),
                JsonUtil.getGson().toJson(liveAiRoomInfo.interactInitConf.interactAnswerStatus),
                playVideoRules
            )
            AiSignalDispatcher.init(liveCourseInitInfo, isRustLongConnected)
        } else {
            log.e("init","liveAiRoomInfo为null")
        }
        //AI课堂container
        val activity = controllerProvider.context as LiveBaseActivity
        // The factory lambda builds one AiContainerPresenter per section index that
        // ContainerManager asks for.
        val container = ContainerManager.getInstance().init(activity, courseId,
            lessonId) { containerManager, sectionIndex, courseId, lessonId ->
                AiContainerPresenter(
                    containerManager, sectionIndex, courseId, lessonId
                )
            }
        //初始化Ai课堂消息执行器
        signalExecutor = AiRoomSignalExecutor().reset(activity, container, courseId, lessonId)
        //初始化互动消息管理类
        AiInteractManager.init(signalExecutor, isRustLongConnected, lessonId, courseId, liveRoomId)
        //初始化视频、讲次
        AiDirectoryManager.init(courseId, lessonId, isRustLongConnected)
        //测试环境提示rust长连接状态
        if (BelvoZoManager.isQaOrDebug()) {
            // The toast appears 3000 ms after construction, and only in QA or debug builds.
            val delayTime: Long = 3000
            handler.postDelayed({ ToastUtil2.showToast(if (isRustLongConnected) "rust长连接启用" else "rust长连接关闭") },
                delayTime
            )
        }
        // The last argument is 2 when the Rust long connection is enabled and 0 when it is not.
        SignalIdUtil.reportSignalInit(
            courseId, lessonId, liveRoomId, 2,
            if (isRustLongConnected) 2 else 0
        )
    }

    /**
     * Releases the executor first, then each singleton that init set up.
     */
    override fun logout() {
        signalExecutor?.release()
        AISignalDirectoryManager.release()
        AiSignalDispatcher.release()
        AiInteractManager.release()
        AiDirectoryManager.release()
    }

    /**
     * The base release runs before this service's own teardown.
     */
    override fun release() {
        super.release()
        log.d("release", "AiSignalDriverContainerServiceImpl release")
        logout()
    }
}

package com.dradenor.yike.mvp.mix

import android.view.ViewGroup
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.yike.mvp.data.MvpData
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.h5.service.FePluginComponentServiceImpl
import com.dradenor.yike.mvp.mix.service.controlbar.MixControlBarComponentServiceImpl
import com.dradenor.yike.mvp.plugin.chat2.MixChat2ComponentServiceImpl
import com.dradenor.yike.mvp.plugin.chat2.func.MixChat2BtnComponentServiceImpl
import com.dradenor.yike.mvp.plugin.group_pk.GroupPkComponentServiceImpl
import com.dradenor.yike.mvp.plugin.group_pk.IGroupPkComponentService
import com.dradenor.yike.mvp.plugin.installer.BasicComponentServiceInstaller
import com.dradenor.yike.mvp.plugin.interactresult.InteractResultServiceImpl
import com.dradenor.yike.mvp.plugin.lottie.MixLottieComponentServiceImpl
import com.dradenor.yike.mvp.plugin.record.score.RcdScoreComponentServiceImpl
import com.dradenor.yike.mvp.plugin.tutor.chat.TutorChatComponentServiceImpl
import com.dradenor.yike.mvp.record.uiconfig.IClassRoomContainerService
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter
import roomdata.LessonData
import service.ServiceLocator

//混合课的basic sdk安装器
class MixBasicComponentServiceInstaller(
    videoContainer: ViewGroup,
    videoPlayPresenter: MvpVideoPlayerPresenter,
    userStatusMgr: UserStatusManager,
    data: MvpData,
    courseId: Long,
    lessonId: Long
) : BasicComponentServiceInstaller(
    videoContainer,
    videoPlayPresenter,
    userStatusMgr,
    data,
    courseId,
    lessonId
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Falls back to true when the init cache holds nothing for this course and lesson, or any
     * level of the net config cannot be read, so net tips are installed by default.
     */
    override fun configInstallNetTips(): Boolean {
        val patchProxyResult =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 44493, emptyArray<Class<*>>(), Boolean::class.java)
        // When a loaded patch handles this call, its result is returned and the body below is
        // skipped.
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        val initRoom = InitRoomCache.getInstance().getValue(courseId, lessonId)
        return try {
            StyleConfigDTO.isSwitchOn(initRoom.studentTplConf.styleConfigDTO.netConfig.showSwitch.toInt())
        } catch (e: Exception) {
            true
        }
    }

    override fun initControlBar() {
        val patchProxyResult =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 44494, emptyArray<Class<*>>(), Void.TYPE)
        if (patchProxyResult.isSupported) {
            return
        }
        // The last flag is true only when the user switch is 1 and the disaster flag is anything
        // but 1: switch 1 and flag 0 give true, switch 1 and flag 1 give false.
        val control = MixControlBarComponentServiceImpl(
                serviceProvider,
                videoPlayerPresenter,
                controllerBarContainer,
                userStatusManager,
                courseId,
                lessonId,
                mvpData.preLoadData.coursewareDisasterUserSwitch == 1 && mvpData.preLoadData.coursewareDisasterFlag != 1
            )
        control.install()
    }

    //安装弹幕之前
    override fun installBeforeDanmu() {
        val patchProxyResult =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 44495, emptyArray<Class<*>>(), Void.TYPE)
        if (patchProxyResult.isSupported) {
            return
        }
        // Group PK is installed before the danmu layer.
        GroupPkComponentServiceImpl(
            ServiceLocator.getDefaultHost(),
            context,
            courseId,
            lessonId
        ).install()
    }

    /**
     * The mixed-class room asks no real name of its own before class: once its services are in,
     * the real-name step is over, and the group PK may start its matching. The class's credits
     * (31027) come in with the rest, after the students' avatars that they float over. The room's
     * effects (36141) lie over the video, and the tutor's private chat (83210) over the whole room.
     */
    override fun install() {
        super.install()
        RcdScoreComponentServiceImpl(serviceProvider, userStatusManager, courseId, lessonId).install()
        // The common interactions (yes/no, fill-blank, hand detect) in the interactions area, and
        // the result popups of their answers.
        InteractResultServiceImpl(serviceProvider).install()
        FePluginComponentServiceImpl(serviceProvider, componentHolder.interactContainer, courseId, lessonId).install()
        MixLottieComponentServiceImpl(serviceProvider).install()
        ServiceLocator.getInstance().getService(IClassRoomContainerService::class.java)?.roomContainer?.let {
            TutorChatComponentServiceImpl(serviceProvider, it, LessonData.of(courseId, lessonId).studentInfo?.assistantInfo).install()
        }
        ServiceLocator.getInstance().getService(IGroupPkComponentService::class.java)?.onRealNameDismissed()
    }

    /**
     * The chat layer of the mixed class: chat 2.0's buttons (hot words, input) by the chat button,
     * its message list in the chat-list area, then the quick replies, which send through chat 2.0.
     */
    override fun installDanmu() {
        val chatList = componentHolder.chatListContainer
        MixChat2BtnComponentServiceImpl(serviceProvider, componentHolder.chatBtnContainer, chatList,
            userStatusManager, courseId, lessonId).install()
        MixChat2ComponentServiceImpl(serviceProvider, chatList, userStatusManager, courseId, lessonId, true).install()
        super.installDanmu()
    }
}

/*
 * Builds the room's player inside the given container when the object is constructed. It adds the
 * player view, then a full-size gesture overlay, and starts playback. A loading status is shown
 * before play. When the first video or audio arrives the status is updated, and on the first such
 * callback the sound level is checked.
 */
package com.dradenor.course_ai.player

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import component.ComponentHost
import service.ServiceLocator
import app.player.PlayerEventAdapter
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService
import com.dradenor.course_ai.player.interfacePlayer.IAiRoomPlayerServiceImpl
import com.dradenor.course_ai.player.widget.AiPlayerGestureView
import com.dradenor.course_ai.service.IRoomLoadingService

class AiRoomPlayerServiceImpl constructor(controllerProvider: ComponentHost, val courseId: Long, val lessonId: Long,  val container: FrameLayout, val context: Context): AbsComponentService(controllerProvider),IAiRoomPlayerServiceImpl  {

    /**
     * The video view is added first so that the gesture view, added later, sits above it in the
     * FrameLayout. Property initializers declared below this block run after it.
     */
    init {
        addVideoPlayView()
        addGestureView()
    }

    // Sound level is checked only once, on the first rendered frame
    private var isOnExecuteOnce = true

    override fun addGestureView() {
        val gestureView = AiPlayerGestureView(context, courseId, lessonId)
        container.addView(gestureView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun addVideoPlayView() {
        // The `as` cast throws if the locator returns null or a different type.
        val loadingService: IRoomLoadingService = ServiceLocator.getInstance().queryComponentService(IRoomLoadingService::class.java) as IRoomLoadingService
        //初始化 player service
        val aiPlayerService: IAIPlayService = AiPlayerUtil.getAiPlayerService()
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        container.addView(aiPlayerService.mainPlayerView, layoutParams)
        container.setBackgroundColor(Color.BLACK)
        //监听首帧画面
        aiPlayerService.addVideoListener(object : PlayerEventAdapter() {
            override fun onFirstVideoOrAudio() {
                super.onFirstVideoOrAudio()
                // This runs on every first-frame callback, while the sound check below is gated by
                // the flag.
                loadingService.showStatus(0, 0)
                if(isOnExecuteOnce) {
                    isOnExecuteOnce = false
                    checkSoundLevel()
                }
            }
        })
        //展示loading
        loadingService.showStatus(0, 1)
        aiPlayerService.startPlay()
    }

    override fun checkSoundLevel() {
        AiPlayerUtil.checkSound(context)
    }
}

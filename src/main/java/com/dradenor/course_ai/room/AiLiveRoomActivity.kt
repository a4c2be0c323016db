package com.dradenor.course_ai.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.torvemex.StepInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity
import com.dradenor.course_ai.player.AiControllerBarServiceImpl
import com.dradenor.course_ai.player.AiPlayServiceImpl
import com.dradenor.course_ai.player.controller.FullControllerBarStrategy
import com.dradenor.course_ai.player.AiRoomPlayerServiceImpl
import com.dradenor.course_ai.service.interact.AICreditsAnimationComponentService
import com.dradenor.course_ai.service.loading.AiRoomLoadingServiceImpl
import com.dradenor.course_ai.service.logout.AiLogoutComponentServiceImpl
import com.dradenor.course_ai.service.menu.AiMenuServiceImpl
import com.dradenor.course_ai.service.interact.VirtualHumanPopupComponentService
import com.dradenor.course_ai.service.score.AiScoreComponentServiceImpl
import com.dradenor.course_ai.signal.AiSignalDriverContainerServiceImpl
import com.dradenor.lib_teaching_course_ai.R
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher

/**
 * The AI recorded-course room, opened by its route with courseId and lessonId once the lesson's
 * download page has its files: the room's component services (loading cover, the lesson's video
 * with its gesture layer, credits, credit animations, the digital human, leaving) install into
 * the room's host, where the room's pages and signals reach them.
 */
@Route(path = AiLiveRoomActivity.ROUTE)
class AiLiveRoomActivity : RoomBaseActivity() {

    /** Where the lesson's video is laid. */
    var playerContainer: FrameLayout? = null
        private set

    /** Whether the room started the shared signal dispatcher (released with the room). */
    private var signalsStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_live_room_activity, true)
        playerContainer = findViewById(R.id.ai_room_player_container)
        if (courseId <= 0 || lessonId <= 0) {
            L.e("AiLiveRoomActivity", "no lesson to enter: courseId=$courseId lessonId=$lessonId")
            return
        }
        val root = findViewById<FrameLayout>(R.id.ai_room_root)
        AiRoomLoadingServiceImpl(componentHost, root).install()
        AiPlayServiceImpl(componentHost, courseId, lessonId).install()
        AiRoomPlayerServiceImpl(componentHost, courseId, lessonId, playerContainer!!, this).install()
        AiScoreComponentServiceImpl(componentHost, courseId, lessonId).install()
        AICreditsAnimationComponentService(componentHost).install()
        VirtualHumanPopupComponentService(componentHost).install()
        AiLogoutComponentServiceImpl(componentHost).install()
        AiMenuServiceImpl(componentHost, root).install()
        AiSignalDriverContainerServiceImpl(componentHost, courseId, lessonId).install()
        AiControllerBarServiceImpl(componentHost, playerContainer!!, FullControllerBarStrategy(this)).install()
        // The room's signals (credits 31027 and the rest) reach the parsers its services registered.
        SignalMessageDispatcher.getInstance().startRoom(courseId, lessonId,
            StepInfo.cache.getValueForce(courseId, lessonId)?.liveRoomId ?: 0L)
        signalsStarted = true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (signalsStarted) {
            SignalMessageDispatcher.getInstance().release()
        }
    }

    companion object {
        const val ROUTE = "/live/native/ai/video"

        @JvmStatic
        fun createIntent(context: Context, courseId: Long, lessonId: Long, from: String?): Intent {
            val intent = Intent(context, AiLiveRoomActivity::class.java)
            intent.putExtra(INPUT_COURSE_ID, courseId)
            intent.putExtra(INPUT_LESSON_ID, lessonId)
            intent.putExtra(INPUT_FROM, from ?: "")
            return intent
        }
    }
}

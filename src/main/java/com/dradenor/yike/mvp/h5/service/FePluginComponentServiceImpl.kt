package com.dradenor.yike.mvp.h5.service

import android.app.Activity
import android.view.ViewGroup
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractBaseData
import com.dradenor.yike.mvp.commoninteract.plugin.CommonInteractPlugin
import com.dradenor.yike.mvp.commoninteract.view.CommonInteractViewFactory
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer
import component.ComponentHost
import org.json.JSONObject
import roomdata.LessonData

/**
 * The room's interaction signals (51000, the interaction plugins' signal): those of a plugin id
 * with a native view (yes/no, fill-blank, hand detect) go to the common interaction plugin, which
 * shows, updates and closes its view in the room's interaction area.
 */
class FePluginComponentServiceImpl(
    host: ComponentHost,
    interactContainer: ViewGroup?,
    private val courseId: Long,
    private val lessonId: Long
) : AbsComponentService(host), IFePluginComponentService {

    private val plugin = CommonInteractPlugin(
        interactContainer,
        interactContainer,
        host.context as? Activity,
        CommonInteractBaseData(
            courseId,
            lessonId,
            RoomData.getLiveRoomId(courseId, lessonId),
            0L,
            LessonData.get(courseId, lessonId).lessonInfo.groupInfos.groupId
        )
    )

    private val parser = object : LcsConsumer() {
        override fun getRegisterCode(): IntArray = intArrayOf(SIGNAL_INTERACT)

        override fun consumeMessage(signNo: Int, data: JSONObject) {
            val pid = data.optJSONObject("webBudelData")?.optInt("pid", -1) ?: -1
            val model = messageModel ?: return
            if (CommonInteractViewFactory.getCommonInteractView(pid) != null) {
                plugin.setData(pid, model, courseId, lessonId)
            }
        }
    }

    init {
        plugin.registerReceiver(parser)
    }

    override fun release() {
        super.release()
        plugin.unRegisterReceiver(parser)
    }

    companion object {
        /** The interaction plugins' signal (as the live room's InteractDispatcher takes it). */
        const val SIGNAL_INTERACT = 51000
    }
}

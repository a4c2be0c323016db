package com.dradenor.yike.mvp.plugin.group_pk

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.common.login.LoginUtils
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ActivityNavigator
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.dradenor.yike.mvp.plugin.group_pk.data.GroupPkConfig
import component.ComponentHost
import org.json.JSONObject

/**
 * Group PK of the mixed-class room: builds the plugin, feeds it the lesson's PK setup and the
 * three PK signals (36002 question, 36137 score update, 36136 settlement), and answers the page
 * bridge. The setup is the room data's switch "groupPk" (a JSON object: pkEnabled, pkState,
 * fileId of the PK resource, group names, icons, avatars, groupSize, scores).
 */
@ActivityNavigator(name = "小组PK")
class GroupPkComponentServiceImpl(
    host: ComponentHost?,
    private val context: Context,
    private val courseId: Long,
    private val lessonId: Long
) : AbsComponentService(host), IGroupPkComponentService {

    val plugin: GroupPkPlugin = GroupPkPlugin(context)
    private val consumer = GroupPkSignalConsumer()

    init {
        consumer.onPkQuestion = { model -> plugin.onPkQuestion(model) }
        consumer.onScoreUpdate = { payload, model -> plugin.onScoreUpdate(payload, model) }
        consumer.onSettle = { payload, model, tid, sigId -> plugin.onSettle(payload, model, tid, sigId) }
        plugin.registerReceiver(consumer)

        val switch = readSwitch()
        val fileId = try {
            switch?.let { JSONObject(it).optString("fileId") } ?: ""
        } catch (e: Exception) {
            ""
        }
        plugin.updateResourceContext(courseId, lessonId, fileId)
        plugin.initConfig(GroupPkConfig.fromJson(switch), lessonId, currentUid())
    }

    private fun readSwitch(): String? {
        val room = InitRoomCache.getInstance().getValue(courseId, lessonId) ?: return null
        return room.switchConfig?.firstOrNull { it.name == SWITCH_NAME }?.configVal
    }

    private fun currentUid(): Long = try {
        LoginUtils.getInstance().user?.uid ?: 0L
    } catch (e: Exception) {
        0L
    }

    override fun onPkQuestion() {
        plugin.onPkQuestion()
    }

    override fun onRealNameDismissed() {
        plugin.onRealNameDismissed()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        plugin.recordFirstResumeIfNeeded()
    }

    override fun release() {
        plugin.unRegisterReceiver(consumer)
        super.release()
    }

    companion object {
        const val SWITCH_NAME = "groupPk"
    }
}

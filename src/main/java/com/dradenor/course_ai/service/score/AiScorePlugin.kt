/*
 * Keeps the student's score in memory and, on each update, stores the new total and asks the
 * controller bar service from ServiceLocator to display it. Nothing is displayed when that service
 * is not registered.
 */
package com.dradenor.course_ai.service.score

import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.base.PluginPresenterV2
import com.dradenor.course_ai.player.interfacePlayer.IAiControllerBarServiceImpl
import app.context.BelvoZoManager
import service.ServiceLocator

/**
 * 学分逻辑控制
 */
class AiScorePlugin(var inputer: LiveBaseActivity, private var studentScore:Int) : PluginPresenterV2<LiveBaseActivity>(inputer) {


    fun getUserScore():Int{
        return studentScore
    }
    fun updateUserScore(uid: Long, score: Int, studentScore : Int) {
        // Stored before any check, so getUserScore returns this value even when nothing is shown
        // or the uid is another user's.
        this.studentScore = studentScore
        val scoreService = ServiceLocator.getInstance().getService(IAiControllerBarServiceImpl::class.java)
        if (scoreService != null) {
            AiScoreLog.l.d("scorePlugin", "uid" + uid + " 设置学分：" + studentScore);
            // only shown when uid is 0 or matches the current user
            if (uid == 0L || BelvoZoManager.getInstance().uid2 == uid) {
                scoreService.showScore(studentScore)
            }
        }
    }

    companion object {
        private  val TAG = "ScorePlugin"
    }

}

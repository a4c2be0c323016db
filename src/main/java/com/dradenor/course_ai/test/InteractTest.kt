/*
 * Registers a group of interactive-course test actions on a TestView. The actions close the
 * current interaction, dispatch a fake credit-update signal, play the three credit milestone
 * animations and raise the controller bar score. Each action looks up its service from
 * ServiceLocator at click time rather than capturing it, so it uses whatever is registered at that
 * moment. Result toasts and missing-service warnings show only when BelvoZoManager.isQaOrDebug()
 * is true.
 */
package com.dradenor.course_ai.test

import android.app.Activity
import app.context.BelvoZoManager
import com.baidu.homework.livecommon.util.ToastUtil2
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher
import com.dradenor.course_ai.container.InteractCloseHelper
import com.dradenor.course_ai.player.interfacePlayer.IAiControllerBarServiceImpl
import com.dradenor.course_ai.service.IRoomLoadingService
import com.dradenor.course_ai.service.interact.AICreditsAnimationComponentService
import com.dradenor.course_ai.signal.AiInteractManager
import com.dradenor.yike.mvp.container.signal.v2.utils.SignalUtil
import com.dradenor.yike.mvp.video.message.MediaMessage
import service.ServiceLocator

/**
 * Process-wide counter shared by every "+3" click. It starts at 1, so the first successful click
 * shows 4 and the second shows 7.
 */
var socreTest = 1

fun actionExt(activity: Activity, testView: TestView) {
    // The five actions are registered inside the block given to addNewClickFunction, so they are
    // added whenever TestView runs that block, not when actionExt returns.
    testView.addNewClickFunction("互动题测试功能") {
        testView.addClickFunction("关闭互动题") {
            // The loading status is set first, then the interaction is force-finished, and
            // AiInteractManager is released last.
            ServiceLocator.getInstance().getService(IRoomLoadingService::class.java).showStatus(1, 0)
            InteractCloseHelper.forceFinishInteract()
            AiInteractManager.release()
        }
        testView.addClickFunction("发送信令更新学分") {
            // Builds a message flagged isFake with a fixed sig_no and JSON body. It is converted
            // by SignalUtil.transfer2LcsModel and handed to the shared SignalMessageDispatcher
            // instance.
            val msg = MediaMessage()
            msg.isFake = true
            msg.sig_no = 31027
            msg.msg =
                "{\"score\":3,\"totalScore\":14,\"rankNo\":6,\"comment\":\"\",\"vcType\":0}"
            SignalMessageDispatcher.getInstance().dispatch(SignalUtil.transfer2LcsModel(msg))
        }

        testView.addClickFunction("10分") {
            val service = ServiceLocator.getInstance()
                .findService(AICreditsAnimationComponentService::class.java)

            // findService can return null here, unlike getService used in the "+3" action. A null
            // service only produces a warning in QA/debug builds, and the ?. call below then does
            // nothing.
            if (service == null && BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.show("请检查aiAnimateCreditsMilestone组件是否正常")
            }

            // The callback receives a success flag and a message but shows them only in QA/debug
            // builds, so other builds get no visible result.
            val listener = { isSuccess: Boolean, msg: String ->
                if (BelvoZoManager.isQaOrDebug()) {
                    ToastUtil2.show("结果：${if (isSuccess) "成功" else "失败"}，msg = ${msg}")
                }
            }
            // With a null service no animation plays and the listener is never called.
            service?.playCreditTen(15, listener)

        }

        testView.addClickFunction("20分") {
            val service = ServiceLocator.getInstance()
                .findService(AICreditsAnimationComponentService::class.java)

            if (service == null && BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.show("请检查aiAnimateCreditsMilestone组件是否正常")
            }

            val listener = { isSuccess: Boolean, msg: String ->
                if (BelvoZoManager.isQaOrDebug()) {
                    ToastUtil2.show("结果：${if (isSuccess) "成功" else "失败"}，msg = ${msg}")
                }
            }
            // Same flow as the previous action, passing 25 to playCreditTwenty.
            service?.playCreditTwenty(25, listener)
        }

        testView.addClickFunction("30分") {
            val service = ServiceLocator.getInstance()
                .findService(AICreditsAnimationComponentService::class.java)

            if (service == null && BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.show("请检查aiAnimateCreditsMilestone组件是否正常")
            }

            val listener = { isSuccess: Boolean, msg: String ->
                if (BelvoZoManager.isQaOrDebug()) {
                    ToastUtil2.show("结果：${if (isSuccess) "成功" else "失败"}，msg = ${msg}")
                }
            }
            // Same flow again, passing 99 to playCreditThirty.
            service?.playCreditThirty(99, listener)
        }

        testView.addClickFunction("+3") {
            // The counter advances only when the service is found, so clicks without it leave
            // socreTest unchanged.
            val service = ServiceLocator.getInstance().getService(IAiControllerBarServiceImpl::class.java)
            if (service != null) {
                socreTest += 3
                service.showScore(socreTest)
            }
        }
    }
}

/*
 * Handles the page's signal that an AI interaction has ended. It marks the interaction closed,
 * then closes or resets its container, then either starts the next interaction or seeks the AI
 * player to the time tied to the chosen option. The container is dismissed even when the seek step
 * falls back to the next interaction.
 */
package com.dradenor.course_ai.actions

import android.app.Activity
import android.text.TextUtils
import com.syronix.airclass.api.LcsNativeAPI
import com.dradenor.annotation.FeAction
import com.dradenor.course_ai.player.AiPlayerUtil
import com.dradenor.course_ai.signal.AiInteractManager
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView
import com.dradenor.yike.mvp.container.base.action.ContainerAction
import com.dradenor.yike.mvp.container.impl.ContainerViewWebImpl
import com.dradenor.yike.mvp.container.util.ContainerSwitchUtils
import org.json.JSONObject
import logging.Logger

@FeAction(name = "aiClosedContainer")
class AiClosedContainerAction : ContainerAction() {

    var L = Logger("ContainerAction", true)
    override fun onContainerAction(a: Activity, json: JSONObject, v: AbsLifeCycleContainerView) {
        L.d("AiClosedContainerAction", "params = " + json)
        val interactId = json.optLong("interactId", 0)
        val optionId = json.optString("optionId")
        AiInteractManager.interactClosed(interactId)
        // Web containers other than "H5_INTERACT_ID_1" are destroyed, while that one and non-web
        // views are reset. When the native-container switch is on, both branches call closeByAi
        // instead.
        if (v is ContainerViewWebImpl && "H5_INTERACT_ID_1" != v.id) {
            if (ContainerSwitchUtils.useNativeContainer) {
                v.closeByAi()
            } else {
                ContainerManager.getInstance().injectDestroy(null)
            }
        } else {
            if (ContainerSwitchUtils.useNativeContainer) {
                v.closeByAi()
            } else {
                ContainerManager.getInstance().injectReset(null)
            }
        }
        if (TextUtils.isEmpty(optionId)) {
            AiInteractManager.doNextInteract()
        } else {
            val seekTime = LcsNativeAPI.getHDReSeekTimeWrapper(interactId, optionId)
            val service = AiPlayerUtil.getAiPlayerService()
            // A negative seek time means this option has no target, so the next interaction starts
            // instead. A null player service turns the seek into a no-op.
            if (seekTime < 0) {
                AiInteractManager.doNextInteract()
                return
            }
            service?.seekTo(seekTime)
        }

    }
}

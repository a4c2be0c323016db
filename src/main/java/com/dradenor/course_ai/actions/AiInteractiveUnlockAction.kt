/*
 * Unlocks a catalogue entry when the page reports that an interaction, identified by interactId,
 * is unlocked. The directory manager returns the updated list. That list is pushed into the
 * activity's shared view model so observers of directoryListLiveData refresh. The signal directory
 * manager is then told about the same id.
 */
package com.dradenor.course_ai.actions

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import com.dradenor.course_ai.signal.AISignalDirectoryManager
import com.dradenor.course_ai.signal.AiDirectoryManager
import com.dradenor.course_ai.signal.AiViewModel
import org.json.JSONObject
import logging.Logger

/**
 * H5端通知解松目录项请求
 */
@FeAction(name = "aiInteractiveUnlock")
class AiInteractiveUnlockAction : WebAction() {

    private var logger = Logger("AiInteractiveUnlockAction", true)
    override fun onAction(
        baseActivity: Activity?,
        jsonObject: JSONObject,
        returnCallback: HybridWebView.ReturnCallback?
    ) {
        if (baseActivity == null) return
        // A missing interactId reads as 0 and is passed on unchanged to both managers.
        val interactId = jsonObject.optLong("interactId")
        logger.d("onAction","aiInteractiveUnlockAction interactId:$interactId")
        val ret = AiDirectoryManager.unLockCatalogueList(interactId)
        AiViewModel.get(baseActivity as FragmentActivity).directoryListLiveData.value = ret
        AISignalDirectoryManager.unLockInteract(interactId)
    }
}

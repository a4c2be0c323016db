/*
 * Sets up quick replies for a live room. It builds a QuickReplyPlugin on the host's activity and
 * chat2BtnContainer, then registers a QuickReplySignalParser built on that plugin as its receiver.
 * The parser is unregistered when the service is destroyed.
 */
package com.dradenor.yike.mvp.mix.quickreply

import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ActivityNavigator
import component.ComponentHost

@ActivityNavigator(name = "快捷回复")
class QuickReplyServiceImpl(controllerProvider: ComponentHost, chat2BtnContainer: FrameLayout, var courseId: Long, var lessonId: Long) : AbsComponentService(controllerProvider) {
    private var quickReplyPlugin: QuickReplyPlugin? = null
    private var quickReplySignalParser: QuickReplySignalParser

    init {
        // The host context must be a LiveBaseActivity, or this cast throws.
        quickReplyPlugin = QuickReplyPlugin(controllerProvider.context as LiveBaseActivity, chat2BtnContainer)
        quickReplySignalParser = QuickReplySignalParser(quickReplyPlugin!!)
        quickReplyPlugin?.registerReceiver(quickReplySignalParser)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        quickReplyPlugin?.unRegisterReceiver(quickReplySignalParser)
    }
}

package com.dradenor.yike.ai.teaching.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity
import com.dradenor.yike.ai.teaching.service.AITopicModelDownloadService
import com.dradenor.yike.ai.teaching.service.AITopicModelDownloadServiceImpl
import com.dradenor.yike.ai.teaching.service.VirtualHumanPopupComponentService
import com.dradenor.yike.ai.teaching.service.VirtualHumanPopupComponentServiceImpl
import com.dradenor.yike.ai.teaching.util.AiLogUtil
import service.ServiceLocator

/**
 * The AI topic's page (opened by aitopic_openWindow): a web page with the teacher's window over
 * it. The page configures the teacher (aitopic_config), places and hides the window
 * (aitopic_virtualHuman*) and asks for answers (aitopic_sendSSERequest). webPadLayout 1 keeps the
 * page in landscape, 0 lets it turn.
 */
class CameraH5Activity : LiveCacheHybridActivity() {

    private lateinit var popupService: VirtualHumanPopupComponentServiceImpl
    private lateinit var downloadService: AITopicModelDownloadServiceImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        val layout = intent.getIntExtra("webPadLayout", 1)
        requestedOrientation = if (layout == 1) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        super.onCreate(savedInstanceState)
        popupService = VirtualHumanPopupComponentServiceImpl(this)
        downloadService = AITopicModelDownloadServiceImpl(this,
            onReady = { popupService.onModelReady(it) },
            onFailed = { AiLogUtil.l.e(TAG, it) })
        ServiceLocator.getInstance().register(VirtualHumanPopupComponentService::class.java, popupService)
        ServiceLocator.getInstance().register(AITopicModelDownloadService::class.java, downloadService)
    }

    override fun onDestroy() {
        if (::popupService.isInitialized) {
            ServiceLocator.getInstance().unregister(popupService)
            ServiceLocator.getInstance().unregister(downloadService)
            popupService.release()
            downloadService.release()
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "CameraH5Activity"
    }
}

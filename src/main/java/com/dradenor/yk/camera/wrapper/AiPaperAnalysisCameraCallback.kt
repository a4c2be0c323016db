/*
 * Camera status callback for AI paper analysis. It reacts only to a failed camera start, by
 * showing a toast, and ignores light changes, open completion and focus failures.
 */
package com.dradenor.yk.camera.wrapper

import com.baidu.homework.livecommon.util.ToastUtil2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.yk.camera.CameraInterface

internal class AiPaperAnalysisCameraCallback: CameraInterface.CameraStatusCallback {

    override fun onCameraOpenFailed(msg: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(msg),
                this,
                changeQuickRedirect,
                false,
                57415,
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The toast text is fixed, so the msg passed in is never shown.
        ToastUtil2.showToast("相机启动异常")
    }


    override fun onCameraLightChange(lightEnough: Boolean) {
    }

    override fun onCameraOpenComplete() {
    }

    override fun onFocusFailed() {
    }



    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Holds shared AI-write state: the requestId and callback stored by AIResetReqIdFunAction, and the
 * connectionId the audio actions require.
 */
package com.dradenor.yike.mvp.aiwrite

import com.baidu.homework.common.ui.widget.HybridWebView

object AiWriteRequestIdConstant {
    var requestId: String = ""
        set(value) {
            field = value
        }

    var connectionId: String = ""
        set(value) {
            field = value
        }

    var mAiwGlobalReturnCallback: HybridWebView.ReturnCallback? = null
}

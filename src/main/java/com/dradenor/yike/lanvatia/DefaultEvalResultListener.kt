package com.dradenor.yike.lanvatia

import com.example.lanvatia.wrap2nddemo.LanvatiaUtil
import com.lanvatia.aiengine.EvalResult
import com.lanvatia.aiengine.EvalResultListener

/**
 * An evaluation listener that logs each event; subclasses add what they do with it.
 */
open class DefaultEvalResultListener : EvalResultListener {
    override fun onEvalResult(data: String?, result: EvalResult?) {
        LanvatiaUtil.logger.i(TAG, "onEvalResult $data")
    }

    override fun onError(errStr: String?, error: EvalResult?) {
        LanvatiaUtil.logger.e(TAG, "onError $errStr $error")
    }

    override fun onVadSuccess() {
        LanvatiaUtil.logger.i(TAG, "onVadSuccess")
    }

    companion object {
        private const val TAG = "EvalResultListener"
    }
}

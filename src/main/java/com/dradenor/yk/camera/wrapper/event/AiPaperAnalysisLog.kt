package com.dradenor.yk.camera.wrapper.event

/**
 * Log lines of the AI paper analysis, under its own tag.
 */
object AiPaperAnalysisLog {
    /** A step of the flow. */
    @JvmStatic
    fun logic(message: String) {
        CameraWrapperLog.L_AI_PAPER.i("logic", message)
    }

    /** A failure, with its cause when there is one. */
    @JvmStatic
    @JvmOverloads
    fun error(message: String, throwable: Throwable? = null) {
        if (throwable == null) {
            CameraWrapperLog.L_AI_PAPER.e("error", message)
        } else {
            CameraWrapperLog.L_AI_PAPER.e("error", message, throwable)
        }
    }
}

/*
 * Handles messages on the given looper. Message 101 tells the wrapper to show its seek-bar
 * picture. The wrapper is held weakly, so once it has been collected the message is ignored.
 */
package com.dradenor.course_ai.player.controller

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

class PictureHandler(looper: Looper, realWrapper: AiSeekViewWrapper) : Handler(looper) {

    private val mWeakReference: WeakReference<AiSeekViewWrapper> =
        WeakReference(realWrapper)

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            101 -> {
                val wrapper = mWeakReference.get()
                wrapper?.showSeekBarPicture()
            }
        }
    }
}
